/*
 * Shows one ranking list, chosen by the option in the arguments ("hourly", "daily" or "weekly"),
 * as a paged vertical list under a horizontal category strip, with a skeleton placeholder while it
 * loads. Category taps, the first category emission, login and token events and swipe-to-refresh
 * all lead to loadRankList. That method subscribes to the view model's paging flow for the current
 * option and selected category and submits each page to the paging adapter. The skeleton is hidden
 * once the source refresh state reaches NotLoading. The nested adapter keeps the selected category
 * id in preferences under a separate key for each option. Page-view and banner-view analytics are
 * held as Runnables and run at once when the fragment is resumed and visible, or else on the next
 * onResume.
 */
package com.quavalio.podbbang.screen.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticsLogger
import app.databinding.RankListBinding
import app.event.AppEvent
import app.event.EventStream
import app.prefs2.PrefsManager
import app.ranking.BannerViewHolder
import app.ranking.CategoryViewHolder
import app.ranking.RankViewHolder
import app.ranking2.RankingAdapter
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.view.holders.ProgressLoadStateAdapter
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Category
import com.quavalio.podbbang.components.ranking.data.RankEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import event.bus.EventBus
import event.bus.BusEvent
import log.AppLog
import rx.RxUtils
import viewmodel.BannerViewModel
import viewmodel.RankingViewModel

/**
 * Needs a parent fragment, because the banner view model is scoped to it, and needs arguments with
 * "KEY_OPTION", which newInstance supplies.
 */
class RankListFragment : BaseFragment<RankListBinding>(R.layout.fragment_rank_list) {

    /**
     * Taken from the parent fragment's ViewModelStore, so sibling fragments under the same parent
     * share one BannerViewModel; requireParentFragment throws if there is no parent fragment.
     */
    private val parentViewModel: BannerViewModel by lazy { provideParentViewModel(this) }
    private val rankViewModel: RankingViewModel by lazy { provideRankViewModel(this) }
    private val layoutManager: LinearLayoutManager by lazy { createLayoutManager(this) }
    /**
     * Holds the paging adapter itself; it stays null until setupRecyclerViews runs, which is why
     * every use of it is null-safe.
     */
    private var rankPagingAdapter: RankingAdapter? = null
    /**
     * The paging adapter wrapped with a progress footer; this wrapper, not rankPagingAdapter, is
     * attached to subList and handed to the skeleton so that hide() restores it.
     */
    private var rankListAdapter: RecyclerView.Adapter<*>? = null
    private val analyticsLogger: AnalyticsLogger = AnalyticsLogger()
    private var skeletonHandle: SkeletonScreen? = null
    /**
     * Holds the pending page-view log for the current tab; it runs once, either in selectRankTab
     * when the fragment is resumed and visible, or in onResume, and is then cleared.
     */
    private var resumeAction: Runnable? = null
    /**
     * Holds the pending banner-view log, with the same run-once-then-clear rule as resumeAction.
     */
    private var visibleAction: Runnable? = null
    /**
     * Set when selectRankTab is called before the fragment is added; onCreate then replays the
     * call with refreshBanner set to true.
     */
    private var pendingTabSelect = false

    private lateinit var rankOption: String
    /**
     * Makes sure the automatic hourly tab selection after a finished load happens only once per
     * fragment instance.
     */
    private var hourlyLoaded = false
    private val categoryAdapter = CategoryAdapter()
    private var categories: ArrayList<Category>? = ArrayList()
    /**
     * Guards against later emissions from the category stream adding the strip items a second
     * time.
     */
    private var categoriesLoaded = false

    private fun updateEmptyState() {
    }

    /**
     * Runs after every finished refresh, but only the first one for the "hourly" option passes
     * this check; it then logs the page view and banner view without pushing a banner to the
     * adapter.
     */
    private fun loadHourlyIfNeeded() {
        if (hourlyLoaded || rankOption != "hourly") return
        hourlyLoaded = true
        selectRankTab(false)
    }

    private fun showSkeleton() {
        // Covers subList with item_rank_skeleton rows, without shimmer; every call stores a new
        // handle in skeletonHandle.
        skeletonHandle = Skeleton.bind(binding.subList)
            .shimmer(false)
            .adapter(rankListAdapter)
            .load(R.layout.item_rank_skeleton)
            .show()
    }

