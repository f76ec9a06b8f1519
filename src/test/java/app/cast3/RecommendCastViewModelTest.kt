/*
 * Logs in, subscribes to the view model's recommendation subject, and loads a given year and
 * month. The main looper is advanced in 20 ms steps for up to five seconds until a list arrives.
 */
package app.cast3

import android.os.Looper
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Recommended channels for a month, without the ones the member already subscribes to. */
@RunWith(RobolectricTestRunner::class)
class RecommendCastViewModelTest {

    @Test
    fun recommendsChannelsNotSubscribed() {
        Backend.login("listener@mail.example", "listen-1001")
        val viewModel = RecommendCastViewModel()
        var channels: List<String>? = null
        viewModel.recommendSubject.subscribe { list -> channels = list.map { it.castNo } }
        viewModel.loadRecommendCast(2026, 3)
        val end = System.currentTimeMillis() + 5000
        while (channels == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Sorted first, so the order the view model emits in does not matter.
        assertEquals(listOf("101", "103"), channels?.sorted())
    }
}
