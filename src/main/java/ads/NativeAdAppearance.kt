package ads

import app.task.RequestHolder
import com.naver.ads.video.vast.ResolvedVast

/**
 * What an ad's extra adds to a native ad's look: a video link, an image given by a VAST document
 * (loading in the background), or both.
 */
sealed class NativeAdAppearance {
    data class Both(val videoUrl: String, val imageVastResolver: RequestHolder<ResolvedVast>) : NativeAdAppearance()

    data class Link(val videoUrl: String) : NativeAdAppearance()

    data class Image(val imageVastResolver: RequestHolder<ResolvedVast>) : NativeAdAppearance()
}
