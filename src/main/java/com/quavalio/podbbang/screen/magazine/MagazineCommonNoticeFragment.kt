/*
 * Lists a magazine's notices page by page in a RecyclerView. onViewCreated resets the page
 * counter, builds the adapter, subscribes to the view model's paging subject and requests page 0.
 * applyPaging appends each delivered page, advances the counter and shows a "more" row while items
 * remain. Tapping that row requests the next page at the same size, and tapping a notice opens its
 * detail through MainActivity.
 */
package com.quavalio.podbbang.screen.magazine

import app.reply.NoticeAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import app.databinding.ScrollableRecyclerBinding
import log.AppLog
import rx.RxUtils.addDisposable
import app.rx.schedulers.Schedulers
import cf.MagazineViewModel
import app.notice.ui.SpacingItemDecoration
import app.util2.ImageLoader

class MagazineCommonNoticeFragment() :
    BaseFragment<ScrollableRecyclerBinding>(R.layout.fragment_magazine_notice_list) {

    /**
     * These are set only by newInstance and are not written to the arguments bundle.
     */
    private var issue: MagazineIssue? = null
    private var magazine: Magazine? = null
    private var adapter: NoticeAdapter? = null

    /**
     * The index of the next page to request; it grows only when a page is actually appended.
     */
    private var page = 0
    private var totalCount = 0
    private var pageSize = 7

    private val notices: MutableList<Notice> = ArrayList()

    private val viewModel: MagazineViewModel by lazy { createViewModel(this) }

    companion object {

        fun newInstance(magazine: Magazine?, issue: MagazineIssue?): MagazineCommonNoticeFragment =
            MagazineCommonNoticeFragment().apply {
                val args = Bundle()
                this.magazine = magazine
                this.issue = issue
                arguments = args
            }

        private fun createViewModel(fragment: MagazineCommonNoticeFragment): MagazineViewModel {
            return ViewModelProvider(fragment).get(MagazineViewModel::class.java)
        }

    }

    /**
     * Opens the detail only when the host activity is MainActivity and otherwise ignores the tap.
     */
    private val itemClickListener = object : NoticeAdapter.NoticeViewHolder.ItemClickListener {
        override fun onItemClick(item: Notice) {
            val activity = activity
            val activityRef = if (activity is MainActivity) activity else null
            activityRef?.showMagazineDetail(
                magazine?.id,
                item.id.toString(),
                magazine
            )
        }
    }

    /**
     * Shows footerLayout when the total is above zero and headerLayout otherwise.
     */
    private fun applyPaging(paging: SummaryPaging<Notice>) {
        if (paging.summary?.totalCount
                ?: 0 > 0
        ) {
            binding.headerLayout.visibility = View.GONE
            binding.footerLayout.visibility = View.VISIBLE
        } else {
            binding.footerLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.VISIBLE
        }

        adapter?.setSelectedPosition(paging.summary?.totalCount ?: 0)

        totalCount = paging.summary?.totalCount ?: 0
        // Returns early when the page is empty or the adapter already holds every item, so the
        // counter does not advance and the "more" row keeps its state. For example, with a total
        // of 10: page 0 adds 7 items, page becomes 1 and the row shows; page 1 adds 3, page
        // becomes 2 and the row hides.
        if (paging.data.isEmpty() || totalCount == adapter?.itemCount ?: 0) return

        adapter?.addNotices(paging.data)
        page++

        if (totalCount > adapter?.itemCount ?: 0) {
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.GONE
        }
    }

    private fun subscribePaging() {
        addDisposable(disposables, viewModel.getNoticePagingSubject()
            .observeOn(Schedulers.mainThread())
            .subscribe({ onPagingLoaded(this, it) }, { onPagingError(it) }))
    }

    private fun onPagingLoaded(
        fragment: MagazineCommonNoticeFragment,
        paging: SummaryPaging<Notice>?,
    ) {
        fragment.applyPaging(paging!!)
    }

    private fun onPagingError(error: Throwable?) {
        error?.printStackTrace()
    }


    /**
     * Creates a fresh adapter each time the view is built, adds a divider with 1dp side margins,
     * and makes contentLayout the "more" button.
     */
    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        adapter = NoticeAdapter(requireContext())
        adapter!!.itemListener = itemClickListener

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val marginLeft =
            ImageLoader.dpToPx(1, recyclerView.context)
        val marginRight =
            ImageLoader.dpToPx(1, recyclerView.context)
        val lineColor = recyclerView.resources.getColor(R.color.lightD0D0D0DarkFFF333333)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                marginLeft, marginRight, lineColor
            )
        )

        recyclerView.adapter = adapter

        binding.contentLayout.setOnClickListener {
            onMoreClicked(this, it)
        }
    }

    /**
     * Uses the current counter, so repeated taps before a reply arrives request the same page
     * index again.
     */
    private fun onMoreClicked(fragment: MagazineCommonNoticeFragment, view: View) {
        fragment.magazine?.id?.let {
            fragment.viewModel.loadNoticePage(
                magazineId = it,
                page = fragment.page,
                size = fragment.pageSize,
                type = "notice"
                )
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logWarning("[매거진] MagazineCommonNoticeFragment")
        // Reset because the fragment instance and its counter can outlive the view, while the
        // adapter is rebuilt empty.
        page = 0
        setupRecyclerView()

        subscribePaging()

        magazine?.id?.toInt()?.let {
            viewModel.loadNoticePage(
                magazineId = it.toString(),
                page = page,
                size = pageSize,
                type = "notice"
            )
        }

    }


}