    private fun hideSkeleton() {
        // Does nothing when no skeleton is showing, because the handle is null then.
        skeletonHandle?.hide()
        skeletonHandle = null
    }

    fun setVisibleAction(action: Runnable?) {
        visibleAction = action
    }

    fun getVisibleAction(): Runnable? = visibleAction

    private var categorySelectListener = object : CategoryViewHolder.CategoryClickListener {
        // Marks only the tapped row as selected, or no row when isSelect is false. It then centres
        // the strip, stores the selection and reloads the ranking with a skeleton.
        override fun onCategorySelected(position: Int, isSelect: Boolean) {
            // 선택된 카테고리 제외 전체 미선택처리
            for (i in 0 until categoryAdapter.itemCount) {
                if (i == position) {
                    categoryAdapter.categories[position].isSelected = isSelect
                } else {
                    categoryAdapter.categories[i].isSelected = false
                }
            }

            // 카테고리 중앙 정렬
            val centerOfScreen = binding.list.width / 2 - (categoryAdapter.categories[position].title.toString().length * 20 + 30)
            AppLog.logDebug("[위치보정] centerOfScreen $centerOfScreen: position(${categoryAdapter.categories[position].title.toString().length})")
            val mLayoutManager = binding.list.layoutManager as LinearLayoutManager
            mLayoutManager.scrollToPositionWithOffset(position, centerOfScreen)

            if (isSelect) {
                AppLog.logDebug("category add ${categoryAdapter.categories[position].id}: title(${categoryAdapter.categories[position].title})")
                // updateSelectedId saves the id and rebinds the strip; onBindViewHolder then works
                // out isSelected again from selectedId, so selectedId is what decides the
                // highlight.
                categoryAdapter.updateSelectedId(categoryAdapter.categories[position].id)
            } else {
                AppLog.logDebug("category remove ${categoryAdapter.categories[position].id}: title(${categoryAdapter.categories[position].title})")
                // With null stored, loadRankList passes a null category to getRankingFlow.
                categoryAdapter.updateSelectedId(null)
            }

            // The banner is refreshed from the parent before the reload, so the banner-view log
            // below reports the current banner.
            rankViewModel.thumbNailBanner = parentViewModel.getFirstBanner()
            loadRankList(true)
            setVisibleAction(Runnable { logBannerView() })
            // If the fragment is not resumed and visible here, onResume runs the stored action
            // later.
            if (isResumed && isVisible) {
                getVisibleAction()?.run()
                setVisibleAction(null)
            }
            updateEmptyState()
        }
    }

    private fun clearBannerSelection() {
        rankViewModel.thumbNailBanner = null
    }

    private val rankItemClickListener = object : RankViewHolder.RankClickListener {
        override fun onRankSelected(item: RankEntity) {
            // An adult-only item opens the adult-auth dialog for any status code other than the
            // one value checked below; all other items open the channel screen with the item id.
            val statusCode = AppUtils.getInstance().getUserStatusCode()

            //성인방송이면서 차단된 사용자 경우
            if (item.isAdultOnly == true && statusCode != 2018061515) {
                activity?.let { DialogManager.handleAdultAuth(statusCode, it) }
                return
            }

            (activity as? MainActivity)?.openChannelFragment3(item.id, null)
        }
    }

    /**
     * An empty BannerListener that relies on the interface's default members; it is set as the
     * adapter's adListener.
     */
    private val placeholderListener = object : BannerViewHolder.BannerListener {}

    /**
     * Loads on the io scheduler and submits each PagingData on the main thread, tied to the
     * fragment lifecycle; errors are only printed. The caller passes false only where a skeleton
     * is already showing.
     */
    private fun loadRankList(withSkeleton: Boolean) {
        if (withSkeleton) {
            showSkeleton()
        }
        disposables.add(
            rankViewModel.getRankingFlow(rankOption, categoryAdapter.selectedId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { data ->
                        rankPagingAdapter?.submitData(lifecycle, data)
                    },
                    { throwable -> throwable.printStackTrace() }
                )
        )
    }

