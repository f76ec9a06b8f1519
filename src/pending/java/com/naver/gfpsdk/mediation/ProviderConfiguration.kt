package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.AdResponse
import app.logging.AdsLog

/**
 * Per-network setup: one adapter class per ad format, plus SDK initialization and status.
 */
abstract class ProviderConfiguration {

    var providerData: AdResponse.ProviderData? = null

    abstract fun getProviderType(): ProviderType

    abstract fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter>?

    abstract fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>?

    abstract fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter>?

    abstract fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>?

    abstract fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>?

    abstract fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter>?

    abstract fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter>?

    abstract fun initialize(context: Context, listener: InitializationListener? = null)

    abstract fun getSdkVersion(): String

    abstract fun getCurrentInitializationStatus(): InitializationStatus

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

    /**
     * A missing or blank initPlaceId yields null, so "   " is treated the same as absent.
     */
    fun getInitPlaceId(): String? {
        return providerData?.initPlaceId?.takeIf { it.isNotBlank() }
    }

    /**
     * Only notifies the listener, if there is one, and logs. It does not change the initialization
     * status.
     */
    fun onEmptyInitPlaceId(listener: InitializationListener?) {
        val message = "Failed to initialize ${getProviderType().name} SDK due to empty InitPlaceId."
        listener?.onInitializationFailed(message)
        AdsLog.warn(this::class.java.simpleName, message)
    }
}
