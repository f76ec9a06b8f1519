/*
 * Adapts an NdaNativeSimpleAd to the mediation native-simple adapter base and relays its
 * callbacks. preRequestAd must run before doRequestAd, because it creates nativeSimpleAd with a
 * theme mapped from nativeSimpleAdOptions. doRequestAd first fetches ad mute feedback and only
 * then loads, unless the fetch failed and the ad choice is a mute type. The ad reports back
 * through the NativeAdCallback methods: a load success is passed to NdaNativeSimpleApi.prepare,
 * clicks go through s2sClickHandler, and mutes report a URL. Every method reaches the ad through
 * the nullable nativeSimpleAd, so calls made after destroy do nothing.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.provider.internal.admute.AdMuteFeedbackFetcher
import com.naver.gfpsdk.provider.internal.admute.NdaAdChoiceType
import theme.NativeSimpleThemeMapper

@Provider(creativeType = CreativeType.NATIVE, renderType = RenderType.NDA_NATIVE_SIMPLE)
internal class NdaNativeSimpleAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameters: Bundle
) : GfpNativeSimpleAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    NdaNativeSimpleAd.NativeAdCallback {
    internal var nativeSimpleAd: NdaNativeSimpleAd? = null

    override fun destroy() {
        super.destroy()
        // The ad is unregistered and then cleared, so later callbacks and loads see null and skip
        // their work.
        nativeSimpleAd?.unregister()
        nativeSimpleAd = null
    }

    override fun preRequestAd() {
        super.preRequestAd()
        nativeSimpleAd = NdaNativeSimpleAd(context, adInfo, eventReporter, this).apply {
            setTheme(NativeSimpleThemeMapper.map(nativeSimpleAdOptions))
        }
    }

    override fun doRequestAd() {
        AdMuteFeedbackFetcher.fetch(object : AdMuteFeedbackFetcher.Callback {
            override fun onFetchCompleted() {
                // The fetch callback can arrive after the adapter is no longer active, and in that
                // case it must not load or raise an error.
                if (isActive) {
                    loadNativeSimpleAd()
                }
            }

            override fun onFetchFailed(message: String) {
                if (isActive) {
                    // Without ad mute feedback a mute-type ad choice cannot be served
                    if (NdaAdChoiceType.isMute(nativeSimpleAd?.adChoiceType)) {
                        GfpLogger.e(LOG_TAG, "Failed to fetch ad mute feedback: $message")
                        adError(
                            GfpError(
                                GfpErrorType.LOAD_ERROR,
                                "GFP_THIRD_PARTY_INIT_ERROR",
                                message
                            )
                        )
                    } else {
                        loadNativeSimpleAd()
                    }
                }
            }
        })
    }

    internal fun loadNativeSimpleAd() {
        nativeSimpleAd?.loadAd()
        // adRequested runs as soon as loadAd is issued, even when nativeSimpleAd is null; the load
        // result arrives later through onLoadSucceeded or onError.
        adRequested()
    }

    override fun onLoadSucceeded() {
        NdaNativeSimpleApi.prepare(nativeSimpleAdOptions, nativeSimpleAd, this)
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    override fun onAdMuted(code: String) {
        // A null or blank mute URL returns early, so neither the report nor adMuted happens.
        val muteUrl = nativeSimpleAd?.muteUrl?.ifBlank { null } ?: return
        // The mute code is substituted for the literal template, for example
        // "...?r=${ADMUTE_REASON}" with code "3" becomes "...?r=3".
        val replacedMuteUrl = muteUrl.replace(AD_MUTE_CODE_TEMPLATE, code)
        eventReporter.reportViaUrl(replacedMuteUrl)
        adMuted()
    }

    override fun onError(error: GfpError, richMediaFetchResult: NativeSimpleApi.RichMediaFetchResult?) {
        // The rich media result is stored before adError is raised.
        this.richMediaFetchResult = richMediaFetchResult
        adError(error)
    }

    override fun onAssetClicked(clickEventTrackers: List<NonProgressEventTracker>, vararg clickThroughs: String) {
        if (clickThroughs.isNotEmpty()) {
            // Click trackers and adClicked fire only when the click handler reports that it
            // handled the click-through.
            if (s2sClickHandler.handleClick(context, *clickThroughs)) {
                postProcessLandingEvent(clickEventTrackers)
            }
        } else {
            GfpLogger.w(LOG_TAG, "Click throughs is empty.")
        }
    }

    override fun onPrivacyClicked() {
        // A privacy click opens the privacy URL only and reports no tracker and no adClicked.
        val privacyUrl = nativeSimpleAd?.privacyUrl?.ifBlank { null } ?: return
        s2sClickHandler.handleClick(context, privacyUrl)
    }

    internal fun postProcessLandingEvent(clickEventTrackers: List<NonProgressEventTracker>) {
        if (isActive) {
            // An empty tracker list skips reporting, but adClicked still fires while the adapter
            // is active.
            if (clickEventTrackers.isNotEmpty()) {
                eventReporter.reportViaTrackers(clickEventTrackers)
            }

            adClicked()
        }
    }

    internal companion object {
        private val LOG_TAG = NdaNativeSimpleAdapter::class.java.simpleName

        /**
         * The escaped dollar sign keeps this a literal placeholder rather than a Kotlin string
         * template.
         */
        private const val AD_MUTE_CODE_TEMPLATE = "\${ADMUTE_REASON}"
    }
}
