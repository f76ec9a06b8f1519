/*
 * A FrameLayout that holds a centered, wrap-content ad choices container as a permanent child. It
 * raises the container to the front after each added child or bring-to-front call, and re-adds it
 * after removeAllViews, while removeView ignores it. It also declares a listener for mute and
 * privacy-click callbacks.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.mediation.AdMuteInfo

open class GfpAdMuteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val adChoicesContainer = FrameLayout(context, attrs, defStyleAttr).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    var isPlaceInAdViewCorner = false

    /**
     * This runs after the property initializer, so adChoicesContainer already exists when the
     * overridden addView brings it to the front.
     */
    init {
        addView(adChoicesContainer)
    }

    // The ad choices container always stays on top of other children.
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(adChoicesContainer)
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // If the container itself was brought forward, it is already on top, so the second call is
        // skipped.
        if (adChoicesContainer != child) {
            super.bringChildToFront(adChoicesContainer)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(adChoicesContainer)
    }

    // The ad choices container can't be removed.
    override fun removeView(child: View?) {
        if (adChoicesContainer != child) {
            super.removeView(child)
        }
    }

    interface AdMuteListener {
        fun onAdMuted(adInfo: AdMuteInfo): Unit
        fun onPrivacyClicked(url: String): Unit
    }
}
