/*
 * Lists a magazine's issues in a two-column grid, fetching pages of 20 from MagazineViewModel and
 * passing each page to IssueAdapter. onViewCreated subscribes to the view model's issue stream,
 * builds the list, and then requests page 0. Further pages are requested when the last item
 * becomes fully visible, and the `loading` flag blocks repeat requests until a page or an error
 * arrives. Choosing an issue posts it as a fragment result on the activity's fragment manager and
 * pops this screen.
 */
package com.quavalio.podbbang.screen.magazine

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListScreenBinding
import app.json.Formatter
import app.list.model.FooterState
import app.magazine.IssueViewHolder
import app.magazine.LoadingViewHolder
import cf.MagazineViewModel
import app.reply.IssueAdapter
import rx.RxUtils
import app.rx.schedulers.Schedulers
import app.ui.widget.UniformGridItemDecoration
import base.LoadMoreAdapter
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import log.AppLog

class MagazineLibrary : BaseFragment<ListScreenBinding>(R.layout.fragment_magazine_library) {

    private lateinit var magazine: Magazine
    private var adapter: IssueAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Index of the last requested page; it starts at 0 and is incremented before each follow-up
     * request.
     */
    private var page = 0
    private val pageSize = 20
    private val viewModel: MagazineViewModel by lazy {  createViewModel(this) }

    /**
     * True from a scroll-triggered request until showIssues or onLoadError clears it.
     */
    private var loading = false

    // Hands the chosen issue back through the activity's fragment result and closes the library
    private val issueClickListener: IssueViewHolder.OnIssueClickListener = object : IssueViewHolder.OnIssueClickListener {
        override fun onIssueClick(item: MagazineIssue) {
            // The result goes to the activity's fragment manager under "requestKey" with the issue
            // under "item", so a listener must be registered there to receive it.
            activity?.supportFragmentManager?.setFragmentResult(
                "requestKey",
                bundleOf("item" to item)
            )
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * The footer's retry action scrolls back to the first item instead of reloading.
     */
    private val scrollToTopListener: LoadingViewHolder.OnRetryListener = object: LoadingViewHolder.OnRetryListener {
        override fun onRetry() {
            binding.recyclerView.smoothScrollToPosition(0)
        }
    }

    companion object Companion {

        fun newInstance(magazine: Magazine): MagazineLibrary {
            val fragment = MagazineLibrary()
            val args = Bundle()
            args.putParcelable("OBJECT_MAGAZINE", magazine)
            fragment.arguments = args
            return fragment
        }

        private fun createViewModel(fragment: Fragment): MagazineViewModel {
            return ViewModelProvider(fragment).get(MagazineViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The `!!` throws if no magazine argument was passed.
            magazine = it.getParcelable("OBJECT_MAGAZINE")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeIssues()
        setupRecyclerView()

        adapter?.showLoading()
        // Resetting here means a recreated view starts again from the first page.
        page = 0
        viewModel.loadIssues(magazine.id, page, pageSize, true, null, null)
    }

    private fun observeIssues() {
        // Results are moved to the main thread because showIssues and onLoadError touch the
        // adapter.
        RxUtils.addDisposable(disposables, viewModel.getIssuesSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                        {
                            AppLog.instance.logWarning("매거진 전체보기 $it")
                            showIssues(it)
                        }
                ) {
                    onLoadError(it)
                }
        )
    }

    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
        loading = false
        // Clearing `loading` and marking the footer DONE lets a later scroll to the end try the
        // request again.
        adapter?.updateFooterState(FooterState.DONE)
    }

    private fun setupRecyclerView() {
        binding.headerFrame.setOnClickListener { view ->
            onBackClick(view)
        }

        binding.emptyText.text = "발행목록"

        adapter = IssueAdapter(binding.recyclerView)
        adapter!!.itemListener = issueClickListener
        adapter!!.footerListener = scrollToTopListener

        layoutManager = GridLayoutManager(context, 2)
        // Orientation 1 is RecyclerView.VERTICAL.
        layoutManager!!.orientation = 1
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A year row takes both columns and an issue takes one, so a year header is
                // followed by issues in pairs. Every other type, including the footer, also takes
                // both columns.
                val viewType = adapter?.getItemViewType(position)
                if (viewType == LoadMoreAdapter.ViewType.MAGAZINE_LIBRARY_YEAR.ordinal) {
                    return 2
                } else if (viewType == LoadMoreAdapter.ViewType.MAGAZINE_LIBRARY_ISSUE.ordinal) {
                    return 1
                }

                return if (viewType == LoadMoreAdapter.ViewType.FOOTER.ordinal) 2 else 2
            }
        })

        val itemMargin = Formatter.getInstance().dpToPx(resources, 18)
        val rowMargin = Formatter.getInstance().dpToPx(resources, 24)
        // The decoration's column count of 2 matches the grid's span count.
        binding.recyclerView.addItemDecoration(UniformGridItemDecoration(2, itemMargin, rowMargin))
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(layoutManager)

        // Loads the next page once the last item is fully visible
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This is -1 when no item is fully visible.
                val lastPosition = layoutManager?.findLastCompletelyVisibleItemPosition()

                if (adapter != null) {
                    val itemCount = layoutManager!!.itemCount - 1

                    if (lastPosition != null) {
                        // Example: with totalCount 45 and 20 extras after page 0, reaching the end
                        // requests page 1. At 40 extras it requests page 2, and at 45 the `<` test
                        // fails, so nothing more is loaded.
                        if (itemCount == lastPosition) {
                            if (adapter!!.extras.size != 0) {
                                val extrasSize = adapter!!.extras.size
                                if (extrasSize < adapter!!.totalCount) {
                                    if (!loading) {
                                        loading = true

                                        adapter?.updateFooterState(FooterState.LOADING)
                                        // Incrementing first makes the first scroll load ask for
                                        // page 1, since page 0 came from onViewCreated.
                                        page++
                                        viewModel.loadIssues(magazine.id, page, pageSize, true, null, null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun onBackClick(view: View) {
        // With an empty back stack the click does nothing.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showIssues(paging: SummaryPaging<MagazineIssue>?) {

        loading = false

        if (paging != null && !paging.data.isNullOrEmpty()) {
            // totalCount changes only when the summary reports a positive count; otherwise the
            // adapter keeps its earlier value.
            if (paging.summary != null && (paging.summary?.totalCount ?: 0) > 0) {
                adapter?.totalCount = paging.summary?.totalCount ?: 0
            }
            adapter?.setIssues(paging.data)

        } else {
            // A null or empty page marks the footer DONE without adding items.
            adapter?.updateFooterState(FooterState.DONE)
        }
    }
}
