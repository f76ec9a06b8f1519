/*
 * Starts the audio-ad service with no ad loaded, drives it only through AdManager calls, and
 * checks which broadcasts reach the receiver registered by listen. Every intent received is
 * appended to heard in arrival order. ShadowLooper.idleMainLooper runs after each AdManager call
 * so that pending broadcasts are delivered before the assertions.
 */
package kr.co.cynevo.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The audio-ad service started with no ad, driven by AdManager's broadcasts. */
@RunWith(RobolectricTestRunner::class)
class DiloServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<Intent>()

    /**
     * One receiver covers all the given actions, so heard keeps their relative order, and
     * RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside the app.
     */
    private fun listen(vararg actions: String) {
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard.add(intent) }
        }, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    @Test
    fun releaseEndsTheServiceThroughAdManager() {
        Robolectric.buildService(DiloService::class.java).create().startCommand(0, 1)
        val adManager = AdManager(app)
        listen("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_STOP_REQ")
        // as on a device: unbinding a connection that was never bound throws
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true)

        adManager.release()
        ShadowLooper.idleMainLooper()

        // Exactly one stop request is broadcast, and nextStoppedService shows that stopService was
        // called with DiloService as the component.
        assertEquals(1, heard.size)
        assertEquals(DiloService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(adManager.playing)
    }

    @Test
    fun skipWithoutAnAdIsIgnored() {
        val service = Robolectric.buildService(DiloService::class.java).create().get()
        listen("kr.co.cynevo.sdk.ACTION_ON_MESSAGE", "kr.co.cynevo.sdk.ACTION_ON_AD_SKIPPED")

        AdManager(app).skip()
        ShadowLooper.idleMainLooper()

        // Only a message broadcast arrives, carrying non-empty text, and no skipped broadcast is
        // sent, since no ad is loaded.
        assertEquals(listOf("kr.co.cynevo.sdk.ACTION_ON_MESSAGE"), heard.map { it.action })
        assertTrue(heard[0].getStringExtra("kr.co.cynevo.sdk.EXTRA_MESSAGE")!!.isNotEmpty())
        assertFalse(service.isSkipped())
    }
}
