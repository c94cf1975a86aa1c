package com.obroren.player.data

import com.obroren.player.data.model.RecommendPick

/**
 * Outcome of a single recommendation attempt. [RecommendRepository] never throws:
 * every failure mode is folded into one of these states so the caller renders the right UI.
 */
sealed class RecommendResult {
    /** Backend returned the matched titles. */
    data class Success(val picks: List<RecommendPick>) : RecommendResult()

    /** Backend rate limit exceeded (HTTP 429). */
    data object RateLimited : RecommendResult()

    /** Backend returned a non-429 HTTP error. */
    data object Error : RecommendResult()

    /** Any other failure, such as a timeout, connection refused, DNS failure or being offline. */
    data object NetworkError : RecommendResult()
}
