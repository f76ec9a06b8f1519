/*
 * Keeps the process-wide set of mediation provider configurations, built by reflection from the
 * configured class names, and tracks which of them stay enabled. For each ad type, it precomputes
 * the adapter classes those providers offer, keeping only classes with a readable Provider
 * annotation. Callers initialize the enabled providers, disable provider types and hand server
 * provider data to the matching enabled configurations. For bidding, it sends signal collection to
 * RTB configurations on background tasks and waits on a latch, for up to 5 seconds, for their
 * answers.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Bundle
import app.logging.AdsLog
import app.task.AsyncTask
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.internal.signals.SignalBundle
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object ProviderRegistry {
    private val logTag = ProviderRegistry::class.java.simpleName
    private val lock = Any()
    /**
     * This is declared before the fields below because object initializers run in order and
     * selectAdapterClasses reads this set.
     */
    val allProviders: Set<ProviderConfiguration> =
        MediationProviderConfig.allClassNames()
            .mapNotNull {
                try {
                    Class.forName(it)
                        .getDeclaredConstructor()
                        .newInstance() as ProviderConfiguration
                } catch (e: Exception) {
                    // A class that is missing, has no no-argument constructor or is not a
                    // ProviderConfiguration is logged and skipped.
                    AdsLog.i(logTag, "Failed to instantiate a ProviderConfiguration. detail:${e.message}")
                    null
                }
            }.toSet()
    private var enabledProviders: Set<ProviderConfiguration> = allProviders
    // There are no any adapters without Provider annotation
    val bannerAdapterClasses = selectAdapterClasses(BannerAdapterSelector.instance)
    private val videoAdapterClasses = selectAdapterClasses(VideoAdapterSelector.instance)
    val nativeAdapterClasses = selectAdapterClasses(NativeAdapterSelector.instance)
    val combinedAdapterClasses = selectAdapterClasses(CombinedAdapterSelector.instance)
    val nativeSimpleAdapterClasses = selectAdapterClasses(NativeSimpleAdapterSelector.instance)
    private val rewardedAdapterClasses = selectAdapterClasses(RewardedAdapterSelector.instance)
    private val interstitialAdapterClasses = selectAdapterClasses(InterstitialAdapterSelector.instance)

    @JvmStatic
    fun initializeProviders(context: Context) = synchronized(lock) {
        enabledProviders.forEach { it.initialize(context) }
    }

    @JvmStatic
    fun disableProviders(disabledProviders: Collection<ProviderType>) {
        // The set is rebuilt from allProviders on each call, so a later call replaces earlier
        // exclusions: disabling [A] and then [B] leaves A enabled again.
        enabledProviders = allProviders.filterNot {
            disabledProviders.contains(it.providerType)
        }.toSet()
        disabledProviders.forEach {
            AdsLog.d(logTag, "AP is disabled: $it")
        }
    }

    @JvmStatic
    fun applyProviderData(providers: List<AdResponse.ProviderData>) {
        providers.forEach { providerData ->
            enabledProviders.find { it.providerType == providerData.providerType }?.also {
                it.providerData = providerData
            }
        }
    }

    private fun getProvider(clx: Class<out GfpAdAdapter>): Provider? {
        return readProviderAnnotation(clx)
    }

    private fun <T : GfpAdAdapter> selectAdapterClasses(
        selector: (ProviderConfiguration) -> Class<out T>?
    ): Set<Class<out T>> {
        // Providers whose selector returns null are dropped before the annotation check.
        return allProviders.mapNotNull {
            selector(it)
        }.filter {
            // It is considered as invalid Adapter if Provider annotation not found
            getProvider(it) != null
        }.toSet()
    }

    fun readProviderAnnotation(clx: Class<out GfpAdAdapter>): Provider? {
        return runCatching {
            clx.getAnnotation(Provider::class.java)
        }.onFailure {
            AdsLog.i(logTag, "Failed to get an Adapter's Provider. detail: ${it.message}")
        }.getOrNull()
    }

    fun getEnabledProviders(): Set<ProviderConfiguration> {
        return enabledProviders
    }

    @JvmStatic
    fun getLogTag(): String {
        return logTag
    }

    @JvmStatic
    fun collectRtbSignals(context: Context, rtbProviderConfigurations: List<RtbProviderConfiguration>): Bundle {
        val signalsBundle = SignalBundle()
        // An empty list skips the wait and returns a bundle with no signals.
        if (rtbProviderConfigurations.isNotEmpty()) {
            // Waits at most 5 seconds for every provider to report its signals
            val latch = CountDownLatch(rtbProviderConfigurations.size)
            rtbProviderConfigurations.forEach { configuration ->
                AsyncTask.callInBackground {
                    configuration.collectSignals(context, SignalCollectCallback(latch, signalsBundle, configuration))
                }
            }
            // A timeout is not treated as an error; the result is built from whatever the
            // callbacks have stored by then.
            latch.await(5000L, TimeUnit.MILLISECONDS)
        }
        return signalsBundle.toBundle()
    }

    @JvmStatic
    fun collectSignalsForAdapters(context: Context, adapterClasses: Set<Class<out GfpAdAdapter>>): Bundle {
        // Only enabled RTB configurations whose checkAdapters accepts the given classes are asked
        // for signals.
        return enabledProviders
            .filterIsInstance<RtbProviderConfiguration>()
            .filter { configuration ->
                configuration.checkAdapters(adapterClasses)
            }
            .let { collectRtbSignals(context, it) }
    }
}
