/*
 * Runs the real PBPlayerService under Robolectric, bound from a plain activity, against the test
 * backend. It checks that episodes played through DialogManager and PlaybackController reach the
 * ExoPlayer instance: stream URL, pause, seek, speed, history on completion, restore after
 * restart, offline playback of a download, live streams and car browsing. Each test calls start
 * first, which brings the backend up, marks the network online, creates the service, wires the
 * binding and optionally signs in. tearDown undoes this in reverse order. Waits go through await,
 * which advances the paused main-looper clock in 20 ms steps so the player's scheduled work runs.
 */
package playback

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.media.ResultCapture
import androidx.media3.common.Player
import app.download3.DownloadStatusTracker
import app.event.EventStream
import app.history.HistoryRepository
import app.event.InitialEvent
import app.event.LoggedInState
import app.prefs.MyInfoManager
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.player.AutoMediaTree
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import download.DownloadManager2 as DownloadRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Episodes played from the app reach the bound player service and ExoPlayer. */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<PBPlayerService>
    private lateinit var activity: AppCompatActivity

    /** Online, the real service bound from an activity as MainActivity.onStart does, then (maybe) signed in. */
    private fun start(loggedIn: Boolean) {
        Backend.start()
        network(online = true)
        service = Robolectric.buildService(PBPlayerService::class.java).create()
        // Registering the created service's binder makes bindService from the activity connect to
        // this controller's instance, so service.get() and PlaybackController see the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PBPlayerService::class.java), service.get().onBind(Intent(app, PBPlayerService::class.java)))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PlaybackController.bindPlayerService(activity)
        if (loggedIn) {
            Backend.login("listener@mail.example", "listen-1001")
            MyInfoManager.getInstance().setValue("MEMBERUNIQUENUMBER", "1001")
            MyInfoManager.getInstance().setValue("ISLOGIN", "true")
            EventStream.post(InitialEvent()) // EventStream keeps the last event across tests
            EventStream.post(LoggedInState())
        }
        idle()
    }

    /**
     * The order mirrors start: unbind from the activity, let PlaybackController drop its service
     * once it is no longer bound, then destroy the service.
     */
    @After
    fun tearDown() {
        PlaybackController.unbindPlayerService(activity)
        PlaybackController.clearServiceIfUnbound()
        service.destroy()
    }

    /**
     * Offline is modelled as capabilities on the active network with no internet, validated or
     * Wi-Fi entries, while the network itself stays present.
     */
    private fun network(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun episode(channel: String, id: String): EpisodeEntity =
        ApiClient.episodeApi.getEpisode(channel, id, null, null, null, null).blockingGet()

    /** ExoPlayer's playback thread schedules its work on the (paused) clock: let it run. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Polls done against a 15-second wall-clock limit. Each round advances the looper 20 ms and
     * sleeps 20 ms of real time so ExoPlayer's own threads can progress, then fails with the given
     * label once the limit passes.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Throws if no player exists yet, so it is called only after a wait that has seen the player.
     */
    private fun player() = PlaybackController.getPlayer()!!

    @Test
    fun playingAnEpisodePreparesItsStreamAndPauseSeekResumeReachThePlayer() {
        start(loggedIn = true)
        val ep = episode("101", "5001")
        DialogManager.playEpisode(activity, ep, "101")
        await("the episode's stream") { PlaybackController.getPlayer()?.currentMediaItem != null }
        assertEquals("5001", PlaybackController.getCurrentEpisodeId())
        assertEquals(ep.media!!.url, player().currentMediaItem!!.localConfiguration!!.uri.toString())
        await("the player to be ready") { player().playbackState == Player.STATE_READY }

        // The player is playing by now, so the first toggle pauses it and the second resumes it.
        // seekTo(0) is checked synchronously on currentPosition.
        PlaybackController.togglePlayPause()
        assertFalse(player().playWhenReady)
        PlaybackController.seekTo(0)
        assertEquals(0L, player().currentPosition)
        PlaybackController.togglePlayPause()
        assertTrue(player().playWhenReady)
    }

    @Test
    fun anEpisodeThatEndsIsSavedToHistoryAndTheNextOnePlays() {
        start(loggedIn = true)
        DialogManager.playEpisode(activity, episode("101", "5001"), "101")
        // Reaching 5002 with no further call means 5001 played to its end and playback moved on.
        await("the next episode") { PlaybackController.getCurrentEpisodeId() == "5002" }
        val histories = HistoryRepository().fetchHistoryPage("desc", 0).blockingGet().data
        // The history entry for 5001 records 1 in playSeconds.
        assertEquals(1, histories.first { it.episode!!.id == "5001" }.episode!!.media!!.playSeconds)
    }

    @Test
    fun theLastEpisodeIsLoadedPausedWhenTheServiceStartsAgain() {
        start(loggedIn = true)
        DialogManager.playEpisode(activity, episode("101", "5001"), "101")
        await("the player to be ready") { PlaybackController.getPlayer()?.playbackState == Player.STATE_READY }
        PlaybackController.togglePlayPause()
        // Destroying after the pause leaves 5001 as the last episode for the next service to pick
        // up.
        service.destroy()

        // The new service is created without any binding, yet it loads 5001 on its own and keeps
        // it paused, as asserted below.
        service = Robolectric.buildService(PBPlayerService::class.java).create()
        val restarted = service.get()
        await("the last episode") { restarted.player?.playbackState == Player.STATE_READY }
        assertEquals("5001", restarted.getCurrentEpisodeId())
        assertFalse(restarted.player!!.playWhenReady)
    }

    @Test
    fun speedAppliesAndTheEndOfEpisodeTimerStopsBeforeTheNext() {
        start(loggedIn = true)
        DialogManager.playEpisode(activity, episode("101", "5001"), "101")
        await("the player to be ready") { PlaybackController.getPlayer()?.playbackState == Player.STATE_READY }
        PlaybackController.setPlaybackSpeed(1.5f)
        assertEquals(1.5f, player().playbackParameters.speed)
        PlaybackController.setVolumeLevel(Int.MAX_VALUE) // the timer sheet's "end of this episode"
        // The timer pauses the player at the end of 5001. After one more idle the current episode
        // is still 5001, showing the next episode did not start.
        await("the end of the episode") { !player().playWhenReady }
        idle()
        assertEquals("5001", PlaybackController.getCurrentEpisodeId())
    }

    @Test
    fun downloadedEpisodePlaysOfflineThroughTheLocalFileServer() {
        start(loggedIn = true)
        // The episode is bought first with 100 cash through the cash API, expecting result code 0,
        // before the download is requested.
        val body = hashMapOf<String, Any>("auth" to ApiClient.getAuthParams(), "episodeNo" to "5004", "episodeCash" to 100)
        assertEquals(0, ApiClient.cashService.purchaseEpisode(body).blockingGet().code)
        DownloadStatusTracker().requestDownload(episode("101", "5004"))
        await("the bundle") { DownloadRecords.getInstance().getDownloadItem("5004")?.downloadState == DownloadRecords.STATE_DOWNLOADED }

        // Going offline after the download makes the play below depend on the local copy.
        network(online = false)
        PlaybackController.playEpisode("101", "5004") // as My list's download tab does on a tap
        await("the episode") { PlaybackController.getCurrentEpisodeId() == "5004" }
        val url = "http://127.0.0.1:1116/request/localfile" + app.filesDir.absolutePath + "/5004/playlist.m3u8"
        assertEquals(url, player().currentMediaItem!!.localConfiguration!!.uri.toString())
        // The playlist came from the local server: its one 1-second segment is the timeline.
        await("the playlist") { player().duration == 1000L }
    }

    @Test
    fun theLocalFileServerServesNothingOutsideTheAppsFilesFolder() {
        start(loggedIn = false)
        // The playlist is written under cacheDir, outside filesDir, so the local server answers
        // 403 even though the file exists.
        val cached = File(app.cacheDir, "playlist.m3u8").apply { writeText("#EXTM3U\n") }
        val url = URL("http://127.0.0.1:1116/request/localfile" + cached.absolutePath)
        assertEquals(403, (url.openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun thePlayPromptsLoginButtonOutsideTheMainActivityOnlyClosesIt() {
        start(loggedIn = false)
        PlaybackController.playEpisode("101", "5001")
        idle()
        val prompt = activity.supportFragmentManager.findFragmentByTag("TwoButtonDialog") as TwoButtonDialog
        // The tap on descriptionText stands for the prompt's login button. With a plain activity
        // as host, the dialog is then removed and nothing else opens.
        prompt.binding.descriptionText.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("TwoButtonDialog"))
    }

    @Test
    fun liveBroadcastPlaysItsStream() {
        start(loggedIn = false)
        // The live call gets 5001's media URL, and the player must carry exactly that URI while
        // the current cast is channel 101.
        val live = episode("101", "5001").media!!.url
        PlaybackController.playLive("101", "Morning Briefing", "", "On air", live, null)
        await("the live stream") { PlaybackController.getPlayer()?.currentMediaItem != null }
        assertEquals(live, player().currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("101", PlaybackController.getCurrentCast()!!.id)
    }

    @Test
    fun carClientsBrowseTheMediaTreeAndPlayFromIt() {
        start(loggedIn = false)
        // A root is returned only for a recognised client: an unknown package gets null, while the
        // Android Auto package gets AutoMediaTree's root.
        assertNull(service.get().onGetRoot("com.example.other", 0, null))
        val root = service.get().onGetRoot("com.google.android.projection.gearhead", 0, null)!!
        assertEquals(AutoMediaTree.rootId, root.rootId)
        val subscriptions = ResultCapture() // a member's folder, logged out: the car asks to log in on the phone
        service.get().onLoadChildren(AutoMediaTree.subscriptionId, subscriptions)
        assertEquals("__NEED_LOGIN__", subscriptions.items!!.single().mediaId)

        val channel = ResultCapture()
        service.get().onLoadChildren(AutoMediaTree.channelPrefix + "101", channel)
        // The channel's children arrive asynchronously, so the wait is on the capture's sent flag
        // before items is read.
        await("the channel's episodes") { channel.sent }
        val item = channel.items!!.first { it.mediaId == "5001" }
        assertTrue(item.isPlayable)

        // What the car's controller reaches through the session (Robolectric's sessions don't route controller calls).
        val session = PBPlayerService::class.java.getDeclaredField("mediaSessionCallback").apply { isAccessible = true }
        (session.get(service.get()) as MediaSessionCompat.Callback).onPlayFromMediaId(item.mediaId, item.description.extras)
        await("the episode") { PlaybackController.getCurrentEpisodeId() == "5001" }
    }

    /** The car's play request for a paid episode the listener hasn't bought (5102, 400 cash) plays only the server's signal. */
    @Test
    fun carPlayOfAnUnboughtPaidEpisodePlaysTheSignal() {
        start(loggedIn = true)
        val channel = ResultCapture()
        service.get().onLoadChildren(AutoMediaTree.channelPrefix + "102", channel)
        await("the channel's episodes") { channel.sent }
        val item = channel.items!!.first { it.mediaId == "5102" }
        // The private mediaSessionCallback field is read by reflection so that onPlayFromMediaId
        // can be called with the browsed item's id and extras.
        val session = PBPlayerService::class.java.getDeclaredField("mediaSessionCallback").apply { isAccessible = true }
        (session.get(service.get()) as MediaSessionCompat.Callback).onPlayFromMediaId(item.mediaId, item.description.extras)
        await("the stream") { PlaybackController.getPlayer()?.currentMediaItem != null }
        // The expected URI is the backend base from the app.api.base system property plus
        // /media/signal.wav, not the episode's own media.
        assertEquals(System.getProperty("app.api.base") + "/media/signal.wav", player().currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
