/*
 * The states of the search screen; Results carries the matching items and Error carries a message
 * text.
 */
package com.obroren.player.ui.search

sealed class SearchUiState {
    data object Idle : SearchUiState()
    data object Loading : SearchUiState()
    data object NoSession : SearchUiState()
    data class Results(val items: List<SearchResult>) : SearchUiState()
    data class Error(val detail: String) : SearchUiState()
}
