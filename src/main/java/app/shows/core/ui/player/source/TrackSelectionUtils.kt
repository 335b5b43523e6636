package app.shows.core.ui.player.source

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

/**
 * Whether the player's mapped tracks hold anything to choose between.
 */
object TrackSelectionUtils {

    /** True when a video, audio or text renderer has at least one track group. */
    @JvmStatic
    fun hasContent(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo): Boolean {
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            when (mappedTrackInfo.getRendererType(rendererIndex)) {
                C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT ->
                    if (mappedTrackInfo.getTrackGroups(rendererIndex).length > 0) return true
            }
        }
        return false
    }
}
