/*
 * RecyclerView holder whose item view is an AsyncNativeAdViewStub, so the binding code can wait
 * until the stub has inflated before it uses the ad view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import com.naver.gfpsdk.mediation.nda.R

/**
 * A [ViewHolder] implementation for GfpNativeAd.
 */
internal class NativeAdViewHolder(
    private val viewStub: AsyncNativeAdViewStub
) : RecyclerView.ViewHolder(viewStub) {

    fun getAssetsContainer(): NativeSlotTemplateView<*> {
        // This finds the container only after the stub's child has been inflated.
        return itemView.findViewById(R.id.assets_container)
    }

    fun onAdReady(action: (NativeAdViewHolder, GfpNativeAdView?) -> Unit) {
        // The action runs immediately if the stub has already inflated. Otherwise it runs later,
        // from onInflateFinished.
        viewStub.whenInflated { view ->
            action.invoke(this@NativeAdViewHolder, view)
        }
    }
}
