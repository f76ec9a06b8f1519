package app.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.facebook.FacebookSdk
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts in-app purchase logging once enabled. Which logger is started depends on
 * the Play Billing library version declared in the app's manifest meta-data and on
 * the `IapLoggingLib2` feature flag.
 */
object BillingVersionGate {

    /**
     * Stays false until enable() runs, so runIfEnabled() does nothing before that. No shown code
     * sets it back to false.
     */
    private val enabled = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return
                try {
            enabled.set(true)
            runIfEnabled()
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
        }
    }

    @JvmStatic
    fun runIfEnabled() {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return
                try {
            if (!enabled.get()) {
                return
            }

            // The InAppPurchaseAutoLogger needs both a billing major version of 2 or more and the
            // IapLoggingLib2 flag. In every other case, including missing meta-data,
            // InAppPurchaseActivityLifecycleTracker.startIapLogging() runs instead.
            if (isBillingVersionAtLeast2() &&
                FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)
                ) {
                InAppPurchaseAutoLogger.startIapLogging(
                    FacebookSdk.getApplicationContext()
                )
            } else {
                InAppPurchaseActivityLifecycleTracker.startIapLogging()
            }
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
        }
    }

    /**
     * Reads BillingClientVersion from the host app manifest (application meta-data)
     * and returns true when v2 or above is detected.
     */
    private fun isBillingVersionAtLeast2(): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            val ctx = FacebookSdk.getApplicationContext()
            val info: ApplicationInfo = ctx.packageManager
                .getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            val raw = info.metaData?.getString("com.google.android.play.billingclient.version")
                ?: return false
            // Only the first dot-separated part is parsed. For example, "2.1.0" gives 2 (true),
            // "1.2" gives 1 (false), and "x.y" gives null (false).
            val major = raw.split(".", limit = 3)[0].toIntOrNull() ?: return false
            return major >= 2
        } catch (e: Exception) {
            return false
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            return false
        }
    }
}
