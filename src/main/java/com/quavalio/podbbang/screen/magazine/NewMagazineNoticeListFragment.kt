/*
 * Shows a two-tab pager whose first tab holds the common notices and whose second tab holds the
 * event notices for one magazine and optional issue. newInstance stores the magazine, issue and
 * type on the instance, and onViewCreated reads them to build both child fragments. The child
 * fragments go into the PagerAdapter before it is bound to the ViewPager, and then
 * TabLayoutMediator labels the tabs by position. A type of "event" moves the pager to the second
 * tab once the view is ready.
 */
package com.quavalio.podbbang.screen.magazine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.databinding.PagerTabBinding
import cf.MagazineViewModel
import app.reply.NoticeAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import log.AppLog

class NewMagazineNoticeListFragment :
    BaseFragment<PagerTabBinding>(R.layout.fragment_magazine_notice_tab) {
    companion object {
        /**
         * The values are set as fields on the instance, and the Bundle stays empty. onViewCreated
         * builds the child fragments from these fields.
         */
        fun newInstance(magazine: Magazine, issue: MagazineIssue?, type: String): NewMagazineNoticeListFragment {
            val fragment = NewMagazineNoticeListFragment()
            val args = Bundle()
            fragment.magazine = magazine
            fragment.issue = issue
            fragment.type = type
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Pages come from a list filled by addFragment, and createFragment returns the stored instance
     * at that position. Both fragments must be added before the adapter is bound.
     */
    inner class PagerAdapter : FragmentStateAdapter(this@NewMagazineNoticeListFragment) {
        private val fragments = arrayListOf<Fragment>()

        override fun getItemCount(): Int {
            // Fixed at two to match the two addFragment calls. A position past the filled list
            // would fail in createFragment.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }
    }


    private lateinit var pagerAdapter: PagerAdapter
    private var magazine: Magazine? = null
    private var issue: MagazineIssue? = null

    private var pageSize = 7
    private val notices = mutableListOf<Notice>()

    /**
     * Only "event" changes behaviour. Any other value leaves the first tab selected.
     */
    var type: String = "notice"


    private val viewModel: MagazineViewModel by lazy { ViewModelProvider(this).get(MagazineViewModel::class.java) }

    private val itemClickListener = NoticeClickListener()


    private fun setupBackButton() {
        binding.container.setOnClickListener {
            // The back stack is popped only when it has an entry. With no entry, the click does
            // nothing.
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Position 0 is the notices tab and position 1 is the events tab. Any other position gets a
     * null title.
     */
    private fun getTabTitle(position: Int): String? {
        return when (position) {
            0 -> "공지사항"
            1 -> "이벤트"
            else -> null
        }
    }

    private fun setupPlaceholder() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logWarning("[매거진] NewMagazineNoticeListFragment")
        setupBackButton()
        setupPlaceholder()
        pagerAdapter = PagerAdapter()
        val commonFragment = MagazineCommonNoticeFragment.newInstance(magazine, issue)
        pagerAdapter.addFragment(commonFragment)
        val eventFragment = MagazineEventNoticeFragment.newInstance(magazine, issue)
        pagerAdapter.addFragment(eventFragment)
        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so the page changes only by tab clicks or in code.
        binding.viewPager.isUserInputEnabled = false
        // Equals the item count of 2, so both pages stay created and switching tabs does not
        // rebuild them.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
        if (type == "event") {
            // Posted so the switch runs after the adapter and the tab mediator have been attached.
            binding.viewPager.post {
                binding.viewPager.currentItem = 1
            }
        }

    }

    class NoticeClickListener internal constructor() : NoticeAdapter.NoticeViewHolder.ItemClickListener {

        override fun onItemClick(item: Notice) {
        }
    }

}
