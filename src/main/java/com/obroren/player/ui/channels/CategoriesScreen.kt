/*
 * Renders a category browser whose content depends entirely on the view model's current UI state.
 * The state can be a centred spinner, a no-session message, an error message, or a scrollable list
 * of categories. Each category row shows its name, plus an item count when one is known for its
 * id. Rows are focusable for TV navigation, and selecting a row passes that row's Category object
 * to the caller's callback.
 */
package com.obroren.player.ui.channels

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obroren.player.R
import com.obroren.player.data.model.Category
import com.obroren.player.ui.common.tvFocusable

@Composable
fun CategoriesScreen(
    viewModel: CategoriesViewModel,
    onCategoryClick: (Category) -> Unit,
) {
    // The state is read into a local val so the branches below can smart-cast it and reach detail,
    // categories and counts.
    val state = viewModel.uiState
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state) {
            is CategoriesUiState.Loading -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            is CategoriesUiState.NoSession -> {
                Text(
                    text = stringResource(R.string.error_no_session),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            is CategoriesUiState.Error -> {
                // An empty or whitespace-only detail falls back to the generic unknown-detail
                // string, so the formatted message never ends with nothing.
                val detail = state.detail.ifBlank {
                    stringResource(R.string.error_unknown_detail)
                }
                Text(
                    text = stringResource(R.string.error_categories_failed, detail),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            is CategoriesUiState.Loaded -> {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(state.categories) { cat ->
                        // The synthetic "recently added" category shows a localized title
                        val name = if (cat.categoryId == "__recently_added__") {
                            stringResource(R.string.vod_recently_added)
                        } else {
                            // A null categoryName shows as an empty row label instead of failing.
                            cat.categoryName.orEmpty()
                        }
                        // A null id or an id missing from counts gives null, so the row shows the
                        // bare name. A count of 12 instead goes through the format string with
                        // both name and 12.
                        val count = cat.categoryId?.let { state.counts[it] }
                        val label = if (count != null) {
                            stringResource(R.string.category_item_count, name, count)
                        } else {
                            name
                        }
                        Text(
                            text = label,
                            modifier = Modifier
                                .fillMaxWidth()
                                .tvFocusable(onClick = { onCategoryClick(cat) })
                                .padding(horizontal = 20.dp, vertical = 16.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                        // A divider is drawn after every row, including the last one.
                        Divider(color = MaterialTheme.colorScheme.surfaceVariant)
                    }
                }
            }
        }
    }
}
