/*
 * Answers connectivity questions through ConnectivityManager. isConnected checks the given
 * context's active network info. isNetworkAvailable scans every network from the application
 * context for one with internet and validated capabilities. hasActiveTransport first requires that
 * scan to pass, then checks that the active network uses a listed non-cellular transport.
 */
package app.util2

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.quavalio.podbbang.PbApplication

object NetworkStatus {

    /** Whether the given context's active network is connected (NetworkReceiver asks this on every broadcast). */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return conMgr.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val context = PbApplication.appContext
        var result = false

        val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks = conMgr.allNetworks
        if (networks.isNotEmpty()) {
            // The loop continues after a match, but result only ever turns true, so one validated
            // internet network among all of them is enough.
            for (network in networks) {
                val networkCapability = conMgr.getNetworkCapabilities(network)
                if (networkCapability != null) {
                    if (networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        result = true
                    }
                }
            }
        }

        return result
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun hasActiveTransport() : Boolean {
        // Returns false early when no validated internet network exists, even if an active network
        // is present.
        if (isNetworkAvailable() == false) {
            return false;
        }

        val context = PbApplication.appContext
        val connection = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as no transport.
        val network = connection.activeNetwork ?: return false
        val activeNetwork = connection.getNetworkCapabilities(network) ?: return false

        // Cellular does not count.
        return when {

            // Any listed transport returns true. A network with only TRANSPORT_CELLULAR falls
            // through to else.
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }

    }
}
