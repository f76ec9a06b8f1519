/*
 * Signs in, starts each test screen as a real activity through Robolectric, and waits for its
 * downloads or playback to reach the expected episodes. The controller is kept in started so that
 * tearDown can pause, stop and destroy the activity after each test. The waits poll shared
 * singletons such as DownloadManager3 and PlaybackController as well as the screen's own views.
 */
package com.quavalio.podbbang.test

import android.os.Looper
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.download3.DownloadManager3
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import com.quavalio.podbbang.test.download.TestDownloadActivity
import com.quavalio.podbbang.test.play.TestPlayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import playback.PlaybackController

/** The test screens take the newest episodes of the member's subscriptions (listener@: channel 102) and play or download them in turn. */
@RunWith(RobolectricTestRunner::class)
class TestScreensTest {
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        // The ?. chain makes tearDown do nothing when a test failed before any activity was built.
        started?.pause()?.stop()?.destroy()
    }

    @Test
    fun downloadScreenDownloadsTheEpisodesItLoads() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        PrefsManager.getInstance().putString2(PrefKeys.lteDataMode, "false")
        val controller = Robolectric.buildActivity(TestDownloadActivity::class.java).setup()
        started = controller
        val screen = controller.get()
        screen.binding.countInput.setText("2")
        screen.binding.downloadStart.performClick()
        // 5102 is paid and not bought: its download fails and is not counted as finished.
        await { DownloadManager3.isDownloaded("5101") && screen.binding.currentDownload.text.toString() == "1 / 2" }
    }

    @Test
    fun playScreenPlaysTheEpisodesItLoads() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val controller = Robolectric.buildActivity(TestPlayActivity::class.java).setup()
        started = controller
        val screen = controller.get()
        PlaybackController.bindPlayerService(screen)
        // Idling the main looper runs the posted work, including the service connection callback,
        // before the click.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle()
        screen.binding.subtitleView.performClick()
        // The counter is read right after the click, when it still shows 0 / 1. The wait below
        // then covers playback reaching 5102 asynchronously.
        assertEquals("0 / 1", screen.binding.titleView.text.toString())
        await { PlaybackController.getCurrentEpisodeId() == "5102" }
    }
}
