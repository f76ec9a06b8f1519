/*
 * Holds one shared flag saying whether any network reports a VPN transport. refreshVpnState scans
 * the connectivity manager's networks and hands the result to setVpnInUse, which sends a "network"
 * log event through NeloReporter only when the flag changes.
 */
package app.diagnostics

import android.content.Context
import android.net.NetworkCapabilities
import app.analytics.event.LogEvent
import app.util.DisplayUtils
import java.util.concurrent.atomic.AtomicBoolean

object VpnMonitor {

    private var vpnInUse = AtomicBoolean(false)

    fun isVpnInUse(): Boolean {
        return vpnInUse.get()
    }

    // Checks all networks for a VPN transport and updates the vpnInUse state
    fun refreshVpnState(context: Context) {
        val cm = DisplayUtils.getConnectivityManager(context)
        // Without a connectivity manager the stored flag is left as it was, not reset to false.
        if (cm != null) {
            var isVpn = false
            try {
                for (network in cm.allNetworks) {
                    val caps = cm.getNetworkCapabilities(network)
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        isVpn = true
                        break
                    }
                }
            } catch (_: Exception) {
                // a failed lookup is treated as no VPN found so far
            }
            setVpnInUse(isVpn)
        }
    }

    fun setVpnInUse(vpnInUseParamValue: Boolean) {
        // The swap succeeds only when the stored value differs, so repeated calls with true after
        // false log just once.
        if (vpnInUse.compareAndSet(!vpnInUseParamValue, vpnInUseParamValue)) {
            NeloReporter.getSharedConfig()
                .process(
                    LogEvent(
                        "network",
                        "device.event",
                        mapOf("vpnInUse" to vpnInUseParamValue),
                    ),
                )
        }
    }

}
