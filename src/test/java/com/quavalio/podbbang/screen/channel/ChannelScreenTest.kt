/*
 * Runs the channel, playlist, audiobook and episode screens inside a MainActivity from
 * MainScreen.start, opened through the activity's own openChannelFragment3 and
 * openAudioBookChannelFragment2 calls. Each test polls with MainScreen's helpers until a fragment
 * or list row appears, then drives the UI through the data binding objects of those views. It
 * checks the outcome as on-screen text, toasts, started intents, or player and download state.
 * Tests that need a member pass sign-in details to start, and @After closes the activity between
 * tests.
 */
package com.quavalio.podbbang.screen.channel

import android.content.Intent
import androidx.databinding.DataBindingUtil
import app.databinding.ChannelTabsBinding
import app.databinding.DownloadItemBinding3
import app.databinding.EpisodeListItemBinding
import app.databinding.LiveChannelItemBinding
import app.databinding.MainTabsBinding
import app.databinding.ProductDetailBinding
import app.databinding.ReviewWriteBinding
import app.databinding.TagListItemBinding
import app.databinding.TextViewsBinding
import app.download3.DownloadManager3
import app.download2.EpisodeRepository
import com.quavalio.podbbang.R
import playback.PlaybackController
import com.quavalio.podbbang.screen.audiobook.AudiobookFragment
import com.quavalio.podbbang.screen.audiobook.AudiobookInfoFragment
import com.quavalio.podbbang.screen.audiobook.AudiobookListFragment
import com.quavalio.podbbang.screen.audiobook.AudiobookWriteReviewFragment
import com.quavalio.podbbang.screen.bottomplayer.BottomBarLivePlayer
import com.quavalio.podbbang.screen.channel.dialog.ChannelSupportDialog
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeMoreFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import app.databinding.ChannelPlaylistItemBinding
import app.databinding.EpisodeToolBarItemBinding
import com.quavalio.podbbang.screen.MainScreen
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeListTabFragment
import com.quavalio.podbbang.screen.channel.playlist.PlayListDetailFragment
import com.quavalio.podbbang.screen.channel.playlist.PlayListTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The channel screens, run from MainActivity's own open methods. */
@RunWith(RobolectricTestRunner::class)
class ChannelScreenTest {
    /**
     * Every test starts its own MainActivity, so the one from the previous test is torn down here
     * first.
     */
    @After
    fun close() = MainScreen.close()

    /** The channel page shows its header and its episodes, newest first; the sort header flips the order. */
    @Test
    fun channelShowsHeaderAndEpisodesAndSortFlipsOrder() {
        // No member is signed in; the channel page and its episodes load signed out.
        val main = MainScreen.start()
        main.openChannelFragment3("101", null)
        // The host name in the header shows once the channel's data has arrived.
        MainScreen.waitForText(main, "Briefing Team")
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        // Rows bind only after the list is laid out, which waitForRow does through
        // MainScreen.rows.
        MainScreen.waitForRow(tab, "Monday briefing")
        // Kept as a lambda so that each call re-reads the rows after a reload. The filter keeps
        // only texts containing briefing or review, so other texts in a row drop out.
        val titles = { MainScreen.rows(MainScreen.list(tab.view!!)!!).flatMap { MainScreen.textsOf(it) }.filter { it.contains("briefing") || it.contains("review") } }
        // Newest first: Weekend review comes before Monday briefing.
        assertEquals("Weekend review", titles().first())
        // The sort header is itself a list row, found as the first row bound to
        // EpisodeToolBarItemBinding.
        val sort = MainScreen.rows(MainScreen.list(tab.view!!)!!).firstNotNullOf { DataBindingUtil.getBinding<EpisodeToolBarItemBinding>(it) }
        // The list reloads asynchronously after the tap, so the new order is polled rather than
        // asserted at once.
        sort.rightLayout.performClick()
        MainScreen.waitFor("ascending order") { titles().firstOrNull() == "Monday briefing" }
    }

