/*
 * Fetches the live streams for one category when the view model is created and whenever load is
 * called again, and exposes the result as Compose state. Missing session credentials give
 * NoSession at once. Otherwise Loading is shown while a coroutine in the view model's scope
 * fetches, filters and stores Loaded or Error.
 */
package com.obroren.player.ui.channels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import kotlinx.coroutines.launch

/** Loads the live stream list for one category. */
class ChannelsViewModel(
    private val categoryId: String,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var uiState by mutableStateOf<ChannelsUiState>(ChannelsUiState.Loading)
        private set

    init {
        load()
    }

    fun load() {
        val creds = Session.credentials
        if (creds == null) {
            uiState = ChannelsUiState.NoSession
            return
        }
        // Reset before launching so that a retry after Error or Loaded shows loading again.
        uiState = ChannelsUiState.Loading
        viewModelScope.launch {
            uiState = try {
                val streams = repository.getLiveStreams(creds, categoryId)
                    .filter { !it.streamId.isNullOrBlank() } // drop streams with no id
                ChannelsUiState.Loaded(streams)
            } catch (e: Exception) {
                // An exception without a message yields an empty detail.
                ChannelsUiState.Error(e.message.orEmpty())
            }
        }
    }

    class Factory(private val categoryId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChannelsViewModel(categoryId) as T
    }
}
