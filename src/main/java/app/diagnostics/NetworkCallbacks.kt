/*
 * Tracks default-network changes for NetworkMonitor and reports a change of network type as a
 * LogEvent to the hub given in dispatch. dispatch must run first: it stores the hub, takes a fresh
 * baseline and registers the callback. close undoes all three.
 */
package app.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.analytics.event.LogEvent
import app.util.DisplayUtils
import network.request.NetworkMonitor
import java.io.Closeable

/**
 * Keeps [NetworkMonitor] current while the app runs and leaves a breadcrumb when the network type
 * changes.
 */
class NetworkCallbacks(context: Context) : Dispatcher, Closeable {
    /**
     * The application context is held, falling back to the given context, so the long-lived
     * callback does not keep an Activity alive.
     */
    private val appContext: Context = context.applicationContext ?: context
    private var hub: Callback? = null
    private var connectivityManager: ConnectivityManager? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = refresh()
        override fun onLost(network: Network) = refresh()
    }

    /**
     * Both onAvailable and onLost re-read the state. Only a type that differs before and after
     * produces an event, so repeated callbacks for the same type stay silent.
     */
    private fun refresh() {
        val before = NetworkMonitor.getNetworkType()
        NetworkMonitor.refreshNetworkState(appContext)
        val after = NetworkMonitor.getNetworkType()
        if (before != after) {
            hub?.process(LogEvent("network", "device.event", mapOf("oldNetworkType" to before.name, "newNetworkType" to after.name)))
        }
    }

    override fun dispatch(callback: Callback) {
        hub = callback
        // The baseline is taken before registering. The default network callback reports the
        // current network right away, and that first call then sees no change.
        NetworkMonitor.refreshNetworkState(appContext)
        connectivityManager = DisplayUtils.getConnectivityManager(appContext)
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
    }

    override fun close() {
        // This does nothing when dispatch never ran, because the manager is still null.
        connectivityManager?.unregisterNetworkCallback(networkCallback)
        connectivityManager = null
        hub = null
    }
}
