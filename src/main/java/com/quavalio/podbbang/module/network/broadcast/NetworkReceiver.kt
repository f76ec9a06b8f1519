/*
 * Turns every broadcast it receives into a connectivity callback by asking NetworkStatus whether
 * the device is connected and passing the result to the listener.
 */
package com.quavalio.podbbang.module.network.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.NetworkStatus as NetworkUtils

class NetworkReceiver : BroadcastReceiver() {

    interface OnNetworkStateListener{
        fun onNetworkStateChanged(connected : Boolean)
    }

    /**
     * While this is null, broadcasts still arrive but are dropped.
     */
    var listener : OnNetworkStateListener? = null

    private fun isConnected(context: Context) : Boolean {
        return NetworkUtils.isConnected(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.onNetworkStateChanged(isConnected(context))
    }

}
