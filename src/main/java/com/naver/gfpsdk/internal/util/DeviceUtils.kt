/*
 * Reports facts about the device and converts between screen units, mostly through stateless
 * static helpers that take a possibly null Context. Most queries fetch a system service or the
 * resources through the internal helpers at the bottom, then return null or UNKNOWN instead of
 * throwing when the context, service, permission or call fails. Network reporting works in two
 * steps: getConnectionType reads the transport of the active network, and getNetworkType refines a
 * cellular result into a generation through getCellularNetworkType. Device constants such as the
 * emulator flag are computed once, when the object is first used.
 */
package com.naver.gfpsdk.internal.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.annotation.Keep

import ad.mediation.ThemeMode as GfpTheme
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.CELLULAR_2G
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.CELLULAR_3G
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.CELLULAR_4G
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.CELLULAR_UNKNOWN
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.ETHERNET
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.UNKNOWN
import com.naver.gfpsdk.internal.util.DeviceUtils.ConnectionType.WIFI

import java.io.File
import java.util.ArrayList
import java.util.Locale

@Keep
object DeviceUtils {

    private val LOG_TAG = DeviceUtils::class.java.simpleName

    private const val ROOT_CHECKING_BINARY_NAME = "su"

    @JvmField
    val OS_VERSION: String = VERSION.RELEASE
    const val OS_NAME: String = "Android"

    @JvmField
    val MANUFACTURER: String = Build.MANUFACTURER
    @JvmField
    val MODEL: String = Build.MODEL

    // Heuristic based on build properties commonly reported by emulators
    @JvmField
    val IS_EMULATOR = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || MODEL.contains("google_sdk")
            || MODEL.contains("Emulator")
            || MODEL.contains("Android SDK built for x86")
            || MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT

    @JvmStatic
    fun dpToPixels(context: Context, dps: Float): Int {
        // Truncates toward zero, so 10dp at density 2.75 gives 27.5 and then 27.
        return dpToPixelsAsFloat(context, dps).toInt()
    }

