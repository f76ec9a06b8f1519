/*
 * Hosts one native ad view that is inflated from a layout resource, either through an
 * AsyncLayoutInflater or right away, and holds back callers until that view exists. inflate starts
 * the work, onInflateFinished adds the child and notifies queued listeners, and whenInflated
 * either answers at once or queues the listener. The inflated flag and pendingListeners link these
 * paths.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.naver.gfpsdk.GfpNativeAdView
import util.Preconditions

class AsyncNativeAdViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    AsyncLayoutInflater.OnInflateFinishedListener {
    private val inflater: AsyncLayoutInflater = AsyncLayoutInflater(context)
    private var inflateAsync = false
    private var inflated = false
    // Listeners registered before the inflation finished; notified once the child view is added.
    private val pendingListeners: MutableList<OnInflatedListener> = mutableListOf()

    init {
        // Layout params are fixed to wrap content in both directions, so the stub takes the size
        // of the ad view it holds.
        super.setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun getNativeAdView(): GfpNativeAdView? {
        // Returns null before inflation, or when the child is not a GfpNativeAdView.
        return getChildAt(0) as? GfpNativeAdView
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // The one-argument addView calls route here, so a second child is rejected, including one
        // added by a repeated inflate.
        Preconditions.checkState(childCount == 0, "AsyncNativeAdViewStub can have only one child added.")

        super.addView(child, index, params)
    }

    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        // From here on, whenInflated answers directly instead of queueing.
        inflated = true
        addView(view)

        // Queued listeners are notified in the order they registered, and the list is then
        // cleared, so each one is called once.
        pendingListeners.forEach { listener -> listener.onInflated(getNativeAdView()) }
        pendingListeners.clear()
    }

    fun inflate(layoutResId: Int, inflateAsync: Boolean) {
        Preconditions.checkMainThread()
        this.inflateAsync = inflateAsync
        if (inflateAsync) {
            inflater.inflate(layoutResId, this, this)
        } else {
            // The synchronous path inflates without attaching (attachToRoot false) and goes
            // through the same completion callback, so both modes add the child and notify
            // listeners the same way.
            onInflateFinished(LayoutInflater.from(context).inflate(layoutResId, this, false), layoutResId, this)
        }
    }

    fun interface OnInflatedListener {
        fun onInflated(view: GfpNativeAdView?)
    }

    fun whenInflated(listener: OnInflatedListener) {
        Preconditions.checkMainThread()

        if (inflated) {
            listener.onInflated(getNativeAdView())
            return
        }

        pendingListeners.add(listener)
    }
}
