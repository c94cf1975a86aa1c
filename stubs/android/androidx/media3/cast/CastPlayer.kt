/*
 * Stand-in for media3-cast's CastPlayer (Google Cast's framework and a cast device can't run
 * here): a media3 Player on the stand-in device of CastContext. It holds the items it is given,
 * reports them through the Player state as the device's playback, and tells its listener when the
 * device's session starts and ends; when a session ends, the device's queue is emptied.
 */
package androidx.media3.cast

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class CastPlayer(private val castContext: CastContext) : SimpleBasePlayer(Looper.getMainLooper()) {
    private var availabilityListener: SessionAvailabilityListener? = null
    private var playlist: List<MediaItemData> = emptyList()
    private var prepared = false
    private var playing = false
    private var nextUid = 0L

    private val sessionListener: (Boolean) -> Unit = { active ->
        if (active) {
            availabilityListener?.onCastSessionAvailable()
        } else {
            playlist = emptyList()
            prepared = false
            invalidateState()
            availabilityListener?.onCastSessionUnavailable()
        }
    }

    init {
        castContext.addSessionListener(sessionListener)
    }

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        availabilityListener = listener
    }

    override fun getState(): State = State.Builder()
        .setAvailableCommands(
            Player.Commands.Builder().addAll(
                COMMAND_PLAY_PAUSE, COMMAND_PREPARE, COMMAND_STOP, COMMAND_SET_MEDIA_ITEM,
                COMMAND_CHANGE_MEDIA_ITEMS, COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE,
                COMMAND_GET_METADATA, COMMAND_RELEASE,
            ).build()
        )
        .setPlaylist(playlist)
        .setPlayWhenReady(playing, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        .setPlaybackState(if (prepared && playlist.isNotEmpty()) STATE_READY else STATE_IDLE)
        .build()

    override fun handleSetMediaItems(
        mediaItems: MutableList<MediaItem>,
        startIndex: Int,
        startPositionMs: Long,
    ): ListenableFuture<*> {
        playlist = mediaItems.map { MediaItemData.Builder(nextUid++).setMediaItem(it).build() }
        return Futures.immediateVoidFuture()
    }

    override fun handlePrepare(): ListenableFuture<*> {
        prepared = true
        return Futures.immediateVoidFuture()
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        playing = playWhenReady
        return Futures.immediateVoidFuture()
    }

    override fun handleStop(): ListenableFuture<*> {
        prepared = false
        return Futures.immediateVoidFuture()
    }

    override fun handleRelease(): ListenableFuture<*> {
        castContext.removeSessionListener(sessionListener)
        return Futures.immediateVoidFuture()
    }
}
