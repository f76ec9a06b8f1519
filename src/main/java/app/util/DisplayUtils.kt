/*
 * Reads app, device and display facts from system services and the context's resources. Failures
 * from the package manager become null through runCatching. A missing context or service becomes
 * null through safe calls and as? casts. Sizes in dp are derived from pixel sizes through the
 * display density in toDp.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import java.util.Locale

/**
 * The ad SDK's look-ups of the app, the device and its display. Each answers null when the system
 * can't tell.
 */
object DisplayUtils {

    /**
     * runCatching turns any exception from the package manager into null.
     */
    @JvmStatic
    fun getAppName(context: Context): String? =
        runCatching { context.applicationInfo.loadLabel(context.packageManager).toString() }.getOrNull()

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    /**
     * API 30 (R) and above read the installer from getInstallSourceInfo; older releases use the
     * deprecated direct call.
     */
    @JvmStatic
    fun getInstallerPackage(context: Context): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    /** True on the emulator images' usual build values. */
    @JvmStatic
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
            Build.PRODUCT.contains("sdk")

    /**
     * The as? cast yields null rather than throwing when the service is absent.
     */
    @JvmStatic
    fun getConnectivityManager(context: Context?): ConnectivityManager? =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Takes the first, primary locale of the configuration's list.
     */
    @JvmStatic
    fun getLocale(context: Context?): Locale? = context?.resources?.configuration?.locales?.get(0)

    @JvmStatic
    fun getLanguage(context: Context?): String? = getLocale(context)?.language

    @JvmStatic
    fun getCountry(context: Context?): String? = getLocale(context)?.country

    @JvmStatic
    fun getDisplayMetricsDensity(context: Context?): Float? = context?.resources?.displayMetrics?.density

    @JvmStatic
    fun getScreenWidthInPixels(context: Context?): Int? = context?.resources?.displayMetrics?.widthPixels

    @JvmStatic
    fun getScreenHeightInPixels(context: Context?): Int? = context?.resources?.displayMetrics?.heightPixels

    /**
     * dp is pixels divided by density, truncated. For example, 1080 px at density 2.75 is 392.7,
     * so the result is 392.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int? = toDp(context, getScreenWidthInPixels(context))

    @JvmStatic
    fun getScreenHeight(context: Context?): Int? = toDp(context, getScreenHeightInPixels(context))

    /**
     * Real metrics cover the whole display, including areas such as system bars that
     * displayMetrics may leave out.
     */
    @JvmStatic
    fun getRealScreenWidthInPixels(context: Context?): Int? = getRealMetrics(context)?.widthPixels

    @JvmStatic
    fun getRealScreenHeightInPixels(context: Context?): Int? = getRealMetrics(context)?.heightPixels

    @JvmStatic
    fun getRealScreenWidth(context: Context?): Int? = toDp(context, getRealScreenWidthInPixels(context))

    @JvmStatic
    fun getRealScreenHeight(context: Context?): Int? = toDp(context, getRealScreenHeightInPixels(context))

    @JvmStatic
    fun getDisplayWidth(context: Context?): Int? = getScreenWidthInPixels(context)

    @JvmStatic
    fun getDisplayHeight(context: Context?): Int? = getScreenHeightInPixels(context)

    /**
     * Returns a Configuration ORIENTATION_ constant, not degrees.
     */
    @JvmStatic
    fun getOrientation(context: Context?): Int? = context?.resources?.configuration?.orientation

    /**
     * Returns a Surface ROTATION_ constant, 0 to 3, not degrees.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotation(context: Context?): Int? =
        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation

    @JvmStatic
    fun getNetworkCarrierName(context: Context?): String? =
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName

    @JvmStatic
    fun getMemoryInfo(context: Context?): ActivityManager.MemoryInfo? {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        // A fresh MemoryInfo is filled by the system on each call, so every result is a snapshot.
        return ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
    }

    /** The last known location of any provider; null without the location permission. */
    @JvmStatic
    fun getLocation(context: Context?): Location? {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Only enabled providers are asked. Providers without a fix are dropped, and the
            // newest fix by time wins. With no fixes the result is null.
            lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            // Reading locations without the permission throws SecurityException, which is answered
            // as null.
            null
        }
    }

    /** [dp] in pixels, rounded down. */
    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Int = dpToPixelsAsFloat(context, dp).toInt()

    /**
     * Multiplies dp by the display density; for example, 16 dp at density 2.0 gives 32.0.
     */
    @JvmStatic
    fun dpToPixelsAsFloat(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @Suppress("DEPRECATION")
    private fun getRealMetrics(context: Context?): DisplayMetrics? {
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        return DisplayMetrics().also { wm.defaultDisplay.getRealMetrics(it) }
    }

    /**
     * Null when either the context's density or the pixel value is unknown.
     */
    private fun toDp(context: Context?, pixels: Int?): Int? {
        val density = getDisplayMetricsDensity(context) ?: return null
        return pixels?.let { (it / density).toInt() }
    }
}
