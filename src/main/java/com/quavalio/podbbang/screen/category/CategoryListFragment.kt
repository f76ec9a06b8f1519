/*
 * Shows one category's casts as a paged list that the user can re-sort, and sends page-view,
 * banner-view and banner-click analytics for that category. onCreate reads the category id and
 * title from the arguments, and onViewCreated wires the adapter, subscribes to banners, then
 * starts loading. Loading subscribes to the view model's cast flow for the current sortType and
 * pushes each PagingData into the adapter; finished refreshes update the count label. A sort tap
 * moves sortType to the next of three keys, clears the list, reloads and logs again, so sortType,
 * bannerLogPending and castDisposable are shared across these steps.
 */
package com.quavalio.podbbang.screen.category

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.category.ui.CastListAdapter
import app.category.ui.CategoryListItem
import app.category.CategoryViewModel
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.RecyclerListBinding3
import app.json.Formatter
import app.ui.holder.CategoryCastViewHolder
import app.ui.holder.ThumbnailBannerViewHolder
import base.ViewClickListener
import app.view.holders.ProgressLoadStateAdapter
import log.AppLog
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.LoadState
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.disposables.Disposable
import app.rx.schedulers.Schedulers
import app.util2.AppUtils

class CategoryListFragment :
    BaseFragment<RecyclerListBinding3>(R.layout.fragment_category_list) {
    /**
     * Set only in onCreate; if arguments are null it stays uninitialized, and the first read in
     * onViewCreated throws.
     */
    private lateinit var categoryId: String
    private lateinit var categoryTitle: String

    /**
     * Created in setupViews; every submitData call goes through ?. and does nothing while this is
     * null.
     */
    private var adapter: CastListAdapter? = null
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * These three keys are passed to getCastFlow as the sort order. sortType starts as the
     * subscribers key, so the first label and page-view log are the subscription ones.
     */
    private val sortBySubscribers = "count_sub.desc"
    private val sortByRecentEpisode = "last_pubdate.desc"
    private val sortByNewCast = "pubdate.desc"
    /**
     * Must equal one of the three keys: any other value leaves the sort cycle stuck, the label
     * unchanged and no page view logged.
     */
    private var sortType = "count_sub.desc"

    private val viewModel: CategoryViewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }
    /**
     * True means the next non-null banner will be logged as viewed; loadCategoryList sets it back
     * to true on every load.
     */
    private var bannerLogPending = true
    /**
     * Handle of the current cast subscription, kept so that a reload can drop it before
     * subscribing again.
     */
    private var castDisposable: Disposable? = null

    private val logger = AnalyticsLogger()

    private val castClickListener =
        object : CategoryCastViewHolder.OnCategoryClickListener {
            // Adult casts open the adult-auth dialog instead of the channel; the channel opens
            // only when the host activity is a MainActivity.
            override fun onCategoryClick(adulted: Boolean, castId: String) {
                if (adulted) {
                    activity?.let { DialogManager.handleAdultAuth(null, it) }
                } else {
                    (activity as? MainActivity)?.openChannelFragment3(castId, null)
                }
            }
        }

    private val bannerClickListener =
        object : ThumbnailBannerViewHolder.OnBannerClickListener {
            override fun onBannerClick(advertiseId: String, link: String) {
                // An empty link sends no click log and does no navigation.
                if (link.isEmpty()) return

                //배너 클릭로그 보내기
                AppLog.instance.logDebug("[SEND LOG] [BANNER_CLICK]")
                logger.logBannerClick("CATEGORY", advertiseId, null, null, categoryId, null)

                AppLog.instance.logDebug("onAdItemListener link = $link")
                // The link goes to MainActivity.handleIntent as a VIEW intent, not to
                // startActivity.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                (activity as? MainActivity)?.handleIntent(intent)
            }
        }

    companion object {
        fun newInstance(categoryId: String, categoryTitle: String) =
            CategoryListFragment().apply {
                arguments =
                    Bundle().apply {
                        // These keys must match the ones read back in onCreate.
                        putString("KEY_CATEGORY", categoryId)
                        putString("TITLE_CATEGORY", categoryTitle)
                    }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // !! throws if either key is missing, so the fragment should be built through
            // newInstance.
            categoryId = it.getString("KEY_CATEGORY")!!
            categoryTitle = it.getString("TITLE_CATEGORY")!!
            AppLog.instance.logDebug("onCreate() categoryId($categoryId) title($categoryTitle)")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isAnimationEnabled) {
            binding.emptyLayout.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36)
        } else {
            binding.emptyLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // setupViews must run before loadCategoryList, or the first PagingData would reach a null
        // adapter and be dropped.
        observeBanners()
        setupViews()
        updateSortLabel()
        loadCategoryList()
        logPageView()
    }

    private fun logPageView() {
        // With an empty category id no page view is sent for any sort.
        if (categoryId.isEmpty()) return

        AppLog.instance.logDebug("[SEND LOG] [PAGE_VIEW] onViewCreated() sortType : $sortType")
        // Maps the sort key to the logged label: pubdate.desc gives "new", last_pubdate.desc gives
        // "update" and count_sub.desc gives "subscription".
        when (sortType) {
            sortByNewCast    -> logger.logPageView("CATEGORY", null, null, categoryId, null, "new")
            sortByRecentEpisode -> logger.logPageView("CATEGORY", null, null, categoryId, null, "update")
            sortBySubscribers -> logger.logPageView("CATEGORY", null, null, categoryId, null, "subscription")
        }
    }

    fun setupViews() {
        binding.rootLayout.setOnClickListener(ViewClickListener { onBackClick() })
        binding.loadingLayout.setOnClickListener(ViewClickListener { onSortClick() })
        binding.retryText.text = categoryTitle
        binding.recyclerView.layoutManager = layoutManager

        adapter =
            CastListAdapter().apply {
                setAdvertiseListener(bannerClickListener)
                setCastListener(castClickListener)
                // Gives the adapter the user's current status code as its list id.
                setListId(AppUtils.getInstance().userStatusCode)

            }.also { adapter ->
                adapter.addLoadStateListener { loadStates -> onLoadStateChanged(loadStates) }
            }

        binding.recyclerView.adapter =
            adapter?.withLoadStateFooter(ProgressLoadStateAdapter())
    }

    private fun onLoadStateChanged(loadState: CombinedLoadStates) {
        // The count label is refreshed only after the source refresh finishes; Loading and Error
        // states are skipped, so a failed load keeps the old count.
        if (loadState.source.refresh is LoadState.NotLoading) {
            updateCountLabel()
        }
    }

    private fun onSortClick() {
        // Cycles subscribers → recent episode → new cast → subscribers, so three taps bring back
        // the starting sort.
        sortType =
            when (sortType) {
                sortBySubscribers -> sortByRecentEpisode
                sortByRecentEpisode -> sortByNewCast
                sortByNewCast -> sortBySubscribers
                else -> sortType
            }

        updateSortLabel()
        // Clears the shown items at once, so the old sort's rows are not visible while the new
        // flow starts.
        adapter?.submitData(lifecycle, PagingData.empty())
        loadCategoryList()
        logPageView()
    }

    private fun onBackClick() {
        // Pops this fragment's parent back stack first and falls back to the activity's back
        // stack; if both are empty the tap does nothing.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
            return
        }

        val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0

        if (count > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun observeBanners() {
        disposables.plusAssign(
            viewModel.banners
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only the first banner after each list load is logged as viewed
                        if (it != null && bannerLogPending) {
                            val bannerId = it.bannerId

                            logger.logBannerView("CATEGORY", bannerId, null, null, categoryId, null)
                            bannerLogPending = false
                        }
                    },
                    { it.printStackTrace() },
                ),
        )
    }

    private fun updateSortLabel() {
        when (sortType) {
            sortBySubscribers ->
                binding.emptyText.text = requireContext().getString(R.string.category_sort_subscribe)
            sortByRecentEpisode ->
                binding.emptyText.text = requireContext().getString(R.string.category_sort_recent_episode)
            sortByNewCast ->
                binding.emptyText.text = requireContext().getString(R.string.category_sort_new_cast)
        }
    }

    private fun updateCountLabel() {
        binding.titleText.text =
            Formatter.getInstance().format(viewModel.pageCount) + context?.getString(R.string.count)
    }

    private fun loadCategoryList() {
        // Reset so that the first banner after this load is logged again.
        bannerLogPending = true

        // Removing the old subscription from the composite stops the previous sort's flow, so its
        // pages cannot be pushed after the new ones.
        castDisposable?.let { disposables.remove(it) }
        disposables.add(
            viewModel
                .getCastFlow(categoryId, sortType)
                .subscribeOn(Schedulers.instance.io())
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { pushPagingData(it) },
                    { it.printStackTrace() },
                ).also { castDisposable = it },
        )
    }

    /**
     * 페이징 어댑터에 데이터 입력
     */
    private fun pushPagingData(data: PagingData<CategoryListItem>) {
        // Each submission replaces the adapter's current paging generation, and paging work is
        // tied to this fragment's lifecycle.
        adapter?.submitData(lifecycle, data)
    }
}
