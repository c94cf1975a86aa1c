/*
 * Fetches one series' episodes and exposes the outcome as state that Compose can observe.
 * Construction calls load, which checks the session, sets Loading and then fetches in the
 * ViewModel's scope, where the result or the failure replaces uiState. Factory builds an instance
 * for a series id with the default repository.
 */
package com.obroren.player.ui.series

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository

import kotlinx.coroutines.launch

class SeriesDetailViewModel(
    private val seriesId: String,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var uiState by mutableStateOf<SeriesDetailUiState>(SeriesDetailUiState.Loading)
        private set

    init { load() }

    fun load() {
        val creds = Session.credentials
        // Without credentials, no request is made and no coroutine starts.
        if (creds == null) {
            uiState = SeriesDetailUiState.NoSession
            return
        }
        uiState = SeriesDetailUiState.Loading
        viewModelScope.launch {
            uiState = try {
                val info = repository.getSeriesInfo(creds, seriesId)
                // A null episode map and an empty one both end as NoEpisodes, so Loaded never
                // holds an empty map.
                val eps = info.episodes.orEmpty()
                if (eps.isEmpty()) SeriesDetailUiState.NoEpisodes
                else SeriesDetailUiState.Loaded(eps)
            } catch (e: Exception) {
                SeriesDetailUiState.Error(e.message.orEmpty())
            }
        }
    }

    class Factory(private val seriesId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SeriesDetailViewModel(seriesId) as T
    }
}
