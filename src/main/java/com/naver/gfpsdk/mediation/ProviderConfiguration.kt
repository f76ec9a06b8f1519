/*
 * Base for each ad network's configuration: subclasses name the adapter class for each ad format,
 * or null, plus the SDK version and initialization status, and implement initialize.
 * Server-supplied providerData carries the init place id, which getInitPlaceId and
 * onEmptyInitPlaceId let subclasses check and report when missing.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.AdResponse
import app.logging.AdsLog

abstract class ProviderConfiguration {

    var providerData: AdResponse.ProviderData? = null

    abstract val providerType: ProviderType

    abstract val bannerAdAdapter: Class<out GfpBannerAdAdapter>?

    abstract val videoAdAdapter: Class<out GfpVideoAdAdapter>?

    abstract val nativeAdAdapter: Class<out GfpNativeAdAdapter>?

    abstract val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>?

    abstract val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?

    abstract val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>?

    abstract val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>?

    abstract fun initialize(context: Context, listener: InitializationListener? = null)

    abstract val sdkVersion: String?

    abstract val currentInitializationStatus: InitializationStatus

    interface InitializationListener {
        fun onInitializationSucceeded()
        fun onInitializationFailed(message: String)
    }

    enum class InitializationStatus {
        NOT_INITIALIZE_YET,
        INITIALIZING,
        INITIALIZED,
        NOT_SUPPORT_INITIALIZATION,
    }

    fun getInitPlaceId(): String? {
        // A blank or whitespace-only id returns null, the same as an absent one.
        return providerData?.initPlaceId?.takeIf { it.isNotBlank() }
    }

    /**
     * The listener, which may be null, is told first, then the same message is logged under the
     * subclass name.
     */
    fun onEmptyInitPlaceId(listener: InitializationListener?) {
        val message = "Failed to initialize ${providerType.name} SDK due to empty InitPlaceId."
        listener?.onInitializationFailed(message)
        AdsLog.warn(this::class.java.simpleName, message)
    }
}
