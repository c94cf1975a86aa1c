/*
 * Fetches the categories for one content type from the repository when the view model is created
 * and on each later load call, and publishes the outcome as Compose-observable state. Without
 * session credentials it stops at NoSession. Otherwise it shows Loading, then sets Loaded or Error
 * from a coroutine tied to the view model. The nested factory passes the content type in, since
 * the constructor needs it.
 */
package com.obroren.player.ui.channels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obroren.player.data.ContentType
import com.obroren.player.data.Session
import com.obroren.player.data.XtreamRepository
import com.obroren.player.data.model.Category
import kotlinx.coroutines.launch

/** Loads the category list for one [ContentType]. */
class CategoriesViewModel(
    private val contentType: ContentType,
    private val repository: XtreamRepository = XtreamRepository(),
) : ViewModel() {

    var uiState by mutableStateOf<CategoriesUiState>(CategoriesUiState.Loading)
        private set

    init {
        load()
    }

    /**
     * Can be called again to retry; each call reads the session credentials afresh.
     */
    fun load() {
        val creds = Session.credentials
        if (creds == null) {
            uiState = CategoriesUiState.NoSession
            return
        }
        uiState = CategoriesUiState.Loading
        viewModelScope.launch {
            uiState = try {
                val base = repository.getCategories(creds, contentType)
                    // Drop categories with no name.
                    .filter { !it.categoryName.isNullOrBlank() }
                // Recently Added pseudo-category sits above the real VOD categories.
                val categories = if (contentType == ContentType.VOD) {
                    // This entry is added after the blank-name filter, so it is kept despite its
                    // null name; for VOD, three named categories give four entries.
                    listOf(Category("__recently_added__", null)) + base
                } else {
                    base
                }
                val counts = try {
                    repository.getCategoryItemCounts(creds, contentType)
                } catch (_: Exception) {
                    emptyMap() // a failed count lookup still shows the categories
                }
                CategoriesUiState.Loaded(categories, counts)
            } catch (e: Exception) {
                // A null exception message becomes an empty detail string.
                CategoriesUiState.Error(e.message.orEmpty())
            }
        }
    }

    class Factory(private val contentType: ContentType) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CategoriesViewModel(contentType) as T
    }
}
