package com.quavalio.podbbang

import io.reactivex.rxjava3.core.Single

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import cast.api.CastRepository
import cast.api.ChannelRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.bottomplayer.BottomBarLivePlayer
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import com.quavalio.podbbang.screen.magazine.dialog.MagazineSubscribeOrPurchaseDialog
import com.quavalio.podbbang.screen.main.MainFragment
import app.databinding.MainActivityBinding
import event.DefaultEvent
import event.EventBus
import log.AppLog
import app.magazine3.MagazineRepository
import notification.NotificationSocket
import app.prefs.MyInfoManager
import retrofit2.HttpException
import rx.RxUtils
import app.rx.schedulers.SchedulerProvider

class MainActivity: BaseActivity<MainActivityBinding>() {

    private lateinit var tabAdapter: TabAdapter

    private var currentTab: Int = 0 //현재 탭 위치
    private var lastTab: Int = 0
    /**
     * Cleared whenever the subscribe dialog is dismissed, already showing, or fails to load.
     */
    private var hasTabRestored: Boolean = false

    private var loginFragment: LoginFragment? = null

    private lateinit var mainTitle: String

    private lateinit var playlistRepository: CastRepository
    private lateinit var magazineRepository: MagazineRepository
    private lateinit var playerController: NotificationSocket

    private var backStackChangedListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * 구독 다이얼로그
     */
    private fun showSubscribeOrPurchaseDialog(activity: MainActivity, magazine: Magazine, type: String, issue: MagazineIssue?) {

        // The tag check keeps a second copy of the dialog off the screen. hasTabRestored is
        // cleared here, on dismiss and on load error, so every path ends with it false.
        if (activity.supportFragmentManager.findFragmentByTag("MagazineSubscribeOrPurchaseDialog") != null) {
            activity.hasTabRestored = false
            return
        }

        // issue!! throws NullPointerException when no issue is passed, even though the parameter
        // is nullable.
        val dialog = MagazineSubscribeOrPurchaseDialog.newInstance(magazine, issue!!, type)
        dialog.show(activity.supportFragmentManager, "MagazineSubscribeOrPurchaseDialog")

        // show() only schedules the fragment transaction, so dialog.dialog stays null until it
        // runs. Running pending transactions here lets the dismiss listener below attach to a real
        // dialog.
        activity.supportFragmentManager.executePendingTransactions()

        dialog.dialog?.setOnDismissListener {
            onSubscribeDialogDismissed(activity, it)
        }
    }


