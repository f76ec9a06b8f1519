package com.naver.gfpsdk

import ad.mediation.AdConfig
import ad.mediation.AdListener2
import ad.mediation.AdParam
import ad.mediation.NativeSimpleAd
import ad.mediation.UnifiedAdApi
import android.content.Context

/**
 * Loads the ads its builder asked for through one [UnifiedAdApi]: each loadAd starts a new
 * mediation for the ad parameter, and cancel ends it for good (a later loadAd throws).
 */
open class UnifiedAdLoader(private val unifiedAdApi: UnifiedAdApi) {

    fun loadAd() {
        unifiedAdApi.reloadWithResolver(null)
    }

    fun cancel() {
        unifiedAdApi.clearListeners()
    }

    abstract class AdLoaderBuilder<T : AdLoaderBuilder<T>>(context: Context, adParam: AdParam) {
        private val unifiedAdApi = UnifiedAdApi(context, adParam)

        abstract fun getBuilder(): T

        fun withNativeSimpleAd(options: AdConfig, listener: NativeSimpleAd.NativeSimpleAdListener): T {
            unifiedAdApi.setNativeSimple(options, listener)
            return getBuilder()
        }

        fun withAdListener(listener: AdListener2): T {
            unifiedAdApi.setListener(listener)
            return getBuilder()
        }

        fun build(): GfpAdLoader = GfpAdLoader(unifiedAdApi)
    }
}
