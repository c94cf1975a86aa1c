/*
 * Loads one VOD item's details into observable Compose state, keyed by the id given at
 * construction. Loading starts when the model is created and can be rerun through load, and the
 * factory builds the model with the default repository.
 */
package com.obroren.player.ui.vod

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import kotlinx.coroutines.launch

class MovieDetailViewModel(
    private val vodId: String,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var uiState: MovieDetailUiState by mutableStateOf(MovieDetailUiState.Loading)
        private set

    init {
        load()
    }

    fun load() {
        val creds = Session.credentials
        // Without stored credentials no request is made, and the state stays at NoSession until
        // load is called again.
        if (creds == null) {
            uiState = MovieDetailUiState.NoSession
            return
        }
        uiState = MovieDetailUiState.Loading
        viewModelScope.launch {
            uiState = try {
                val loaded = repository.getVodInfo(creds, vodId)
                MovieDetailUiState.Loaded(loaded.info, loaded.movieData)
            } catch (e: Exception) {
                // Any exception becomes Error, and a null message gives an empty detail.
                MovieDetailUiState.Error(e.message.orEmpty())
            }
        }
    }

    class Factory(private val vodId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MovieDetailViewModel(vodId) as T
        }
    }
}
