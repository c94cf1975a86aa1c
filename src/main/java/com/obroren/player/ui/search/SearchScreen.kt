/*
 * Renders SearchViewModel's state and forwards input back to it. The text field writes through
 * onQueryChange, the type labels write through onTypeChange, and the body switches on uiState. The
 * screen keeps no state of its own and reads query, selectedType and uiState from the view model
 * on each composition. A click on a result goes straight to onResultClick.
 */
package com.obroren.player.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obroren.player.R
import com.obroren.player.data.ContentType
import com.obroren.player.ui.common.tvFocusable
import com.obroren.player.ui.theme.NoirAccent

/**
 * Search by name in one content type at a time; every change of query or type searches again.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    onResultClick: (SearchResult) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // value and onValueChange both go through the view model, so the field shows only what
        // onQueryChange stored.
        OutlinedTextField(
            value = viewModel.query,
            onValueChange = viewModel::onQueryChange,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            label = { Text(stringResource(R.string.search_label)) },
            singleLine = true,
        )
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The selected type is marked by the accent colour and bold weight, found by comparing
            // each constant with selectedType.
            ContentType.entries.forEach { type ->
                val selected = type == viewModel.selectedType
                Text(
                    stringResource(type.labelRes),
                    Modifier
                        .tvFocusable(RoundedCornerShape(6.dp), onClick = { viewModel.onTypeChange(type) })
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = if (selected) NoirAccent else MaterialTheme.colorScheme.onBackground,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Each SearchUiState case gets its own body, and the smart cast gives access to detail
            // and items; a blank error detail falls back to error_unknown_detail.
            when (val state = viewModel.uiState) {
                is SearchUiState.Idle -> SearchMessage(stringResource(R.string.search_idle))
                is SearchUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is SearchUiState.NoSession -> SearchMessage(stringResource(R.string.error_no_session), error = true)
                is SearchUiState.Error -> SearchMessage(
                    stringResource(
                        R.string.error_search_failed,
                        state.detail.ifBlank { stringResource(R.string.error_unknown_detail) },
                    ),
                    error = true,
                )
                is SearchUiState.Results -> if (state.items.isEmpty()) {
                    // An empty Results list is kept apart from Idle, so a search that found
                    // nothing says so.
                    SearchMessage(stringResource(R.string.search_no_results))
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // The key joins type and id because an id can repeat across content types,
                        // and LazyColumn throws on a key used twice in one list.
                        items(state.items, key = { "${it.contentType}:${it.id}" }) { result ->
                            SearchResultItem(result, onResultClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The shared message line; error switches to the theme's error colour, otherwise it uses
 * onSurfaceVariant.
 */
@Composable
private fun SearchMessage(text: String, error: Boolean = false) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        color = if (error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
