/*
 * Runs Unity SDK initialization through the SafeConsumer base. initialize wraps the context and
 * game id in a Request for initialize2. startInitActual calls UnityAds.initialize with this object
 * as the listener, and Unity's success or failure callback is forwarded to markInitialized or
 * onInitActualFail. Test mode is cached, so Unity's debug mode changes only when the requested
 * value differs.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import app.ads.CompletionListener
import app.ads.SafeConsumer
import app.logging.AdsLog
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal object UnityInitializer : SafeConsumer<UnityInitializer.Request>(), IUnityAdsInitializationListener {
    private val LOG_TAG = UnityInitializer::class.java.simpleName

    /**
     * Stays null until the first setTestMode call; startInitActual treats null as false.
     */
    internal var testMode: Boolean? = null

    @JvmStatic
    fun setTestMode(enable: Boolean): UnityInitializer {
        if (testMode != enable) {
            testMode = enable
            UnityAds.setDebugMode(enable)
        }
        return this
    }

    @JvmStatic
    fun initialize(context: Context, gameId: String, listener: CompletionListener) {
        AdsLog.d(LOG_TAG, "Try to initialize game id: $gameId")

        initialize2(Request(context, gameId), listener)
    }

    override fun startInitActual(request: Request) {
        UnityAds.initialize(request.context, request.gameId, testMode ?: false, this)
    }

    override fun onInitializationComplete() {
        markInitialized()
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError?,
        message: String?
    ) {
        // The Unity error and message are joined after failureMessage; either one may print as
        // "null".
        onInitActualFail(IllegalStateException("$failureMessage $error/$message"))
    }

    class Request(val context: Context, val gameId: String)
}
