/*
 * Base for ads that expose a URI, subtype, readiness and clickability; show() only marks the ad
 * shown through setShown(true).
 */
package com.naver.gfpsdk.internal

abstract class BaseAd {
    var key: String? = null
        internal set

    abstract fun getUri(): String?
    abstract fun getSubType(): String?
    abstract val isReady: Boolean
    abstract val isClickable: Boolean

    fun show() {
        setShown(true)
    }

    abstract fun setShown(isShown: Boolean)

    interface BaseAdCallback
}
