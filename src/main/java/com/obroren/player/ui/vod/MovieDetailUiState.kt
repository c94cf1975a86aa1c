/*
 * Models the movie detail screen's states; Loaded allows null info or movie data, so the screen
 * must handle either being missing.
 */
package com.obroren.player.ui.vod

import com.obroren.player.data.model.VodInfo
import com.obroren.player.data.model.VodMovieData

sealed class MovieDetailUiState {
    data object Loading : MovieDetailUiState()
    data object NoSession : MovieDetailUiState()
    data class Error(val detail: String) : MovieDetailUiState()
    data class Loaded(
        val info: VodInfo?,
        val movieData: VodMovieData?,
    ) : MovieDetailUiState()
}
