package ads.playback

import android.view.ViewGroup

/**
 * Where a video ad is shown: the view its overlay goes into and the playback that plays its media.
 */
data class AdDisplayContainer(
    val adContainer: ViewGroup,
    val adPlayback: AdPlayback,
    val adDisplayOptions: AdDisplayOptions? = null,
)
