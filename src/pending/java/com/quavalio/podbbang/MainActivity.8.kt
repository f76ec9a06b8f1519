package com.quavalio.podbbang

import android.animation.Animator
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.databinding.MainActivityBinding
import app.magazine3.MagazineRepository
import app.prefs.MyInfoManager
import app.rx.schedulers.SchedulerProvider
import app.user.UserRepository
import app.util2.DarkModeManager
import app.util2.NetworkStatus
import app.util2.runSafely
import io.reactivex.rxjava3.kotlin.plusAssign
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.NewOneButtonDialog
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.login.data.UserSns
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import java.util.ArrayList
import log.AppLog
import playback.PlaybackController

/**
 * Hosts the bottom-navigation tab pager and stacks overlays, sheets and web views over it in
 * separate frames.
 */
class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        val TAG = javaClass.simpleName
    }

    var currentTab = 0
    var lastTab = 0
    var lastTabIndex: Int = 0
    var created: Boolean = false

    private val containerTag: String = TAG

    private lateinit var tabAdapter: TabAdapter
    private val dataRepository = UserRepository()
    private val magazineRepository = MagazineRepository()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loginFragment: LoginFragment? = null

    private var hasTabRestored = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        runSafely { showPopupMenu(this, item) }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Holds one entry per tab in fragments, and createFragment overwrites an entry in place, so
     * addFragment must fill every slot before the pager asks for a position.
     */
    private class TabAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        val fragments = ArrayList<Fragment>()

        override fun getItemCount(): Int = fragments.size

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        fun clearFragments() {
            fragments.clear()
        }

        /**
         * Positions 0 through 5 map to the home, ranking, magazine, audiobook, community and my
         * tags. Any other position leaves fragment null, and the !! then throws a
         * NullPointerException.
         */
        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment? = null
            if (position == 0) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_HOME")
            }
            if (position == 1) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_RANKING")
            }
            if (position == 2) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_MAGAZINE")
            }
            if (position == 3) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_AUDIOBOOK")
            }
            if (position == 4) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_COMMUNITY")
            }
            if (position == 5) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_MY")
            }
            // set() needs fragments.size > position or it throws IndexOutOfBoundsException.
            // Storing the new instance lets sendMagazineToHome reach the live fragment.
            fragments[position] = fragment!!
            return fragments[position]
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppLog.logDebug("onResume()")
        subscribeEvents()
        openPlayerBarForCurrentState()
        loadNativeAds()
        // created must be true for the pending tab to be applied at all.
        if (created) {
            val darkModeManager = DarkModeManager
            // getNightMode() is read here as a pending tab index, where -1 means none. It is
            // applied once: it resets to -1, created is cleared so later resumes skip this, and
            // the pager jumps without animation.
            if (darkModeManager.getNightMode() != -1 && currentTab != darkModeManager.getNightMode()) {
                created = false
                val nightMode = darkModeManager.getNightMode()
                currentTab = nightMode
                darkModeManager.setNightMode(-1)
                binding.viewPager.setCurrentItem(nightMode, false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AppLog.logWithTag(TAG, "")
        PlaybackController.bindPlayerService(this)
        if (!NetworkStatus.isNetworkAvailable()) {
            // The check runs only when offline at start, retrying after 5000 ms on the main
            // looper.
            mainHandler.postDelayed({ runNetworkCheck(this) }, 5000L)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    fun setLoginFragment(fragment: LoginFragment?) {
        loginFragment = fragment
    }


    // 커뮤니티 탭으로 이동
    fun selectCommunityTab() {
        binding.bottomNavigation.selectedItemId = R.id.navigation_community
    }

    fun subscribeEvents() {
        // Each call adds another subscription to disposables, and onResume calls it every time.
        disposables += dataRepository.getMenuConfig()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ badge -> updateBadges(this, badge) }) { t -> logStackTrace(t) }
    }

    fun setPendingIndex(tab: Int) {
        lastTabIndex = tab
    }

    fun handleUri(uri: Uri) {
        closeDrawerMenu2()
        // Position 4 is the community tab in TabAdapter. Selection happens only when not already
        // there, before the deep link runs.
        if (currentTab != 4) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_community
        }
        runSafely { handleDeepLink(uri) }
    }

    fun showEmailLogin(fragTag: String?) {
        val fragment = EmailLoginFragment.newInstance(fragTag)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    // 하단 시트 애니메이션으로 프래그먼트를 추가하고 백스택에 넣는다
    fun addBottomSheetFragment(fragment: Fragment) {
        // Every sheet uses containerTag as both its fragment tag and back-stack name.
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the entry not
        // surviving a restore.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.design_bottom_sheet_slide_in,
                R.anim.design_bottom_sheet_slide_out,
                R.anim.design_bottom_sheet_slide_in,
                R.anim.design_bottom_sheet_slide_out
            )
            .add(binding.fragmentFrame.id, fragment, containerTag)
            .addToBackStack(containerTag)
            .commitAllowingStateLoss()
    }

    fun showFragment(fragment: Fragment, addStack: Boolean = true) {
        replaceFragment(fragment, binding.fragmentFrame.id, addStack)
    }

    fun sendMagazineToHome(magazine: Magazine) {
        // currentTab must be below fragments.size, or the lookup throws.
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            val fragment = tabAdapter.fragments[currentTab] as MainFragment
            fragment.openMagazineMyLibrary(magazine)
        }
    }

    fun onSnsLoginResult(userSns: UserSns) {
        loginFragment?.submitSns(userSns)
    }

    fun isFragmentShowing(): Boolean {
        // True when any fragment occupies dimFrame.
        return supportFragmentManager.findFragmentById(binding.dimFrame.id) != null
    }

    fun onOAuthResult(oauth_token: String, oauth_verifier: String) {
        loginFragment?.submitTwitterToken(oauth_token, oauth_verifier)
    }

    fun openWebview(url: String, useHeader: Int): WebviewFragment? {
        // An empty url shows nothing and returns null.
        if (url.isEmpty()) return null
        val fragment = WebviewFragment.newInstance(url, useHeader)
        fragment.setAdjustForKeyboard(true)
        showFragment(fragment)
        return fragment
    }

    /**
     * Same as openWebview, but the caller chooses whether the back stack gets an entry.
     */
    fun openWebviewAndStack(url: String, useHeader: Int, addBackStack: Boolean): WebviewFragment? {
        if (url.isEmpty()) return null
        val fragment = WebviewFragment.newInstance(url, useHeader)
        fragment.setAdjustForKeyboard(true)
        showFragment(fragment, addBackStack)
        return fragment
    }

    /**
     * 사이드 메뉴를 연다. 이미 열려 있으면 아무것도 하지 않는다.
     */
    fun showSideMenu(listener: SideMenuFragment.CloseListener) {
        if (supportFragmentManager.findFragmentById(R.id.hamburger_frame) != null) return
        val fragment = SideMenuFragment()
        fragment.setCloseListener(listener)
        replaceFragment(fragment, binding.adFrame.id, true, false, true)
    }

    fun showOverlay(arg: Any?) {
        if (arg == null) return
        AppLog.logDebug("showBlackShadow() $arg")
        try {
            val frame = this.findViewById<FrameLayout>(R.id.overlayout_frame)
            // A non-Int arg throws ClassCastException, which the catch swallows, so nothing
            // changes. A positive value shows the overlay; zero or less hides it.
            val show = arg as Int
            if (show > 0) {
                // If the overlay is already visible or fading in, return here so the fade does not
                // restart from zero.
                if (frame.visibility == View.VISIBLE && frame.alpha > 0) return
                // Start hidden at alpha 0 so the fade to 0.6 over 400 ms starts from nothing.
                // VISIBLE is set only once the animation starts.
                frame.visibility = View.INVISIBLE
                frame.alpha = 0f
                frame.animate()
                    .withLayer()
                    .alpha(0.6f)
                    .setDuration(400)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            frame.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            } else {
                frame.animate()
                    .withLayer()
                    .alpha(0f)
                    .setDuration(400)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // GONE after the fade so the hidden frame takes no layout space.
                            frame.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            }
        } catch (t: Throwable) {
        }
    }

    fun checkMagazinePurchase(
        magazine: Magazine,
        issue: MagazineIssue,
        subscribeDescription: String,
        purchaseDescription: String
    ) {
        // 이미 처리 중이면 무시 (중복 호출 차단)
        if (hasTabRestored) return
        // Only the branch that can both subscribe and pay leaves this flag set when the method
        // returns. Every other branch clears it before its dialog, so later calls are not blocked.
        hasTabRestored = true

        if (issue.isCanSubscribe && issue.isCanPay) {
            disposables += magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ fetchedIssue ->
                    showSubscribeOrPurchaseDialog(this, magazine, subscribeDescription, fetchedIssue)
                }) { t -> resetDialogFlagOnError(this, t) }
        } else if (issue.isCanSubscribe) {
            hasTabRestored = false
            DialogManager.showSuggestSubscribeDialog(
                this,
                "\uad6c\ub3c5 \ud6c4 \uc774\uc6a9\uac00\ub2a5\ud55c \ub9e4\uac70\uc9c4 \uc785\ub2c8\ub2e4.",
                "\uad6c\ub3c5 \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694.",
                "\uad6c\ub3c5\ud558\uae30",
                object : NewOneButtonDialog.OnOkListener {
                    override fun onClicked() {
                        subscribeMagazine(magazine)
                    }
                })
        } else if (issue.isCanPay) {
            hasTabRestored = false
            var title = getString(R.string.magazine_purchase_dialog_title)
            // A non-empty confirm title on the issue replaces the default title.
            if (issue.canPayConfirm != null && !issue.canPayConfirm.title.isNullOrEmpty()
            ) title = issue.canPayConfirm.title
            DialogManager.showTwoButtonDialog(
                this,
                title,
                purchaseDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.do_collect),
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        // The issue is fetched again before the purchase sheet opens. Logged-out
                        // users get the login prompt instead.
                        if (MyInfoManager.getInstance().isLoggedIn) {
                            disposables += magazineRepository.fetchIssue(
                                magazine.id,
                                issue.id,
                                false,
                                false,
                                true
                            )
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe({ fetchedIssue ->
                                    addBottomSheetFragment(PurchaseFragment.newInstance(magazine, fetchedIssue))
                                }) { t -> t.printStackTrace() }
                        } else {
                            DialogManager.showLoginRequired(this@MainActivity)
                        }
                    }
                })
        } else {
            hasTabRestored = false
        }
    }

    fun refreshMagazineFragment(MagazineId: String) {
        AppLog.logInfo("MagazineFragmentRefrash() : {$MagazineId}")

        disposables += magazineRepository.fetchMagazine(MagazineId)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ magazine -> openMagazineFromHome(MagazineId, this, magazine) }) { t ->
                handlePlaylistError(this, t)
            }
    }

    data class CombinedResult<T1, T2>(val data1: T1, val data2: T2)

    data class CombinedResults<T1, T2, T3>(val data1: T1, val data2: T2, val data3: T3)

}
