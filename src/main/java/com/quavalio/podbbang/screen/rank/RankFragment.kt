/*
 * Hosts three ranking lists (hourly, daily, weekly) in a pager with matching tabs, and loads
 * banners through the view model once the view exists. The pager adapter keeps the list fragments
 * it creates up front, so the tab listeners and refreshCurrentItem reach the same instances by tab
 * position. Selecting a tab tells its list it was selected, and leaving a tab resets that list's
 * banner. Setup also opens the side menu from the banner and initialises the AdPopcornSSP ad SDK
 * if it is not ready yet.
 */
package com.quavalio.podbbang.screen.rank

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.igaworks.ssp.AdPopcornSSP
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import app.databinding.TabPagerBinding2
import log.AppLog
import viewmodel.BannerViewModel

class RankFragment : BaseFragment<TabPagerBinding2>(R.layout.fragment_rank_main) {

    private val viewModel by lazy {
        ViewModelProvider(this).get(BannerViewModel::class.java)
    }

    private lateinit var rankAdapter: RankPagerAdapter

    private val sideMenuListener = RankSideMenuListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Background is black when isAnimationEnabled is true, white otherwise.
        if (isAnimationEnabled) {
            binding.coordinator.setBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.black))
        } else {
            binding.coordinator.setBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.white))
        }

        setupTabs()
        viewModel.loadBanners()
    }

    private fun setupTabs() {
        binding.banner.setOnClickListener {
            (activity as? MainActivity)?.showSideMenu(sideMenuListener)
        }

        rankAdapter = RankPagerAdapter(this).apply {
            loadFragments()
        }
        binding.pager.adapter = rankAdapter
        // Swiping is turned off, so pages change only through the tabs; one page on each side of
        // the current one is kept alive.
        binding.pager.isUserInputEnabled = false
        binding.pager.offscreenPageLimit = 1

        // The mediator creates one tab per adapter item, so a tab's position equals its index in
        // rankAdapter.fragments, e.g. tab 2 is the weekly list titled by ranking_cate_week.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> tab.text = getCategoryTitle(position) }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                AppLog.instance.logDebug("onTabSelected() " + tab.position)
                // Lookup by position relies on loadFragments having run before the pager was
                // attached; the type check skips any entry that is not a RankListFragment.
                val fragment = rankAdapter.fragments[tab.position]
                if (fragment is RankListFragment) {
                    fragment.selectRankTab(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                AppLog.instance.logDebug("onTabReselected() " + tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                AppLog.instance.logDebug("onTabUnselected() " + tab.position)
                val fragment = rankAdapter.fragments[tab.position]
                if (fragment is RankListFragment) {
                    fragment.resetBanner()
                }
            }
        })

        val activity = activity as? MainActivity
        // Initialises the ad SDK only when it is not already initialised, and the callback just
        // logs. If the activity is not a MainActivity, null is passed to both calls.
        if (!AdPopcornSSP.isInitialized(activity)) {
            AdPopcornSSP.init(activity) {
                AppLog.instance.logDebug("RankingAD() - 2")
            }
        } else {
            AppLog.instance.logDebug("RankingAD() - 1")
        }
    }

    /**
     * Maps the three pager positions to their titles; any other position gets null.
     */
    private fun getCategoryTitle(position: Int): String? {
        return when (position) {
            0 -> getString(R.string.ranking_cate_realtime)
            1 -> getString(R.string.ranking_cate_day)
            2 -> getString(R.string.ranking_cate_week)
            else -> null
        }
    }

    private class RankPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Filled once by loadFragments in the order hourly, daily, weekly; that order fixes both
         * page and tab positions.
         */
        val fragments = mutableListOf<Fragment>()

        /**
         * Returns the stored instance instead of building a new one, so the pager shows the same
         * fragments the tab listeners talk to.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size

        fun loadFragments() {
            fragments.add(RankListFragment.newInstance("hourly"))
            fragments.add(RankListFragment.newInstance("daily"))
            fragments.add(RankListFragment.newInstance("weekly"))
        }
    }

    /**
     * Scrolls the visible list back to the top; setupTabs must have initialised rankAdapter first,
     * or the lateinit access throws.
     */
    fun refreshCurrentItem() {
        val fragment = rankAdapter.fragments[binding.pager.currentItem]
        if (fragment is RankListFragment) {
            fragment.scrollToTop()
        }
    }

    private class RankSideMenuListener : SideMenuFragment.CloseListener {
        override fun onClosed() {

        }
    }

    companion object
}
