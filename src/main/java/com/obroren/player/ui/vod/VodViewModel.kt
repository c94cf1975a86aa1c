/*
 * Fetches movie streams with the current session credentials, keeps only entries that have a
 * stream id, and exposes them as Compose state in the chosen sort order. Loading starts on
 * construction and replaces the state with Loaded or Error when the coroutine finishes. Changing
 * the sort re-sorts the cached fetched list instead of requesting it again.
 */
package com.obroren.player.ui.vod

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import com.obroren.player.data.model.VodStream
import kotlinx.coroutines.launch
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class VodViewModel(
    private val categoryId: String,
    private val repository: XtreamRepository = XtreamRepository()
) : ViewModel() {

    // Sentinel category id for the "recently added" listing across all categories
    private val isRecentlyAddedView = categoryId == "__recently_added__"
    var uiState: VodUiState by mutableStateOf<VodUiState>(VodUiState.Loading)
        private set

    var sortOption: VodSortOption by mutableStateOf(
        if (isRecentlyAddedView) VodSortOption.RECENTLY_ADDED else VodSortOption.DEFAULT
    )
        private set

    /**
     * Keeps the fetched order, so DEFAULT can restore it and each sort starts from the same input.
     */
    private var rawMovies: List<VodStream> = emptyList()

    init {
        load()
    }

    fun load() {
        val creds = Session.credentials
        // Without credentials no request is made, and the state stays NoSession until load is
        // called again.
        if (creds == null) {
            uiState = VodUiState.NoSession
            return
        }
        uiState = VodUiState.Loading
        viewModelScope.launch {
            try {
                val result = if (isRecentlyAddedView) {
                    repository.getAllVodStreams(creds)
                } else {
                    repository.getVodStreams(creds, categoryId)
                }
                // Entries without a stream id cannot be played
                val playable = result.filter { !it.streamId.isNullOrBlank() }
                rawMovies = playable
                // The sort is read here, after the fetch, so a sort picked while loading still
                // applies.
                uiState = VodUiState.Loaded(sortMovies(playable, sortOption))
            } catch (e: Exception) {
                // A null exception message gives an Error with an empty detail.
                uiState = VodUiState.Error(e.message.orEmpty())
            }
        }
    }

    fun changeSortOption(option: VodSortOption) {
        sortOption = option
        // While not Loaded only the option is stored, and load applies it later.
        if (uiState is VodUiState.Loaded) {
            uiState = VodUiState.Loaded(sortMovies(rawMovies, option))
        }
    }

    private fun sortMovies(
        movies: List<VodStream>,
        option: VodSortOption
    ): List<VodStream> = when (option) {
        VodSortOption.DEFAULT -> movies
        VodSortOption.NAME -> movies.sortedBy { it.name?.lowercase().orEmpty() }
        // Movies without a year count as 0 and go last, so years 2021, none, 1999 sort as 2021,
        // 1999, none.
        VodSortOption.YEAR -> movies.sortedByDescending { it.extractedYear() ?: 0 }
        VodSortOption.RATING -> movies.sortedByDescending { it.ratingValue() ?: 0.0 }
        VodSortOption.RECENTLY_ADDED -> movies.sortedByDescending { it.addedTimestamp() }
    }

    class Factory(private val categoryId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VodViewModel(categoryId) as T
    }
}
