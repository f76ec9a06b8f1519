/*
 * Shows a two-column grid of one magazine's issues, filtered by an "ALL" or "PAY" tab, and lets
 * the user pick an issue to send back to the caller. Requests go out through the fragment-scoped
 * issues view model, and results come back on Rx streams that the fragment subscribes to on the
 * main thread. Every filter change, login or token event, and activity-wide state emission goes
 * through updateLoginState. That method either resets paging and reloads from page 0, or shows the
 * login prompt. A scroll listener bumps the page counter to fetch further pages, and the loading
 * flag stops overlapping requests.
 */
package com.quavalio.podbbang.screen.magazine

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListScreenBinding2
import app.event.AppEvent
import app.event.EventStream
import app.json.Formatter
import app.list.model.FooterState
import app.magazine.LoadingViewHolder
import app.magazine.MagazineIssueViewHolder
import app.notice.ui.MagazineIssuesViewModel
import app.notice.ui.StateViewModel
import app.prefs.MyInfoManager
import app.reply.MagazineLibraryAdapter
import app.rx.schedulers.Schedulers
import app.ui.widget.GridItemDecoration
import base.LoadMoreAdapter
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import event.bus.EventBus
import event.bus.BusEvent as TokenEvent
import log.AppLog
import magazine2.MagazineStore
import android.os.Bundle
import android.view.View

/**
 * Expects to be created through newInstance so that onCreate can read the Magazine argument, which
 * every load and filter lookup uses through magazine.id.
 */
class MagazineMyLibrary : BaseFragment<ListScreenBinding2>(R.layout.fragment_magazine_my_library) {

