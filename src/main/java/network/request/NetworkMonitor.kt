/*
 * This file classifies the device's current connection into a NetworkType. refreshNetworkState
 * reads the active network's capabilities and picks a type by transport, in a fixed priority
 * order. For cellular, it asks TelephonyManager for the radio generation. The result goes into one
 * volatile field, which getNetworkType returns from any thread. Until the first refresh, that
 * field reads UNKNOWN.
 */
package network.request

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import app.network.NetworkType

/**
 * The device's current network type, refreshed from ConnectivityManager when the network changes.
 */
object NetworkMonitor {
    /**
     * The field is volatile so a value written by the refresh thread is seen by readers on other
     * threads. There is no lock, so when two refreshes run at once, the last write wins.
     */
    @Volatile
    private var networkType: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN

    @JvmStatic
    fun getNetworkType(): NetworkType = networkType

    @JvmStatic
    fun refreshNetworkState(context: Context) {
        // If there is no ConnectivityManager, the method returns early and the previous type is
        // kept.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        networkType = when {
            // This covers both no active network and a network whose capabilities cannot be read.
            caps == null -> NetworkType.NETWORK_TYPE_OFFLINE
            // The order of checks matters: a VPN running over Wi‑Fi reports both transports, and
            // because VPN is checked first it is classified as VPN, not WIFI.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.NETWORK_TYPE_VPN
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_TYPE_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_TYPE_ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType(context)
            else -> NetworkType.NETWORK_TYPE_OTHER
        }
    }

    /** Without the phone-state permission the generation is unknown. */
    private fun cellularType(context: Context): NetworkType {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val type = try {
            // If tm is null, or if the call throws and the catch gives null, the type falls to the
            // else branch and reads as CELLULAR_UNKNOWN.
            tm?.dataNetworkType
        } catch (e: SecurityException) {
            null
        }
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_TYPE_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_TYPE_3G
            // IWLAN, which is cellular service carried over Wi‑Fi, is counted as 4G alongside LTE.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_TYPE_4G
            // Only a data type of NR maps to 5G standalone; any link reported as LTE maps to 4G.
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_TYPE_5G_SA
            else -> NetworkType.NETWORK_TYPE_CELLULAR_UNKNOWN
        }
    }
}
