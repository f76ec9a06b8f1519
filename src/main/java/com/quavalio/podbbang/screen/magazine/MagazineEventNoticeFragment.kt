/*
 * Shows a paged list of event notices for one magazine, adding more notices each time the "more"
 * layout is tapped. onViewCreated builds the RecyclerView, subscribes to the view model's notice
 * paging subject on the main thread, and only then requests the first page, so no emitted page is
 * missed. Each emitted page goes through applyPaging, which appends items, advances page and
 * switches the header, footer and "more" layouts. newInstance sets magazine and issue directly as
 * fields; the arguments bundle it attaches is empty.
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
import app.rx.schedulers.Schedulers
import cf.MagazineViewModel
import app.notice.ui.SpacingItemDecoration
import app.util2.ImageLoader

/**
 * 매거진 이벤트 공지사항 목록 리스트
 */
class MagazineEventNoticeFragment :
    BaseFragment<ScrollableRecyclerBinding>(R.layout.fragment_magazine_notice_list) {

    /**
     * Its id keys every page request and is passed along with issue when a notice is opened;
     * without it no page is ever requested.
     */
    private var magazine: Magazine? = null
    private var issue: MagazineIssue? = null

    private var adapter: NoticeAdapter? = null

    private val viewModel: MagazineViewModel by lazy { createViewModel() }

    /**
     * Index of the next page to request; applyPaging raises it only after a non-empty page is
     * appended.
     */
    private var page: Int = 0
    /**
     * Total notice count from the most recent paging summary, or 0 when the summary is missing.
     */
    private var totalCount: Int = 0
    private var pageSize: Int = 7

    private val notices: MutableList<Notice> = mutableListOf()

    /**
     * Opens the tapped notice through MainActivity, passing the notice id as a string; does
     * nothing if the host activity is not a MainActivity.
     */
    private val issueClickListener = object : NoticeAdapter.NoticeViewHolder.ItemClickListener {
        override fun onItemClick(item: Notice) {
            AppLog.instance.logWarning("[매거진] onClickIssue $item")
            val main = activity as? MainActivity
            main?.openMagazineNotice(magazine?.id, magazine, issue, item.id.toString())
        }
    }

    /**
     * Requests the page that applyPaging already advanced to, so each tap fetches the following
     * pageSize notices of type "event".
     */
    private fun onMoreClick(view: View?) {
        val magazineId = magazine?.id
        if (magazineId != null)
            viewModel.loadNoticePage(magazineId, page, pageSize, "event")
    }

    private fun createViewModel(): MagazineViewModel {
        return ViewModelProvider(this).get(MagazineViewModel::class.java)
    }

    private fun applyPaging(paging: SummaryPaging<Notice>) {
        // A zero or missing total shows the header as the empty state; any positive total shows
        // the footer instead.
        if ((paging.summary?.totalCount ?: 0) > 0) {
            binding.headerLayout.visibility = View.GONE
            binding.footerLayout.visibility = View.VISIBLE
        } else {
            binding.footerLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.VISIBLE
        }

        adapter?.setSelectedPosition(paging.summary?.totalCount ?: 0)
        totalCount = paging.summary?.totalCount ?: 0
        if (paging.data.isNotEmpty()) {
            // Appending is skipped once the adapter already holds totalCount items, so page is not
            // advanced past the end. Example with total 10: the first page adds 7 (page 1, 10 > 7
            // keeps "more" shown), and the second adds 3 (page 2, 10 > 10 is false, so "more" is
            // hidden).
            if(totalCount != adapter?.itemCount ?: 0) {
                adapter?.run {
                    addNotices(paging.data)
                }
                page += 1
                if(totalCount > adapter?.itemCount ?: 0) {
                    binding.contentLayout.visibility = View.VISIBLE
                } else {
                    binding.contentLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun subscribeNotices() {
        disposables.add(viewModel.getNoticePagingSubject().observeOn(Schedulers.mainThread())
            .subscribe({ paging: SummaryPaging<Notice> ->
                applyPaging(paging)
            }) { t: Throwable -> t.printStackTrace() })
    }

    private fun setupRecyclerView() {
        adapter = NoticeAdapter(requireContext()).apply {
            itemListener = issueClickListener
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)

            addItemDecoration(
                SpacingItemDecoration(
                    ImageLoader.dpToPx(1, this.context),
                    ImageLoader.dpToPx(1, this.context),
                    resources.getColor(R.color.lightD0D0D0DarkFFF333333)
                )
            )

            this.adapter = this@MagazineEventNoticeFragment.adapter
        }
        // contentLayout serves as the "more" button that loads the next page.
        binding.contentLayout.setOnClickListener(this::onMoreClick)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Restarts paging from the first page because setupRecyclerView creates a new, empty
        // adapter for this view.
        page = 0
        setupRecyclerView()
        subscribeNotices()
        // The first request is made only when a magazine was supplied; its id is converted with
        // toInt before being turned into a string.
        magazine?.id?.let { magazineId ->
            viewModel.loadNoticePage(magazineId.toInt().toString(), page, pageSize, "event")
        }
    }

    companion object {
        fun newInstance(
                 magazine: Magazine?,
                 issue: MagazineIssue?,
        ): MagazineEventNoticeFragment {
            return MagazineEventNoticeFragment().apply {
                val args = Bundle()
                this.magazine = magazine
                this.issue = issue
                this.arguments = args
            }
        }
    }
}
