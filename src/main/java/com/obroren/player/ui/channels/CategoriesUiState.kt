/*
 * States a categories screen moves through: loading, a loaded list with optional per-category item
 * counts, a failure message, or no session.
 */
package com.obroren.player.ui.channels

import com.obroren.player.data.model.Category

sealed class CategoriesUiState {
    data object Loading : CategoriesUiState()
    data class Loaded(
        val categories: List<Category>,
        val counts: Map<String, Int> = emptyMap(),
    ) : CategoriesUiState()
    data class Error(val detail: String) : CategoriesUiState()
    data object NoSession : CategoriesUiState()
}