    companion object {

        /**
         * Bundle key shared by newInstance, which writes the Magazine, and onCreate, which reads
         * it back.
         */
        private const val OBJECT_MAGAZINE = "OBJECT_MAGAZINE"

        /**
         * Filter values are both sent to MagazineStore and compared here, so a stored value other
         * than PAY behaves like ALL.
         */
        private const val FILTER_ALL = "ALL"
        private const val FILTER_PAY = "PAY"

        /**
         * Packs the Magazine as a Parcelable argument so it can be read back in onCreate.
         */
        fun newInstance(magazine: Magazine): MagazineMyLibrary {
            val fragment = MagazineMyLibrary()

            val args = Bundle()
            args.putParcelable(OBJECT_MAGAZINE, magazine)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Built lazily with the fragment as owner, so its issue streams belong to this screen only.
     */
    private val magazineViewModel: MagazineIssuesViewModel by lazy { createMagazineViewModel() }
    /**
     * Built lazily with the activity as owner, so any fragment in the same activity that asks for
     * StateViewModel gets the same instance and its state stream.
     */
    private val libraryViewModel: StateViewModel by lazy { createLibraryViewModel() }

    /**
     * Assigned in onCreate only when arguments exist; without them, any later access to
     * magazine.id throws.
     */
    private lateinit var magazine: Magazine

    /*
    * Adapter / LayoutManager
    * */

    private var adapter: MagazineLibraryAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null


    /*
    * Paging
    * */

    private var page = 0
    /**
     * Number of issues asked for per request; page counts requests starting from 0, not item
     * offsets.
     */
    private val pageSize = 20
    /**
     * True from the moment the scroll listener asks for a page until showIssues or onPagingError
     * runs, so a second fetch cannot start meanwhile.
     */
    private var loading = false


    /**
     * Starts as ALL, then setFilter(null) in setupViews replaces it with the value stored for this
     * magazine.
     */
    private var filter = FILTER_ALL

    /**
     * Uses the current page and filter, so callers must set page before calling: updateLoginState
     * sets it to 0, and the scroll listener raises it by one.
     */
    private fun loadIssues() {
        if (filter == FILTER_PAY) {
            magazineViewModel.loadMoreIssues(magazine.id, page, pageSize)
        } else {
            magazineViewModel.loadIssues(magazine.id, page, pageSize)
        }
    }

    /*
    * Event
    * */

    private fun subscribeLoginEvents() {
        // Any event from this stream triggers a full reload or the login prompt, whatever the
        // event holds.
        disposables.add(EventStream.observeEvents()
            .observeOn(Schedulers.instance.mainThread())
            .subscribe {
                onLoginEvent(it)
            })
    }

    private fun onLoginEvent(event: AppEvent) {
        AppLog.instance.logDebug("from LoginEventBus Event is $event")

        updateLoginState()
    }

    /**
     * Same handling as login events, but for the token bus, so a token change also resets and
     * reloads the list.
     */
    private fun subscribeTokenEvents() {
        disposables.add(EventBus.observeEvents()
            .observeOn(Schedulers.instance.mainThread())
            .subscribe {
                onTokenEvent(it)
            })
    }

    private fun onTokenEvent(event: TokenEvent) {
        AppLog.instance.logDebug("from MyTokenEventBus Event is $event")

        updateLoginState()
    }

    /**
     * Issue errors arrive both as the error callback of getIssues and on a separate error stream,
     * and both go to onPagingError.
     */
    private fun subscribePagingData() {
        disposables.add(magazineViewModel.getIssues()
            .observeOn(Schedulers.instance.mainThread())
            .subscribe(
                ::showIssues,
                ::onPagingError
            ))

        disposables.add(magazineViewModel.getIssuesErrors()
            .observeOn(Schedulers.instance.mainThread())
            .subscribe(::onPagingError))

        disposables.add(libraryViewModel.state
            .observeOn(Schedulers.instance.mainThread())
            .subscribe(
                ::onLoadingChanged,
                ::onLoadingError
            ))
    }

    /**
     * Clears loading so scrolling can request again, and hides the list.
     */
    private fun onPagingError(throwable: Throwable) {
        throwable.printStackTrace()

        loading = false
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * The Boolean is ignored, so every state emission, true or false, resets the list and reloads
     * page 0 when logged in.
     */
    private fun onLoadingChanged(loading: Boolean) {
        updateLoginState()
    }

    private fun onLoadingError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    /**
     * Runs before the subscriptions in onViewCreated. setFilter(null) here runs before the adapter
     * exists, so its clear and showLoading calls do nothing on this first pass.
     */
    private fun setupViews() {

        binding.headerLayout.setOnClickListener(::onBackClick)

        binding.countText.text = magazine.title

        // 초기 탭 설정.
        setFilter(null)

        /*
        * Tab
        * */
        binding.subtitleText.setOnClickListener(ViewClickListener { v ->
            onAllFilterClick(v)
        })
        binding.tabText.setOnClickListener(ViewClickListener { v ->
            onPayFilterClick(v)
        })

        // Two spans per row; it must match the column count given to GridItemDecoration below.
        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager?.orientation = RecyclerView.VERTICAL
        // Issue cells take one span, so two fit on a row; footer rows and any other view type take
        // both spans, so they fill a whole row.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                return when (adapter?.getItemViewType(position)) {
                    LoadMoreAdapter.ViewType.MAGAZINE_LIBRARY_ISSUE.ordinal -> 1
                    LoadMoreAdapter.ViewType.FOOTER.ordinal -> 2
                    else -> 2
                }
            }
        }

        // Bound to the RecyclerView. Its item and footer listeners are set here, before it is
        // attached below.
        adapter = MagazineLibraryAdapter(binding.recyclerView).apply {
            itemListener = object : MagazineIssueViewHolder.OnIssueClickListener {
                override fun onIssueClick(item: MagazineIssue?) {
                    // Publishes the chosen issue, which may be null, under "requestKey" with key
                    // "item" on the activity's fragment manager; a listener registered on that
                    // same manager and key receives it.
                    activity?.supportFragmentManager?.setFragmentResult(
                        "requestKey",
                        bundleOf("item" to item)
                    )

                    // Closes this screen right after publishing the result.
                    parentFragmentManager.popBackStack()
                }
            }

            // Retry only scrolls back to the top; it does not call loadIssues itself.
            footerListener = object : LoadingViewHolder.OnRetryListener {
                override fun onRetry() {
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
        }

        // spaceDecoration
        val spacePx = Formatter.getInstance().dpToPx(resources, 8)
        // 2 = grid column count
        binding.recyclerView.addItemDecoration(
            GridItemDecoration(
                2,
                spacePx,
                spacePx
            )
        )

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = gridLayoutManager

        // Paging trigger: it fires only when the very last adapter position is fully visible.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastVisibleItem =
                    gridLayoutManager?.findLastCompletelyVisibleItemPosition()
                // Index of the last adapter row. With 0 items this is -1, which cannot equal a
                // visible position, and the empty-items check below also blocks loading.
                val count = (adapter?.itemCount ?: 0) - 1

                if (adapter != null && count == lastVisibleItem) {

                    val canLoadMore = adapter!!.items.isEmpty() == false
                                if (canLoadMore) {
                                    // Asks for more only while fewer items are held than the
                                    // server total and no request is running. For example, with
                                    // totalCount 45 and 40 items, page goes from 1 to 2 and the
                                    // next 20 are requested.
                                    if (adapter!!.items.size < adapter!!.totalCount && loading == false) {

                                        loading = true

                                        adapter?.updateFooterState(FooterState.LOADING)

                                        page += 1

                                        loadIssues()
                                    }
                                }
                }
            }
        })
    }

    /*
    * Ui Event
    * */

    /**
     * 상단 back 클릭
     * @see setupViews
     * */
    private fun onBackClick(
        view: View
    ) {
        // Pops only when there is something on the back stack, so an empty stack leaves the screen
        // in place.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * 탭 전체
     * @see setupViews
     * */
    private fun onAllFilterClick(
        view: View
    ) {
        setFilter(FILTER_ALL)
    }

    /**
     * 탭 유료
     * @see setupViews
     * */
    private fun onPayFilterClick(
        view: View
    ) {
        setFilter(FILTER_PAY)
    }


    private fun createMagazineViewModel(): MagazineIssuesViewModel {
        return ViewModelProvider(this).get(MagazineIssuesViewModel::class.java)
    }

    private fun createLibraryViewModel(): StateViewModel {
        return ViewModelProvider(requireActivity()).get(StateViewModel::class.java)
    }

    /**
     * When logged in, it discards the loaded items, shows the loading state and asks for page 0
     * again. When logged out, it hides the list and shows the login prompt.
     */
    private fun updateLoginState() {
        if (MyInfoManager.getInstance().isLoggedIn) {
            binding.bottomLayout.visibility = View.GONE

            page = 0

            adapter?.clearItems()
            adapter?.showLoading()

            loadIssues()
        } else {
            AppLog.instance.logDebug("not login")

            binding.titleText.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.bottomLayout.visibility = View.VISIBLE

            // The listener is set again on each logged-out pass; each call replaces the previous
            // one.
            binding.emptyText.setOnClickListener(ViewClickListener { onLoginClick(it) })
        }
    }

    // 로그인 화면 오픈
    private fun onLoginClick(v: View) {
        (activity as? MainActivity)?.openLogin2()
    }

    /**
     * A non-empty argument is applied and stored for this magazine. Null or empty restores the
     * stored value, and falls back to ALL when the magazine has no entry or an empty filter.
     */
    private fun setFilter(filter: String?) {
        if (!filter.isNullOrEmpty()) {
            this.filter = filter

            // filter 저장.
            MagazineStore.updateFilter(magazine.id, this.filter)
        } else {
            val magazineEntity = MagazineStore.getMagazine(magazine.id)
            this.filter = if (magazineEntity == null || magazineEntity.myLibraryFilter.isNullOrEmpty()) {
                FILTER_ALL
            } else {
                magazineEntity.myLibraryFilter!!
            }
        }

        // The selected tab gets a fully opaque background and the title text color. The other tab
        // gets a background with alpha 0 and the contents text color.
        if (this.filter == FILTER_PAY) {
            binding.subtitleText.background.alpha = 0
            binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mainContentsTextColor
                )
            )
            binding.tabText.background.alpha = 255
            binding.tabText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mainTitleTextColor
                )
            )
        } else {
            binding.subtitleText.background.alpha = 255
            binding.subtitleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mainTitleTextColor
                )
            )
            binding.tabText.background.alpha = 0
            binding.tabText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mainContentsTextColor
                )
            )
        }
        // Any filter change, including re-selecting the same tab, reloads from page 0.
        updateLoginState()
    }

    /**
     * Always clears loading first, so the scroll listener can page again even when this response
     * is then treated as empty.
     */
    private fun showIssues(paging: SummaryPaging<MagazineIssue>) {

        loading = false

        // The total is only updated when it is positive, so a later response without a summary
        // keeps the earlier total.
        if (paging.summary != null && (paging.summary?.totalCount ?: 0) > 0) {
            adapter?.totalCount = paging.summary?.totalCount ?: 0

            binding.titleText.visibility = View.GONE
        }

        // When no positive total has been received, the empty message is shown instead of the
        // list, and any data in this response is not passed to the adapter.
        if (adapter != null && adapter!!.totalCount <= 0) {
            binding.recyclerView.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE

            return
        }

        binding.recyclerView.visibility = View.VISIBLE

        // Empty or null data leaves the adapter unchanged; the list stays visible with its current
        // rows.
        if (!paging.data.isNullOrEmpty()) {
            adapter?.setIssues(paging.data)
        }
    }

    /*
    * Lifecycle
    * */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the magazine stays unset, and setupViews then fails when it reads
        // magazine.title.
        if (arguments != null) {
            magazine = requireArguments().getParcelable(OBJECT_MAGAZINE)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // Subscriptions start after the views exist because their callbacks use binding and the
        // adapter.
        subscribePagingData()
        subscribeLoginEvents()
        subscribeTokenEvents()
    }
}
