package com.naver.gfpsdk.provider.internal.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is a BroadcastReceiver that listens for changes in the device configuration, such as orientation changes.
 * It provides a callback mechanism to notify the registered callback when a configuration change occurs.
 */
class ConfigurationChangeObserver(
    private val context: Context,
    private val callback: Callback
) : BroadcastReceiver() {

    /**
     * Tracks registration so repeated register or unregister calls do nothing. Unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private val isRegistered: AtomicBoolean = AtomicBoolean(false)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with any other action, or a null intent, are ignored.
        if (Intent.ACTION_CONFIGURATION_CHANGED == intent?.action) {
            callback.onConfigurationChanged()
        }
    }

    /**
     * Registers the BroadcastReceiver to listen for configuration changes.
     * This method uses atomic boolean to ensure that the receiver is registered only once.
     */
    @JvmSynthetic
    internal fun register() {
        // compareAndSet lets only one of several concurrent callers register the receiver.
        if (isRegistered.compareAndSet(false, true)) {
            context.registerReceiver(this, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        }
    }

    /**
     * Unregisters the BroadcastReceiver to stop listening for configuration changes.
     * This method uses atomic boolean to ensure that the receiver is unregistered only once.
     */
    @JvmSynthetic
    internal fun unregister() {
        // Only a call that finds the receiver registered unregisters it, so later calls are no-ops
        // until register runs again.
        if (isRegistered.compareAndSet(true, false)) {
            context.unregisterReceiver(this)
        }
    }

    /**
     * Callback interface for listening to configuration change events.
     */
    interface Callback {
        /**
         * Called when the device configuration changes.
         * Implementations should handle the configuration change event.
         */
        fun onConfigurationChanged()
    }
}
