/*
 * Watches the bridge's ad web view with a ViewObserver and turns changes in its attachment,
 * intersection and intersecting ratio into viewableChanged and exposureChanged calls, which
 * subclasses override and which do nothing by default; detach also stops the observation.
 */
package com.naver.gfpsdk.provider.internal.banner

import android.graphics.Rect
import com.naver.gfpsdk.ViewObserver

internal abstract class ObservableJavascriptBridge : JavascriptBridge() {
    private val viewObserver = ViewObserver()

    internal fun observe() {
        // With no web view attached this does nothing, so calling it before attach sets up no
        // observer.
        adWebView?.let {
            viewObserver.observe(it, ViewObserver.ExposureChangeObserverContext(object : ViewObserver.ObserverContextListener {
                override fun onFulfilled(oldEntry: ViewObserver.ObserverEntry, newEntry: ViewObserver.ObserverEntry) {
                    when {
                        // A view that has just become attached reports viewable true; because when
                        // takes only the first matching branch, a change in intersection is
                        // checked only otherwise.
                        !oldEntry.isAttached && newEntry.isAttached -> viewableChanged(true)
                        oldEntry.isIntersecting != newEntry.isIntersecting -> viewableChanged(newEntry.isIntersecting)
                    }

                    if (oldEntry.intersectingRatio != newEntry.intersectingRatio) {
                        exposureChanged(newEntry.intersectingRatioBy100P, newEntry.intersectingRect)
                    }
                }
            }))
        }
    }

    internal fun unobserve() {
        viewObserver.disconnect()
    }

    override fun detach() {
        super.detach()

        unobserve()
    }

    internal open fun viewableChanged(isViewable: Boolean) {
    }

    internal open fun exposureChanged(rate: Double, rect: Rect?) {
    }
}
