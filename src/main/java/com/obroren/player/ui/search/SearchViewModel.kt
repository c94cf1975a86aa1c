/*
 * Keeps the search text and chosen content type as Compose state, and reruns the search on every
 * change to either. A search filters one catalog by a case-insensitive name match and publishes
 * the outcome as a SearchUiState. Each catalog is fetched through the repository on first use and
 * then reused from the cache. Credentials are read from Session on every search.
 */
package com.obroren.player.ui.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.ContentType
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import com.obroren.player.data.model.LiveStream
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.VodStream
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    /**
     * Holds the text exactly as typed; trimming happens only in search, so "  ab " searches for
     * "ab".
     */
    var query by mutableStateOf("")
        private set
    var selectedType by mutableStateOf(ContentType.LIVE)
        private set
    var uiState by mutableStateOf<SearchUiState>(SearchUiState.Idle)
        private set

    // Cache one catalog per content type so repeat searches don't fetch it again.
    private var cachedLive: List<LiveStream>? = null
    private var cachedVod: List<VodStream>? = null
    private var cachedSeries: List<SeriesSummary>? = null

    fun onQueryChange(newQuery: String) {
        query = newQuery
        search()
    }

    fun onTypeChange(type: ContentType) {
        selectedType = type
        search()
    }

    private fun search() {
        val q = query.trim()
        // Whitespace-only input counts as empty and returns to Idle without touching the cache or
        // the network.
        if (q.isEmpty()) {
            uiState = SearchUiState.Idle
            return
        }
        val credentials = Session.credentials ?: run {
            uiState = SearchUiState.NoSession
            return
        }
        uiState = SearchUiState.Loading
        // Captured with q so the completion check compares against the values this search started
        // with.
        val type = selectedType
        // Each query change launches a new coroutine and none are cancelled; a search whose query
        // or type has changed meanwhile keeps its result out of the state, so an older search
        // finishing late cannot overwrite a newer one.
        viewModelScope.launch {
            val result = try {
                val all: List<SearchResult> = when (selectedType) {
                    ContentType.LIVE -> (cachedLive ?: repository.getAllLiveStreams(credentials).also { cachedLive = it })
                        .filter { it.name?.contains(q, ignoreCase = true) == true }
                        .mapNotNull {
                            // Entries without a stream id are dropped, so Results can hold fewer
                            // items than matched names, and a null name never passes the filter.
                            val id = it.streamId ?: return@mapNotNull null
                            SearchResult(ContentType.LIVE, id, it.name ?: "", it.streamIcon, credentials.liveStreamUrl(id))
                        }
                    ContentType.VOD -> (cachedVod ?: repository.getAllVodStreams(credentials).also { cachedVod = it })
                        .filter { it.name?.contains(q, ignoreCase = true) == true }
                        .mapNotNull {
                            val id = it.streamId ?: return@mapNotNull null
                            SearchResult(ContentType.VOD, id, it.name ?: "", it.streamIcon, credentials.vodStreamUrl(id, it.containerExtension))
                        }
                    ContentType.SERIES -> (cachedSeries ?: repository.getAllSeries(credentials).also { cachedSeries = it })
                        .filter { it.name?.contains(q, ignoreCase = true) == true }
                        .mapNotNull {
                            val id = it.seriesId ?: return@mapNotNull null
                            // Series hits carry no playback URL, so url stays null.
                            SearchResult(ContentType.SERIES, id, it.name ?: "", it.cover, null)
                        }
                }
                SearchUiState.Results(all)
            } catch (e: Exception) {
                // A failed catalog fetch lands here and leaves that cache null, so the next search
                // retries the fetch.
                SearchUiState.Error(e.message ?: "")
            }
            // For example, typing "ab" then "abc": if the "ab" search finishes last, "ab" differs
            // from "abc" and its result is discarded.
            if (q == query.trim() && type == selectedType) uiState = result
        }
    }
}