    @JvmStatic
    fun dpToPixelsAsFloat(context: Context, dps: Float): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dps,
                getDisplayMetrics(context)
        )
    }

    @SuppressLint("QueryPermissionsNeeded")
    @JvmStatic
    fun canHandleIntent(context: Context, intent: Intent): Boolean {
        // Any exception from the package manager, as well as an empty match list, yields false;
        // flags 0 applies no filtering.
        return runCatching {
            context.packageManager
                    .queryIntentActivities(intent, 0).isNotEmpty()
        }.getOrNull() ?: false
    }

    /**
     * The code is a numeric id and the label a coarse category: all four cellular entries share
     * "CELLULAR", and UNKNOWN has a null label.
     */
    enum class ConnectionType(val code: Int, val label: String?) {
        UNKNOWN(0, null),
        ETHERNET(1, "ETHERNET"),
        WIFI(2, "WIFI"),
        CELLULAR_UNKNOWN(3, "CELLULAR"),
        CELLULAR_2G(4, "CELLULAR"),
        CELLULAR_3G(5, "CELLULAR"),
        CELLULAR_4G(6, "CELLULAR")
    }

    @JvmStatic
    fun getConnectionType(context: Context?): ConnectionType {
        val cm = getConnectivityManager(context) ?: return ConnectionType.UNKNOWN
        // The when can produce null when there is no active network or no capabilities. The
        // trailing ?: maps that null to UNKNOWN, as getOrDefault does for an exception.
        return runCatching {
            val activeNetwork = cm.activeNetwork
            val networkCapabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
            when {
                activeNetwork == null || networkCapabilities == null -> null
                // Order matters: a network that reports both Wi-Fi and cellular transports is
                // classified as WIFI.
                networkCapabilities.hasTransport(TRANSPORT_WIFI) -> WIFI
                networkCapabilities.hasTransport(TRANSPORT_CELLULAR) -> CELLULAR_UNKNOWN
                networkCapabilities.hasTransport(TRANSPORT_ETHERNET) -> ETHERNET
                else -> UNKNOWN
            }
        }.onFailure {
            GfpLogger.w(LOG_TAG, "Failed to retrieve network type. $it")
        }.getOrDefault(UNKNOWN) ?: UNKNOWN
    }

    @JvmStatic
    fun getLocale(context: Context?): Locale? {
        val resources = context?.let { getResources(it) } ?: return null
        val configuration = resources.configuration
        // From N onward the configuration holds a locale list, and its first, preferred entry is
        // used.
        return if (VERSION.SDK_INT >= VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
    }

    @JvmStatic
    fun getCountry(context: Context?): String? = getLocale(context)?.country

    @JvmStatic
    fun getLanguage(context: Context?): String? = getLocale(context)?.language

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLocation(context: Context?): Location? {
        // Without location permission this returns null before touching the location service.
        return if (!Validate.hasLocationPermission(context)) {
            null
        } else runCatching {
            // This return is non-local because runCatching is inline, so a missing LocationManager
            // exits getLocation with null.
            val lm = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    ?: return null

            when {
                // GPS wins over the network provider when both are enabled. getLastKnownLocation
                // may still give null if no fix is cached.
                lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ->
                    lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)

                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ->
                    lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                else -> null
            }
        }.onFailure {
            GfpLogger.w(LOG_TAG, "Failed to retrieve location. $it")
        }.getOrNull()
    }

    @JvmStatic
    fun getDisplayMetricsDensity(context: Context?): Float? {
        return getNullableDisplayMetrics(context)?.density
    }

    @JvmStatic
    fun getNetworkCarrierName(context: Context?): String? {
        return getTelephonyManager(context)?.networkOperatorName
    }

    @JvmStatic
    fun getNetworkType(context: Context?): ConnectionType {
        val connectionType = getConnectionType(context)
        // Only a cellular result is refined; Wi-Fi, ethernet and unknown pass through unchanged.
        return if (connectionType == ConnectionType.CELLULAR_UNKNOWN) {
            getCellularNetworkType(context)
        } else {
            connectionType
        }
    }

    @SuppressLint("MissingPermission")
    internal fun getCellularNetworkType(context: Context?): ConnectionType {
        // From N, dataNetworkType is read only with phone-state permission or carrier privileges.
        // Without either, Q and later give null, which maps to CELLULAR_UNKNOWN. Older versions
        // fall back to the subtype of activeNetworkInfo.
        val networkType = when {
            VERSION.SDK_INT >=
                    VERSION_CODES.N && (Validate.hasReadPhonePermission(context) ||
                    getTelephonyManager(context)?.hasCarrierPrivileges() == true) ->
                getTelephonyManager(context)?.dataNetworkType

            VERSION.SDK_INT >= VERSION_CODES.Q ->
                null

            else -> getConnectivityManager(context)?.activeNetworkInfo?.subtype
        }
        return when (networkType) {
            null, NETWORK_TYPE_UNKNOWN -> CELLULAR_UNKNOWN
            NETWORK_TYPE_1xRTT, NETWORK_TYPE_CDMA, NETWORK_TYPE_EDGE,
            NETWORK_TYPE_GSM, NETWORK_TYPE_GPRS, NETWORK_TYPE_IDEN -> CELLULAR_2G

            NETWORK_TYPE_EHRPD, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A,
            NETWORK_TYPE_EVDO_B, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSPA,
            NETWORK_TYPE_HSPAP, NETWORK_TYPE_HSUPA, NETWORK_TYPE_UMTS,
            NETWORK_TYPE_TD_SCDMA -> CELLULAR_3G

            NETWORK_TYPE_LTE, NETWORK_TYPE_IWLAN -> CELLULAR_4G
            NETWORK_TYPE_NR -> CELLULAR_UNKNOWN
            else -> CELLULAR_UNKNOWN
        }
    }

    @JvmStatic
    fun getScreenHeightInPixels(context: Context?): Int? {
        return getNullableDisplayMetrics(context)?.heightPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int? {
        // Converts the pixel height to dp through pixelsToDp, so a 2400px screen at density 3.0
        // gives 800.
        return if (context == null) null else getScreenHeightInPixels(context)?.run { pixelsToDp(context, toFloat()) }
    }

    @JvmStatic
    fun getScreenWidthInPixels(context: Context?): Int? {
        return getNullableDisplayMetrics(context)?.widthPixels
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int? {
        return if (context == null) null else getScreenWidthInPixels(context)?.run { pixelsToDp(context, toFloat()) }
    }

    @JvmStatic
    fun isDarkMode(context: Context?, theme: GfpTheme = GfpTheme.LIGHT): Boolean {
        // LIGHT and DARK are fixed answers. SYSTEM masks the night bits of uiMode, and a null
        // context counts as not night, so it returns false.
        return when (theme) {
            GfpTheme.LIGHT -> false
            GfpTheme.DARK -> true
            GfpTheme.SYSTEM -> (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ?: Configuration.UI_MODE_NIGHT_NO) ==
                    Configuration.UI_MODE_NIGHT_YES
        }
    }

    // Looks for an su binary in well-known locations and in the PATH directories
    @JvmStatic
    fun isRootAvailable(): Boolean {
        // PLACES entries end in a slash, so the binary name is appended directly; PATH entries get
        // a slash inserted instead.
        for (path in PLACES) {
            if (hasFile(path + ROOT_CHECKING_BINARY_NAME)) return true
        }

        // Blank or null PATH entries are skipped, so they never turn into a bare "/su" lookup.
        getSystemPath().takeIf { it.isNotEmpty() }?.forEach { path ->
            if (path?.isNotBlank() == true && hasFile("$path/$ROOT_CHECKING_BINARY_NAME")) {
                return true
            }
        }

        return false
    }

    @JvmStatic
    fun pixelsToDp(context: Context, pixels: Float): Int {
        // Conversion plus 0.5 before truncation rounds to the nearest dp, so 1080px at density
        // 2.75 gives 392.7 + 0.5, and then 393.
        return pixelsToDpAsFloat(context, pixels).toInt()
    }

    @JvmStatic
    fun pixelsToDpAsFloat(context: Context, pixels: Float): Float {
        return pixels / getDisplayMetrics(context).density + 0.5f
    }

    private val PLACES = arrayOf(
            "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
    )

    private fun getSystemPath(): List<String> {
        return try {
            // Any exception while reading or splitting PATH yields an empty list, so the root
            // check then relies on PLACES alone.
            TextUtils.split(System.getenv("PATH"), ":").toList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    private fun hasFile(loc: String): Boolean {
        return try {
            // Exceptions such as a SecurityException count as the file being absent.
            File(loc).exists()
        } catch (exception: Exception) {
            false
        }
    }

    internal fun getConnectivityManager(context: Context?): ConnectivityManager? {
        // A safe cast, so a null context or a service of another type gives null rather than
        // throwing.
        return context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    internal fun getResources(context: Context): Resources {
        return context.resources
    }

    internal fun getNullableResources(context: Context?): Resources? {
        return context?.resources
    }

    internal fun getNullableDisplayMetrics(context: Context?): DisplayMetrics? {
        return getNullableResources(context)?.displayMetrics
    }

    internal fun getDisplayMetrics(context: Context): DisplayMetrics {
        return getResources(context).displayMetrics
    }

    internal fun getTelephonyManager(context: Context?): TelephonyManager? {
        return context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }
}
