/*
 * A closed set of six recommendation screen states, so an exhaustive when over it must handle each
 * one.
 */
package com.obroren.player.ui.recommend

sealed class RecommendUiState {
    data object Idle : RecommendUiState()
    data object Loading : RecommendUiState()
    data class Loaded(val results: List<RecommendResultItem>) : RecommendUiState()
    data object Empty : RecommendUiState()
    /**
     * Carries only a failure category, not a message.
     */
    data class Error(val kind: RecommendErrorKind) : RecommendUiState()
    data object NoSession : RecommendUiState()
}
