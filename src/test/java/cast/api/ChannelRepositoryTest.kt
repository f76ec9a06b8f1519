package cast.api

import android.os.Looper
import cast.Cast2
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 56–57: the channels a comment screen opens with are looked up by id and handed back on the main thread. */
@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {

    @Test
    fun requestedChannelsComeBackAsRecords() {
        Backend.start()
        var result: List<Cast2>? = null
        ChannelRepository.getInstance().requestPodcasts(listOf("102", "999"), { result = it }, null)
        val end = System.currentTimeMillis() + 5_000
        while (result == null) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(10)
        }
        assertEquals(listOf("102"), result!!.map { it.uniqueKey })
        assertEquals("Laugh Track", result!![0].title)
    }
}
