/*
 * Registers a FullScreenBroadcastReceiver for ad key channel-1 under its own intent filter, sends
 * four package-scoped broadcasts with a matching, another or no key, and idles the main looper so
 * they are delivered before the recorded listener events are compared.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The full-screen ad's broadcasts reach only the adapter whose ad key they carry. */
@RunWith(RobolectricTestRunner::class)
class FullScreenBroadcastReceiverTest {

    @Test
    fun onlyBroadcastsWithTheReceiversAdKeyReachTheListener() {
        val events = mutableListOf<String>()
        val receiver = FullScreenBroadcastReceiver(object : FullScreenAdListener {
            override fun onAdReadyToStart() { events += "ready" }
            override fun onConfigurationChanged(newConfig: Configuration?) { events += "config" }
            override fun onAdShown() { events += "shown" }
            override fun onAdHidden() { events += "hidden" }
            override fun onAdDestroyed() { events += "destroyed" }
        }, "channel-1")
        val context = RuntimeEnvironment.getApplication()
        // RECEIVER_NOT_EXPORTED limits the receiver to this app's own broadcasts; each send below
        // also sets the package.
        context.registerReceiver(receiver, receiver.intentFilter, Context.RECEIVER_NOT_EXPORTED)

        fun send(action: String, key: String?) = context.sendBroadcast(
            Intent(action).setPackage(context.packageName).apply {
                if (key != null) putExtra(FullScreenBroadcastReceiver.AD_KEY_EXTRA, key)
            })
        send("com.naver.gfpsdk.nda.fullscreen.shown", "channel-1")
        send("com.naver.gfpsdk.nda.fullscreen.shown", "channel-2")
        send("com.naver.gfpsdk.nda.fullscreen.hidden", null)
        send("com.naver.gfpsdk.nda.fullscreen.destroy", "channel-1")
        // Robolectric delivers the broadcasts on the main looper, so nothing reaches the listener
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // Of the four sends, only the two carrying channel-1 pass: the channel-2 one and the
        // keyless one are dropped, and the destroy action arrives as onAdDestroyed.
        assertEquals(listOf("shown", "destroyed"), events)
    }
}
