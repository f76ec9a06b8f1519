/*
 * Shows a magazine's notices in an expandable list, where each notice is a group with one child
 * that holds its content. Pages are requested through viewModel.requestNotices when the bottom
 * "more" layout is clicked. Results arrive through noticePagingSubject on the main thread and go
 * to applyPaging. applyPaging updates the count texts, adds the page's groups, advances page and
 * shows or hides the more button. The expand listener keeps only one group open at a time, and the
 * list fills only when a paging result reaches the subject.
 */
package com.quavalio.podbbang.screen.magazine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import app.databinding.MagazineDetailBinding2
import cf.MagazineViewModel
import app.prefs.MyInfoManager
import app.reply.NoticeExpandableAdapter
import rx.RxUtils
import app.rx.schedulers.Schedulers
import app.util2.runSafely
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.NoticeChild
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.screen.base.BaseFragment

class MagazineNoticeListFragment : BaseFragment<MagazineDetailBinding2>(R.layout.fragment_magazine_bottom_tab_notice) {

    companion object {
        /**
         * The magazine is stored as a field, and its id is needed by the more button to request
         * pages.
         */
        fun newInstance(magazine: Magazine): MagazineNoticeListFragment {
            val fragment = MagazineNoticeListFragment()
            fragment.magazine = magazine
            return fragment
        }
    }

    private var magazine : Magazine? = null
    private val viewModel: MagazineViewModel by lazy { ViewModelProvider(this).get(MagazineViewModel::class.java) }
    private var adapter: NoticeExpandableAdapter? = null
    /**
     * Zero-based index of the next page to request. It is raised only after a result has been
     * added.
     */
    private var page = 0
    private var totalCount = 0
    private var userId = 0
    /**
     * -1 means no group has been expanded yet.
     */
    private var expandedGroup = -1

    private var pageSize = 10

    private val notices = mutableListOf<Notice>()
    private val groupChildren = mutableListOf<List<NoticeChild>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userId stays 0 unless the stored USERID is non-empty and the parse inside runSafely
        // completes.
        if (MyInfoManager.getInstance().getValue("USERID").isNotEmpty()) {
            runSafely {
                userId = MyInfoManager.getInstance().getValue("USERID").toInt()
            }
        }
        setupViews()
        subscribeNotices()
    }

    private fun setupViews() {
        adapter = NoticeExpandableAdapter(requireContext())
        binding.expandableList.setAdapter(adapter)
        // Collapses the previously expanded group when a different one opens. On the first
        // expansion, -1 is passed to collapseGroup.
        binding.expandableList.setOnGroupExpandListener { groupPosition ->
            if (groupPosition != expandedGroup) {
                binding.expandableList.collapseGroup(expandedGroup)
            }
            expandedGroup = groupPosition
        }
        binding.listContainer.setOnClickListener {
            (activity as? MainActivity)?.openWebview(ApiUrls.webViewUrl(), 1)
        }
        binding.bottomLayout.setOnClickListener { // MORE BUTTON
            magazine?.id?.let {
                // The result returns through noticePagingSubject, not here. page only moves in
                // applyPaging, so taps made before a result arrives request the same page again.
                viewModel.requestNotices(it, page, pageSize, "notice")
            }
        }
        binding.headerFrame.setOnClickListener { // BACK
            if (parentFragmentManager.backStackEntryCount > 0)
                parentFragmentManager.popBackStack()
        }
    }

    private fun subscribeNotices() {
        // Moved to the main thread because applyPaging changes views.
        val disposable = viewModel.noticePagingSubject.observeOn(Schedulers.mainThread())
        val d = disposable.subscribe(
            { paging ->
                applyPaging(paging)
            },
            {
                it.printStackTrace()
            }
        )
        // The subscription joins the fragment's disposables collection.
        RxUtils.addTo(disposables, d)
    }

    private fun applyPaging(paging: SummaryPaging<Notice>) {
        val subtitle: String
        // Example: with a total of 25, countText is hidden and the subtitle shows "25". With a
        // null summary or a total of 0, the empty message appears and the subtitle shows "0".
        if ((paging.summary?.totalCount ?: 0) > 0) {
            binding.countText.visibility = View.GONE
            subtitle = paging.summary?.totalCount.toString()
        } else {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = "등록된 공지사항이 없습니다."
            subtitle = "0"
        }
        binding.subtitleText.text = subtitle

        totalCount = paging.summary?.totalCount ?: 0
        // 응답 데이터가 없거나 이미 모두 표시된 경우의 처리
        if (paging.data.isEmpty() || totalCount == (adapter?.groupCount ?: 0)) {
            return
        }

        // Cleared so only this response's items are passed to addGroups.
        notices.clear()
        groupChildren.clear()
        for (notice in paging.data) {
            // Builds the group-level Notice from the id, title and timestamps, with an empty
            // string, null fields and a trailing true. The content moves to the child.
            notices.add(
                Notice(
                    notice.id,
                    notice.title,
                    "",
                    notice.createdAt,
                    notice.updatedAt,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    true
                )
            )

            val child = NoticeChild(
                notice.content
            )
            // Each group gets exactly one child, which holds that notice's content.
            groupChildren.add(mutableListOf(child))
        }

        adapter?.addGroups(notices, groupChildren)
        page++

        if (totalCount > (adapter?.groupCount ?: 0)) {
            // Example: with a total of 25, two pages of 10 give 20 groups, so the button shows.
            // After the third page there are 25 groups, so it hides.
            binding.bottomLayout.visibility = View.VISIBLE
        } else {
            binding.bottomLayout.visibility = View.GONE
        }
        // Layout is requested from the root view after the groups are added and the button
        // visibility is changed.
        binding.expandableList.rootView.requestLayout()

    }


}
