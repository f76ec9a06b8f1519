/*
 * Records episode 7001 twice and checks that one entry remains with the second call's values. It
 * then saves play times, which land asynchronously; awaitOffset idles the main looper until the
 * stored offset matches and fails after five seconds.
 */
package app.download2

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A downloaded episode's record: one entry per episode, and its play position kept for offline resume. */
@RunWith(RobolectricTestRunner::class)
class DownloadInfoStoreTest {

    private fun awaitOffset(id: String, offset: Long) {
        val end = System.currentTimeMillis() + 5_000
        while (DownloadInfoStore.getInstance().findDownloadInfo(id)?.offset != offset) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "play time not saved" }
            Thread.sleep(10)
        }
    }

    @Test
    fun episodeIsRecordedOnceAndKeepsItsPlayTime() {
        val store = DownloadInfoStore.getInstance()
        store.recordDownloadInfoThisEpisode2("7001", "Pilot", "audio/wav", "FREE", false, "102", 0, "2025-11-01")
        store.recordDownloadInfoThisEpisode2("7001", "Pilot", "audio/wav", "cash", true, "102", 0, "2025-11-01")

        val entry = store.findDownloadInfo("7001")!!
        assertEquals("7001", entry.mediaId)
        assertEquals("cash", entry.source)
        // The second call's cash and true appear as source and streamUrl, so the later record
        // replaced the first.
        assertEquals("true", entry.streamUrl)

        store.updatePlayTime("7001", 42_000L, 90_000L)
        awaitOffset("7001", 42_000L)
        store.updatePlayTime("7001", 50_000L, 0L)
        awaitOffset("7001", 50_000L)
        // The second update passed 0 as its third argument, yet createdAt stays 90 000, so a zero
        // there keeps the earlier value.
        assertEquals(90_000L, store.findDownloadInfo("7001")!!.createdAt)

        // Only a recorded episode gets a play time.
        store.updatePlayTime("7002", 1_000L, 2_000L)
        assertNull(store.findDownloadInfo("7002"))
    }
}
