/*
 * Screen states for one series' episode view: Loaded carries episodes grouped by a season key, and
 * NoEpisodes covers an empty result.
 */
package com.obroren.player.ui.series

import com.obroren.player.data.model.Episode

sealed class SeriesDetailUiState {
    data object NoSession : SeriesDetailUiState()
    data object Loading : SeriesDetailUiState()
    data class Error(val detail: String) : SeriesDetailUiState()
    data object NoEpisodes : SeriesDetailUiState()
    data class Loaded(val episodesBySeason: Map<String, List<Episode>>) : SeriesDetailUiState()
}
