package com.quavalio.podbbang.screen.mylist

import app.download3.DownloadManager3
import app.download3.DownloadStatusTracker
import app.json.Formatter
import cash.CashRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.NetworkModule
import playback.PlaybackController
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The player bar's my-list button opens the sheet; its history tab lists the member's history and deletes one, its download tab plays a download (opens a PDF). */
@RunWith(RobolectricTestRunner::class)
class MyListFragmentTest {

    private fun histories() = NetworkModule.getSbService().getHistories(0, 10, null).blockingGet().data.map { it.episode?.id }

    private fun openMyList(): MainActivity {
        val main = MainHost.start()
        await { MainHost.find<BottomBarPlayer>(main).any { it.isResumed } }
        MainHost.find<BottomBarPlayer>(main).first().binding.headerLayout.topFrame.performClick()
        return main
    }

    @Test
    fun historyIsListedAndOneIsDeleted() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = openMyList()
        await { MainHost.find<MyListHistoryFragment>(main).any { (it.binding?.listView?.adapter?.itemCount ?: 0) >= 1 } }

        val history = MainHost.find<MyListHistoryFragment>(main).first()
        val list = history.binding!!.listView
        history.binding!!.subscribeBinding!!.headerLayout.performClick()   // edit
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()  // select the row
        history.binding!!.bottomLayout.performClick()                      // delete
        await { "5002" !in histories() }
    }

    /** Downloads episode 5001 as the given media type, as the episode page's download button does, and taps its row in My list's download tab. */
    private fun tapDownload(type: String): MainActivity {
        MainHost.signIn("listener@mail.example", "listen-1001")
        MainHost.prepare()
        val tracker = DownloadStatusTracker()   // as the episode page's download button
        tracker.register()
        val episode = ApiClient.episodeApi.getEpisode("101", "5001", null, null, null, null).blockingGet()
        episode.media!!.type = type
        tracker.requestDownload(episode).blockingFirst()
        await { DownloadManager3.isDownloaded("5001") }

        val main = openMyList()
        await { MainHost.find<MyListFragment>(main).any { it.isResumed } }
        MainHost.find<MyListFragment>(main).first().binding.tabLayout.getTabAt(1)!!.select()
        await { MainHost.find<MyListDownloadFragment>(main).any { (it.binding.recyclerView.adapter?.itemCount ?: 0) >= 1 } }
        val list = MainHost.find<MyListDownloadFragment>(main).first().binding.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        tracker.unregister()
        return main
    }

    @Test
    fun aDownloadIsListedAndPlays() {
        tapDownload("audio")
        await { PlaybackController.getCurrentEpisodeId() == "5001" }
    }

    /** A downloaded PDF opens in a viewer with the file shared through the app's file provider. */
    @Test
    fun aDownloadedPdfOpensInAViewer() {
        val main = tapDownload("pdf")
        await { shadowOf(main).peekNextStartedActivity() != null }
        val view = shadowOf(main).nextStartedActivity
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)
    }

    /** A bought episode's download counts in the tab's total size by the files its bundle unpacked to. */
    @Test
    fun aPaidDownloadCountsItsUnpackedFiles() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        MainHost.prepare()
        assertEquals(0, CashRepository().purchaseEpisode("5004", 100).blockingGet().code)
        DownloadStatusTracker().requestDownload(ApiClient.episodeApi.getEpisode("101", "5004", null, null, null, null).blockingGet())
        await { DownloadManager3.isDownloaded("5004") }

        val main = openMyList()
        await { MainHost.find<MyListFragment>(main).any { it.isResumed } }
        MainHost.find<MyListFragment>(main).first().binding.tabLayout.getTabAt(1)!!.select()
        await { MainHost.find<MyListDownloadFragment>(main).any { (it.binding.recyclerView.adapter?.itemCount ?: 0) >= 1 } }
        val folder = File(RuntimeEnvironment.getApplication().filesDir, "5004")
        val size = File(folder, "playlist.m3u8").length() + File(folder, "5004.wav").length()
        assertEquals(Formatter.formatSize(size), MainHost.find<MyListDownloadFragment>(main).first().binding.emptyState.countText.text.toString())
    }

    /** A download made while the tab says there are none shows in the list once it reloads (the sort button). */
    @Test
    fun aDownloadAfterAnEmptyTabIsShown() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = openMyList()
        await { MainHost.find<MyListFragment>(main).any { it.isResumed } }
        MainHost.find<MyListFragment>(main).first().binding.tabLayout.getTabAt(1)!!.select()
        await { MainHost.find<MyListDownloadFragment>(main).any { it.view != null && it.binding.secondText.visibility == View.VISIBLE } }
        DownloadStatusTracker().requestDownload(ApiClient.episodeApi.getEpisode("101", "5001", null, null, null, null).blockingGet())
        await { DownloadManager3.isDownloaded("5001") }

        val tab = MainHost.find<MyListDownloadFragment>(main).first()
        tab.binding.emptyState.moreText.performClick()
        await { (tab.binding.recyclerView.adapter?.itemCount ?: 0) >= 1 }
        assertEquals(View.VISIBLE, tab.binding.recyclerView.visibility)
        assertEquals(View.GONE, tab.binding.secondText.visibility)
    }

    /** The download tab builds its view again when it comes back from the back stack. */
    @Test
    fun theDownloadTabComesBackFromTheBackStack() {
        Backend.start()
        val main = MainHost.start()
        val fm = main.supportFragmentManager
        val tab = MyListDownloadFragment.createFragment()
        fm.beginTransaction().add(android.R.id.content, tab).commitNow()
        fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.popBackStackImmediate()
        assertNotNull(tab.binding.recyclerView.layoutManager)
    }
}
