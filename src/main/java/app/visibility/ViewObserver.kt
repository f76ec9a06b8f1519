/*
 * Builds visibility observers for views and measures what they report. Companion factories wrap a
 * view in a DefaultViewObserver and attach one observer context that feeds the given callback. The
 * instance methods attach more contexts to an existing observer and return it for chaining.
 * createEntry turns the view's on-screen rectangle and the app's background state into a
 * DefaultViewObserverEntry.
 */
package app.visibility

import android.graphics.Rect
import android.view.View
import app.diagnostics.DefaultViewObserver
import app.diagnostics.DurationObserver
import app.diagnostics.EntryChangeObserver
import app.diagnostics.FireOnceObserver
import app.diagnostics.VisibilityObserver
import util.DisplayUtils

abstract class ViewObserver {
    abstract fun start()
    abstract fun stop()
    abstract fun observe(inBackground: Boolean = false)
    abstract fun updateView(view: View?, active: Boolean)

    companion object {

        @JvmStatic
        fun View.observeIntersection(
            callback: Callback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(
                FireOnceObserver(
                    callback
                )
            )
        }

        fun View.observeVisibleCallback(
            callback: Callback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(
                EntryChangeObserver(
                    callback
                )
            )
        }

        fun View.observeAfterDelay(
            percentage: Int,
            delay: Long,
            callback: Callback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(
                VisibilityObserver(
                    percentage,
                    setOf(delay),
                    callback
                )
            )
        }

        fun View.observeRatio(
            percentage: Double,
            delay: Long,
            callback: Callback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(
                DurationObserver(percentage, delay, callback)
            )
        }

        // The default currentObserverEntry returns null for every view and background flag. The
        // context is attached before the observer is returned, so callers get it ready to use.
        fun View.createObserver(
            observerContext: ViewObserverContext<out ViewObserverEntry>,
            currentObserverEntry: (view: View, inBackground: Boolean) -> ViewObserverEntry? = { _, _ -> null }
        ): ViewObserver {
            return DefaultViewObserver(
                this,
                currentObserverEntry
            ).apply {
                setObserverContext(this, observerContext)
            }
        }


        // Attaches the context only when the observer is a DefaultViewObserver; any other subclass
        // is returned unchanged with nothing attached. The entry type is cast to the base type to
        // fit addObserverContext.
        private fun setObserverContext(
            observer: ViewObserver,
            observerContext: ViewObserverContext<out ViewObserverEntry>
        ): ViewObserver {
            (observer as? DefaultViewObserver<*>)?.addObserverContext(observerContext as ViewObserverContext<ViewObserverEntry>)
            return observer
        }

        fun isViewVisible(view: View): Boolean {
            return view.isAttachedToWindow && view.isShown
        }

        fun View.createEntry(ignoreBackground: Boolean): DefaultViewObserverEntry {
            // When ignoreBackground is set, inBackground is always false, so geometry is still
            // measured while the app is in the background.
            val inBackground = !ignoreBackground && BackgroundStateObserver.isInBackground

            var fullWidth = false
            var fullHeight = false
            var ratio = 0.0
            var rect: Rect? = null
            var attached = false
            var intersectingPx = 0
            // A view that is hidden or detached, or measured while the app is backgrounded, yields
            // zero geometry with attached false.
            if (isViewVisible(this) && !inBackground) {
                attached = true
                // Skipping zero-sized views keeps totalArea from being zero, so the ratio never
                // divides by zero. Such views stay attached with a null rect.
                if (width > 0 && height > 0) {
                    rect = Rect()
                    if (getGlobalVisibleRect(rect)) {
                        val centerX = (DisplayUtils.getScreenWidth(context) ?: 0) / 2f
                        val centerY = (DisplayUtils.getScreenHeight(context) ?: 0) / 2f
                        val width = rect.width()
                        val height = rect.height()
                        // These flags mean the visible rect crosses the screen's center line, not
                        // that the whole width or height is shown. On a 1080px-wide screen centerX
                        // is 540, so a rect spanning 500 to 700 sets fullWidth. A missing screen
                        // size puts the center at 0.
                        fullWidth =
                            rect.left <= centerX && rect.right >= centerX
                        fullHeight =
                            rect.top <= centerY && rect.bottom >= centerY
                        // Example: a 200x100 view whose visible rect is 200x50 gives
                        // intersectingArea 10000, totalArea 20000, ratio 0.5 and intersectingPx
                        // 10000.
                        val intersectingArea = width * height
                        val totalArea = this.width * this.height
                        ratio = maxOf(0.0, intersectingArea.toDouble() / totalArea.toDouble())
                        intersectingPx = maxOf(0, intersectingArea)
                    } else {
                        // Nothing of the view is visible on screen
                        rect = null
                    }
                }
            }

            return DefaultViewObserverEntry(
                intersectingRect = rect,
                intersectingRatio = ratio,
                intersectingPx = intersectingPx,
                attached = attached,
                isFullyIntersectingCenterHorizontal = fullWidth,
                isFullyIntersectingCenterVertical = fullHeight,
                inBackground = inBackground,
            )

        }
    }

    /**
     * Adds a change-driven context to this observer and returns the same observer, so calls can be
     * chained after a factory.
     */
    fun observeVisible(
        callback: Callback<DefaultViewObserverEntry>
    ) = apply {
        setObserverContext(
            this,
            EntryChangeObserver(
                callback
            )
        )
    }

    fun observeAfterDuration(
        percentage: Double,
        duration: Long,
        callback: Callback<DefaultViewObserverEntry>
    ) = apply {
        setObserverContext(
            this,
            VisibilityObserver(
                percentage,
                setOf(duration),
                callback
            )
        )
    }

    /**
     * Accepts several visibility durations at once, where the other duration-based methods pass a
     * one-element set.
     */
    fun observeTimeSet(
        percentage: Double,
        visibilityTimeMillisSet: Set<Long>,
        callback: FulfilledCallback<DefaultViewObserverEntry>
    ) = apply {
        setObserverContext(
            this,
            VisibilityObserver(
                percentage,
                visibilityTimeMillisSet,
                callback
            )
        )
    }

    /**
     * Same as observeAfterDuration, but takes the percentage as an Int.
     */
    fun observeWithDelay(
        percentage: Int,
        delay: Long,
        callback: Callback<DefaultViewObserverEntry>
    ) = apply {
        setObserverContext(
            this,
            VisibilityObserver(
                percentage,
                setOf(delay),
                callback
            )
        )
    }

}
