/*
 * Exposes SDK setup, user properties, SDK properties and the initialized flag as JVM static calls,
 * and keeps no state of its own. InitializationListener is a fun interface, so callers can pass a
 * lambda that receives an InitializationResult carrying a success flag and an optional message.
 */
package ad.mediation

import android.content.Context
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.properties.SdkProperties
import com.naver.gfpsdk.internal.properties.UserProperties

object AdSdk {

    @JvmStatic
    fun initialize(context: Context) {
        // Same as initializeWithListener, but passes no listener.
        initializeWithListener(context, null)
    }

    @JvmStatic
    fun initializeWithListener(context: Context, listener: InitializationListener?) {
        // Every method here delegates to InternalGfpSdk.
        InternalGfpSdk.requestInitialization(context, listener)
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        InternalGfpSdk.userProperties = userProperties
    }

    @JvmStatic
    fun getUserProperties(): UserProperties {
        return InternalGfpSdk.userProperties
    }

    @JvmStatic
    fun getAnalytics(): SdkProperties {
        return InternalGfpSdk.sdkProperties
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return InternalGfpSdk.isInitialized
    }

    fun interface InitializationListener {
        fun onInitializationComplete(result: InitializationResult)
    }

    interface InitializationResult {
        fun isSuccess(): Boolean
        fun getMessage(): String?
    }
}
