/*
 * Loads an NDA native simple ad asynchronously and forwards its callbacks to the GFP native simple
 * adapter base class. doRequestAd calls requestNativeAd, which starts creating the ad and reports
 * adRequested without waiting. When creation completes, the adapter registers itself as the ad's
 * listener, copies its resolve result and passes it to NdaNativeSimpleApi.prepare. A creation
 * failure becomes a LOAD_ERROR. Afterwards, impression, error, click, mute and expandable events
 * from the ad reach the matching base-class methods, until destroy releases the ad.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import app.logging.AdsLog
import app.task.TaskUtils
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.NativeAdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd
import com.naver.gfpsdk.internal.mediation.nda.ResolveException
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.ExpandableAd
import common.ExceptionUtils
import util.Preconditions
import app.ads.AdType
import app.ads.AdNetwork

@Provider(
    creativeType = [AdType.NATIVE],
    renderType = [AdNetwork.NDA_NATIVE_SIMPLE],
)
class NdaNativeSimpleAdapter internal constructor(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameters: Bundle
) : GfpNativeSimpleAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    AdEvent.NativeAdImpressionListener,
    NativeAdRenderCallback,
    ExpandableAd.ExpandableAdListener {
    /**
     * Set only after async creation succeeds, so destroy may find it null.
     */
    private var nativeAd: NativeSimpleAd? = null

    override fun hasAdditionalImpressionEvents(): Boolean = true

    override fun doRequestAd() {
        requestNativeAd()
    }

    override fun destroy() {
        super.destroy()
        // The ad is released after the base class, and clearing the field makes a repeated destroy
        // a no-op for the ad.
        nativeAd?.destroy()
        nativeAd = null
    }

    fun requestNativeAd() {
        // Bundle.getInt yields 0 when the key is absent.
        val maxRedirect = extraParameters.getInt("vast_max_redirect")
        // The block runs once the creation task completes, either with an ad or with a failure.
        TaskUtils.onComplete(
            NativeSimpleAd.createAdAsync(
                context, adInfo, nativeSimpleAdOptions, autoPlayConfig, maxRedirect
            )
        ) {
            try {
                // A null result is turned into an exception, so the catch below reports it as a
                // load error.
                val nativeAd = Preconditions.requireNotNull(it.result) as NativeSimpleAd

                // Listeners are attached before prepare, so events the ad fires during or after
                // preparation already reach this adapter.
                this.nativeAd = nativeAd.also { nativeSimpleAd ->
                    nativeSimpleAd.setErrorListener(this)
                    nativeSimpleAd.setAdEventListener(this)
                    nativeSimpleAd.setExpandableAdEventListener(this)
                }

                resolveResult = nativeAd.resolveResult

                // This adapter is passed as the callback that receives either the prepared API or
                // its error.
                NdaNativeSimpleApi.prepare(
                    nativeSimpleAdOptions,
                    nativeAd,
                    clickHandler,
                    this
                )
            } catch (ex: Exception) {
                val cause = ExceptionUtils.findCause(ex, RuntimeExecutionException::class.java)
                // Default sub code, used unless the cause is a ResolveException carrying its own
                // code and resolve result.
                var errorSubCode = "GFP_FAILED_TO_RESOLVE"
                if (cause is ResolveException) {
                    resolveResult = cause.resolveResult
                    errorSubCode = cause.errorCode
                }
                adError(
                    GfpError.create(
                        AdErrorCode.LOAD_ERROR,
                        errorSubCode,
                        cause.message
                    )
                )
            }
        }
        // Called right after scheduling the creation, not from the completion block.
        adRequested()
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun onAdError(error: GfpError) {
        AdsLog.warn(
            logTag, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.code, error.errorSubCode, error.errorMessage
        )
        adError(error)
    }

    /**
     * Only clicks, mutes and lazy media render failures are forwarded, and every other event type
     * is only logged.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.AD_MUTED -> adMuted()
            AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> AdsLog.debug(logTag, "Do not handle event: ${adEvent.type.name}")
        }
    }

    override fun onExpandableAdEvent(event: ExpandableAd) {
        expandableAdEventFired(event)
    }

    companion object {
        private val logTag = NdaNativeSimpleAdapter::class.java.simpleName
    }
}
