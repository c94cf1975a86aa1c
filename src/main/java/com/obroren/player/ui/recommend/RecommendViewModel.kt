/*
 * Turns a free-text request into recommendations drawn from the user's own catalog. submit reads
 * the session credentials and fetches all VOD streams and series. It trims them to capped id/name
 * lists and sends those, with the trimmed query, to the recommender. It then maps the returned
 * picks back to full catalog entries. Progress, results and errors go out through uiState as
 * Compose state, and query changes only through onQueryChange.
 */
package com.obroren.player.ui.recommend

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.ContentType
import com.obroren.player.data.RecommendRepository
import com.obroren.player.data.RecommendResult
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import com.obroren.player.data.model.RecommendCatalogItem
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.VodStream
import kotlinx.coroutines.launch

/**
 * Upper bound on items sent per content type, so a catalog of 1000 movies contributes only 400
 * entries.
 */
private const val CATALOG_CAP = 400

class RecommendViewModel(
    private val xtreamRepository: XtreamRepository = XtreamRepository(),
    private val recommendRepository: RecommendRepository = RecommendRepository()
) : ViewModel() {

    var uiState by mutableStateOf<RecommendUiState>(RecommendUiState.Idle)
        private set
    var query by mutableStateOf("")
        private set

    fun onQueryChange(value: String) {
        query = value
    }

    fun submit() {
        // Without credentials the state becomes NoSession and no fetch starts.
        val creds = Session.credentials ?: run {
            uiState = RecommendUiState.NoSession
            return
        }
        val q = query.trim()
        // A blank or whitespace-only query does nothing, and the previous state stays on screen.
        if (q.isEmpty()) return
        uiState = RecommendUiState.Loading
        viewModelScope.launch {
            try {
                // Entries missing an id or name are dropped here, which is why the later !! on
                // these fields cannot fail.
                val vod = xtreamRepository.getAllVodStreams(creds)
                    .filter { !it.streamId.isNullOrBlank() && !it.name.isNullOrBlank() }
                val series = xtreamRepository.getAllSeries(creds)
                    .filter { !it.seriesId.isNullOrBlank() && !it.name.isNullOrBlank() }
                // Highest rated first; missing ratings count as 0.
                val vodTop = vod.sortedByDescending { it.ratingValue() ?: 0.0 }.take(CATALOG_CAP)
                // Series are not sorted, so the first 400 in the order the repository returns them
                // are sent.
                val seriesTop = series.take(CATALOG_CAP)
                val movieCatalog = vodTop.map { s ->
                    RecommendCatalogItem(s.streamId!!, s.name!!)
                }
                val seriesCatalog = seriesTop.map { s ->
                    RecommendCatalogItem(s.seriesId!!, s.name!!)
                }
                val result = recommendRepository.recommend(q, movieCatalog, seriesCatalog)
                uiState = when (result) {
                    is RecommendResult.Success -> {
                        // Both lookups cover the full filtered lists, not just the capped ones, so
                        // a pick outside the top 400 still resolves; for duplicate ids the last
                        // entry wins.
                        val vodById = vod.associateBy { it.streamId }
                        val seriesById = series.associateBy { it.seriesId }
                        // Picks with an unknown content type or an id not in the lookup are
                        // dropped, so two unresolvable picks give Empty rather than Loaded.
                        val resolved = result.picks.mapNotNull { pick ->
                            when (pick.contentType) {
                                "movie" -> vodById[pick.id]?.let {
                                    RecommendResultItem(ContentType.VOD, it, null, pick.reason.orEmpty())
                                }
                                "series" -> seriesById[pick.id]?.let {
                                    RecommendResultItem(ContentType.SERIES, null, it, pick.reason.orEmpty())
                                }
                                else -> null
                            }
                        }
                        if (resolved.isEmpty()) RecommendUiState.Empty else RecommendUiState.Loaded(resolved)
                    }
                    RecommendResult.RateLimited -> RecommendUiState.Error(RecommendErrorKind.RATE_LIMITED)
                    RecommendResult.NetworkError -> RecommendUiState.Error(RecommendErrorKind.NETWORK)
                    RecommendResult.Error -> RecommendUiState.Error(RecommendErrorKind.GENERIC)
                }
            } catch (_: Exception) {
                // A failure in fetching, filtering or mapping ends in the same generic error as
                // RecommendResult.Error.
                uiState = RecommendUiState.Error(RecommendErrorKind.GENERIC)
            }
        }
    }
}
