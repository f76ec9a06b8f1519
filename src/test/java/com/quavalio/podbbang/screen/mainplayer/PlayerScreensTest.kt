package com.quavalio.podbbang.screen.mainplayer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.ControlPanelBinding
import app.databinding.DownloadItemBinding2
import app.databinding.EpisodeListItemBinding
import app.databinding.BookmarkItemBinding
import app.databinding.FourTextBinding2
import app.databinding.PlayerBookmarkBinding
import app.databinding.SectionBinding
import app.databinding.PlayerControlBinding
import app.databinding.SearchInputBinding
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.MainScreen
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeListTabFragment
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkFragment
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkMoreFragment
import com.quavalio.podbbang.screen.mainplayer.bookmark.WriteBookmarkFragment
import com.quavalio.podbbang.screen.mainplayer.episodelist.MainPlayerEpisodeListFragment
import com.quavalio.podbbang.screen.bottomplayer.BottomBarLivePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import playback.PlaybackController

/** The player screens, reached as the user reaches them. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {
    @After
    fun close() = MainScreen.close()

    /**
     * Signs in, plays "Monday briefing" by tapping its row on the channel page; the mini player shows it, and
     * its bar opens the full player (playing from a row may already have opened it).
     */
    private fun openFullPlayer(): Pair<MainActivity, MainPlayerFragment> {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        val row = MainScreen.waitForRow(tab, "Monday briefing")
        DataBindingUtil.getBinding<EpisodeListItemBinding>(row)!!.progressLayout.performClick()
        // The one-second episodes play on to the next one, so the bar is checked against what plays now.
        val bar = { MainScreen.find(main, BottomBarPlayer::class.java)?.view }
        MainScreen.waitFor("mini player title") {
            val title = PlaybackController.getCurrentEpisode()?.title
            title != null && bar()?.let { MainScreen.textsOf(it).containsAll(listOf(title, "Morning Briefing")) } == true
        }
        DataBindingUtil.getBinding<ControlPanelBinding>(bar()!!)!!.listTitle.controlsLayout.performClick()
        val player = MainScreen.waitForFragment(main, MainPlayerFragment::class.java)
        MainScreen.waitFor("full player shows the episode") { MainScreen.textsOf(player.view!!).contains(PlaybackController.getCurrentEpisode()?.title) }
        return main to player
    }

    private fun MainPlayerFragment.bound() = DataBindingUtil.getBinding<DownloadItemBinding2>(view!!)!!

    /** The mini player shows the playing episode; the full player shows it with its channel and times. */
    @Test
    fun miniPlayerOpensFullPlayer() {
        val (_, player) = openFullPlayer()
        val texts = MainScreen.textsOf(player.view!!)
        assertTrue(texts.toString(), texts.containsAll(listOf(PlaybackController.getCurrentEpisode()!!.title, "Morning Briefing")))
    }

    /** The speed buttons of the settings panel set the service's speed. */
    @Test
    fun speedButtonSetsPlaybackSpeed() {
        val (main, player) = openFullPlayer()
        player.bound().ribbonFrame.performClick()
        val setting = MainScreen.waitForFragment(main, MainPlayerSettingFragment::class.java)
        DataBindingUtil.getBinding<PlayerControlBinding>(setting.view!!)!!.bufferText.performClick()
        MainScreen.idle()
        assertEquals(1.5f, PlaybackController.playbackSpeed)
    }

    /** While nothing plays the timer sheet sets no timer and shows its notice. */
    @Test
    fun sleepTimerIsRefusedWhilePaused() {
        val (main, player) = openFullPlayer()
        PlaybackController.pausePlayback()
        player.bound().footerRight.performClick()
        val timer = MainScreen.waitForFragment(main, PlayerTimerFragment::class.java)
        val before = PlaybackController.queuePosition
        timer.view!!.findViewById<View>(R.id.id_timer_5_min_after).performClick()
        MainScreen.idle()
        assertEquals(before, PlaybackController.queuePosition)
        assertEquals(main.getString(R.string.player_setting_timer_alert), ShadowToast.getTextOfLatestToast())
    }

    /** A live stream started as the channel's live row starts it shows the live bar with its title. */
    @Test
    fun liveBarShowsLiveItem() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        PlaybackController.playLive("101", "Morning Briefing", "", "Morning live", System.getProperty("app.api.base") + "/media/5001.wav", null)
        val bar = MainScreen.waitForFragment(main, BottomBarLivePlayer::class.java)
        MainScreen.waitFor("live bar title") { MainScreen.textsOf(bar.view!!).contains("Morning live") }
    }

    /** The queue lists the playing channel's episodes around the playing one. */
    @Test
    fun queueListsChannelEpisodes() {
        val (main, player) = openFullPlayer()
        player.bound().progressFrame.performClick()
        val queue = MainScreen.waitForFragment(main, MainPlayerEpisodeListFragment::class.java)
        MainScreen.waitForRow(queue, "Monday briefing")
        val titles = MainScreen.rows(MainScreen.list(queue.view!!)!!).flatMap { MainScreen.textsOf(it) }.filter { it.endsWith("briefing") || it == "Weekend review" }
        assertEquals(listOf("Weekend review", "Wednesday briefing", "Tuesday briefing", "Monday briefing"), titles)
    }

    /** Writes "Sports part" in the player and opens its bookmarks from the settings panel. */
    private fun writeAndListBookmark(): Pair<MainActivity, BookmarkFragment> {
        val (main, player) = openFullPlayer()
        player.bound().rightFrame.performClick()
        val write = MainScreen.waitForFragment(main, WriteBookmarkFragment::class.java)
        val input = DataBindingUtil.getBinding<SearchInputBinding>(write.view!!)!!
        input.inputField.setText("Sports part")
        input.targetText.performClick()
        MainScreen.idle()
        player.bound().ribbonFrame.performClick()
        val setting = MainScreen.waitForFragment(main, MainPlayerSettingFragment::class.java)
        DataBindingUtil.getBinding<PlayerControlBinding>(setting.view!!)!!.progressLayout.performClick()
        return main to MainScreen.waitForFragment(main, BookmarkFragment::class.java)
    }

    /** A bookmark written in the player is listed in its bookmarks. */
    @Test
    fun bookmarkWrittenIsListed() {
        MainScreen.waitForRow(writeAndListBookmark().second, "Sports part")
    }

    /** The full player's play/pause, skip buttons and seek bar act on the service's player. */
    @Test
    fun controlsActOnService() {
        val (main, _) = openFullPlayer()
        val controls = DataBindingUtil.getBinding<PlayerBookmarkBinding>(MainScreen.waitForFragment(main, MainPlayerBottomFragment::class.java).view!!)!!
        val service = PlaybackController::class.java.getDeclaredField("playerService").apply { isAccessible = true }.get(null) as PBPlayerService
        val player = service.player!!
        repeat(2) {
            val wasPlaying = PlaybackController.isPlaying()
            controls.rightIcon.performClick()
            assertEquals(!wasPlaying, player.playWhenReady)
        }
        // The one-second tone: +30 s lands on its end, -30 s on its start.
        controls.leftFrame.performClick()
        assertEquals(player.duration - 1, player.currentPosition)
        controls.bottomFrame.performClick()
        assertEquals(0L, player.currentPosition)
        // A tap at the seek bar's end seeks there.
        val bar = controls.controlBinding.seekBar
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 50)
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 999f, 25f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 999f, 25f, 0))
        assertEquals(player.duration - 1, player.currentPosition)
    }

    /** A bookmark deleted from its options sheet is deleted through the replacement. */
    @Test
    fun bookmarkIsDeleted() {
        val (main, list) = writeAndListBookmark()
        MainScreen.waitForRow(list, "Sports part").let { DataBindingUtil.getBinding<BookmarkItemBinding>(it)!!.container.performClick() }
        val more = MainScreen.waitForFragment(main, BookmarkMoreFragment::class.java)
        DataBindingUtil.getBinding<SectionBinding>(more.view!!)!!.contentLayout.performClick()
        val confirm = MainScreen.waitForFragment(main, TwoButtonDialog::class.java)
        DataBindingUtil.getBinding<FourTextBinding2>(confirm.view!!)!!.descriptionText.performClick()
        MainScreen.waitFor("delete toast") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.bookmark_delete_success) }
        assertFalse(ApiClient.instance.bookmarkService().fetchBookmarks(null).blockingGet().data.any { it.message == "Sports part" })
    }
}