    /** A visible channel page opened for another channel shows that channel's episodes in its tab. */
    @Test
    fun reopenedChannelShowsNewEpisodes() {
        val main = MainScreen.start()
        main.openChannelFragment3("101", null)
        MainScreen.waitForRow(MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java), "Monday briefing")
        // The page is asked for channel 102 while the page for 101 is still on screen.
        main.openChannelFragment3("102", null)
        // The ranking tab lists "Laugh Track" too, so the wait is on the channel page's own title.
        val header = DataBindingUtil.getBinding<ChannelTabsBinding>(MainScreen.waitForFragment(main, ChannelFragment::class.java).view!!)!!
        // Polls the header's titleText until it shows the new name; after that the episode tab
        // must list 102's Pilot.
        MainScreen.waitFor("'Laugh Track' page") { header.titleText.text.toString() == "Laugh Track" }
        MainScreen.waitForRow(MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java), "Pilot")
    }

    /** The playlists tab lists the channel's playlists; one opens its episodes. */
    @Test
    fun playlistOpensItsEpisodes() {
        val main = MainScreen.start()
        main.openChannelFragment3("101", null)
        val tab = MainScreen.waitForFragment(main, PlayListTabFragment::class.java)
        // Waits for the row that contains Weekend in the playlists tab.
        val row = MainScreen.waitForRow(tab, "Weekend")
        // The click goes to the row binding's rootLayout, not to the row view.
        DataBindingUtil.getBinding<ChannelPlaylistItemBinding>(row)!!.rootLayout.performClick()
        val detail = MainScreen.waitForFragment(main, PlayListDetailFragment::class.java)
        MainScreen.waitForRow(detail, "Weekend review")
        // The detail lists the playlist's episodes only, so Monday briefing must be absent.
        assertTrue(MainScreen.rows(MainScreen.list(detail.view!!)!!).none { MainScreen.textsOf(it).contains("Monday briefing") })
    }

    /** Subscribe and unsubscribe from the header go through the replacement. */
    @Test
    fun subscribeAndUnsubscribe() {
        // Subscribing is done as a member, so start signs in and stores member number 1001.
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val channel = MainScreen.waitForFragment(main, ChannelFragment::class.java)
        MainScreen.waitForText(main, "Briefing Team")
        val header = DataBindingUtil.getBinding<ChannelTabsBinding>(channel.view!!)!!.headerBinding
        // moreLayout toggles the subscription: the first tap subscribes and the second
        // unsubscribes, each confirmed by its own toast string.
        header.moreLayout.performClick()
        MainScreen.waitFor("subscribed") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.start_subscript) }
        header.moreLayout.performClick()
        MainScreen.waitFor("unsubscribed") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.release_subscript) }
    }

    /** The episode sheet from a row's more button likes the episode. */
    @Test
    fun episodeSheetLikes() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        // actionLayout is the row's more button and opens EpisodeMoreFragment.
        DataBindingUtil.getBinding<EpisodeListItemBinding>(MainScreen.waitForRow(tab, "Monday briefing"))!!.actionLayout.performClick()
        val sheet = MainScreen.waitForFragment(main, EpisodeMoreFragment::class.java)
        val bound = DataBindingUtil.getBinding<DownloadItemBinding3>(sheet.view!!)!!
        // The like count starts at 0 in the sheet's percentText.
        assertEquals("0", bound.percentText.text.toString())
        // After the tap on infoLayout, the count reads 1 once the call returns.
        bound.infoLayout.performClick()
        MainScreen.waitFor("one like") { bound.percentText.text.toString() == "1" }
    }

    /** Free support checks the permission and then opens the rewarded-ad page. */
    @Test
    fun freeSupportChecksPermission() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val channel = MainScreen.waitForFragment(main, ChannelFragment::class.java)
        MainScreen.waitForText(main, "Briefing Team")
        // bottomLayout in the header opens ChannelSupportDialog.
        DataBindingUtil.getBinding<ChannelTabsBinding>(channel.view!!)!!.headerBinding.bottomLayout.performClick()
        val dialog = MainScreen.waitForFragment(main, ChannelSupportDialog::class.java)
        // The free support choice; the steps after it run asynchronously, so its outcome is
        // awaited as the toast below.
        DataBindingUtil.getBinding<TextViewsBinding>(dialog.view!!)!!.subtitleText.performClick()
        // The ad stand-in has no ad: the ad page tells so and closes.
        MainScreen.waitFor("no-ad notice") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.channel_free_support_no_ad) }
    }

    /** The audiobook page shows its episodes and reviews; a written review is listed. */
    @Test
    fun audiobookShowsEpisodesAndReviews() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        // Audiobook 301 opens on its info tab, whose reviews list comes from ProductDetailBinding.
        main.openAudioBookChannelFragment2("301")
        val info = MainScreen.waitForFragment(main, AudiobookInfoFragment::class.java)
        val reviews = DataBindingUtil.getBinding<ProductDetailBinding>(info.view!!)!!.list
        // A lambda, so the same check re-lays out and re-reads the rows both before and after a
        // review is written.
        val listed = { text: String -> MainScreen.rows(reviews).any { MainScreen.textsOf(it).contains(text) } }
        MainScreen.waitFor("review") { listed("Calm voice, good pace.") }
        val page = MainScreen.waitForFragment(main, AudiobookFragment::class.java)
        // Tab index 1 switches to the episode list, AudiobookListFragment.
        DataBindingUtil.getBinding<MainTabsBinding>(page.view!!)!!.tabLayout.getTabAt(1)!!.select()
        MainScreen.waitForRow(MainScreen.waitForFragment(main, AudiobookListFragment::class.java), "Chapter 1")
        // footerContainer opens the write-review form.
        DataBindingUtil.getBinding<ProductDetailBinding>(info.view!!)!!.footerContainer.performClick()
        val write = MainScreen.waitForFragment(main, AudiobookWriteReviewFragment::class.java)
        val form = DataBindingUtil.getBinding<ReviewWriteBinding>(write.view!!)!!
        form.commentInput.setText("Worth the time.")
        // After the text is entered, the ratingLabel tap must get the new review listed on the
        // info tab.
        form.ratingLabel.performClick()
        MainScreen.waitFor("written review") { listed("Worth the time.") }
    }

    /** A video episode opens in a video viewer with its media address. */
    @Test
    fun videoEpisodeOpensViewer() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        // Fetches episode 5001 of channel 101 directly, then marks its media as video so that
        // playEpisode takes the video path.
        val episode = EpisodeRepository().getEpisode("101", "5001", false, true).blockingGet()
        episode.media!!.type = "video"
        DialogManager.playEpisode(main, episode, "101")
        // The viewer starts asynchronously, so the test peeks until an activity was started before
        // taking it.
        MainScreen.waitFor("viewer") { Shadows.shadowOf(main).peekNextStartedActivity() != null }
        val intent = Shadows.shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The intent is typed video/mp4, while its data is the episode's media address ending in
        // 5001.wav.
        assertEquals("video/mp4", intent.type)
        assertTrue(intent.data.toString().endsWith("/media/5001.wav"))
    }

    /** The episode sheet's download button starts the episode's download. */
    @Test
    fun episodeSheetStartsDownload() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        DataBindingUtil.getBinding<EpisodeListItemBinding>(MainScreen.waitForRow(tab, "Monday briefing"))!!.actionLayout.performClick()
        val sheet = MainScreen.waitForFragment(main, EpisodeMoreFragment::class.java)
        val bound = DataBindingUtil.getBinding<DownloadItemBinding3>(sheet.view!!)!!
        // The download button is ready once statusText shows the download label.
        MainScreen.waitFor("download button") { bound.statusText.text.toString() == main.getString(R.string.download) }
        bound.downloadLayout.performClick()
        // The download counts as queued once DownloadManager3 holds a downloadInfo for 5001.
        MainScreen.waitFor("download queued") { DownloadManager3.getDownloadStateAsync("5001").blockingGet().downloadInfo != null }
    }

    /** The information tab shows the channel's description, host and category. */
    @Test
    fun informationTabShowsChannelInfo() {
        val main = MainScreen.start()
        main.openChannelFragment3("101", null)
        val channel = MainScreen.waitForFragment(main, ChannelFragment::class.java)
        MainScreen.waitForText(main, "Briefing Team")
        // Tab index 2 is the information tab.
        DataBindingUtil.getBinding<ChannelTabsBinding>(channel.view!!)!!.tabLayout.getTabAt(2)!!.select()
        val info = DataBindingUtil.getBinding<TagListItemBinding>(MainScreen.waitForFragment(main, InformationTabFragment::class.java).view!!)!!
        // In TagListItemBinding, info holds the description, mime the host and count the category.
        assertEquals("The day's news in ten minutes.", info.info.text.toString())
        assertEquals("Host A", info.mime.text.toString())
        assertEquals("News", info.count.text.toString())
    }

    /** Tapping an episode row plays that episode in the player service. */
    @Test
    fun episodeRowPlays() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        main.openChannelFragment3("101", null)
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        // progressLayout is the row's play target, unlike actionLayout, which opens the sheet.
        DataBindingUtil.getBinding<EpisodeListItemBinding>(MainScreen.waitForRow(tab, "Monday briefing"))!!.progressLayout.performClick()
        // PlaybackController reports the episode now played by the bound player service.
        MainScreen.waitFor("episode playing") { PlaybackController.getCurrentEpisodeId() == "5001" }
    }

    /** A channel on air shows its live row; a tap plays the broadcast and the live bar shows its title. */
    @Test
    fun liveRowPlaysTheBroadcast() {
        val main = MainScreen.start()
        // Channel 103 is on air, so its episode tab lists a live row.
        main.openChannelFragment3("103", null)
        val tab = MainScreen.waitForFragment(main, EpisodeListTabFragment::class.java)
        // playPauseLayout starts the broadcast, and then BottomBarLivePlayer must show its title.
        DataBindingUtil.getBinding<LiveChannelItemBinding>(MainScreen.waitForRow(tab, "Study Hall live"))!!.playPauseLayout.performClick()
        val bar = MainScreen.waitForFragment(main, BottomBarLivePlayer::class.java)
        MainScreen.waitFor("live bar title") { MainScreen.textsOf(bar.view!!).contains("Study Hall live") }
    }
}
