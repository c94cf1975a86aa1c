/*
 * Defines the four states the movie list screen can be in: loading, no session, error, loaded.
 */
package com.obroren.player.ui.vod

import com.obroren.player.data.model.VodStream

sealed class VodUiState {
    data object Loading : VodUiState()
    data object NoSession : VodUiState()
    data class Error(val detail: String) : VodUiState()
    data class Loaded(val movies: List<VodStream>) : VodUiState()
}