    private fun subscribeLoginEvent() {
        // Any event on EventStream, of any type, copies the user status code into the adapter's
        // columnCount and reloads the list with a skeleton.
        RxUtils.add(
            disposables,
            EventStream.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { appEvent: AppEvent ->
                    AppLog.logDebug("from LoginEventBus Event is $appEvent")
                    rankPagingAdapter?.columnCount = AppUtils.getInstance().getUserStatusCode()
                    loadRankList(true)
                }
        )
    }

    private fun subscribeTokenEvent() {
        // Does the same as the login subscription, but for events on EventBus.
        RxUtils.add(
            disposables,
            EventBus.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { event: BusEvent ->
                    AppLog.logDebug("from MyTokenEventBus Event is $event")
                    rankPagingAdapter?.columnCount = AppUtils.getInstance().getUserStatusCode()
                    loadRankList(true)
                }
        )
    }

    private fun subscribeCategoryAndBanner() {
        // 카테고리
        RxUtils.add(
            disposables,
            rankViewModel.getCategories()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { categoryList ->
                        if (!categoryList.isNullOrEmpty() && !categoriesLoaded) {
                            // 카테고리 목록 추가 (한런만 추가)
                            categoriesLoaded = true
                            AppLog.logDebug("카테고리 데이터 : {$categoryList}")
                            val allCategory = Category(
                                "0",
                                "전체",
                                "https://cdn.example/categories//1661915149.png",
                                true
                            )
                            val newCategoryList: MutableList<Category> = ArrayList()
                            newCategoryList.addAll(listOf(allCategory))
                            newCategoryList.addAll(categoryList.filterNotNull())
                            AppLog.logDebug("카테고리 가공 데이터 : {$newCategoryList}")
                            // The field and the adapter hold the same Category objects, so
                            // clearing isSelected in the loop below also clears it on the
                            // adapter's items.
                            categories?.addAll(newCategoryList)
                            for (category: Category in categories!!) {
                                category.isSelected = false
                            }
                            AppLog.logDebug("initUI() categoryList $rankOption {${categoryList.size}}")
                            // setItems sets selectedPosition from the id restored by setOption,
                            // which is why setupRecyclerViews must call setOption first.
                            categoryAdapter.setItems(newCategoryList)

                            // 중앙 정렬
                            if (categoryAdapter.selectedPosition != null) {
                                // This centring puts the selected row half the strip width from
                                // the start, for example 540 px on a strip 1080 px wide.
                                val centerOfScreen = binding.list.width / 2
                                val mLayoutManager = binding.list.layoutManager as LinearLayoutManager
                                mLayoutManager.scrollToPositionWithOffset(categoryAdapter.selectedPosition!!, centerOfScreen)
                            }

                            // 카테고리 선택에 의한 랭킹 데이터 호출
                            loadRankList(false)
                            // The skeleton from onViewCreated is already showing, so this load
                            // does not show another one.
                            updateEmptyState()
                        }
                    },
                    { throwable -> throwable.printStackTrace() }
                )
        )

