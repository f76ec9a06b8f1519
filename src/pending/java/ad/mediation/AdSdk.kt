package ad.mediation

import android.content.Context
import com.naver.gfpsdk.internal.c_2
import properties.AnalyticsLogger
import properties.UserProperties

object AdSdk {

    @JvmStatic
    fun initialize(context: Context) {
        // Same as initializeWithListener with no listener.
        initializeWithListener(context, null)
    }

    @JvmStatic
    fun initializeWithListener(context: Context, listener: InitializationListener?) {
        // Every method here delegates to c_2.
        c_2.h(context, listener)
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        c_2.p(userProperties)
    }

    @JvmStatic
    fun getUserProperties(): UserProperties {
        return c_2.y()
    }

    @JvmStatic
    fun getAnalytics(): AnalyticsLogger {
        return c_2.w()
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return c_2.A()
    }

    /**
     * A fun interface, so a lambda can be passed as the listener.
     */
    fun interface InitializationListener {
        fun onInitializationComplete(result: InitializationResult)
    }

    interface InitializationResult {
        fun isSuccess(): Boolean
        fun getMessage(): String?
    }
}
