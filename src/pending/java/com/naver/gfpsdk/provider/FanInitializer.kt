/*
 * Shared singleton that starts SDK initialization and fans the result out to listeners. While a
 * start is in flight, initialize queues listeners; once initialized, it answers at once; otherwise
 * it begins initialization with itself as the InitListener. onInitialized records success, replays
 * the queue and clears it. Separately, each initialize call made while no bidder token is stored
 * starts a background fetch of the token, which is published as a provider extra parameter.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.net.Uri
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.naver.gfpsdk.mediation.ProviderConfiguration.InitializationStatus
import com.naver.gfpsdk.provider.internal.Providers
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

object FanInitializer : AudienceNetworkAds.InitListener {
    private const val FAN_TOKEN_ID_PREFIX = "tokenid:"
    internal val isInitializingBidderToken = AtomicBoolean(false)
    internal val isInitializedBidderToken = AtomicBoolean(false)
    internal var isInitializing: Boolean = false
    internal var isInitialized: Boolean = false
    internal val initializedListeners: MutableList<FanInitializedListener> = ArrayList()
    internal val currentInitializationStatus: InitializationStatus
        /**
         * INITIALIZING if either flow is in progress, and INITIALIZED only when both succeeded;
         * for example, a ready SDK with a blank bidder token gives NOT_INITIALIZE_YET.
         */
        @JvmStatic get() = if (!(isInitializing || isInitializingBidderToken.get())) {
            if (isInitialized && isInitializedBidderToken.get()) {
                InitializationStatus.INITIALIZED
            } else {
                InitializationStatus.NOT_INITIALIZE_YET
            }
        } else {
            InitializationStatus.INITIALIZING
        }

    @JvmStatic
    internal fun initialize(context: Context, listener: FanInitializedListener) {
        if (!isInitializedBidderToken.get()) {
            initializeBidderToken(context)
        }
        if (isInitializing) {
            initializedListeners.add(listener)
        } else if (isInitialized) {
            AdSettings.setTestMode(FanUtils.isTestMode())
            listener.onInitializeSuccess()
        } else {
            isInitializing = true
            initializedListeners.add(listener)
            AudienceNetworkAds.buildInitSettings(context).withInitListener(this).initialize()
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
        }
    }

    internal fun initializeBidderToken(context: Context) {
        // getAndSet lets only the caller that flips the flag from false start a thread; a blank
        // token or an exception leaves isInitializedBidderToken false, so a later initialize
        // retries.
        if (!isInitializingBidderToken.getAndSet(true)) {
            // The bidder token is fetched on a background thread.
            thread {
                try {
                    BidderTokenProvider.getBidderToken(context).takeIf {
                        it.isBlank()
                            .not()
                    }?.also {
                        // For example, the token "a b" is stored as "tokenid:a%20b".
                        Providers.addExtraParameter(
                            "FAN_BIDDER_TOKEN",
                            FAN_TOKEN_ID_PREFIX + Uri.encode(it)
                        )
                        this@FanInitializer.isInitializedBidderToken.set(true)
                    }
                } catch (e: Exception) {
                }
                isInitializingBidderToken.set(false)
            }
        }
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        isInitializing = false
        // A null result counts as failure, and isInitializing is cleared either way, so after a
        // failure the next initialize starts over.
        isInitialized = result?.isSuccess ?: false
        AdSettings.setTestMode(FanUtils.isTestMode())
        for (listener in initializedListeners) {
            if (isInitialized) {
                listener.onInitializeSuccess()
            } else {
                listener.onInitializeError(result?.message)
            }
        }
        initializedListeners.clear()
    }
}
