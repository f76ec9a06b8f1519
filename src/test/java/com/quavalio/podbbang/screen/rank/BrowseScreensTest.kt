/*
 * Browse-flow tests that start MainActivity through MainScreen, optionally signed in. Each test
 * reaches a screen through the bottom navigation, the current tab's MainFragment or a fragment's
 * own opener. It then polls for named rows before it asserts or clicks. The three fixture channel
 * titles are compared in display order, which is how chart and category ordering are checked.
 * MainScreen.close runs after every test so the next one starts fresh.
 */
package com.quavalio.podbbang.screen.rank

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import app.category.ui.CastListAdapter
import app.category.ui.CategoryListItem
import app.databinding.RankListBinding
import app.databinding.TabPagerBinding2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.MainScreen
import com.quavalio.podbbang.screen.category.CategoryFragment
import com.quavalio.podbbang.screen.category.CategoryListFragment
import com.quavalio.podbbang.screen.channel.ChannelFragment
import com.quavalio.podbbang.screen.latest.LatestEpisodeFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.recommend.RecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Browsing from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    /**
     * Runs after failing tests too, so a broken test leaves no activity behind.
     */
    @After
    fun close() = MainScreen.close()

    /**
     * The resumed MainFragment is the visible tab; first throws NoSuchElementException if none is
     * resumed yet.
     */
    private fun currentTab(main: MainActivity) =
        main.supportFragmentManager.fragments.first { it is MainFragment && it.isResumed } as MainFragment

    /**
     * Keeps only the three known channel titles, in row order, and drops every other text in the
     * rows, so the result can be compared directly with an expected order.
     */
    private fun channelTitles(rows: List<android.view.View>) =
        rows.flatMap { MainScreen.textsOf(it) }.filter { it in listOf("Morning Briefing", "Laugh Track", "Study Hall") }

    /** The ranking tab ranks the channels by the hour; a row opens its channel. */
    @Test
    fun rankingTabListsHourlyChartAndOpensChannel() {
        val main = MainScreen.start()
        main.findViewById<BottomNavigationView>(R.id.main_nav_view).selectedItemId = R.id.navigation_ranking
        val rank = MainScreen.waitForFragment(main, RankListFragment::class.java)
        // The list is reached through the data binding on the fragment's root view; either `!!`
        // fails if the fragment has no view or the view is not bound to RankListBinding.
        val list = DataBindingUtil.getBinding<RankListBinding>(rank.view!!)!!.subList
        // The chart arrives asynchronously, so this waits until all three channels are rows before
        // the order is read.
        MainScreen.waitFor("hourly chart") { channelTitles(MainScreen.rows(list)).size == 3 }
        val rows = MainScreen.rows(list)
        // The hourly order differs from the order that the daily and weekly tabs are expected to
        // show in rankingTabsSwitchToDailyAndWeekly.
        assertEquals(listOf("Morning Briefing", "Study Hall", "Laugh Track"), channelTitles(rows))
        // first throws if no row contains the title, which would fail the test here rather than at
        // the channel wait.
        rows.first { MainScreen.textsOf(it).contains("Study Hall") }.performClick()
        val channel = MainScreen.waitForFragment(main, ChannelFragment::class.java)
        MainScreen.waitFor("channel header") { MainScreen.textsOf(channel.view!!).contains("Study Hall") }
    }

    /** The category grid lists the categories; one opens its channels, and a channel opens. */
    @Test
    fun categoryOpensItsChannels() {
        val main = MainScreen.start()
        currentTab(main).openCategory()
        val grid = MainScreen.waitForFragment(main, CategoryFragment::class.java)
        MainScreen.waitForRow(grid, "News")
        MainScreen.waitForRow(grid, "Comedy").performClick()
        val list = MainScreen.waitForFragment(main, CategoryListFragment::class.java)
        MainScreen.waitForRow(list, "Laugh Track")
        // Of the three fixture channels, only Laugh Track is expected under Comedy.
        assertEquals(listOf("Laugh Track"), channelTitles(MainScreen.rows(MainScreen.list(list.view!!)!!)))
    }

    /** A category with more channels than a page lists 20, and the rest come in as the list is scrolled to its end. */
    @Test
    fun categoryListPagesAsItScrolls() {
        val main = MainScreen.start()
        currentTab(main).openCategory()
        MainScreen.waitForRow(MainScreen.waitForFragment(main, CategoryFragment::class.java), "Music").performClick()
        val list = MainScreen.list(MainScreen.waitForFragment(main, CategoryListFragment::class.java).view!!)!!
        // The list's adapter is a ConcatAdapter whose first child is the paged CastListAdapter;
        // snapshot reads the items loaded so far.
        val adapter = (list.adapter as ConcatAdapter).adapters.first() as CastListAdapter
        // Re-read on every call and limited to Item entries, so other CategoryListItem kinds never
        // reach the comparison.
        fun titles() = adapter.snapshot().items.filterIsInstance<CategoryListItem.Item>().map { it.cast.title }
        MainScreen.waitFor("first page") { titles().isNotEmpty() }
        assertEquals((1..20).map { "Music $it" }, titles())
        // Scrolling to the last position makes the paged adapter ask for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        MainScreen.waitFor("second page") { titles().size > 20 }
        // With 25 titles after the second load, the first page held 20 and the second brought 5,
        // in order.
        assertEquals((1..25).map { "Music $it" }, titles())
    }

    /** New episodes of the subscribed channels, newest first, for a signed-in user. */
    @Test
    fun latestEpisodesOfSubscribedChannels() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        LatestEpisodeFragment.showInMainActivity(main)
        val latest = MainScreen.waitForFragment(main, LatestEpisodeFragment::class.java)
        // waitForRow polls, so both episode rows must appear before the test ends.
        MainScreen.waitForRow(latest, "The sequel")
        MainScreen.waitForRow(latest, "Pilot")
    }

    /** A user with no subscriptions sees no episodes. */
    @Test
    fun latestEpisodesEmptyWithoutSubscriptions() {
        val main = MainScreen.start("reader@mail.example", "read-1002", "1002")
        LatestEpisodeFragment.showInMainActivity(main)
        val latest = MainScreen.waitForFragment(main, LatestEpisodeFragment::class.java)
        // No row is expected, so there is nothing to wait for; idling, sleeping a second and
        // idling again gives the load time to finish before absence is checked, otherwise the
        // check could pass before any data arrives.
        MainScreen.idle(); Thread.sleep(1000); MainScreen.idle()
        val rows = MainScreen.rows(MainScreen.list(latest.view!!)!!)
        // Matches "briefing" as a lowercase substring or "Pilot" exactly.
        assertTrue(rows.none { MainScreen.textsOf(it).any { t -> t.contains("briefing") || t == "Pilot" } })
    }

    /** Recommended channels list those the user has not subscribed; one opens. */
    @Test
    fun recommendedChannelsOpen() {
        val main = MainScreen.start("listener@mail.example", "listen-1001", "1001")
        currentTab(main).openRecommend()
        val recommend = MainScreen.waitForFragment(main, RecommendFragment::class.java)
        MainScreen.waitForRow(recommend, "Study Hall")
        // Laugh Track must be absent from this signed-in user's recommendations.
        assertTrue(MainScreen.rows(MainScreen.list(recommend.view!!)!!).none { MainScreen.textsOf(it).contains("Laugh Track") })
        MainScreen.waitForRow(recommend, "Morning Briefing").performClick()
        MainScreen.waitForFragment(main, ChannelFragment::class.java)
        // The channel page counts as loaded once its header text appears.
        MainScreen.waitForText(main, "Briefing Team")
    }

    /** Switching to the daily and weekly tabs lists those charts. */
    @Test
    fun rankingTabsSwitchToDailyAndWeekly() {
        val main = MainScreen.start()
        main.findViewById<BottomNavigationView>(R.id.main_nav_view).selectedItemId = R.id.navigation_ranking
        val ranking = MainScreen.waitForFragment(main, RankFragment::class.java)
        // Waiting for the first chart's fragment makes sure the pager exists before the tabs are
        // switched.
        MainScreen.waitForFragment(main, RankListFragment::class.java)
        // Tabs 1 and 2 are the daily and weekly charts; tab 0, the hourly chart, is covered in
        // rankingTabListsHourlyChartAndOpensChannel.
        for (tab in 1..2) {
            DataBindingUtil.getBinding<TabPagerBinding2>(ranking.view!!)!!.tabs.getTabAt(tab)!!.select()
            MainScreen.waitFor("chart $tab") {
                // The pager can hold several RankListFragments, so the one shown is picked as the
                // resumed one with a view.
                val shown = ranking.childFragmentManager.fragments.firstOrNull { it is RankListFragment && it.isResumed && it.view != null }
                // Both charts are expected in this order, which differs from the hourly one, so a
                // tab that never switched would fail.
                shown != null && channelTitles(MainScreen.rows(DataBindingUtil.getBinding<RankListBinding>(shown.view!!)!!.subList)) ==
                    listOf("Laugh Track", "Morning Briefing", "Study Hall")
            }
        }
    }
}
