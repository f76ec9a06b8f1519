/*
 * Base view group for ResolvedAd overlays; ViewGroupFactory creates one instance per Context.
 */
package com.naver.ads.video.player

import android.content.Context
import com.naver.ads.video.vast.ResolvedAd

abstract class ResolvedAdViewGroup(context: Context) : UiElementViewGroup<ResolvedAd>(context) {

    fun interface ViewGroupFactory {
        fun create(context: Context): ResolvedAdViewGroup
    }
}
