/*
 * Passes its constructor arguments straight to VideoAdManager2. It supplies the options, player
 * and UI container as a mutable param, and takes the timeout from GfpVideoProperties.
 */
package com.naver.gfpsdk

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.naver.gfpsdk.provider.AdVideoPlayer
import com.naver.gfpsdk.provider.VideoAdMutableParam

@Keep
class GfpVideoAdManager : VideoAdManager2 {
    constructor(context: Context, adParam: AdParam, adVideoPlayer: AdVideoPlayer, adContainer: FrameLayout)
            : super(context, adParam, adVideoPlayer, adContainer)

    constructor(
        context: Context,
        adParam: AdParam,
        adVideoPlayer: AdVideoPlayer,
        adContainer: FrameLayout,
        linearAdType: LinearAdType,
        timeoutMillis: Long
    ) : super(context, adParam, adVideoPlayer, adContainer, linearAdType, timeoutMillis)

    override fun getMutableParam(): VideoAdMutableParam {
        // A new VideoAdMutableParam is built on each call.
        return VideoAdMutableParam(videoAdOptions, adVideoPlayer, uiContainer)
    }

    override fun setGfpVideoProperties(gfpVideoProperties: GfpVideoProperties?) {
        // A null properties object leaves timeoutMillis unchanged.
        gfpVideoProperties?.let { this.timeoutMillis = it.timeoutMillis }
    }
}
