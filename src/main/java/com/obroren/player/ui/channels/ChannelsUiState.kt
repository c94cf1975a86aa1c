/*
 * States a channel list screen can be in: loading, loaded live streams, a failure with its
 * message, or no session.
 */
package com.obroren.player.ui.channels

import com.obroren.player.data.model.LiveStream

sealed class ChannelsUiState {
    data object Loading : ChannelsUiState()
    data class Loaded(val streams: List<LiveStream>) : ChannelsUiState()
    data class Error(val detail: String) : ChannelsUiState()
    data object NoSession : ChannelsUiState()
}