    private fun openMagazineFromHome(issueId: String?, activity: MainActivity, magazine: Magazine) {

        // A null or empty issueId falls through to opening the magazine itself.
        if (issueId != null && issueId.length != 0) {
            activity.openMagazineIssue(magazine.id, issueId, magazine)
            return
        }

        // Always uses tab index 2 rather than currentTab. Nothing happens if that slot does not
        // hold a MainFragment.
        val currentFragment = activity.tabAdapter.fragments[2]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazine(magazine, null)
        }
    }


    private fun logNotificationEvent(data: Map<String, Any>, activity: MainActivity, eventName: String) {

        AppLog.logDebug("[FCM] MainActivity logNotificationEvent data ${data}")

        val analytics = FirebaseAnalytics.getInstance(activity)

        // Only utm keys that are present are copied, renamed to source, campaign and medium. A
        // present value that is not a String throws ClassCastException at the cast.
        val bundle = Bundle()
        (data["utm_source"] as String?)?.let { bundle.putString("source", it) }
        (data["utm_campaign"] as String?)?.let { bundle.putString("campaign", it) }
        (data["utm_medium"] as String?)?.let { bundle.putString("medium", it) }

        AppLog.logDebug("[FCM] MainActivity logNotificationEvent analytics eventName $eventName bundle $bundle")

        analytics.logEvent(eventName, bundle)
    }

    private fun onSubscribeDialogDismissed(activity: MainActivity, dialogInterface: DialogInterface) {
        activity.hasTabRestored = false
    }

    private fun invokeCallback1(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    private fun postEmptyEvent() {
        EventBus.post(DefaultEvent<Any>())
    }

    private fun invokeCallback4(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    private fun handlePlaylistError(activity: MainActivity, error: Throwable) {
        AppLog.logInfo("getMagazinePlaylists() error: ${error.message}")
        if (error is HttpException) {
            val httpException: HttpException = error
            val code = httpException.code()
            // Only HTTP 401 leads to the unauthorized handling. Other errors and other status
            // codes are only logged.
            if (code == 401) {
                DialogManager.handleUnauthorized(error, activity)
            }
        }
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBar.left, systemBar.top, systemBar.right, systemBar.bottom)

        // Padding already absorbs the system bars, so the insets are reported as consumed and
        // child views do not pad for them again.
        return WindowInsetsCompat.CONSUMED
    }

    private fun resetDialogFlagOnError(activity: MainActivity, error: Throwable) {
        activity.hasTabRestored = false
        error.printStackTrace()
    }

    private fun invokeCallbackZ1(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    private fun onSocketReady(activity: MainActivity, result: Boolean) {
        AppLog.logWarning("tagSocket")
        // The launch intent is handled only once the notification socket reports ready.
        activity.handleIntent(activity.getIntent())
    }

    private fun invokeCallbackZ4(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    fun forwardMagazineIssue(magazine: Magazine, issue: MagazineIssue?, type: String) {
        // Uses whichever fragment backs the current tab. Nothing happens unless it is a
        // MainFragment.
        val currentFragment = tabAdapter.fragments[currentTab]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineNoticeList(magazine, issue, type)
        }
    }

    /**
     * 홈으로 탭이동
     */
    fun selectHomeTab() {
        // Setting selectedItemId fires the bottom navigation's selection handling, so it is
        // skipped when home is already selected.
        if (currentTab != 0) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_home
        }
    }


    fun fetchSubscribedState(magazine: Magazine, issue: MagazineIssue?, type: String?) {

        val magazineIds: MutableList<String> = ArrayList()
        magazineIds.add(magazine.id)

        val activity = this

        // Checks a single id. No error callback is given, so a failed check opens nothing.
        ChannelRepository.getInstance().checkSubscribed(magazineIds,
            { list ->
                openReplyList(type, magazine, issue, activity, list)
            },
            null
        )
    }

    fun openBottomLivePlayer() {
        // The live player goes into the overlay frame and is told which tab is current.
        replaceFragment(BottomBarLivePlayer.newInstance(currentTab), binding.overlayFrame.id, null, false, true)
    }

    fun openLogin2() {
        AppLog.logWarning("[로그인] openLogin()")
        val loginFragment = LoginFragment.newInstance()
        this.loginFragment = loginFragment
        replaceFragment(loginFragment, binding.fragmentFrame.id)
    }

    fun subscribeMagazine(magazine: Magazine) {
        // The subscription joins the activity's composite, so it is disposed along with the
        // others.
        val compositeDisposable = disposables
        val optionsSource = magazineRepository.fetchSubscribeOptions(magazine.id)
            .observeOn(SchedulerProvider.mainThread())
        val activity = this
        val onSuccess: (SubscribeOptions) -> Unit = {
            showSubscribeSheet(magazine, activity, it)
        }
        val successConsumer = jk.d_2<Any> {
            runCallbackOnTab(onSuccess, it)
        }
        val onError: (Throwable) -> Unit = {
            logMenuError(it)
        }
        val disposable = optionsSource.s(successConsumer, jk.d_2<Any> {
            runCallbackOnMenu(onError, it)
        })
        RxUtils.addDisposable(compositeDisposable, disposable)
    }

    fun showIssueInMainFragment(magazine: Magazine, magazineIssue: MagazineIssue) {
        // The detail fragment in the dim frame is cleared before the category list opens above it.
        removeDetailFragment()

        val currentFragment = tabAdapter.fragments[currentTab]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineCategoryList(magazine, magazineIssue)
        }
    }

    fun showEpisodeList(magazine: Magazine, magazineId: String, magazineIssueId: String, title: String, name: String, item: List<MagazineCategoryData.Category.Episode>) {
        // Fixed tab index 2, as in openMagazineFromHome, not the current tab.
        val currentFragment = tabAdapter.fragments[2]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineCategory(magazine, magazineId, magazineIssueId, title, name, item)
        }
    }

    fun closeFullFrame2() {
        // Frames are closed in a fixed order: theme, then full, then dialog. The theme and full
        // frames also pop one back-stack entry each. The dialog frame only removes its fragment.
        if (supportFragmentManager.findFragmentById(R.id.theme_frame) != null) {
            AppLog.logDebug("closeFullFrame() theme")

            val fragmentManager = supportFragmentManager
            val fragment = fragmentManager.findFragmentById(R.id.theme_frame)

            fragment?.let {
                fragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()

                fragmentManager.popBackStackImmediate()
            }
        }

        if (supportFragmentManager.findFragmentById(R.id.full_frame) != null) {
            AppLog.logDebug("closeFullFrame() full")

            val fragmentManager = supportFragmentManager
            val fragment = fragmentManager.findFragmentById(R.id.full_frame)

            fragment?.let {
                fragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()

                fragmentManager.popBackStackImmediate()
            }
        }


        if (supportFragmentManager.findFragmentById(R.id.dialog_frame) != null) {
            AppLog.logDebug("closeFullFrame() dialog")

            val fragmentManager = supportFragmentManager
            val fragment = fragmentManager.findFragmentById(R.id.dialog_frame)

            fragment?.let {
                fragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
            }
        }


    }

    fun showMagazineDetail(magazineId: String?, issueId: String?, magazine: Magazine?) {
        val currentFragment = tabAdapter.fragments[currentTab]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineCommonNotice(magazineId, issueId, magazine)
        }
    }

    fun loadIssueWithEpisode(position: Int?, issueId: String, episodeId: String, magazineId: String, issue: MagazineIssue?) {
        // The dim-frame detail is cleared before the three requests start.
        removeDetailFragment()

        val magazineSource = magazineRepository.fetchMagazine(magazineId)
        val issueSource = magazineRepository.loadIssue(magazineId, issueId)
        val episodeSource = magazineRepository.fetchEpisode(magazineId, issueId, episodeId)

        val compositeDisposable = disposables
        val tripleFactory = { magazine: Magazine, magazineIssue: MagazineIssue, episode: MagazineEpisode ->
            newMagazineTriple(magazine, magazineIssue, episode)
        }
        // Emits only after all three requests succeed, combined into one triple. The first failure
        // from any of them goes to the error consumer instead.
        val combinedSource = Single.x(magazineSource, issueSource, episodeSource, { magazineResult, issueResult, episodeResult ->
            invokeTriple(tripleFactory, magazineResult, issueResult, episodeResult)
        })
                .observeOn(SchedulerProvider.mainThread())
        val activity = this
        val onSuccess: (MainTriple<*, *, *>) -> Unit = {
            updateMagazineTab(activity, position, it)
        }
        val successConsumer = jk.d_2<Any> {
            runCallbackOnSearch(onSuccess, it)
        }
        val onError: (Throwable) -> Unit = {
            logAdError(it)
        }
        val disposable = combinedSource.s(successConsumer, jk.d_2<Any> {
            runCallbackOnStack(onError, it)
        })
        RxUtils.addDisposable(compositeDisposable, disposable)
    }
    /**
     * fragment stack 제거
     */
    fun removeDetailFragment() {

        // commit() throws IllegalStateException once the activity state has been saved. The catch
        // repeats the same removal and pop with commitAllowingStateLoss.
        try {
            if (supportFragmentManager.findFragmentById(binding.dimFrame.id) != null) {

                val fragment = supportFragmentManager.findFragmentById(binding.dimFrame.id)

                supportFragmentManager.beginTransaction()
                        .remove(fragment!!)
                        .commit()

                supportFragmentManager.popBackStackImmediate()
            }

        } catch (e: IllegalStateException) {
            if (supportFragmentManager.findFragmentById(binding.dimFrame.id) != null) {
                val fragment = supportFragmentManager.findFragmentById(binding.dimFrame.id)

                supportFragmentManager.beginTransaction()
                        .remove(fragment!!)
                        .commitAllowingStateLoss()

                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * 매거진 구독 또는 현재 구입 가능한 상태면 다이얼로그
     */
    fun promptSubscribeOrPurchase(magazine: Magazine, issue: MagazineIssue, subscribeDescription: String, purchaseDescription: String) {

        // Dispatch order matters. When both subscribing and paying are allowed, the issue is
        // fetched again before the combined dialog opens. Otherwise the subscribe-only dialog,
        // then the pay-only dialog, is tried. When neither is allowed, nothing is shown.
        if (issue.isCanSubscribe && issue.isCanPay) {

            val compositeDisposable = disposables
            val issueSource = magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                .observeOn(SchedulerProvider.mainThread())
            val activity = this
            val onSuccess: (MagazineIssue) -> Unit = {
                showMagazinePurchaseDialog(magazine, subscribeDescription, activity, it)
            }
            val successConsumer = jk.d_2<Any> {
                runCallbackOnMagazine(onSuccess, it)
            }
            val onError: (Throwable) -> Unit = {
                logLinkError(it)
            }
            val disposable = issueSource.s(successConsumer, jk.d_2<Any> {
                runCallbackOnAudio(onError, it)
            })
            RxUtils.addDisposable(compositeDisposable, disposable)

            return
        }

        if (issue.isCanSubscribe) {
            DialogManager.showTwoButtonDialog(
                this,
                getString(R.string.magazine_subscribe_dialog_title),
                subscribeDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.magazine_do_subscribe),
                object : TwoButtonDialog.TwoButtonListener {
                    override fun onClicked() {
                        subscribeMagazine(magazine)
                    }
                }
            )

            return
        }

        if (issue.isCanPay) {
            var title = getString(R.string.magazine_purchase_dialog_title)
            // The server message replaces the default purchase title only when canPayConfirm and
            // its message are both non-null and the message is not empty.
            if (issue.canPayConfirm != null
                && issue.canPayConfirm.message != null
                && !"".contentEquals(issue.canPayConfirm.message)) {
                title = issue.canPayConfirm.message
            }


            DialogManager.showTwoButtonDialog(
                this,
                title,
                purchaseDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.do_collect),
                object : TwoButtonDialog.TwoButtonListener {

                    private fun openPurchaseFragment(magazine: Magazine, activity: MainActivity, issue: MagazineIssue?) {
                        // issue!! throws if the fetched issue comes back null.
                        activity.replaceFragment(PurchaseFragment.newInstance(magazine, issue!!))
                    }
                    private fun <T> invokeIssueCallback(callback: (T) -> Unit, value: T) {
                        callback(value)
                    }

                    private fun printError(error: Throwable) {
                        error.printStackTrace()
                    }

                    private fun <T> invokeErrorCallback(callback: (T) -> Unit, value: T) {
                        callback(value)
                    }

                    override fun onClicked() {
                        // Logged-out users get the login prompt and no issue request is made.
                        if (MyInfoManager.getInstance().isLoggedIn()) {
                            val compositeDisposable = disposables
                            val issueSource = magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                                .observeOn(SchedulerProvider.mainThread())
                            val activity = this@MainActivity
                            val onSuccess: (MagazineIssue) -> Unit = {
                                openPurchaseFragment(magazine, activity, it)
                            }
                            val successConsumer = jk.d_2<MagazineIssue> {
                                invokeIssueCallback(onSuccess, it)
                            }
                            val onError: (Throwable) -> Unit = {
                                printError(it)
                            }
                            val disposable = issueSource.s(successConsumer, jk.d_2<Throwable> {
                                invokeErrorCallback(onError, it)
                            })
                            RxUtils.addDisposable(compositeDisposable, disposable)
                        } else {
                            //로그인을 해주세요.
                            DialogManager.showLoginRequired(this@MainActivity)
                        }
                    }
                }
            )
        }
    }
}
