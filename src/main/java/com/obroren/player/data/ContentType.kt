/*
 * Pairs each content type with its category request action and a label string resource.
 */
package com.obroren.player.data

import com.obroren.player.R

enum class ContentType(val categoriesAction: String, val labelRes: Int) {
    LIVE("get_live_categories", R.string.content_type_live),
    VOD("get_vod_categories", R.string.content_type_vod),
    SERIES("get_series_categories", R.string.content_type_series)
}
