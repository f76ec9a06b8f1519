/*
 * Registers Meta as a bidding provider. It names the adapter class for each format, with null for
 * video, native simple and combined, and delegates initialization and status to FanInitializer.
 * collectSignals initializes first when needed and only then fetches a bidder token;
 * getBidderToken encodes the token and hands it to the signal listener.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.net.Uri
import android.os.Looper
import app.task.AsyncTask
import com.facebook.ads.BidderTokenProvider
import app.ads.ProviderInitCallback

internal class FanProviderConfiguration : RtbProviderConfiguration() {

    override val sdkVersion = "6.18.0.3"
    override val providerType = ProviderType.FAN
    override val bannerAdAdapter: Class<out GfpBannerAdAdapter> = FanBannerAdapter::class.java
    override val videoAdAdapter: Class<out GfpVideoAdAdapter>? = null
    override val nativeAdAdapter: Class<out GfpNativeAdAdapter> = FanNativeAdapter::class.java
    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>? = null
    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>? = null
    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter> = FanRewardedAdapter::class.java
    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter> = FanInterstitialAdapter::class.java
    /**
     * Read from FanInitializer on each access, so it reflects the initializer's current state
     * rather than a cached value.
     */
    override val currentInitializationStatus get() = FanInitializer.getState().initializationStatus

    override fun initialize(context: Context, listener: InitializationListener?) {
        FanInitializer.initialize(context, ProviderInitCallback(listener, providerType))
    }

    /**
     * The privacy policy is applied before the token is requested; an exception from either step
     * goes to onFailure with its message instead of being thrown. On success the value is the
     * prefix, a colon, then the token, both URI-encoded, so a colon inside the token stays
     * distinct from the separator.
     */
    internal fun getBidderToken(context: Context, signalListener: SignalListener) {
        kotlin.runCatching {
            FanUtils.setGlobalPrivacyPolicy()
            BidderTokenProvider.getBidderToken(context)
        }.onSuccess { bidderToken ->
            signalListener.onSuccess(
                "${Uri.encode(FAN_TOKEN_ID_PREFIX)}:${Uri.encode(bidderToken)}"
            )
        }.onFailure { throwable ->
            signalListener.onFailure(
                "Failed to get BidderToken for Meta: ${throwable.message}"
            )
        }
    }

    override fun collectSignals(context: Context, signalListener: SignalListener) {
        // Initialize first if needed; the token is fetched once initialization succeeds.
        if (currentInitializationStatus != InitializationStatus.INITIALIZED) {
            initialize(
                context,
                object : InitializationListener {
                    override fun onInitializationSucceeded() {
                        // If the success callback runs on the main looper, the token fetch moves
                        // to a background task; otherwise it runs on the current thread.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            AsyncTask.callInBackground {
                                getBidderToken(context, signalListener)
                            }
                        } else {
                            getBidderToken(context, signalListener)
                        }
                    }

                    override fun onInitializationFailed(error: String) {
                        signalListener.onFailure(
                            "Failed to get Meta's signal due to initialization failed: $error"
                        )
                    }
                },
            )
        } else {
            // Already initialized, so the token is fetched directly on the caller's thread.
            getBidderToken(context, signalListener)
        }
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        internal const val FAN_TOKEN_ID_PREFIX = "tokenid"
    }
}
