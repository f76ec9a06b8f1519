/*
 * Attaches a 200 by 100 view to a started activity, observes it with observeAfterDelay, and
 * advances the paused main looper in virtual time. The callback has not run at 500 ms, has run
 * once by 1500 ms, and still once after three more seconds.
 */
package app.visibility

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.visibility.ViewObserver.Companion.observeAfterDelay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An ad view counts as seen once it has been on screen for the required time, once. */
@RunWith(RobolectricTestRunner::class)
class ViewObserverTest {

    @Test
    fun visibleTimeThresholdFiresOnceAfterTheViewStaysOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adView = View(activity)
        activity.setContentView(adView, ViewGroup.LayoutParams(200, 100))
        val looper = shadowOf(Looper.getMainLooper())
        // The first idle lets pending layout run, so the view is sized and attached before
        // observation starts.
        looper.idle()

        var impressions = 0
        val observer = adView.observeAfterDelay(1, 1_000) { _, _ -> impressions++ }
        observer.observe(inBackground = true)
        observer.start()

        // Time is virtual here, so idleFor runs delayed main-thread work up to each point without
        // real waiting.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(0, impressions)
        looper.idleFor(Duration.ofMillis(1_000))
        assertEquals(1, impressions)
        looper.idleFor(Duration.ofMillis(3_000))
        assertEquals(1, impressions)
    }
}
