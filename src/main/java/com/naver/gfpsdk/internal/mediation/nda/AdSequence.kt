package com.naver.gfpsdk.internal.mediation.nda

import ads.NativeAdAppearance
import ad.mediation.AdMediaType
import ad.mediation.AdMuteInfo
import app.ads.Marker

/**
 * The renderer of a native ad as the ad holding it uses it: it draws the ad, takes the user's
 * ad-mute feedback, and tells what media it shows (type, aspect ratio, video controller).
 */
internal interface AdSequence<in TRenderingOptions : NativeAdRenderingOptions> : AdRenderCallback<TRenderingOptions> {
    fun handleFeedback(feedback: AdMuteInfo)

    fun getMediaType(): AdMediaType

    fun getAspectRatio(): Float

    fun getVideoController(): Marker?

    /** What the ad's extra adds to its look; none unless the renderer was given one. */
    fun getAppearance(): NativeAdAppearance? = null
}
