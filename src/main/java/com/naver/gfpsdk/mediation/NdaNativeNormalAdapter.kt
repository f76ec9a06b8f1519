/*
 * Loads a native ad asynchronously and turns it into a prepared native API for the base adapter.
 * doRequestAd starts creation and reports adRequested immediately, before the async result
 * arrives. On completion, prepareNativeAd stores the ad, registers this adapter as its error and
 * event listener, and passes it to NdaNativeNormalApi.prepare, which answers through onPrepared or
 * onApiError. Any exception on that path is reported as a load error.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.NativeAdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.ResolveException
import app.task.RequestHolder
import app.task.TaskUtils
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import app.ads.AdNetwork
import app.ads.AdType
import util.Preconditions
import common.ExceptionUtils
import app.logging.AdsLog

@Provider(
    creativeType = [AdType.NATIVE],
    renderType = [AdNetwork.NDA_NATIVE_NORMAL]
)
internal class NdaNativeNormalAdapter(
    context: Context, adParam: AdParam, ad: Ad, eventReporter: EventReporter, extraParameters: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameters), AdEvent.NativeAdImpressionListener, NativeAdRenderCallback {

    private var nativeNormalAd: NativeNormalAd? = null

    override fun destroy() {
        super.destroy()
        nativeNormalAd?.destroy()
        nativeNormalAd = null
    }

    override fun doRequestAd() {
        requestNativeAd()
    }

    private fun requestNativeAd() {
        // Bundle.getInt returns 0 when the key is absent, so a missing entry means a redirect
        // limit of 0.
        val maxRedirects = extraParameters.getInt("vast_max_redirect")
        TaskUtils.onComplete(NativeNormalAd.createAsync(context, adInfo, nativeAdOptions, autoPlayConfig, maxRedirects)) {
            prepareNativeAd(it)
        }
        // Runs synchronously right after scheduling, so the request is reported before the
        // completion callback fires.
        adRequested()
    }

    private fun prepareNativeAd(it: RequestHolder<NativeNormalAd>) {
        try {
            // Reading the result of a failed task or receiving a null result throws here, and both
            // cases end in the catch block.
            val checkedNativeNormalAd = Preconditions.checkNotNull(it.result)
            nativeNormalAd = checkedNativeNormalAd
            checkedNativeNormalAd.setErrorListener(this)
            checkedNativeNormalAd.setAdEventListener(this)
            NdaNativeNormalApi
                .prepare(nativeAdOptions, checkedNativeNormalAd, clickHandler, this)
        } catch (e: Exception) {
            // The sub-code comes from a ResolveException found as the cause, and every other
            // failure gets the generic "GFP_FAILED_TO_RESOLVE". The message always comes from the
            // exception that was found.
            val causeException = ExceptionUtils.findCause(e, RuntimeExecutionException::class.java)
            val errorCode = if (causeException is ResolveException) {
                causeException.errorCode
            } else {
                "GFP_FAILED_TO_RESOLVE"
            }
            adError(GfpError.create(AdErrorCode.LOAD_ERROR, errorCode, causeException.message))
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.AD_MUTED -> adMuted()
            AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> AdsLog.debug(logTag, "Do not handle event: " + adEvent.type.name)
        }
    }

    override fun onAdError(error: GfpError) {
        AdsLog.warn(
            logTag,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.code,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    /**
     * The 1-pixel impression is reported as the rendered impression.
     */
    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun hasAdditionalImpressionEvents(): Boolean {
        return true
    }

    companion object {
        private val logTag: String = NdaNativeNormalAdapter::class.java.simpleName
    }
}
