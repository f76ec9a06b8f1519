/*
 * Shows the logged-in user's profile header, cash balances and a nine-page tabbed pager of web and
 * native screens. onViewCreated picks the background style, builds the pager, subscribes to the
 * view model and to two app-wide event streams, and wires pull-to-refresh. The view model's
 * tokenSubject triggers updateUserInfo, which reads MyInfoManager, and cashSubject feeds showCash.
 * Every subscription is delivered on the main thread and kept in BaseFragment's disposables. Bus
 * events clear the header and reload it. LoggedInState rebuilds the pager, and ReadyEvent drops
 * the tabs and switches to the home item. The collapsing app bar offset drives header fades and
 * whether pull-to-refresh is enabled.
 */
package com.quavalio.podbbang.screen.mypage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import api.ApiUrls
import event.bus.BusEvent
import event.bus.EventBus
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.reply.my.MyReplyMainFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import app.databinding.MagazineMainBinding
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import app.event.ReadyEvent
import app.json.Formatter
import base.OnClosedListener
import base.ViewClickListener
import log.AppLog
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.ui.MyPageViewModel

class MyPageFragment : BaseFragment<MagazineMainBinding>(R.layout.fragment_my_page) {
    /**
     * Null until setupViewPager runs with a logged-in user, and reset to null on ReadyEvent;
     * onRefresh skips the page refresh while it is null.
     */
    private var tabAdapter: TabAdapter? = null
    /**
     * Lazy, so ViewModelProvider is only asked at first use and the model is scoped to this
     * fragment.
     */
    private val viewModel: MyPageViewModel by lazy { createViewModel() }
    /**
     * Written by the page-change callback and by WebviewCloseCallback, which sets it to 4.
     */
    private var selectedTab = 0
    /**
     * Kept so a repeated setupViewPager call can unregister the previous callback first; otherwise
     * each rebuild would stack another one.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    private val sideMenuCloseListener: SideMenuFragment.CloseListener = SideMenuCloseListener()

    /**
     * Positions must follow the order of TabAdapter.addTabs. Position 1 returns a literal title
     * instead of a resource. Any position outside 0..8 yields null, which leaves the tab untitled.
     */
    private fun getTabTitle(position: Int): String? {
        val resId = when (position) {
            0 -> R.string.mypage_tab_subscribe
            1 -> return "매거진"
            2 -> R.string.mypage_tab_pay
            3 -> R.string.mypage_tab_bookmark
            4 -> R.string.mypage_tab_support_history
            5 -> R.string.mypage_tab_cash_history
            6 -> R.string.mypage_tab_pay_history
            7 -> R.string.mypage_tab_faq_history
            8 -> R.string.mypage_tab_my_reply
            else -> null
        }

        return if (resId == null) null else getString(resId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 헤더 또는 컨텐츠 영역의 배경색을 제거하거나 변경하여 gradient_color가 보이도록 함
        if (isAnimationEnabled) {
            binding.contentFrame.apply {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36)
            }
            binding.coupon.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color121212))
        } else {
            binding.contentFrame.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.coupon.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        setupViewPager()
        observeViewModel()
        observeTokenEvent()

        // Always returns false, so touches on the root are never consumed and reach the views
        // below.
        binding.root.setOnTouchListener { v, evt ->
            passThroughTouch(v, evt)
        }

        // Sets how far, in pixels, the user must pull before onRefresh fires.
        binding.swipeRefreshLayout.setDistanceToTriggerSync(400)
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun showCash(cash: Cash) {
        // The nickname view shows the cash amount and summaryText shows the bonus amount, both run
        // through the shared Formatter.
        binding.nickname.text = Formatter.formatter().format(cash.cashAmount())
        binding.summaryText.text = Formatter.formatter().format(cash.bonusAmount())
    }

    private fun observeTokenEvent() {
        // Every BusEvent triggers onTokenEvent, whatever its type. It is observed on the main
        // thread because the handler touches views.
        EventBus.observeEvents().observeOn(Schedulers.mainThread()).subscribe { it: BusEvent ->
            onTokenEvent(it)
        }.let { disposables.add(it) }
    }

    private fun onTokenEvent(event: BusEvent) {
        AppLog.logDebug("from MyTokenEventBus Event is $event")
        // Blanks the fields that updateUserInfo fills (name, profile image, badge, account type).
        // This keeps stale data off the screen until the tokenSubject emission repopulates them.
        binding.viewpagerTabMagazineMainAd.text = ""
        binding.profileImage.visibility = View.GONE
        binding.bannerLeftArrow.visibility = View.GONE
        binding.bannerLengthCheck.text = ""

        // Both loads report back through the subjects subscribed in observeViewModel.
        viewModel.loadTokenState()
        viewModel.loadCash()
    }

    private fun observeViewModel() {
        val schedulers = Schedulers
        // The emitted flag is only logged. updateUserInfo reads the login state from MyInfoManager
        // itself, and errors are only printed.
        viewModel.tokenSubject.observeOn(schedulers.mainThread()).subscribe({ flag ->
            onLoginStateChanged(flag)
        }) { thr -> logLoginError(thr) }.let { disposables.add(it) }

        viewModel.cashSubject.observeOn(schedulers.mainThread()).subscribe({ cash ->
            onCashLoaded(cash)
        }) { thr -> logCashError(thr) }.let { disposables.add(it) }

        // This is a separate stream from EventBus; only LoggedInState and ReadyEvent are acted on.
        EventStream.observeEvents().observeOn(schedulers.mainThread()).subscribe { it ->
            onUserEvent(it)
        }.let { disposables.add(it) }
    }

    private fun onLoginStateChanged(loggedIn: Boolean) {
        AppLog.logDebug("initObserver() $loggedIn")
        updateUserInfo()
    }

    private fun logLoginError(thr: Throwable) {
        thr.printStackTrace()
    }

    private fun onCashLoaded(cash: Cash) {
        showCash(cash)
    }

    private fun logCashError(thr: Throwable) {
        thr.printStackTrace()
    }

    private fun onUserEvent(event: AppEvent) {
        if (event is LoggedInState) {
            setupViewPager()
        } else if (event is ReadyEvent) {
            // clearTabs empties the list and notifies the pager before the reference is dropped,
            // so the pager no longer shows the old pages.
            if (tabAdapter != null) {
                tabAdapter!!.clearTabs()
                tabAdapter = null
            }
            val activity = activity as? MainActivity
            if (activity != null) {
                activity.binding.bottomNavigation.setSelectedItemId(R.id.navigation_home)
            }
        }
    }

    /**
     * The side-menu click is wired before the login check so it works while logged out. Everything
     * after the return needs a logged-in user. Each call creates a new adapter and attaches a new
     * TabLayoutMediator.
     */
    private fun setupViewPager() {

        binding.backgroundImage.setOnClickListener { v: View? -> openSideMenu(v) }
        if (!MyInfoManager.getInstance().isLoggedIn) return

        viewModel.loadTokenState()
        viewModel.loadCash()

        binding.detail.setOnClickListener(ViewClickListener { v: View? -> openMyInfo(v) })

        val adapter = TabAdapter().apply {
            addTabs()
        }
        tabAdapter = adapter

        val viewPager: ViewPager2 = binding.viewPager
        viewPager.adapter = adapter
        // With the limit equal to the page count (9), every page stays within range of any
        // position and is kept alive once created.
        viewPager.offscreenPageLimit = adapter.itemCount;

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()

        // Drop the callback from any earlier call before registering the new one.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setSelectedTab(position)

                // Position 1 holds MyPageMagazineFragment in addTabs order. Selecting it refreshes
                // all of its child pages, taken from the adapter's own list, which holds the
                // instances createFragment returned.
                if (position == 1) {
                    val fragment = tabAdapter?.fragments?.getOrNull(position) as? MyPageMagazineFragment
                    fragment?.onRefresh()
                }
            }
        }.also { pageChangeCallback = it })

        binding.titleText.setOnClickListener(ViewClickListener { v: View? ->
            openWebviewPage(v)
        })

        // Same replace-before-add rule as the page callback, so only one offset listener stays
        // registered.
        offsetChangedListener?.let { binding.appBarLayout.removeOnOffsetChangedListener(it) }
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        }.also { offsetChangedListener = it })
    }

    private fun setSelectedTab(position: Int) {
        selectedTab = position
    }

    private fun openSideMenu(view: View?) {
        (activity as? MainActivity)?.showSideMenu(sideMenuCloseListener)
    }

    private fun openWebviewPage(view: View?) {
        val mainActivity: MainActivity? = activity as? MainActivity
        val fragment: WebviewFragment? = mainActivity?.let { activity ->
            activity.openWebview(ApiUrls.chargeUrl(), 1)
        }

        fragment?.setOnClosedListener(
            WebviewCloseCallback(this@MyPageFragment)
        )
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The ratio is the collapsed fraction: 0 when expanded, growing as the negative offset
        // grows. For example, height 600 and offset -150 give 0.25, so contentFrame gets alpha
        // 0.75 and coupon gets 0.25. alpha and alpha2 always hold the same value.
        val alpha = -verticalOffset.toDouble() / binding.collapsingToolbar.height.toDouble()
        val alpha2 = -verticalOffset.toDouble() / binding.collapsingToolbar.height.toDouble()
        if(isAnimationEnabled) {
            binding.contentFrame.alpha = 1f - alpha2.toFloat()
        }
        binding.coupon.alpha = alpha.toFloat()
        // Pull-to-refresh only while the app bar is fully expanded
        binding.swipeRefreshLayout.isEnabled = alpha2 <= 0.0
    }

    /**
     * Passed to showSideMenu. Closing the side menu does nothing here.
     */
    private class SideMenuCloseListener  : SideMenuFragment.CloseListener {
        override fun onClosed() {

        }
    }

    private fun openMyInfo(view: View?) {
        MyInfoFragment.launchIn(activity)
    }

    private fun refreshProfile() {
        updateUserInfo()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = getTabTitle(position)
    }

    private fun passThroughTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Re-reads the header, reloads cash, and refreshes only the visible page if it implements
     * OnRefreshListener (e.g. MyPageMagazineFragment at position 1).
     */
    private fun onRefresh() {
        updateUserInfo()
        viewModel.loadCash()

        val adapter = tabAdapter
        if (adapter != null) {
            // Indexed by currentItem, which stays within the nine entries while the adapter
            // exists.
            val listener = adapter.fragments[binding.viewPager.currentItem]
            if (listener is SwipeRefreshLayout.OnRefreshListener) {
                listener.onRefresh()
            }
        }
        // The spinner is stopped at once; it does not wait for the loads to finish.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Attached to the charge web view. On close it sets selectedTab to 4 and re-reads the profile
     * header. It holds a strong reference to the fragment.
     */
    class WebviewCloseCallback(private val fragment: MyPageFragment) : OnClosedListener {
        override fun onClosed() {
            fragment.setSelectedTab(4)
            fragment.refreshProfile()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateUserInfo() {
        // When logged out it opens the login screen and leaves the header untouched.
        if (!MyInfoManager.getInstance().isLoggedIn) {
            (activity as? MainActivity)?.openLogin2()
            return
        }

        val nickname: String = MyInfoManager.getInstance().getValue("NICKNAME")
        val icon: String = MyInfoManager.getInstance().getValue("IMAGE")
        val color: String = MyInfoManager.getInstance().getValue("BGCOLOR")
        val socialType: String = MyInfoManager.getInstance().getValue("SOCIALTYPE")

        val badge: Int
        val accountType: Int
        // Matched case-insensitively. Any value not listed falls through to the email badge and
        // label.
        if (socialType.equals("FACEBOOK", ignoreCase = true)) {
            badge = R.drawable.ic_info_facebook
            accountType = R.string.login_type_facebook
        } else if (socialType.equals("TWITTER", ignoreCase = true)) {
            badge = R.drawable.ic_twitter_new
            accountType = R.string.login_type_twitter
        } else if (socialType.equals("KAKAO", ignoreCase = true)) {
            badge = R.drawable.new_icon_sns_round_kakao
            accountType = R.string.login_type_kakao
        } else if (socialType.equals("NAVER", ignoreCase = true)) {
            badge = R.drawable.new_icon_sns_round_naver
            accountType = R.string.login_type_naver
        } else if (socialType.equals("APPLE", ignoreCase = true)) {
            badge = R.drawable.new_icon_sns_round_apple
            accountType = R.string.login_type_apple
        } else {
            badge = R.drawable.new_icon_sns_round_email
            accountType = R.string.login_type_email
        }

        // Undoes the blanking done in onTokenEvent by refilling the same four views.
        binding.viewpagerTabMagazineMainAd.text = nickname
        binding.profileImage.visibility = View.VISIBLE
        binding.profileImage.bindProfile(icon, nickname, color)
        binding.bannerLeftArrow.visibility = View.VISIBLE
        binding.bannerLeftArrow.setImageResource(badge)
        binding.bannerLengthCheck.setText(accountType)
    }

    private fun createViewModel(): MyPageViewModel {
        return ViewModelProvider(this).get(MyPageViewModel::class.java)
    }

    /**
     * Builds all page fragments up front, and createFragment hands them out by index. Their order
     * must match getTabTitle and the position-1 check in the page callback.
     */
    inner class TabAdapter : FragmentStateAdapter(this) {
        val fragments = ArrayList<Fragment>()

        /**
         * Returns the same prebuilt instance for a position rather than a new one.
         */
        override fun createFragment(position: Int) = fragments[position]
        override fun getItemCount() = fragments.size

        fun addTabs() {
            fragments.add(WebviewFragment.newInstance(ApiUrls.subscribeUrl(), 1, false , true))
            fragments.add(MyPageMagazineFragment.newInstance())
            fragments.add(WebviewFragment.newInstance(ApiUrls.payUrl(), 1, false , true))
            fragments.add(WebviewFragment.newInstance(ApiUrls.bookmarkUrl(), 1, false , true))
            fragments.add(WebviewFragment.newInstance(ApiUrls.supportHistoryUrl(), 1, false , true))
            fragments.add(WebviewFragment.newInstance(ApiUrls.cashHistoryUrl(), 1, false , true))
            fragments.add(WebviewFragment.newInstance(ApiUrls.payHistoryUrl(), 1, false , true))
            fragments.add(WebviewFragment.newInstance(ApiUrls.faqUrl(), 1, false , true))
            fragments.add(MyReplyMainFragment.create())
        }

        /**
         * Used on ReadyEvent; after this getItemCount is 0.
         */
        fun clearTabs() {
            fragments.clear()
            notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(): MyPageFragment {
            return MyPageFragment()
        }
    }
}
