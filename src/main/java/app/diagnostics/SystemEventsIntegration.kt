/*
 * Listens for device broadcasts such as power, screen, locale, time and connectivity changes, and
 * passes each one to local listeners and to the analytics hub as a "device.event" log event.
 * dispatch registers a single receiver and stores the hub. The receiver first updates
 * ForegroundTracker on screen changes, or refreshes the network and VPN monitors on connectivity
 * changes, then hands the intent to onSystemEvent. close unregisters the receiver and drops the
 * hub, after which dispatch can register again.
 */
package app.diagnostics

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.analytics.event.LogEvent
import app.logging.AdsLog
import network.request.NetworkMonitor
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

public class SystemEventsIntegration(
    public val context: Context,
) : Dispatcher, Closeable {
    private var receiver: BroadcastReceiver? = null
    private var hub: Callback? = null
    private val lock = Any()
    private val listeners = ArrayList<SystemEventListener>()

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun dispatch(hub: Callback) {
        // registered lives in the companion object, so only one instance in the process can hold a
        // registered receiver at a time. Later calls are ignored until close or a failed
        // registration clears the flag.
        if (registered.compareAndSet(false, true)) {
            this.hub = hub

            receiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent?,
                ) {
                    if (intent == null) {
                        return
                    }

                    when (intent.action) {
                        // on is false for screen-off and true for screen-on.
                        Intent.ACTION_SCREEN_OFF -> ForegroundTracker.setScreenOn(on = intent.action != Intent.ACTION_SCREEN_OFF)
                        Intent.ACTION_SCREEN_ON -> ForegroundTracker.setScreenOn(on = intent.action != Intent.ACTION_SCREEN_OFF)
                        ConnectivityManager.CONNECTIVITY_ACTION -> {
                            NetworkMonitor.refreshNetworkState(context)
                            VpnMonitor.refreshVpnState(context)
                        }
                    }

                    onSystemEvent(intent)
                }
            }

            val intentFilter = IntentFilter()
                .apply {
                    addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                    addAction(Intent.ACTION_APP_ERROR)
                    addAction(Intent.ACTION_BATTERY_LOW)
                    addAction(Intent.ACTION_BATTERY_OKAY)
                    addAction(Intent.ACTION_BOOT_COMPLETED)
                    addAction(Intent.ACTION_BUG_REPORT)
                    addAction(Intent.ACTION_CAMERA_BUTTON)
                    addAction(Intent.ACTION_CONFIGURATION_CHANGED)
                    addAction(Intent.ACTION_DATE_CHANGED)
                    addAction(Intent.ACTION_DOCK_EVENT)
                    addAction(Intent.ACTION_INPUT_METHOD_CHANGED)
                    addAction(Intent.ACTION_LOCALE_CHANGED)
                    addAction(Intent.ACTION_POWER_CONNECTED)
                    addAction(Intent.ACTION_POWER_DISCONNECTED)
                    addAction(Intent.ACTION_REBOOT)
                    addAction(Intent.ACTION_LOCALE_CHANGED)
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_SHUTDOWN)
                    addAction(Intent.ACTION_TIMEZONE_CHANGED)
                    addAction(Intent.ACTION_TIME_CHANGED)

                    addAction(Intent.ACTION_DREAMING_STARTED)
                    addAction(Intent.ACTION_DREAMING_STOPPED)

                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // RECEIVER_EXPORTED exists from API 33 and marks the receiver as able to get
                    // broadcasts from other apps.
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(receiver, intentFilter)
                }
            } catch (t: Throwable) {
                // Clearing the flag here lets a later dispatch try the registration again.
                AdsLog.warn(TAG, "Failed to register SystemEventsBroadcastReceiver.")
                receiver = null
                registered.set(false)
            }
        }
    }

    public fun addListener(listener: SystemEventListener) {
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    public fun removeListener(listener: SystemEventListener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    private fun onSystemEvent(intent: Intent) {
        val action = intent.action ?: "unknown"
        // Connectivity broadcasts only refresh the monitors in the receiver and are never reported
        // as events.
        if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
            return
        }

        // Null extras are skipped, and an extra whose key is "action" overwrites the action entry.
        val data = mutableMapOf<String, Any>("action" to action)
        val intentData = intent.extras
        if (intentData != null) {
            try {
                for (key in intentData.keySet()) {
                    val dataValue = intentData[key]
                    if (dataValue != null) {
                        data[key] = dataValue
                    }
                }
            } catch (t: Throwable) {
                // If reading the extras throws, the event is still sent with whatever entries were
                // copied before the failure.
                AdsLog.warn(TAG, "'$action' action threw an error.")
            }
        }

        // Listeners run while lock is held, so addListener and removeListener calls from other
        // threads wait until every listener has run.
        synchronized(lock) {
            listeners.forEach { it.onEvent(action, data) }
        }

        hub?.process(LogEvent("system", "device.event", data))
    }

    public override fun close() {
        // The local copy makes the null check and the unregister use the same reference. Without a
        // registered receiver, the shared flag is left unchanged.
        val receiver = this.receiver
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            registered.set(false)
        }
        this.receiver = null
        this.hub = null
    }

    public fun interface SystemEventListener {
        public fun onEvent(action: String, data: Map<String, Any>)
    }

    private companion object {
        val TAG = SystemEventsIntegration::class.java.simpleName
        val registered = AtomicBoolean(false)
    }
}