        // 배너
        disposables.add(
            parentViewModel.getBannerStream()
                .subscribeOn(Schedulers.mainThread())
                .subscribe(
                    { data ->
                        rankViewModel.thumbNailBanner = data
                    },
                    { throwable -> throwable.printStackTrace() }
                )
        )
    }

    private fun setupRecyclerViews() {
        // Must run before the first setItems so that the saved category id is already in
        // selectedId.
        categoryAdapter.setOption(rankOption)
        categoryAdapter.setCategoryListener(categorySelectListener)

        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL

        binding.list.layoutManager = linearLayoutManager
        binding.list.adapter = categoryAdapter

        val adapter = RankingAdapter()
        adapter.itemListener = rankItemClickListener
        adapter.adListener = placeholderListener
        adapter.columnCount = AppUtils.getInstance().getUserStatusCode()
        rankPagingAdapter = adapter
        adapter.source = rankOption

        // The lazy layoutManager is created here for the first time, while the fragment is
        // attached, so its context is not null.
        binding.subList.layoutManager = layoutManager
        rankPagingAdapter?.addLoadStateListener { loadState: CombinedLoadStates ->
            if (loadState.source.refresh is LoadState.NotLoading) {
                // Stores the view model's paging count as the adapter's category and its paging
                // key as the adapter's period, both as strings.
                rankPagingAdapter?.category = rankViewModel.getPagingCount().toString()
                rankPagingAdapter?.period = rankViewModel.getPagingKey().toString()
                loadHourlyIfNeeded()
                hideSkeleton()
            }
        }
        rankListAdapter = rankPagingAdapter?.withLoadStateFooter(ProgressLoadStateAdapter())
        binding.subList.adapter = rankListAdapter
    }

    private fun createLayoutManager(caller: RankListFragment): LinearLayoutManager {
        return LinearLayoutManager(caller.context)
    }

    private fun provideParentViewModel(caller: RankListFragment): BannerViewModel {
        // requireParentFragment throws when the fragment is hosted directly by an activity.
        val fragment = caller.requireParentFragment()
        return ViewModelProvider(fragment).get(BannerViewModel::class.java)
    }

    private fun provideRankViewModel(caller: RankListFragment): RankingViewModel {
        return ViewModelProvider(caller).get(RankingViewModel::class.java)
    }

    private fun showBanner() {
        // When the fragment is not added, it returns at once; a null first banner leaves both the
        // view model and the adapter as they were.
        if (!isAdded) return  // Fragment가 Activity에 붙지 않았으면 실행 안함
        val data = parentViewModel.getFirstBanner()
        if (data != null) {
            rankViewModel.thumbNailBanner = data
            rankPagingAdapter?.updateBanner(data)
        }
    }

    fun scrollToTop() {
        binding.subList.smoothScrollToPosition(0)
    }

    /**
     * Drives the horizontal category strip. The selected id is what decides the highlight, and it
     * is saved per option in preferences.
     */
    private class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var option: String? = null
        var categories: ArrayList<Category> = ArrayList()
            private set
        var selectedId: String? = null
            private set
        var selectedPosition: Int? = null
            private set

        private var categoryListener: CategoryViewHolder.CategoryClickListener? = null

        /**
         * An option other than the three known ones leaves selectedId as it was, which is null on
         * a new adapter.
         */
        fun setOption(option: String) {
            this.option = option
            when (option) {
                "hourly" -> selectedId = PrefsManager.getInstance().getString("RANK_HOURLY_CATEGORY", null)

                "daily" -> selectedId = PrefsManager.getInstance().getString("RANK_DAILY_CATEGORY", null)

                "weekly" -> selectedId = PrefsManager.getInstance().getString("RANK_WEEKLY_CATEGORY", null)
            }
        }

        /**
         * selectedPosition becomes the last index whose id matches selectedId; if none matches, it
         * keeps its earlier value.
         */
        fun setItems(newItems: List<Category>) {
            categories.clear()
            categories.addAll(newItems)
            AppLog.logDebug("$option setItems() size = ${categories.size}")
            for (ii in categories.indices) {
                if (selectedId == categories[ii].id) {
                    selectedPosition = ii
                }
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        /**
         * An unknown option changes only the value in memory; nothing is saved.
         */
        fun updateSelectedId(id: String?) {
            selectedId = id
            when (option) {
                "hourly" -> PrefsManager.getInstance().putString2("RANK_HOURLY_CATEGORY", selectedId)

                "daily" -> PrefsManager.getInstance().putString2("RANK_DAILY_CATEGORY", selectedId)

                "weekly" -> PrefsManager.getInstance().putString2("RANK_WEEKLY_CATEGORY", selectedId)
            }
            notifyDataSetChanged()
        }

        fun setCategoryListener(categoryListener: CategoryViewHolder.CategoryClickListener) {
            this.categoryListener = categoryListener
        }

        /**
         * Only CategoryViewHolder instances are bound; any other holder is left as it was.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CategoryViewHolder) {
                categories[position].isSelected = (selectedId == categories[position].id)
                holder.bind(categories[position], position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_rank_category_list_item, parent, false)
            val viewHolder = CategoryViewHolder(view)
            // The listener is read when a holder is created, so setCategoryListener must be called
            // before the strip first lays out; setupRecyclerViews does this before it sets the
            // adapter.
            viewHolder.setCategoryListener(categoryListener)
            return viewHolder
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // A missing key makes toString() on the null value give the text "null", which matches
            // none of the option branches. Without arguments, rankOption stays uninitialised, and
            // the first read of it throws.
            rankOption = arguments?.getString("KEY_OPTION").toString()
            AppLog.logDebug("onCreate() rankOption($rankOption)")
        }
        // Replays a selectRankTab call that arrived before the fragment was added.
        if (pendingTabSelect) {
            selectRankTab(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each pending action runs at most once and is then cleared, so returning to the screen
        // does not log it again.
        if (resumeAction != null) {
            resumeAction!!.run()
            resumeAction = null
        }
        if (visibleAction != null) {
            visibleAction!!.run()
            visibleAction = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapters are set up before the subscriptions because the subscription callbacks use
        // categoryAdapter and rankPagingAdapter.
        setupRecyclerViews()
        subscribeCategoryAndBanner()
        subscribeLoginEvent()
        subscribeTokenEvent()
        showSkeleton()

        // The value is in pixels.
        binding.swipeRefresh.setDistanceToTriggerSync(400)
        binding.swipeRefresh.setOnRefreshListener {
            // Banner
            rankViewModel.thumbNailBanner = parentViewModel.getFirstBanner()
            // Ranking List
            loadRankList(true)
            // The refresh spinner is stopped at once, and the skeleton shows the loading state in
            // its place.
            binding.swipeRefresh.isRefreshing = false
            logBannerView()
        }

        // 카테고리 데이터 호출
        rankViewModel.loadCategories()
    }

    /**
     * Sets the page-view log for the current option and runs it now if the fragment is resumed and
     * visible. With refreshBanner set, it also pushes the parent's first banner into the adapter,
     * and then it does the same run-now-or-defer for the banner view.
     */
    fun selectRankTab(refreshBanner: Boolean) {
        if (!isAdded) {
            pendingTabSelect = true
            return
        }
        when (rankOption) {
            "hourly" -> resumeAction = Runnable {
                AppLog.logDebug("[SEND LOG] PAGE_VIEW onSelectedTab() rankOption : $rankOption")
                analyticsLogger.logPageView("RANKING", tab = "HOURLY")
            }
            "daily" -> resumeAction = Runnable {
                AppLog.logDebug("[SEND LOG] PAGE_VIEW onSelectedTab() rankOption : $rankOption")
                analyticsLogger.logPageView("RANKING", tab = "DAILY")
            }
            "weekly" -> resumeAction = Runnable {
                AppLog.logDebug("[SEND LOG] PAGE_VIEW onSelectedTab() rankOption : $rankOption")
                analyticsLogger.logPageView("RANKING", tab = "WEEKLY")
            }
        }
        if (isResumed && isVisible) {
            resumeAction?.run()
            resumeAction = null
        }
        if (refreshBanner) {
            showBanner()
        }
        visibleAction = Runnable { logBannerView() }
        if (isResumed && isVisible) {
            visibleAction?.run()
            visibleAction = null
        }
        pendingTabSelect = false
    }

    fun resetBanner() {
        clearBannerSelection()
    }

    /**
     * Logs only when the stored banner has a non-empty bannerId and the option is one of the three
     * known ones; otherwise it does nothing.
     */
    fun logBannerView() {
        var tab = ""
        when (rankOption) {
            "hourly" -> tab = "HOURLY"
            "daily" -> tab = "DAILY"
            "weekly" -> tab = "WEEKLY"
        }
        if (rankViewModel.thumbNailBanner != null && !rankViewModel.thumbNailBanner!!.bannerId.isNullOrEmpty() && tab.length > 0) {
            AppLog.logDebug("[SEND LOG] BANNER_VIEW rankOption : $rankOption ,tab : $tab")
            analyticsLogger.logBannerView("RANK", rankViewModel.thumbNailBanner?.bannerId!!, tab = tab)
        }
    }

    companion object {
        /**
         * The option passed here becomes rankOption in onCreate.
         */
        fun newInstance(rankOption: String): RankListFragment {
            val bundle = Bundle()
            bundle.putString("KEY_OPTION", rankOption)
            val fragment = RankListFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
