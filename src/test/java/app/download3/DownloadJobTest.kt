/*
 * Runs downloads against the backend replacement as a logged-in member, on a Robolectric network
 * shaped as validated Wi-Fi with LTE data mode off. Episodes are fetched through ApiClient and
 * either passed to DownloadStatusTracker or enqueued on DownloadManager3 directly. Outcomes are
 * read from the download records, the files directory and DownloadInfoStore. await idles the main
 * looper every 20 ms and fails after fifteen seconds, since completion is only seen by polling.
 */
package app.download3

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.download2.DownloadInfoStore
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import download.DownloadManager2 as DownloadRecords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Downloading an episode from its page, the pay check before it, bundles unpacked, deleting. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {

    /**
     * A getter, so every read asks the application for filesDir again.
     */
    private val files: File get() = RuntimeEnvironment.getApplication().filesDir

    @Before
    fun setUp() {
        Backend.login("listener@mail.example", "listen-1001")
        // A validated Wi-Fi network, so the download needs no mobile-data consent.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        PrefsManager.getInstance().putString2(PrefKeys.lteDataMode, "false")
    }

    private fun episode(channel: String, id: String): EpisodeEntity =
        ApiClient.episodeApi.getEpisode(channel, id, null, null, null, null).blockingGet()

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Null when the records hold no item for the id.
     */
    private fun state(id: String): String? = DownloadRecords.getInstance().getDownloadItem(id)?.downloadState

    @Test
    fun freeEpisodeDownloadsToFilesWithProgressAndIsListed() {
        val tracker = DownloadStatusTracker()
        tracker.register()
        val progress = ArrayList<Int>()
        // Every progress value is kept, so the last one can be checked as 100.
        tracker.progressSubject.subscribe { progress.add(it.progress) }

        // The first value of requestDownload's answer must be true for the request to count as
        // accepted.
        assertTrue(tracker.requestDownload(episode("101", "5001")).blockingFirst())
        await("the download") { DownloadManager3.isDownloaded("5001") }

        val item = DownloadRecords.getInstance().getDownloadItem("5001")!!
        val file = File(item.storePosition)
        assertTrue(file.path.startsWith(files.path))
        // RIFF is the opening of a WAV file, so the stored file must hold the audio itself.
        assertEquals("RIFF", String(file.readBytes().copyOf(4)))
        assertEquals(100, progress.last())
        val listed = DownloadRecords.getInstance().downloadedItems.first { it.downloadInfo.uniqueKey == "5001" }
        assertEquals("Morning Briefing", listed.cast!!.title)
        // DownloadInfoStore keeps the channel number, 101, under title for this episode.
        assertEquals("101", DownloadInfoStore.getInstance().findDownloadInfo("5001")!!.title)
        tracker.unregister()
    }

    @Test
    fun paidEpisodeNotBoughtIsRefusedByThePayCheck() {
        val ep = episode("102", "5102")
        // Neither free nor bought, so after one idle the pay check must have left the record state
        // at STATE_NONE.
        assertFalse(ep.isFree || ep.isPaid)
        DownloadStatusTracker().requestDownload(ep)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DownloadRecords.STATE_NONE, state("5102"))

        // Marked paid on the device while the server has no purchase: the server's check refuses it.
        DownloadManager3.enqueue(DownloadManager3.RequestDownload("5102", ep.title, "audio/wav", ep.media!!.url, false, true,
            false, "CASH", "102", "P", "Laugh Track", "", 0, "", 0, ep.publishedAt))
        // Enqueueing sets STATE_WAIT at once; the server's refusal later puts it back to
        // STATE_NONE and leaves no archive behind.
        assertEquals(DownloadRecords.STATE_WAIT, state("5102"))
        await("the refusal") { state("5102") == DownloadRecords.STATE_NONE }
        assertFalse(File(files, "5102.tar.gz").exists())
        assertFalse(DownloadManager3.isDownloaded("5102"))
    }

    @Test
    fun boughtEpisodeBundleIsUnpacked() {
        // Buys episode 5004 for 100 cash first; the test requires code 0 from the purchase.
        val body = hashMapOf<String, Any>("auth" to ApiClient.getAuthParams(), "episodeNo" to "5004", "episodeCash" to 100)
        assertEquals(0, ApiClient.cashService.purchaseEpisode(body).blockingGet().code)

        DownloadStatusTracker().requestDownload(episode("101", "5004"))
        await("the bundle") { state("5004") == DownloadRecords.STATE_DOWNLOADED }

        // The bundle unpacks into a folder named after the episode, with a playlist naming the WAV
        // file, and the tar.gz archive is removed.
        assertTrue(File(files, "5004/playlist.m3u8").readText().contains("5004.wav"))
        assertTrue(File(files, "5004/5004.wav").isFile)
        assertFalse(File(files, "5004.tar.gz").exists())
        assertTrue(DownloadManager3.isDownloaded("5004"))
    }

    @Test
    fun deletingRemovesTheFileAndTheRecord() {
        DownloadStatusTracker().requestDownload(episode("102", "5101"))
        await("the download") { DownloadManager3.isDownloaded("5101") }
        val file = File(DownloadRecords.getInstance().getDownloadItem("5101")!!.storePosition)

        // File, record and downloaded flag are all checked right after the call, so removal must
        // finish before it returns.
        DownloadRecords.getInstance().removeDownload("5101")

        assertFalse(file.exists())
        assertNull(DownloadRecords.getInstance().getDownloadItem("5101"))
        assertFalse(DownloadManager3.isDownloaded("5101"))
    }
}
