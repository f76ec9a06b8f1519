/*
 * Checks under Robolectric that the keepalive action, sent as a broadcast limited to this app's
 * package, ends with the player service being started with that same action. Delivery only happens
 * once the main looper is drained, so the steps must run in this order: send, idle, then read the
 * started service.
 */
package com.quavalio.podbbang.module.PBPlayer

import android.content.Intent
import android.os.Looper
import com.quavalio.podbbang.module.player.PBPlayerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The keepalive broadcast reaches the manifest's EngineReadySafely, which restarts the player service with that action. */
@RunWith(RobolectricTestRunner::class)
class EngineReadySafelyTest {
    @Test
    fun keepaliveBroadcastRestartsThePlayerService() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits delivery to this app's own receivers, so a receiver declared in the
        // manifest for this action can pick it up.
        app.sendBroadcast(Intent("podbbang.player.media.keepalive.signal").setPackage(app.packageName))
        // Robolectric queues broadcast delivery on the main looper; without idling, no receiver
        // has run yet and no service start has been recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(PBPlayerService::class.java.name, started.component?.className)
        assertEquals("podbbang.player.media.keepalive.signal", started.action)
    }
}
