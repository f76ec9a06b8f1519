package cast.api

import android.os.Looper
import cast.Cast2
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channels a comment screen opens with are looked up by id and handed back on the main thread. */
@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {

    private fun load(ids: List<String>): List<Cast2> {
        Backend.start()
        var result: List<Cast2>? = null
        ChannelRepository.getInstance().requestPodcasts(ids, { result = it }, null)
        val end = System.currentTimeMillis() + 5_000
        while (result == null) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun requestedChannelsComeBackAsRecords() {
        val result = load(listOf("102", "999"))
        assertEquals(listOf("102"), result.map { it.uniqueKey })
        assertEquals("Laugh Track", result[0].title)
    }

    /** A comment row's operator badge and owner state go to the channel's admins only. */
    @Test
    fun channelAdminIsOperatorAndOwnerOthersAreNot() {
        val cast = load(listOf("101"))[0]
        val repository = ChannelRepository.getInstance()
        assertTrue(repository.isOperator("1002", cast))
        assertTrue(repository.isCastOwner("1002", cast))
        assertFalse(repository.isOperator("1001", cast))
        assertFalse(repository.isOperator("1002", load(listOf("102"))[0]))
    }
}
