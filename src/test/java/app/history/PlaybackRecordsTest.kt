/*
 * Checks two backend round trips with no UI. A history entry recorded through HistoryRepository
 * appears in the first page of getHistories. PrerollRepository's preroll for episode 5101 carries
 * no ad but keeps its episode id.
 */
package app.history

import app.advertise.PrerollRepository
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Listening history is saved to the backend replacement; the preroll answers no ad, tagged with its episode. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordsTest {

    @Test
    fun recordedHistoryIsListed() {
        Backend.login("reader@mail.example", "read-1002")
        HistoryRepository().recordHistory("102", "5102", 33, 60)
        var listed = false
        // recordHistory is not awaited, so the first ten histories are re-read up to 50 times, 100
        // ms apart (about five seconds), stopping once episode 5102 is listed.
        for (i in 0 until 50) {
            listed = NetworkModule.getSbService().getHistories(0, 10, null).blockingGet().data.any { it.episode?.id == "5102" }
            if (listed) break
            Thread.sleep(100)
        }
        assertTrue(listed)
    }

    @Test
    fun prerollAnswersNoAd() {
        Backend.start()
        val preroll = PrerollRepository().fetchEpisodePreroll("5101", "102", "free", false, "", 0).blockingGet()
        assertNull(preroll.ad)
        assertEquals("5101", preroll.episodeId)
    }
}
