/*
 * Loads the series in one category and exposes the outcome as state that Compose can observe.
 * Construction calls load, which checks the session, sets Loading, then fetches in the ViewModel's
 * scope and replaces uiState with the filtered list or an Error. Factory builds an instance for a
 * category id with the default repository.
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

class SeriesListViewModel(
    private val categoryId: String,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var uiState by mutableStateOf<SeriesListUiState>(SeriesListUiState.Loading)
        private set

    init { load() }

    fun load() {
        val creds = Session.credentials
        if (creds == null) {
            uiState = SeriesListUiState.NoSession
            return
        }
        uiState = SeriesListUiState.Loading
        viewModelScope.launch {
            uiState = try {
                val series = repository.getSeriesList(creds, categoryId)
                    .filter { !it.seriesId.isNullOrBlank() }
                SeriesListUiState.Loaded(series)
            } catch (e: Exception) {
                SeriesListUiState.Error(e.message.orEmpty())
            }
        }
    }

    class Factory(private val categoryId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SeriesListViewModel(categoryId) as T
    }
}
