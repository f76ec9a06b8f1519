/*
 * Singleton that starts the Audience Network SDK through the SafeConsumer base and acts as its own
 * init listener. initialize wraps the context in a Request and passes it to initialize2, which
 * applies test mode before handing off to the base.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

import app.ads.CompletionListener
import app.ads.SafeConsumer

object FanInitializer : SafeConsumer<FanInitializer.Request>(), AudienceNetworkAds.InitListener {
    @JvmStatic
    internal fun initialize(context: Context, listener: CompletionListener) {
        initialize2(Request(context), listener)
    }

    override fun startInitActual(request: Request) {
        AudienceNetworkAds.buildInitSettings(request.context)
            .withInitListener(this)
            .initialize()
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
    }

    override fun initialize2(request: Request, listener: CompletionListener) {
        AdSettings.setTestMode(FanUtils.isTestMode())
        super.initialize2(request, listener)
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        // Test mode is applied again once the SDK reports back.
        AdSettings.setTestMode(FanUtils.isTestMode())
        if (result?.isSuccess == true) {
            markInitialized()
        } else {
            // A null result also lands here, and its message appears as "null".
            onInitActualFail(IllegalStateException("$failureMessage ${result?.message}"))
        }
    }

    class Request(val context: Context)
}
