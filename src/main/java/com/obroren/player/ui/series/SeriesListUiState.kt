/*
 * Screen states for a category's series list; there is no separate empty state, so an empty result
 * is Loaded.
 */
package com.obroren.player.ui.series

import com.obroren.player.data.model.SeriesSummary

sealed class SeriesListUiState {
    data object NoSession : SeriesListUiState()
    data object Loading : SeriesListUiState()
    data class Error(val detail: String) : SeriesListUiState()
    data class Loaded(val series: List<SeriesSummary>) : SeriesListUiState()
}
