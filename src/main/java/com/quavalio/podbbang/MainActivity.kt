/*
 * Hosts the app's main screen: a six-page ViewPager2 of MainFragment tabs driven by a bottom
 * navigation bar, plus several containers (fragmentFrame, dimFrame, overlayFrame, toastFrame,
 * contentFrame, hamburger_frame, full_frame, dialog_frame) where detail screens, player bars, the
 * offline screen and menus are added as fragments. Deep links reach handleIntent from onNewIntent,
 * and 500 ms after onCreate through onSocketReady. handleIntent dispatches on the URI host to
 * handlers that fetch channels, magazines, issues, episodes or audiobooks as Rx Singles, then pass
 * the result to the MainFragment of the current tab or of tab 2, the magazine tab. currentTab,
 * tabAdapter.fragments and the inherited disposables container are the state most methods share. A
 * ConnectivityManager callback toggles the offline fragment and the navigation items, and onResume
 * reloads badges, native ads and the player bar.
 */
package com.quavalio.podbbang

import app.analytics2.AnalyticsLogger
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.audiobook.api.AudioBookRepository
import app.banner.BannerRepository
import cast.api.CastRepository
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.FormError
import com.google.firebase.analytics.FirebaseAnalytics
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.bottomplayer.BottomBarLivePlayer
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.SubscribeFragment
import com.quavalio.podbbang.screen.magazine.dialog.MagazineSubscribeOrPurchaseDialog
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.reply.main.ReplyMainFragment
import app.databinding.MainActivityBinding
import device.DeviceInfo
import app.download2.EpisodeRepository
import log.AppLog
import app.magazine3.MagazineRepository
import notification.NotificationSocket
import app.notifications.NotificationRepository
import cast.Cast2
import app.rx.schedulers.Schedulers
import app.share.DlinkLogEventReq
import app.share.DlinkLogEventRes
import app.share.ShareHelper
import app.user.UserRepository
import app.util2.DarkModeManager
import app.util2.NetworkStatus
import java.util.concurrent.atomic.AtomicBoolean
import android.app.UiModeManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.igaworks.ssp.AdPopcornSSP
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.screen.banner.FinishAppBannerDialog
import com.quavalio.podbbang.screen.reply.image.ReplyImageDetailFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageListFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import androidx.fragment.app.FragmentTransaction
import com.quavalio.podbbang.components.magazine.data.Permissions
import com.quavalio.podbbang.module.fcm.PbFirebaseMessagingService
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.channel.AdPopcornFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.magazine.bottomsheet.MagazineSupportFragment
import com.quavalio.podbbang.screen.main.OfflineFragment
import base.OnClosedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import api.ApiUrls
import app.util2.runSafely
import app.prefs.MyInfoManager
import playback.PlaybackController
import android.animation.Animator
import android.widget.FrameLayout
import io.reactivex.rxjava3.kotlin.plusAssign
import com.quavalio.podbbang.screen.dialog.NewOneButtonDialog
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.login.data.UserSns
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import app.event.ReadyEvent
import qc.HomeBadge
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.badge.BadgeDrawable
import com.quavalio.podbbang.screen.dialog.ThemeFragment
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException
import unnamed.PathEvent
import android.content.DialogInterface
import androidx.core.view.WindowInsetsCompat
import cast.api.ChannelRepository
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import event.DefaultEvent
import event.EventBus
import rx.RxUtils
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.user.data.Certify
import com.quavalio.podbbang.screen.login.certify.CertifyFragment
import com.quavalio.podbbang.screen.login.certify.CertifyGuardianFragment
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import com.quavalio.podbbang.screen.mainplayer.MainPlayerFragment
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.banner.bottomsheet.BottomBannerFragment
import com.quavalio.podbbang.screen.reply.detail.ReplyTargetDetailFragment
import app.util2.AppUtils

/**
 * binding is typed by the base class but only assigned in onCreate through
 * DataBindingUtil.setContentView, so every member that touches binding must run after that
 * assignment.
 */
class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        /**
         * Used as the log tag, as the tag and back-stack name of bottom sheets (through
         * containerTag), and as the value getTopFragmentUrl returns when the top entry is not a
         * web view.
         */
        private val TAG: String = javaClass.simpleName
        val TOP_NOT_WEBVIEW = "TOP_NOT_WEBVIEW"

        /**
         * Read-only alias that always returns TOP_NOT_WEBVIEW.
         */
        val label: String
            get() = TOP_NOT_WEBVIEW

    }

    /**
     * Index of the page the pager showed after the last selectTab. selectTab compares the
     * requested index with it to tell a re-tap of the same tab, which refreshes, from a switch to
     * another tab.
     */
    private var lastTab = 0

    /**
     * Assigned in googleMobileAds during onCreate. inflateActionMenu, showPopupMenu and
     * onConsentFormResult read it, and reading it before assignment throws
     * UninitializedPropertyAccessException. The two menu paths run inside runSafely.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    private var currentWebUrl: String? = null
    /**
     * Set by openLogin2 and setLoginFragment. Activity results, SNS login results and OAuth
     * callbacks are forwarded to it, and are dropped while it is null.
     */
    private var loginFragment: LoginFragment? = null

    /**
     * Main-looper handler. It moves network callbacks, which ConnectivityManager delivers on its
     * own thread, back onto the UI thread, and it schedules the delayed network re-checks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Switches the pager to index without animation. When index equals lastTab, the tap counts as
     * a re-select, and handleBackPress is first called on the current tab's MainFragment, but only
     * if that fragment is added. Callers set currentTab before calling, so the refresh check reads
     * the fragment at the requested index. For example, tapping Home twice gives lastTab 0 and
     * index 0, which pops Home's inner screen. Afterwards a live player bar in overlayFrame is
     * told the tab so it can update its preroll display.
     */
    private fun selectTab(index: Int) {
        AppLog.instance.logDebug("onNavigationItemSelected() $index")
        val isRefresh: Boolean = (lastTab == index)
        if (isRefresh) {
            if (tabAdapter.fragments[currentTab].isAdded) {
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    AppLog.instance.logDebug("refresh call $index")
                    (tabAdapter.fragments[currentTab] as MainFragment).handleBackPress()
                }
            }
        }
        // Swiping is disabled on the pager, so this call and onResume's restore are the only ways
        // pages change.
        binding.viewPager.setCurrentItem(index, false)
        // Read back from the pager rather than copied from index, so lastTab matches the page
        // actually shown.
        lastTab = binding.viewPager.currentItem

        // Only a BottomBarLivePlayer needs the tab index. Any other fragment in overlayFrame is
        // left alone.
        if (supportFragmentManager.findFragmentById(binding.overlayFrame.id) != null) {
            val fragment = supportFragmentManager.findFragmentById(binding.overlayFrame.id)
            if (fragment is BottomBarLivePlayer) {
                val playerOverlayFragment = fragment as? BottomBarLivePlayer
                playerOverlayFragment?.updatePrerollDisplay(currentTab)
            }
        }
    }

    /**
     * Busy flag for checkMagazinePurchase, set true while a subscribe-or-purchase flow runs. It is
     * cleared on the simple dialog paths, on a refetch error, when the combined dialog is already
     * showing, and when that dialog is dismissed.
     */
    private var hasTabRestored = false

    /**
     * Index into tabAdapter.fragments, as set by the navigation listener: 0 home, 1 ranking, 2
     * magazine, 3 audiobook, 4 community, 5 my. onResume's restore also writes it. Most forwarding
     * methods cast tabAdapter.fragments[currentTab] to MainFragment.
     */
    private var currentTab: Int = 0 //현재 탭 위치
    private var lastTabIndex: Int = 0
    private val backStackTag: String = "MAIN_ACTIVITY_BACK_STACK"

    /**
     * True from onCreate until onResume restores a stored tab. It stays true while no restore is
     * needed, so a later resume can still perform one.
     */
    private var created: Boolean = false

    /**
     * Filled with six MainFragments in onCreate and emptied in onDestroy. Every fragments[index]
     * lookup assumes the list is populated.
     */
    private lateinit var tabAdapter: TabAdapter

    //Repo
    private val episodeRepository = EpisodeRepository()
    /**
     * Supplies fetchPodcast for openChannelFragment3, which uses the result to choose a channel,
     * audiobook or magazine screen.
     */
    private val playlistRepository = CastRepository()
    private val audioBookRepository = AudioBookRepository()
    private val magazineRepository = MagazineRepository()
    private val bannerRepository = BannerRepository()
    /**
     * Marks the notification named in a deep link as read, in handleIntent.
     */
    private val notificationManager = NotificationRepository()
    private val audioBookRepository2 = AnalyticsLogger()
    /**
     * Source of the menu config whose result sets the tab badges in subscribeEvents.
     */
    private val dataRepository = UserRepository()

    /**
     * Filled asynchronously by loadNativeAds, which requests up to three ads. onBackPressed picks
     * a random one for the exit dialog. On every onResume the old ads are destroyed and the list
     * is refilled.
     */
    private val nativeAds = ArrayList<NativeAd>()

    /**
     * Fragments added without a FragmentManager back-stack entry, namely transparent full-screen
     * pages from openBrowser2. onBackPressed removes them manually, newest first, before it
     * touches the real back stack.
     */
    private val backStackFragments = ArrayList<Fragment>()

    /**
     * Connected in onCreate and on LoggedInState. Disconnected on ReadyEvent and in onDestroy.
     */
    private val playerController = NotificationSocket()
    private val exitRequested = AtomicBoolean(false)
    private val flag = AtomicBoolean(false)

    var currentPosition = 0
        private set
    /**
     * uuid of the deep-link web view currently open. openDeepLinkWebview ignores a repeat of the
     * same uuid, and the view's close listener clears this field.
     */
    private var deepLinkUuid: String? = null
    private val logTag: String = javaClass.simpleName
    /**
     * Records notification clicks from deep links in handleIntent.
     */
    private val analyticsLogger = AnalyticsLogger()

    // 광고
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Tag and back-stack name shared by every sheet that addBottomSheetFragment adds.
     */
    private val containerTag: String = TAG
    private var fragmentTag: String? = null
    private lateinit var mainTitle: String
    private var backStackChangedListener: FragmentManager.OnBackStackChangedListener? = null
    private lateinit var resultKey: String
    private val tag: String = "MainActivity"

    /**
     * Keeps the bottom navigation and the toast frame in step with the top back-stack entry.
     * replaceFragment names entries after the fragment class, so a top entry named WebviewFragment
     * hides the navigation and drops toastFrame's bottom margin to 0. Any other named top entry,
     * or an empty stack, restores the bar and sets the margin to bottom_navigation_height.
     */
    private var backStackListener = FragmentManager.OnBackStackChangedListener {
        AppLog.instance.logDebug("backStackListener")
        // When the top entry has no name, the let block is skipped and both views keep their
        // previous state.
        if (supportFragmentManager.backStackEntryCount > 0) {
            (supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name?.let { tag ->
                AppLog.instance.logDebug("addOnBackStackChangedListener:$tag")
                binding.bottomNavigation.visibility = if (tag == WebviewFragment::class.java.name) View.GONE else View.VISIBLE
                (binding.toastFrame.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = if (tag == WebviewFragment::class.java.name) 0 else resources.getDimensionPixelSize(
                    R.dimen.bottom_navigation_height)
            })
        } else {
            binding.bottomNavigation.visibility = View.VISIBLE
            (binding.toastFrame.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        }
    }

    /**
     * Registered in updateNetworkMenu and unregistered in stopNetworkMonitor. Its callbacks run
     * off the main thread, so every UI change is posted to mainHandler and wrapped in runSafely.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AppLog.instance.logWarning("[NetworkCallback] onAvailable")
            mainHandler.post { runSafely { enableMenuItems(this@MainActivity) } }
        }

        override fun onLost(network: Network) {
            AppLog.instance.logWarning("[NetworkCallback] onLost")
            // Re-check after a short delay so that a brief drop does not switch to the offline state
            mainHandler.postDelayed({
                        // Each onLost posts its own delayed task and none is ever cancelled, so
                        // several quick drops queue several checks. Each check disables the menu
                        // only if the network is still down when it runs.
                        if (!NetworkStatus.isNetworkAvailable()) {
                            runSafely { disableMenuItems(this@MainActivity) }
                        }
                    }, 5000L
            )
        }

        // Removes the offline fragment, which also reloads the current tab's web view, and
        // re-enables every navigation item. The activity is passed in explicitly because this
        // inside the object refers to the callback.
        private fun enableMenuItems(self: MainActivity) {
            self.showOfflineState(false)
            val nav = self.binding.bottomNavigation.menu
            for (i in 0 until nav.size()) {
                nav.getItem(i).setEnabled(true)
            }
        }

        // Shows OfflineFragment in contentFrame and disables every navigation item, so tabs cannot
        // be switched while offline.
        private fun disableMenuItems(self: MainActivity) {
            self.showOfflineState(true)
            val nav = self.binding.bottomNavigation.menu
            for (i in 0 until nav.size()) {
                nav.getItem(i).setEnabled(false)
            }
        }
    }


    /**
     * Unregisters networkCallback. Any exception, such as the IllegalArgumentException thrown for
     * a callback that was never registered, is printed and ignored.
     */
    private fun stopNetworkMonitor() {
        try {
            val cm = PbApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Removes the side menu from hamburger_frame with a slide-out-right animation when one is
     * present. A commit that throws, for example after state is saved, is only logged, and the
     * menu then stays on screen.
     */
    private fun closeDrawerMenu2() {
        val fragment = supportFragmentManager.findFragmentById(com.quavalio.podbbang.R.id.hamburger_frame)
        if (fragment != null) {
            try {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right, R.anim.slide_out_right,
                        R.anim.slide_in_right, R.anim.slide_out_right
                    )
                    .remove(fragment)
                    .commit()
            } catch (f: Exception) {
                AppLog.instance.logInfo("closeDrawerMenu() ex : ${f.message}")
            }
        }

    }

    /**
     * Removes the newest fragment in backStackFragments. It is dropped from the list even if the
     * commit threw, so the next back press moves on to the one before it.
     */
    private fun closeNotStackFragment2() {
        if (backStackFragments.size > 0) {
            val fragment = backStackFragments.lastOrNull()
            if (fragment != null) {
                try {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                } catch (e: Exception) {
                    AppLog.instance.logInfo("closeNotStackFragment() ex : ${e.message}")
                }
                backStackFragments.removeAt(backStackFragments.lastIndex)
            }
        }
    }

    /**
     * Applies light mode when dark mode is not preferred; otherwise applies the stored dark-mode
     * preference.
     */
    private fun applyThemeMode() {
        if (!DarkModeManager.isDarkModePreferred()) {
            DarkModeManager.applyLightMode()
            return
        }
        DarkModeManager.applyDarkModePreference()
    }

    /**
     * Adds the action menu and shows its privacy_settings item only when the consent manager
     * reports that privacy options are required. onConsentFormResult calls invalidateOptionsMenu,
     * so this runs again once consent has been gathered.
     */
    private fun inflateActionMenu(menu: Menu) {
        menuInflater.inflate(R.menu.action_menu, menu)
        val item = menu.findItem(R.id.privacy_settings)
        if (item != null) {
            item.isVisible = googleMobileAdsConsentManager.isPrivacyOptionsRequired
        }
    }

    /**
     * Opens a popup anchored to the selected item's view, or to the root view when there is none.
     * Its privacy item is shown under the same rule as the action menu, and clicks go to
     * onPopupMenuItemClick.
     */
    private fun showPopupMenu(item: MenuItem) {
        val view = findViewById<View>(item.itemId) ?: binding.root   // no action bar in this theme: the menu key's panel item has no view
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
        val privacyItem = popupMenu.menu.findItem(R.id.privacy_settings)
        // findItem is used without a null check, so popup_menu must contain privacy_settings.
        // Anything thrown here is caught by runSafely in onOptionsItemSelected.
        privacyItem.isVisible = googleMobileAdsConsentManager.isPrivacyOptionsRequired
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { clicked -> onPopupMenuItemClick(clicked) }
    }

    /**
     * Returns true when the click was handled: ad_inspector opens the Mobile Ads inspector,
     * privacy_settings opens the consent privacy form, and any other id returns false. An error
     * from either form is shown as a short toast.
     */
    private fun onPopupMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId != R.id.ad_inspector) {
            if (itemId != R.id.privacy_settings) {
                return false
            }
            googleMobileAdsConsentManager.showPrivacyOptionsForm(this) { formError: FormError? ->
                if (formError != null) {
                    Toast.makeText(this, formError.message, Toast.LENGTH_SHORT).show()
                }
            }
            return true
        }
        MobileAds.openAdInspector(this) { error: AdInspectorError? ->
            if (error != null) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            }
        }
        return true
    }

    // Switches to the offline state and reports it when there is no network at start
    private fun checkNetworkOnStart() {
        // Runs on the main thread, either posted from onCreate or delayed from onStart. Any
        // exception inside is swallowed by runSafely.
        runSafely {
            if (!NetworkStatus.isNetworkAvailable()) {
                AppLog.instance.logTagged(
                    TAG,
                    "\uc2e4\uc81c \uc5ec\uae30\uae4c\uc9c0 \ub85c\uc9c1\uc774 \ud1b5\uacfc\ud560\uacbd\uc6b0 \ud30c\uc774\uc5b4\ubca0\uc774\uc2a4\uc5d0 \uc774\ubca4\ud2b8\ub97c \ub0a8\uae34\ub2e4"
                )
                FirebaseAnalytics.getInstance(PbApplication.instance).logEvent("onStart_isOnNetwork_fasle", Bundle())
                // Same effect as networkCallback's disableMenuItems, done inline because this code
                // runs on the activity itself.
                showOfflineState(true)
                val nav = binding.bottomNavigation.menu
                for (i in 0 until nav.size()) {
                    nav.getItem(i).setEnabled(false)
                }
            }
        }
    }

    // Reports an app open coming from a deep link
    private fun sendDeepLinkOpenEvent(intent: Intent) {
        // Null when the link has no uuid parameter. The request is sent either way.
        val uuid = intent.data?.getQueryParameter("uuid")
        // The user agent is the platform's http.agent property followed by an app token and the
        // version number from DeviceInfo.
        val userAgent = System.getProperty("http.agent") + " PodbbangApp/" + DeviceInfo(this).getAppVersion()
        val currentTimeMillis = System.currentTimeMillis()
        val request = DlinkLogEventReq("app_open", currentTimeMillis, userAgent, uuid)
        AppLog.instance.logDebug("[\ub525\ub9c1\ud06c] dlinkdatta $request")
        // The subscription is not added to disposables, so it runs to completion independently of
        // the activity. Failures are only printed.
        ShareHelper.getShareStore().logDlinkEvent(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ response: DlinkLogEventRes ->
                AppLog.instance.logDebug("[\ub525\ub9c1\ud06c] setLogEvent $response")
            }, { e: Throwable ->
                e.printStackTrace()
            })
    }

    /**
     * Opens ReplyMainFragment for a magazine and optional issue, using the first entry of list as
     * its cast. An empty or null list shows a toast instead. A null first entry makes the !!
     * throw, and that exception, like any other here, is printed and swallowed.
     */
    private fun openReplyMain(targetId: String?, magazine: Magazine, issue: MagazineIssue?, list: List<Cast2?>?) {
        try {
            if (!list.isNullOrEmpty()) {
                val replyInfo = list[0]
                val fragment = ReplyMainFragment.newInstance(targetId, null, magazine, issue, null)
                fragment.setCast(replyInfo!!)
                showFragment(fragment)
                return
            }
            Toast.makeText(this, "\ub313\uae00\uc744 \ubd88\ub7ec\uc62c \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * options must be non-null, or the !! throws.
     */
    private fun showMagazineSubscribe(magazine: Magazine, options: SubscribeOptions?) {
        addBottomSheetFragment(SubscribeFragment.newInstance(magazine, options!!))
    }


    /**
     * Acts only when tab 2 holds a MainFragment. It attaches the issue to the episode, then opens
     * the episode in the MainFragment of the current tab, which may be a different tab from 2.
     */
    private fun showMagazineEpisode(position: Int?, data: Triple<Magazine, MagazineIssue, MagazineEpisode>) {
        if (tabAdapter.fragments[2] is MainFragment) {
            data.third.issue = data.second
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment)
                    .openMagazineEpisode(position, data.first, data.second, data.third)
            }
            val mainFragment = tabAdapter.fragments[2] as MainFragment
        }
    }

    /**
     * Opens the audiobook's channel in the current tab's MainFragment. A null book is only logged.
     */
    private fun openAudioBookLink(book: AudioBook?) {
        AppLog.instance.logDebug("LINK audioBook $book")
        if (book != null) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).openAudioBookChannel(book)
            }
        }
    }

    /**
     * Removes the dimFrame detail screen, then fetches the issue with three true flags. When no
     * magazine is supplied, it also fetches the magazine and zips the two, so the tab opens only
     * if both requests succeed; the first failure is printed. The tab switch below runs at once,
     * before either fetch returns.
     */
    fun openMagazineIssue(magazineId: String, issueId: String, magazine: Magazine?) {
        AppLog.instance.logInfo("링크 openMagazineIssueFragment")
        removeDetailFragment()
        val magazineSingle = magazineRepository.fetchMagazine(magazineId)
        val issueSingle = magazineRepository.fetchIssue(magazineId, issueId, true, true, true)
        if (magazine == null) {
            disposables.add(
                Single.zip(magazineSingle, issueSingle) { magazineItem: Magazine, issue: MagazineIssue ->
                    combineMagazineIssue(magazineItem, issue)
                }
                    .observeOn(Schedulers.instance.mainThread())
                    .subscribe({ pair -> openMagazineIssueTab(pair) }) { onMagazineIssueLinkError(it) })
        } else {
            disposables.add(
                issueSingle
                    .observeOn(Schedulers.instance.mainThread())
                    .subscribe({ issue -> showMagazineIssue(magazine, issue) }) { onMagazineIssueLinkError(it) })
        }
        // Setting selectedItemId fires the navigation listener, which sets currentTab to 2 and
        // calls selectTab. This is skipped when tab 2 is already current.
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

    /**
     * Opens the image detail screen in fragmentFrame on the back stack, with the right-slide
     * animation.
     */
    fun openReplyImageDetailFragment(commentNo: String, castId: String, episodeId: String?) {
        showFragment(ReplyImageDetailFragment.newInstance(castId, episodeId, commentNo))
    }

    fun openReplyImageListFragment(castId: String, episodeId: String?) {
        showFragment(ReplyImageListFragment.newInstance(castId, episodeId))
    }

    /**
     * Clears the DarkModeManager override after finishing the task. showPopupBottomBanner reads
     * that same flag to show the bottom banner only once, so the banner can appear again on the
     * next launch.
     */
    override fun finishAffinity() {
        super.finishAffinity()
        AppLog.instance.logDebug("finishAffinity()")
        DarkModeManager.setDarkModeOverride(false)
    }

    /**
     * Opens a channel from the id query parameter with no playlist. A link without an id does
     * nothing.
     */
    fun handleCastUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        uri.getQueryParameter("id")?.let { openChannelFragment3(it, null) }
    }

    /**
     * Resolves castId to its podcast list through ChannelRepository and opens the reply detail
     * when the callback arrives. isMagazine is passed on as the fragment's isPin argument. No
     * error callback is supplied.
     */
    fun openReplyTargetDetailFragment(
        commentNo: String,
        castId: String,
        episodeId: String?,
        magazine: Magazine?,
        issue: MagazineIssue?,
        isMagazine: Boolean
    ) {
        AppLog.instance.logDebug("openReplyTargetDetailFragment()")
        val castIds = ArrayList<String>()
        castIds.add(castId)
        ChannelRepository.getInstance().requestPodcasts(castIds, { casts ->
            showReplyTargetDetailFragment(commentNo, episodeId, magazine, issue, isMagazine, casts)
        }, null)
    }

    /**
     * Does nothing for a null or empty list. Otherwise only the first cast is used.
     */
    private fun showReplyTargetDetailFragment(commentNo: String, episodeId: String?, magazine: Magazine?, issue: MagazineIssue?, isPin: Boolean, casts: List<Cast2>?) {
        if (casts.isNullOrEmpty()) return
        val fragment = ReplyTargetDetailFragment.newInstance(commentNo, episodeId, magazine, issue, isPin)
        fragment.setCast(casts[0])
        showFragment(fragment)
    }

    fun handleWebUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        val queryParameter = uri.getQueryParameter("url")
        if (!queryParameter.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(queryParameter))
            if (!queryParameter.startsWith("podbbang://")) {
                // Assigning flags replaces any earlier flags; NEW_TASK is then added on top for
                // both cases.
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A missing handler, such as ActivityNotFoundException, is printed and ignored.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With both channel and episode, fetches the episode and shows the playlist-cast play dialog.
     * The dialog starts at seconds, which is -1 when the parameter is absent, empty or not a
     * number, and move defaults to true. With a channel but no episode, opens the channel with
     * playlist as its second argument. Without a channel nothing happens. For example,
     * ?channel=10&episode=5&seconds=abc plays from -1.
     */
    fun handleEpisodeUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        val channel = uri.getQueryParameter("channel")
        val playlist = uri.getQueryParameter("playlist")
        if (!channel.isNullOrEmpty()) {
            val episode = uri.getQueryParameter("episode")
            if (!episode.isNullOrEmpty()) {
                val secondsParameter = uri.getQueryParameter("seconds")
                var seconds = -1
                if (secondsParameter != null) {
                    try {
                        if (secondsParameter.isNotEmpty()) {
                            seconds = secondsParameter.toInt()
                        }
                    } catch (e: Exception) {
                    }
                }
                // getBooleanQueryParameter returns false only for "false" or "0", ignoring case;
                // any other present value counts as true.
                val move = uri.getBooleanQueryParameter("move", true)
                disposables.add(
                    episodeRepository.getEpisode(channel, episode, false, true)
                        .observeOn(Schedulers.instance.mainThread())
                        .subscribe({ entity -> showPlaylistCastDialog(channel, seconds, move, entity) }) { onEpisodeError(it) })
                return
            }
            openChannelFragment3(channel, playlist)
        }
    }

    /**
     * Called by the player service when a live broadcast ends, so the matching player bar is shown.
     */
    fun refreshPlayerView() {
        openPlayerBarForCurrentState()
    }

    /**
     * Stores currentTab through DarkModeManager.setNightMode before reloading the tab's web view.
     * onResume reads that value back to restore the same tab after a recreation.
     */
    fun refreshCurrentMainFragment() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            DarkModeManager.setNightMode(currentTab)
            (tabAdapter.fragments[currentTab] as MainFragment).refreshWebview()
        }
    }

    /**
     * Opens the page inside the current tab's MainFragment, unlike the two-argument overload,
     * which uses the activity's fragmentFrame. An empty url does nothing.
     */
    fun openWebview(url: String) {
        if (url.isEmpty()) {
            return
        }
        val fragment = WebviewFragment.newInstance(url)
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).replaceFragment(fragment)
        }
    }

    /**
     * Ignores a podcast with a null or empty id. Otherwise the call is forwarded to the current
     * tab's MainFragment.
     */
    fun openChannelPlayListDetailFragment(cast: Podcast, playListItem: PlayListItem) {
        AppLog.instance.logDebug("openChannelPlayListDetailFragment()")
        val id: CharSequence? = cast.id
        if (!id.isNullOrEmpty()) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).openPlayListDetail(cast, playListItem)
            }
        }
    }

    /**
     * With a magazine object, opens it at once in tab 2's MainFragment. Without one, fetches it by
     * id and opens tab 2's library view through updateMagazine; errors are only logged. In both
     * cases the magazine tab is then selected unless it is already current.
     */
    fun openMagazineFragment(magazineId: String, magazine: Magazine?) {
        if (magazine != null) {
            if (tabAdapter.fragments[2] is MainFragment) {
                (tabAdapter.fragments[2] as MainFragment).openMagazine(magazine, null)
            }
        } else {
            disposables.add(
                magazineRepository.fetchMagazine(magazineId)
                    .observeOn(Schedulers.instance.mainThread())
                    .subscribe({ magazineItem -> updateMagazine(this, magazineItem) }) { onMagazineError(it) })
        }
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

    /**
     * Forwards every result to the current LoginFragment, if any, after the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        loginFragment?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Unwinds one layer per press, in a fixed order: enabled dispatcher callbacks, then
     * backStackFragments, then the activity back stack, then the current tab's child back stack,
     * then the side menu. Only when none apply does it show the exit banner dialog. The order
     * matters: with a side menu open (it has no back-stack entry) and a web view on the back
     * stack, the first press pops the web view and the second closes the menu.
     */
    override fun onBackPressed() {
        AppLog.instance.logDebug("onBackPressed()")
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
            return
        } else if (backStackFragments.size > 0) {
            closeNotStackFragment2()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (tabAdapter.fragments[currentTab].isAdded
            && tabAdapter.fragments[currentTab].childFragmentManager.backStackEntryCount > 0
        ) {
            tabAdapter.fragments[currentTab].childFragmentManager.popBackStack()
        } else if (supportFragmentManager.findFragmentById(R.id.hamburger_frame) != null) {
            closeDrawerMenu2()
        }
        else { //종료
            // This branch does not finish the activity itself; it only shows
            // FinishAppBannerDialog, with a random native ad when any have loaded.
            val bannerDialog = FinishAppBannerDialog.newInstance()
            if (nativeAds.isNotEmpty()) {
                bannerDialog.setNativeAd(nativeAds.random())
            }
            bannerDialog.show(supportFragmentManager, bannerDialog.tag)
        }
    }

    /**
     * Sets up, in order: layout, orientation, tabs, listeners, ads and network monitoring. binding
     * must exist before setupBottomNavigation and tabAdapter, and tabAdapter must exist before the
     * pager adapter and any tab lookup. The launch intent is handled 500 ms later through
     * onSocketReady, after playerController.connect() has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        // Draws edge to edge. applyWindowInsets then pads the root by the system bar insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        AppLog.instance.logDebug("onCreate()")
        AppLog.instance.logDebug("[딥링크] + $intent")
        created = true

        val screenLayOut = resources.configuration.screenLayout
        val screenSize = screenLayOut and Configuration.SCREENLAYOUT_SIZE_MASK

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

        // TVs are locked to landscape. Other devices are locked to portrait unless the screen is
        // large or xlarge, or the mode is car or desk, in which case the system decides. For
        // example, a normal-size phone in normal mode gets portrait.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE &&
            screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE &&
            (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_CAR) &&
            (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_DESK)
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this

        // SystemBar Insets 적용 (Edge-to-Edge)
        val rootView = binding.root
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            applyWindowInsets(view, insets)
        }

        // Installs the navigation listener before the tabs exist. It only runs on a later user or
        // programmatic selection, by which point tabAdapter is set.
        setupBottomNavigation()
        // The order of the addFragment calls defines the tab indices 0 to 5 used by currentTab and
        // the navigation listener. Index 2 is the magazine tab that many methods name directly.
        tabAdapter = TabAdapter(supportFragmentManager, lifecycle).apply {
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_HOME"))          // 홈
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_RANKING"))       // 랭킹
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_MAGAZINE"))      // 매거진
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_AUDIOBOOK"))     // 오디오북
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_COMMUNITY"))     // 커뮤니티
            addFragment(MainFragment.newInstance("FRAGMENT_TAG_MY"))                 // 마이팟빵
        }

        // Viewpager2 설정해주기
        binding.viewPager.adapter = tabAdapter
        // With swiping off, tabs change only through the bottom navigation or the onResume
        // restore.
        binding.viewPager.isUserInputEnabled = false
        // The pager's state is not saved or restored with the activity.
        binding.viewPager.isSaveEnabled = false
        // Keeps all six pages alive offscreen, so switching tabs does not drop a MainFragment's
        // view.
        binding.viewPager.offscreenPageLimit = tabAdapter.itemCount

        currentTab = 0

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)

        playerController.connect()

        if(intent != null) {
            // Waits 500 ms on the computation scheduler, then onSocketReady handles getIntent() on
            // the main thread. The intent != null check only decides whether this is scheduled.
            disposables.add(Single.just(true)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.instance.computation())
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ aBoolean -> onSocketReady(this, aBoolean) }) { logErrorStack(it) })
        }
        // The second SDK is constructed only when AdPopcornSSP reports that it is not initialized
        // right after init.
        AdPopcornSSP.init(this)
        if(!AdPopcornSSP.isInitialized(this)){
            AppLog.instance.logDebug("AdPopcornSSP init finish")
            com.mobon.sdk.MobonSDK(this, "YOUR_MOBON_MEDIA_CODE")
        }
        googleMobileAds()
        showPopupBottomBanner()

        // Posted so the network check runs after onCreate has returned.
        mainHandler.post { checkNetworkOnStart() }

        subscribeLoginEvents()
        // Applies the current network state to the offline screen and the navigation items, then
        // registers networkCallback for later changes.
        updateNetworkMenu()
    }

    /**
     * Always returns true, so the menu is shown even if inflation failed inside runSafely.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        runSafely { inflateActionMenu(menu) }
        return true
    }

    /**
     * Unbinds the player service before super, and releases the network callback, tabs, back-stack
     * listener, AdPopcornSSP and socket after it. Clearing the adapter empties
     * tabAdapter.fragments, so no fragments[index] lookup may run after this.
     */
    override fun onDestroy() {
        AppLog.instance.logDebug("onDestroy()")
        PlaybackController.unbindPlayerService(this)
        super.onDestroy()
        stopNetworkMonitor()

        // 탭 어댑터 정리
        tabAdapter.clearFragments()
        binding.viewPager.adapter = null

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        AdPopcornSSP.destroy()
        playerController.disconnect()
    }

    /**
     * Intents delivered to the running activity are handled at once, without the 500 ms delay used
     * for the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent == null) return
        handleIntent(intent)
    }

    /**
     * Serves fragments from a list built up front instead of creating them on demand, so callers
     * can reach each tab's MainFragment by index. createFragment hands back the same stored
     * instance for a position each time.
     */
    private class TabAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        val fragments = mutableListOf<Fragment>()

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Empties the list and notifies the pager, leaving itemCount at 0.
         */
        fun clearFragments() {
            fragments.clear()
            notifyDataSetChanged()
        }
        /**
         * Appends and reports one insertion at the new last index; for example, the third call
         * inserts at position 2.
         */
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
            notifyItemInserted(fragments.size -1)
        }
    }

    // 잡다한 기능들은 여기로
    fun handleIntent(intent: Intent) {
        AppLog.logDebug("[딥링크] intent.data ${intent.dataString}")
        // Acts only on intents that have both a scheme and data. It first posts the link's path to
        // the event bus and reports the app open, then marks any notification named in the link as
        // read. http and https intents not yet flagged single-top are relaunched; the app's own
        // schemes and the kakao_scheme resource dispatch on the host. Any exception inside the try
        // is swallowed.
        if (intent.scheme != null && intent.data != null) {
            runSafely { handleDeepLink(intent.data!!) }
            sendDeepLinkOpenEvent(intent)

            val scheme = intent.scheme
            AppLog.logDebug("[딥링크] scheme = $scheme, host = ${intent.data!!.host}, data = ${intent.data}")

            val authCode: String = MyInfoManager.getInstance().getValue("AUTHCODE")
            val userId: String = MyInfoManager.getInstance().getValue("USERID")

            try {
                val uri = intent.data!!
                val uriHost = uri.host
                val notificationId = uri.getQueryParameter(PbFirebaseMessagingService.notificationIdKey)
                // A notification open is counted three ways: a Firebase event built from the last
                // FCM payload, a read mark through NotificationRepository, and a click log.
                if (notificationId != null && notificationId.isNotEmpty()) {
                    AppLog.logDebug("[딥링크] notificationId = $notificationId")
                    logNotificationEventSafely(PbFirebaseMessagingService.lastData, "notification_open_1")
                    notificationManager.markAsRead(notificationId)
                    analyticsLogger.logNotificationClick(notificationId)
                }
                // The relaunched intent carries SINGLE_TOP. When it arrives here again it matches
                // none of these branches, so it is not started a second time.
                if ((scheme == "http" || scheme == "https") && (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                } else if (scheme == "podbbangcall" || scheme == "podbbang" || scheme == getString(R.string.kakao_scheme)) {
                    if (uriHost != null && uriHost.isNotEmpty()) {
                        // Hosts not listed in this when are ignored.
                        when (uriHost) {
                            "audiobook" -> {
                                handleChannelUri(uri)
                            }

                            "podcast" -> {
                                handleEpisodeUri(uri)
                            }

                            "kakaolink" -> {
                                // kakaolink accepts two parameter sets: channel/episode/playlist,
                                // and as a fallback castNo/episodeNo/playlistNo. For example,
                                // ?castNo=7&episodeNo=3 becomes channel 7, episode 3 and starts
                                // playback; ?channel=7&playlist=2 opens channel 7 with playlist 2.
                                val castNo = uri.getQueryParameter("castNo")
                                val episodeNo = uri.getQueryParameter("episodeNo")
                                var playlistNo = uri.getQueryParameter("playlistNo")
                                var channel = uri.getQueryParameter("channel")
                                var episode = uri.getQueryParameter("episode")
                                val playlist = uri.getQueryParameter("playlist")

                                // 먼저 신버전 형식 확인 (channel, episode, playlist)
                                if (channel != null && channel.isNotEmpty()) {
                                    playlistNo = playlist
                                } else {
                                    // 신버전이 없으면 구버전 형식 확인 (castNo, episodeNo, playlistNo)
                                    channel = castNo
                                    episode = episodeNo
                                }

                                if (channel != null && channel.isNotEmpty()) {
                                    // kakaolink는 PLAYLIST_CAST 모드로 동작
                                    if (episode != null && episode.isNotEmpty()) {
                                        // Playback starts directly through PlaybackController in
                                        // PLAYLIST_CAST mode from the start (-1), rather than
                                        // through DialogManager as the podcast host does.
                                        PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                                        PlaybackController.playEpisode(
                                            channel, episode, null,
                                            true, true, -1
                                        )
                                        return
                                    }

                                    openChannelFragment3(channel, playlistNo)
                                    return
                                } else {
                                    // With no channel, falls back to magazine_id and issue_id. An
                                    // issue takes precedence over the magazine alone, and when
                                    // neither is present nothing happens.
                                    val magazineId = uri.getQueryParameter("magazine_id")
                                    val issueId = uri.getQueryParameter("issue_id")

                                    if (magazineId != null && magazineId.isNotEmpty() &&
                                        issueId != null && issueId.isNotEmpty()
                                    ) {
                                        openMagazineIssue(magazineId, issueId, null)
                                        return
                                    }

                                    if (magazineId != null && magazineId.isNotEmpty()) {
                                        openMagazineFragment2(magazineId)
                                        return
                                    }
                                    return
                                }
                            }

                            "magazine" -> {
                                handleMagazineUri(uri)
                            }

                            "magazine-notice" -> {
                                handleNoticeUri(uri)
                            }

                            "outbrowser" -> {
                                handleWebUri(uri)
                            }

                            "musicpod" -> {
                                // 음악팟캐스트 비활성인 경우 음악팟캐스트 관련 scheme으로 진입시 반응하지 않도록
                                if (!PbApplication.instance.isMusicPodEnabled()) {
                                    return
                                }
                                handleCastUri(uri)
                            }

                            "musicpod-playlist" -> {
                                // Playlist links open whether or not the music-pod feature is
                                // enabled, unlike the musicpod host above.
                                handleCastUri(uri)
                            }

                            "community" -> {
                                handleUri(uri)
                            }
                            "community_post" -> {
                                handleCommunityPostUri(uri)
                            }

                            "browser" -> {
                                handleBrowserUri(uri)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Closes the side menu first, then selects tab 3 unless it is already current.
     */
    fun selectAudioBookTab() {
        closeDrawerMenu2()
        if (currentTab != 3) {
            binding.bottomNavigation.setSelectedItemId(R.id.navigation_audiobook)
        }
    }

    fun refreshMainFragment() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openWebview()
        }
    }

    /**
     * Builds a Magazine carrying only the given id, with every text field empty. checked sets one
     * Magazine flag and three of the Permissions flags. onMagazineIssuesLoaded passes
     * !issue.isPaid here.
     */
    fun createMagazine(id: String, checked: Boolean): Magazine {
        return Magazine(
            id,
            "",
            "",
            "",
            "",
            true,
            checked,
            true,
            "",
            "",
            "",
            "",
            "",
            true,
            "",
            Permissions(checked, checked, true, true, checked),
            true
        )
    }

    /**
     * Fetches the magazine, issue and episode in parallel with zip. The episode opens in the
     * magazine tab only if all three succeed, and the first failure is printed. No tab switch
     * happens here; handleMagazineIssueUri does that.
     */
    fun loadMagazineEpisode(
        magazineId: String,
        issueId: String,
        episodeId: String
    ) {
        val magazineSource = magazineRepository.fetchMagazine(magazineId)
        val issueSource = magazineRepository.fetchIssue(magazineId, issueId)
        val episodeSource = magazineRepository.fetchEpisode(magazineId, issueId, episodeId)
        disposables += Single.zip(
            magazineSource,
            issueSource,
            episodeSource
        ) { magazine: Magazine, issue: MagazineIssue, episode: MagazineEpisode ->
            Triple(magazine, issue, episode)
        }.observeOn(Schedulers.mainThread()).subscribe({ data ->
            openMagazineEpisodeFromWebLink(data)
        }) { throwable ->
            onMagazineEpisodeLinkError(throwable)
        }
    }

    /**
     * Returns silently when offline or when castId is empty. Otherwise it removes the detail
     * screen and opens the audiobook in the current tab, sending 401 errors to the unauthorized
     * handler.
     */
    fun openAudioBookChannelFragment2(castId: String) {
        AppLog.logDebug("openAudioBookChannelFragment()")
        if (!NetworkStatus.isNetworkAvailable()) {
            return
        } else if (castId.isEmpty()) {
            return
        }

        removeDetailFragment()
        disposables += audioBookRepository.getAudioBook(castId)
            .observeOn(Schedulers.mainThread())
            .subscribe({ audioBook ->
                openAudioBookLink(audioBook)
            }, { throwable ->
                onLinkAudioBookError(throwable)
            })
    }

    /**
     * Returns silently when offline. Otherwise it removes the detail screen, and only for a
     * non-empty url fills the web URL template with String.format. The page then opens in
     * fragmentFrame with header flag 1 and keyboard adjustment, on the back stack.
     */
    fun openWebPage(url: String?) {
        if (!NetworkStatus.isNetworkAvailable()) {
            return
        }
        removeDetailFragment()
        if (!url.isNullOrEmpty()) {
            val url = String.format(ApiUrls.getWebUrlTemplate(), url)
            val fragment = WebviewFragment.newInstance(url, 1)
            fragment.adjustForKeyboard = true
            showFragment(fragment, true)
        }
    }

    /**
     * Does nothing while offline. The uuid is recorded before the view opens and cleared by its
     * close listener, so a second link with the same uuid is dropped while the view is open; a
     * different uuid opens another view. The page opens inside the current tab's MainFragment.
     */
    fun openDeepLinkWebview(uuid: String?) {
        if (NetworkStatus.isNetworkAvailable()) {
            removeDetailFragment()
            // 같은 uuid의 웹뷰가 이미 열려 있으면 다시 열지 않음
            if (uuid != null && uuid.isNotEmpty() && deepLinkUuid != uuid) {
                deepLinkUuid = uuid
                val url = String.format(ApiUrls.getDeepLinkWebUrlTemplate(), uuid)
                val fragment = WebviewFragment.newInstance(url)
                fragment.setOnClosedListener(object : OnClosedListener {
                    override fun onClosed() {
                        deepLinkUuid = null
                    }
                })
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    (tabAdapter.fragments[currentTab] as MainFragment).replaceFragment(fragment, true)
                }
            }
        }
    }

    /**
     * Logged-out users get the login prompt. Logged-in users open the support screen when the
     * issue allows support; otherwise they are offered subscribe or purchase, with
     * support-specific texts.
     */
    fun showMagazineSupport(magazine: Magazine, issue: MagazineIssue) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            if (issue.canSupport) {
                replaceFragment(MagazineSupportFragment.newInstance(magazine, issue), binding.fragmentFrame.id)
                return
            }

            val subscribeDescription: String =
                getString(R.string.magazine_support_after_subscribe_dialog_description)
            val purchaseDescription: String =
                getString(R.string.magazine_support_after_purchase_dialog_description)
            promptSubscribeOrPurchase(magazine, issue, subscribeDescription, purchaseDescription)
            return
        }

        DialogManager.showLoginRequired(this)
    }

    /**
     * Added to full_frame with no back-stack entry, using commitAllowingStateLoss. closeFullFrame2
     * and openFullPlayer are what clear it.
     */
    fun showAdPopcornFragment(castId: String) {
        val adpopcornFragment = AdPopcornFragment.newInstance(castId)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, 0, R.anim.slide_in_right, 0)
            .add(R.id.full_frame, adpopcornFragment).commitAllowingStateLoss()
    }

    /**
     * Returns only what sits in dimFrame, such as the MainPlayerFragment that openFullPlayer puts
     * there, not the visible tab.
     */
    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(binding.dimFrame.id)
    }

    /**
     * Goes through the navigation listener, so logged-out users are sent to login instead of tab
     * 5.
     */
    fun selectMyTab() {
        binding.bottomNavigation.setSelectedItemId(R.id.navigation_my)
    }

    /**
     * Looks up the top back-stack entry by its name, which replaceFragment sets to the fragment's
     * class name and also uses as its tag. It returns the page's current URL for a
     * WebviewFragment, TAG for any other top entry, and null when the stack is empty.
     */
    fun getTopFragmentUrl(): String? {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val entry: FragmentManager.BackStackEntry =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            val fragment = supportFragmentManager.findFragmentByTag(entry.name)
            if (fragment != null && fragment is WebviewFragment) {
                return fragment.currentUrl()
            }
            // 최상단 화면이 웹뷰가 아니면 TAG를 돌려줌
            return TAG
        }
        return null
    }

    /**
     * true puts a new OfflineFragment into contentFrame, replacing what was there, with no back
     * stack or animation. false removes whatever contentFrame holds and reloads the current tab's
     * web view. When contentFrame is already empty, false does nothing, so two online events in a
     * row refresh only once.
     */
    fun showOfflineState(state: Boolean) {
        AppLog.logInfo("[NetworkCallback] open $state ")
        if (state) {
            val fragment = OfflineFragment.newInstance()
            fragment.setState(false, null)
            // isEnter null means no animation, and addToBackStack false also leaves the fragment
            // without a tag.
            replaceFragment(fragment, binding.contentFrame.id, null, false, true)
            return
        }
        if (supportFragmentManager.findFragmentById(binding.contentFrame.id) != null) {
            try {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.remove(supportFragmentManager.findFragmentById(binding.contentFrame.id)!!)
                transaction.commit()
            } catch (e: IllegalStateException) {
                // 상태 저장 이후라 commit이 실패하면 상태 손실을 허용하고 다시 커밋
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.remove(supportFragmentManager.findFragmentById(binding.contentFrame.id)!!)
                transaction.commitAllowingStateLoss()
            }
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).refreshWebview()
            }
        }
    }

    /**
     * Returns the current tab's MainFragment tag while that fragment is resumed, otherwise null.
     */
    fun findFragmentTag(fragmentTag: String): String? {
        if (tabAdapter.fragments[currentTab].isResumed) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                return (tabAdapter.fragments[currentTab] as MainFragment).fragmentTag
            }
        }
        return null
    }

    /**
     * Replaces whatever is in toastFrame with a new BottomBarPlayer, with no animation and no back
     * stack.
     */
    fun showBottomPlayer() {
        replaceFragment(BottomBarPlayer(), binding.toastFrame.id, null, false, true)
    }

    /**
     * Starts consent gathering, and initializes the ads SDK straight away if consent already
     * allows ad requests; the consent callback can initialize it again later. If any step throws,
     * the SDK is initialized without consent on an IO coroutine.
     */
    fun googleMobileAds() {
        try {
            // String.toBoolean is true only for "true", ignoring case, so a missing or other
            // stored value counts as not adult.
            val isAdult: String = MyInfoManager.getInstance().getValue("ISADULT")
            AppLog.logDebug("googleMobileAds isAdultUser " + isAdult.toBoolean())
            googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
            googleMobileAdsConsentManager.gatherConsent(this, isAdult.toBoolean()) { error ->
                onConsentFormResult(error)
            }
            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }
        } catch (e: Exception) {
            // 동의 절차가 실패하면 바로 광고 SDK를 초기화
            CoroutineScope(Dispatchers.IO).launch {
                AppLog.logDebug("googleMobileAds MobileAds.initialize")
                MobileAds.initialize(this@MainActivity) {}
            }
        }
    }

    /**
     * Every selected item opens the popup menu, and then the default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        runSafely { showPopupMenu(item) }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * On each resume, re-subscribes to the menu config (adding another subscription every time),
     * ensures the right player bar and reloads native ads. On the first resume after creation, a
     * tab stored by refreshCurrentMainFragment is restored and the stored value reset to -1. For
     * example, a stored 3 with currentTab 0 moves the pager to 3; the navigation selection is not
     * changed here.
     */
    override fun onResume() {
        super.onResume()
        AppLog.logDebug("onResume()")
        subscribeEvents()
        openPlayerBarForCurrentState()
        loadNativeAds()
        if (created) {
            val darkModeManager = DarkModeManager
            if (darkModeManager.getNightMode() != -1 && currentTab != darkModeManager.getNightMode()) {
                created = false
                val nightMode = darkModeManager.getNightMode()
                currentTab = nightMode
                darkModeManager.setNightMode(-1)
                binding.viewPager.setCurrentItem(nightMode, false)
            }
        }
    }

    /**
     * Binds the player service on every start. When offline, the network is checked again five
     * seconds later.
     */
    override fun onStart() {
        super.onStart()
        AppLog.logWithTag(TAG, "")
        PlaybackController.bindPlayerService(this)
        if (!NetworkStatus.isNetworkAvailable()) {
            mainHandler.postDelayed({ checkNetworkOnStart() }, 5000L)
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

    /**
     * Each call adds a new menu-config subscription. The result sets the tab badges, and errors
     * are printed.
     */
    fun subscribeEvents() {
        disposables += dataRepository.getMenuConfig()
            .observeOn(Schedulers.mainThread())
            .subscribe({ badge -> updateBadges(badge) }) { t -> logStackTrace(t) }
    }

    fun setPendingIndex(tab: Int) {
        lastTabIndex = tab
    }

    /**
     * Used for community links: closes the side menu, switches to tab 4 if needed, then posts the
     * link's path to the event bus.
     */
    fun handleUri(uri: Uri) {
        closeDrawerMenu2()
        if (currentTab != 4) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_community
        }
        runSafely { handleDeepLink(uri) }
    }

    fun showEmailLogin(fragTag: String?) {
        val fragment = EmailLoginFragment.create(fragTag)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    // 하단 시트 애니메이션으로 프래그먼트를 추가하고 백스택에 넣는다
    fun addBottomSheetFragment(fragment: Fragment) {
        // Each sheet slides up from the bottom and shares containerTag as its tag and back-stack
        // name. commitAllowingStateLoss lets this run even after state has been saved.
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

    /**
     * Adds, rather than replaces, the fragment in fragmentFrame with the right-slide animation.
     * addStack false also leaves it without a tag.
     */
    fun showFragment(fragment: Fragment, addStack: Boolean = true) {
        replaceFragment(fragment, binding.fragmentFrame.id, addStack)
    }

    fun sendMagazineToHome(magazine: Magazine) {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            val fragment = tabAdapter.fragments[currentTab] as MainFragment
            fragment.openMagazineMyLibrary(magazine)
        }
    }

    fun onSnsLoginResult(userSns: UserSns) {
        loginFragment?.loginWithUserSns(userSns)
    }

    /**
     * True whenever dimFrame holds any fragment.
     */
    fun isFragmentShowing(): Boolean {
        return supportFragmentManager.findFragmentById(binding.dimFrame.id) != null
    }

    /**
     * True while this activity is on screen, from onStart until onStop.
     */
    fun isMainShowing(): Boolean {
        return isForeground
    }

    /**
     * The clip label is the fixed text "label". A toast confirms the copy.
     */
    fun copyToCB(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text))
        Toast.makeText(this, getString(R.string.copy_link), Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens url in the in-app web view with its header, stacked above the current screen.
     */
    fun openUrl(url: String) {
        openWebview(url, 1)
    }

    fun onOAuthResult(oauth_token: String, oauth_verifier: String) {
        loginFragment?.onTwitterCallback(oauth_token, oauth_verifier)
    }

    /**
     * Returns the fragment so callers can work with it after it opens, or null for an empty url.
     */
    fun openWebview(url: String, useHeader: Int): WebviewFragment? {
        if (url.isEmpty()) return null
        val fragment = WebviewFragment.newInstance(url, useHeader)
        fragment.adjustForKeyboard = true
        showFragment(fragment)
        return fragment
    }

    /**
     * Same as the two-argument openWebview, but lets the caller skip the back stack. When skipped,
     * the page has no tag and the fragment manager's back stack does not pop it.
     */
    fun openWebviewAndStack(url: String, useHeader: Int, addBackStack: Boolean): WebviewFragment? {
        if (url.isEmpty()) return null
        val fragment = WebviewFragment.newInstance(url, useHeader)
        fragment.adjustForKeyboard = true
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
        // Replaced into hamburger_frame with the right-slide animation and no back-stack entry.
        // That is why onBackPressed closes it through its own hamburger_frame check.
        replaceFragment(fragment, R.id.hamburger_frame, true, false, true)
    }

    /**
     * A positive Int fades overlayout_frame in to 60% opacity over 400 ms; zero or a negative
     * value fades it out and then hides it. A null arg does nothing. A non-Int arg or a missing
     * frame throws inside the try and is ignored. Fading in is skipped when the frame is already
     * visible with alpha above 0.
     */
    fun showOverlay(arg: Any?) {
        if (arg == null) return
        AppLog.logDebug("showBlackShadow() $arg")
        try {
            val frame = this.findViewById<FrameLayout>(R.id.overlayout_frame)
            val show = arg as Int
            if (show > 0) {
                if (frame.visibility == View.VISIBLE && frame.alpha > 0) return
                // Reset to invisible and transparent so the fade always starts from 0. The
                // listener makes the frame visible once the animation begins.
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
                        // Set to GONE only after the fade ends, so the whole fade-out is seen.
                        override fun onAnimationEnd(animation: Animator) {
                            frame.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Blocks re-entry with hasTabRestored. An issue that can be both subscribed and paid is
     * refetched and shown in the combined dialog, whose dismissal or a fetch error clears the
     * flag. Subscribe-only and pay-only issues show a simple dialog and clear the flag at once,
     * and issues with neither just clear it. For example, canSubscribe true with canPay false
     * shows the subscribe suggestion, whose button starts subscribeMagazine.
     */
    fun checkMagazinePurchase(
        magazine: Magazine,
        issue: MagazineIssue,
        subscribeDescription: String,
        purchaseDescription: String
    ) {
        // 이미 처리 중이면 무시 (중복 호출 차단)
        if (hasTabRestored) return
        hasTabRestored = true

        if (issue.canSubscribe && issue.canPay) {
            disposables += magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                .observeOn(Schedulers.mainThread())
                .subscribe({ fetchedIssue ->
                    showSubscribeOrPurchaseDialog(this, magazine, subscribeDescription, fetchedIssue)
                }) { t -> resetDialogFlagOnError(this, t) }
        } else if (issue.canSubscribe) {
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
        } else if (issue.canPay) {
            hasTabRestored = false
            // The purchase title is replaced by canPayConfirm.title when that is present and
            // non-empty.
            var title = getString(R.string.magazine_purchase_dialog_title)
            if (issue.canPayConfirm != null && !issue.canPayConfirm.title.isNullOrEmpty()
            ) title = issue.canPayConfirm.title!!
            DialogManager.showTwoButtonDialog(
                this,
                title,
                purchaseDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.do_collect),
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        // Login is checked when the button is clicked, not when the dialog opens.
                        // The issue is refetched before the purchase sheet opens.
                        if (MyInfoManager.getInstance().isLoggedIn) {
                            disposables += magazineRepository.fetchIssue(
                                magazine.id,
                                issue.id,
                                false,
                                false,
                                true
                            )
                                .observeOn(Schedulers.mainThread())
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

    /**
     * Refetches the magazine and reopens it in tab 2. No issue id is passed, so
     * openMagazineFromHome takes its magazine branch. 401 errors go to the unauthorized handler.
     */
    fun refreshMagazineFragment(MagazineId: String) {
        AppLog.logInfo("MagazineFragmentRefrash() : {$MagazineId}")

        disposables += magazineRepository.fetchMagazine(MagazineId)
            .observeOn(Schedulers.mainThread())
            .subscribe({ magazine -> openMagazineFromHome(null, this, magazine) }) { t ->
                handlePlaylistError(this, t)
            }
    }

    data class CombinedResult<T1, T2>(val data1: T1, val data2: T2)

    data class CombinedResults<T1, T2, T3>(val data1: T1, val data2: T2, val data3: T3)

    /**
     * Replaces fragmentFrame's content with ThemeFragment, on the back stack and with no
     * animation. When it closes, the full-screen frames are cleared, the dark-mode preference is
     * applied and the activity is recreated, so the new theme takes effect.
     */
    private fun openSettingTheme2() {
        AppLog.instance.logDebug("openSettingTheme()")
        val themeFragment = ThemeFragment()
        themeFragment.setOnClosedListener(object : OnClosedListener {
            override fun onClosed() {
                AppLog.instance.logDebug("openSettingTheme() startTheme")
                closeFullFrame2()
                DarkModeManager.applyDarkModePreference()
                recreate()
            }
        })
        replaceFragment(
            themeFragment,
            binding.fragmentFrame.id,
            isEnter = null,
            addToBackStack = true,
            replace = true
        )
    }

    private fun onEpisodeError(e: Throwable) {
        AppLog.instance.logDebug("getEpisode() error: " + e.message)
        DialogManager.showError(e)
    }

    /**
     * Only an HttpException with code 401 reaches the unauthorized handler. Every other error is
     * just logged.
     */
    private fun onPodcastError(mainActivity: MainActivity, error: Throwable) {
        AppLog.instance.logDebug("getPodcast() error: " + error.message)
        if (error is HttpException) {
            if (error.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                DialogManager.handleUnauthorized(error, mainActivity)
            }
        }
    }

    private fun logStackTrace(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Applies the current network state once, then registers networkCallback. It is only called
     * from onCreate, so registration happens once per activity, and stopNetworkMonitor removes it
     * in onDestroy.
     */
    private fun updateNetworkMenu() {
        if (!NetworkStatus.isNetworkAvailable()) {
            showOfflineState(true)
            val menu = binding!!.bottomNavigation.menu
            val count = menu.size()
            for (i in 0 until count) {
                menu.getItem(i).isEnabled = false
            }
        } else {
            showOfflineState(false)
            val menu = binding!!.bottomNavigation.menu
            val count = menu.size()
            for (i in 0 until count) {
                menu.getItem(i).isEnabled = true
            }
        }
        val connectivityManager =
            PbApplication.instance.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
        // The default-network callback, available from API 24, reports the current network right
        // after registration, so onAvailable may run just after the state applied above. Older
        // versions listen for any internet-capable network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().addCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                ).build(), networkCallback
            )
        }
    }

    /**
     * Destroys and clears the previous ads before requesting three new ones with custom
     * mute-this-ad enabled. Each ad arrives separately through addNativeAd, so nativeAds may hold
     * fewer than three, or none, when the exit dialog opens.
     */
    private fun loadNativeAds() {
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
        val builder = AdLoader.Builder(
            PbApplication.instance,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        )
        builder.withNativeAdOptions(
            NativeAdOptions.Builder().setRequestCustomMuteThisAd(true).build()
        )

        val adLoader = builder.forNativeAd(this::addNativeAd).build()
        adLoader.loadAds(AdRequest.Builder().build(), 3)
    }

    /**
     * Each item sets currentTab before calling selectTab, because selectTab reads currentTab for
     * its refresh check, and then hides that item's badge. The My item requires login: logged-out
     * users get the login screen, the item is not selected, and currentTab and the pager stay as
     * they were.
     */
    private fun setupBottomNavigation() {
        binding!!.bottomNavigation.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    currentTab = 0
                    selectTab(0)
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_home)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.navigation_ranking -> {
                    currentTab = 1
                    selectTab(1)
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_ranking)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.navigation_magazine -> {
                    currentTab = 2
                    selectTab(2)
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_magazine)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.navigation_audiobook -> {
                    currentTab = 3
                    selectTab(3)
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_audiobook)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.navigation_community -> {
                    currentTab = 4
                    selectTab(4)
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_community)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.navigation_my -> {
                    if (!MyInfoManager.getInstance().isLoggedIn) {
                        openLogin2()
                        // Returning false keeps the previously selected item highlighted.
                        return@setOnNavigationItemSelectedListener false
                    } else {
                        currentTab = 5
                        selectTab(5)
                    }
                    binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_my)
                        .setVisible(false)
                    return@setOnNavigationItemSelectedListener true
                }

                else -> return@setOnNavigationItemSelectedListener false
            }
        }
    }

    private fun addNativeAd(nativeAd: NativeAd) {
        nativeAds.add(nativeAd)
    }

    /**
     * Opens the magazine's library view in tab 2. A null magazine is ignored.
     */
    private fun updateMagazine(mainActivity: MainActivity, magazine: Magazine?) {
        if (magazine != null) {
            if (mainActivity.tabAdapter.fragments[2] is MainFragment) {
                (mainActivity.tabAdapter.fragments[2] as MainFragment)
                    .openMagazineLibrary(magazine)
            }
        }
    }

    /**
     * Listens to the app event stream for the activity's lifetime. Only LoggedInState and
     * ReadyEvent are acted on.
     */
    private fun subscribeLoginEvents() {
        disposables.add(
            EventStream.observeEvents()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(this::handleLoginEvent)
        )
    }

    /**
     * Colors all six badges, then shows each one only when its section of homeBadge has badge
     * equal to TRUE; a null section or null badge hides it. The list order matches tab indices 0
     * to 5. A null homeBadge leaves the badges untouched.
     */
    private fun updateBadges(homeBadge: HomeBadge?) {
        if (homeBadge != null) {
            val badges = HomeBadge()
            val badgeDrawables = ArrayList<BadgeDrawable>()
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_home))
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_ranking))
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_magazine))
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_audiobook))
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_community))
            badgeDrawables.add(binding!!.bottomNavigation.getOrCreateBadge(R.id.navigation_my))
            for (drawable in badgeDrawables) {
                drawable.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFF2049))
            }
            badgeDrawables[0].setVisible(
                homeBadge.home != null && java.lang.Boolean.TRUE == homeBadge.home!!.badge
            )
            badgeDrawables[1].setVisible(
                homeBadge.ranking != null && java.lang.Boolean.TRUE == homeBadge.ranking!!.badge
            )
            badgeDrawables[2].setVisible(
                homeBadge.magazine != null && java.lang.Boolean.TRUE == homeBadge.magazine!!.badge
            )
            badgeDrawables[3].setVisible(
                homeBadge.audiobook != null && java.lang.Boolean.TRUE == homeBadge.audiobook!!.badge
            )
            badgeDrawables[4].setVisible(
                homeBadge.community != null && java.lang.Boolean.TRUE == homeBadge.community!!.badge
            )
            badgeDrawables[5].setVisible(
                homeBadge.mypage != null && java.lang.Boolean.TRUE == homeBadge.mypage!!.badge
            )
        }
    }

    /**
     * Both events reset the player and show the plain player bar on the application's current
     * activity. A login reconnects the socket, and a ReadyEvent disconnects it.
     */
    private fun handleLoginEvent(event: AppEvent) {
        if (event is LoggedInState) {
            AppLog.instance.logWarning("Login $event")
            PlaybackController.resetPlayer()
            val mainActivity = PbApplication.instance.currentActivity as MainActivity?
            mainActivity?.showBottomPlayer()
            playerController.connect()
        } else if (event is ReadyEvent) {
            PlaybackController.resetPlayer()
            val mainActivity = PbApplication.instance.currentActivity as MainActivity?
            mainActivity?.showBottomPlayer()
            playerController.disconnect()
        }
    }

    /**
     * Posts a PathEvent carrying the link's path query parameter to the default EventBus, so its
     * subscribers receive it.
     */
    private fun handleDeepLink(uri: Uri) {
        val path = uri.getQueryParameter("path")
        val deepLinkEvent = if (path != null) PathEvent(path) else null
        org.greenrobot.eventbus.EventBus.getDefault().post(deepLinkEvent)
    }

    private fun onMagazineError(e: Throwable) {
        AppLog.instance.logInfo("getMagazine() error: " + e.message)
    }

    private fun logErrorStack(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Calls initialize on an IO coroutine in a new scope that is not tied to the activity. Reached
     * both from googleMobileAds and from the consent callback.
     */
    private fun initializeMobileAdsSdk() {
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.instance.logDebug("googleMobileAds MobileAds.initialize")
            MobileAds.initialize(this@MainActivity) {}
        }
    }

    /**
     * Helper behind most screen changes. When the fragment goes on the back stack, its class name
     * is both its tag and its back-stack name, which backStackListener and getTopFragmentUrl rely
     * on; otherwise it gets no tag. isEnter selects the right slide (true), the bottom slide
     * (false) or no animation (null), and replace chooses replace over add. If commit throws
     * IllegalStateException, the same transaction is rebuilt and committed allowing state loss.
     */
    private fun replaceFragment(
        fragment: Fragment,
        containerId: Int,
        isEnter: Boolean? = true,
        addToBackStack: Boolean = true,
        replace: Boolean = false
    ) {
        var tag: String? = fragment.javaClass.name
        if (!addToBackStack) tag = null
        try {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (isEnter != null) {
                if (isEnter) {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                    )
                } else {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom,
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom
                    )
                }
            }
            if (replace) {
                fragmentTransaction.replace(containerId, fragment, tag)
            } else {
                fragmentTransaction.add(containerId, fragment, tag)
            }
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(tag)
            }
            fragmentTransaction.commit()
        } catch (e: IllegalStateException) {
            // Commit failed after state was saved: retry allowing state loss
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (isEnter != null) {
                if (isEnter) {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                    )
                } else {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom,
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom
                    )
                }
            }
            if (replace) {
                fragmentTransaction.replace(containerId, fragment, tag)
            } else {
                fragmentTransaction.add(containerId, fragment, tag)
            }
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(tag)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Failures are swallowed, so an analytics error does not stop the rest of handleIntent.
     */
    private fun logNotificationEventSafely(data: Map<String, String>, name: String) {
        runSafely { logNotificationEvent(data, this, name) }
    }

    /**
     * 구독 다이얼로그
     */
    private fun showSubscribeOrPurchaseDialog(activity: MainActivity, magazine: Magazine, type: String, issue: MagazineIssue?) {

        // Only one such dialog at a time: if one is already shown under this tag, the busy flag is
        // cleared and nothing else happens.
        if (activity.supportFragmentManager.findFragmentByTag("MagazineSubscribeOrPurchaseDialog") != null) {
            activity.hasTabRestored = false
            return
        }

        // Callers pass their subscribe description as type. issue must be non-null.
        val dialog = MagazineSubscribeOrPurchaseDialog.newInstance(magazine, issue!!, type)
        dialog.show(activity.supportFragmentManager, "MagazineSubscribeOrPurchaseDialog")

        // Runs the show transaction now, so dialog.dialog is likely to exist when the dismiss
        // listener is attached. If it were still null, the listener would be skipped and dismissal
        // would not clear the flag.
        activity.supportFragmentManager.executePendingTransactions()

        dialog.dialog?.setOnDismissListener {
            onSubscribeDialogDismissed(activity, it)
        }
    }


    /**
     * With a non-empty issueId, opens that issue through openMagazineIssue; otherwise opens the
     * magazine in tab 2.
     */
    private fun openMagazineFromHome(issueId: String?, activity: MainActivity, magazine: Magazine) {

        if (issueId != null && issueId.length != 0) {
            activity.openMagazineIssue(magazine.id, issueId, magazine)
            return
        }

        val currentFragment = activity.tabAdapter.fragments[2]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazine(magazine, null)
        }
    }


    /**
     * Copies utm_source, utm_campaign and utm_medium from the payload into source, campaign and
     * medium, then logs eventName. Absent keys are left out of the bundle.
     */
    private fun logNotificationEvent(data: Map<String, Any>, activity: MainActivity, eventName: String) {

        AppLog.logDebug("[FCM] MainActivity logNotificationEvent data ${data}")

        val analytics = FirebaseAnalytics.getInstance(activity)

        val bundle = Bundle()
        (data["utm_source"] as String?)?.let { bundle.putString("source", it) }
        (data["utm_campaign"] as String?)?.let { bundle.putString("campaign", it) }
        (data["utm_medium"] as String?)?.let { bundle.putString("medium", it) }

        AppLog.logDebug("[FCM] MainActivity logNotificationEvent analytics eventName $eventName bundle $bundle")

        analytics.logEvent(eventName, bundle)
    }

    /**
     * Clears the busy flag so checkMagazinePurchase can run again.
     */
    private fun onSubscribeDialogDismissed(activity: MainActivity, dialogInterface: DialogInterface) {
        activity.hasTabRestored = false
    }

    private fun invokeCallback1(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    private fun postEmptyEvent() {
        EventBus.post(DefaultEvent())
    }

    private fun invokeCallback4(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    private fun handlePlaylistError(activity: MainActivity, error: Throwable) {
        AppLog.logInfo("getMagazinePlaylists() error: ${error.message}")
        if (error is HttpException) {
            val httpException: HttpException = error
            val code = httpException.code()
            if (code == 401) {
                DialogManager.handleUnauthorized(error, activity)
            }
        }
    }

    /**
     * Pads the root by the system bar insets on every side and returns CONSUMED, so the insets are
     * not passed on to child views.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBar.left, systemBar.top, systemBar.right, systemBar.bottom)

        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Error path of checkMagazinePurchase's refetch: clears the busy flag so the user can try
     * again.
     */
    private fun resetDialogFlagOnError(activity: MainActivity, error: Throwable) {
        activity.hasTabRestored = false
        error.printStackTrace()
    }

    private fun invokeCallbackZ1(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    /**
     * Handles the launch intent once onCreate's 500 ms delay has passed. The Boolean is ignored.
     */
    private fun onSocketReady(activity: MainActivity, result: Boolean) {
        AppLog.logWarning("tagSocket")
        activity.handleIntent(activity.getIntent())
    }

    private fun invokeCallbackZ4(callback: (Any) -> Unit, value: Any) {
        callback(value)
    }

    fun forwardMagazineIssue(magazine: Magazine, issue: MagazineIssue?, type: String) {
        val currentFragment = tabAdapter.fragments[currentTab]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineNoticeList(magazine, issue, type)
        }
    }

    /**
     * 홈으로 탭이동
     */
    fun selectHomeTab() {
        if (currentTab != 0) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_home
        }
    }


    /**
     * Checks the subscription state for this magazine id through ChannelRepository. On the
     * callback it opens the reply screen, with type as the target id and the returned list
     * supplying the cast.
     */
    fun fetchSubscribedState(magazine: Magazine, issue: MagazineIssue?, type: String?) {

        val magazineIds: MutableList<String> = ArrayList()
        magazineIds.add(magazine.id)

        val activity = this

        ChannelRepository.getInstance().checkSubscribed(magazineIds,
            { list ->
                openReplyMain(type, magazine, issue, list)
            },
            null
        )
    }

    /**
     * Replaces overlayFrame's content with a live player bar created for the current tab, with no
     * animation and no back stack.
     */
    fun openBottomLivePlayer() {
        replaceFragment(BottomBarLivePlayer.newInstance(currentTab), binding.overlayFrame.id, null, false, true)
    }

    /**
     * Keeps a reference in loginFragment so later results reach it. The screen is added on the
     * back stack with the right-slide animation.
     */
    fun openLogin2() {
        AppLog.logWarning("[로그인] openLogin()")
        val loginFragment = LoginFragment.newInstance()
        this.loginFragment = loginFragment
        replaceFragment(loginFragment, binding.fragmentFrame.id)
    }

    /**
     * Fetches the subscribe options and opens the subscribe bottom sheet; errors are printed. The
     * disposable is added to disposables through RxUtils.
     */
    fun subscribeMagazine(magazine: Magazine) {
        val compositeDisposable = disposables
        val optionsSource = magazineRepository.fetchSubscribeOptions(magazine.id)
            .observeOn(Schedulers.mainThread())
        val activity = this
        val onSuccess: (SubscribeOptions) -> Unit = {
            activity.showMagazineSubscribe(magazine, it)
        }
        val successConsumer = Consumer<SubscribeOptions> {
            onSuccess(it)
        }
        val onError: (Throwable) -> Unit = {
            logErrorStack(it)
        }
        val disposable = optionsSource.subscribe(successConsumer, Consumer<Throwable> {
            onError(it)
        })
        RxUtils.addDisposable(compositeDisposable, disposable)
    }

    fun showIssueInMainFragment(magazine: Magazine, magazineIssue: MagazineIssue) {
        removeDetailFragment()

        val currentFragment = tabAdapter.fragments[currentTab]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineCategoryList(magazine, magazineIssue)
        }
    }

    /**
     * Always targets tab 2, whichever tab is current.
     */
    fun showEpisodeList(magazine: Magazine, magazineId: String, magazineIssueId: String, title: String, name: String, item: List<MagazineCategoryData.Category.Episode>) {
        val currentFragment = tabAdapter.fragments[2]
        if (currentFragment is MainFragment) {
            currentFragment.openMagazineCategory(magazine, magazineId, magazineIssueId, title, name, item)
        }
    }

    /**
     * Removes whatever sits in theme_frame, full_frame and dialog_frame, in that order. The first
     * two also pop one back-stack entry immediately after their removal; dialog_frame content is
     * removed without popping.
     */
    fun closeFullFrame2() {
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

    /**
     * Removes the detail screen, zips the magazine, issue and episode fetches, and opens the
     * episode through showMagazineEpisode at position, using the fetched issue. Errors are
     * printed.
     */
    fun loadIssueWithEpisode(position: Int?, issueId: String, episodeId: String, magazineId: String, issue: MagazineIssue?) {
        removeDetailFragment()

        val magazineSource = magazineRepository.fetchMagazine(magazineId)
        val issueSource = magazineRepository.fetchIssue(magazineId, issueId)
        val episodeSource = magazineRepository.fetchEpisode(magazineId, issueId, episodeId)

        val compositeDisposable = disposables
        val tripleFactory = { magazine: Magazine, magazineIssue: MagazineIssue, episode: MagazineEpisode ->
            Triple(magazine, magazineIssue, episode)
        }
        val combinedSource = Single.zip(magazineSource, issueSource, episodeSource, { magazineResult, issueResult, episodeResult ->
            tripleFactory(magazineResult, issueResult, episodeResult)
        })
                .observeOn(Schedulers.mainThread())
        val activity = this
        val onSuccess: (Triple<Magazine, MagazineIssue, MagazineEpisode>) -> Unit = {
            activity.showMagazineEpisode(position, it)
        }
        val successConsumer = Consumer<Triple<Magazine, MagazineIssue, MagazineEpisode>> {
            onSuccess(it)
        }
        val onError: (Throwable) -> Unit = {
            logErrorStack(it)
        }
        val disposable = combinedSource.subscribe(successConsumer, Consumer<Throwable> {
            onError(it)
        })
        RxUtils.addDisposable(compositeDisposable, disposable)
    }
    /**
     * fragment stack 제거
     */
    fun removeDetailFragment() {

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

        // Same three cases as checkMagazinePurchase, without the busy flag. An issue that can be
        // both subscribed and paid is refetched and shown in the combined dialog. Subscribe-only
        // shows a two-button subscribe prompt, and pay-only shows a purchase prompt. Issues with
        // neither do nothing.
        if (issue.canSubscribe && issue.canPay) {

            val compositeDisposable = disposables
            val issueSource = magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                .observeOn(Schedulers.mainThread())
            val activity = this
            val onSuccess: (MagazineIssue) -> Unit = {
                showSubscribeOrPurchaseDialog(activity, magazine, subscribeDescription, it)
            }
            val successConsumer = Consumer<MagazineIssue> {
                onSuccess(it)
            }
            val onError: (Throwable) -> Unit = {
                logErrorStack(it)
            }
            val disposable = issueSource.subscribe(successConsumer, Consumer<Throwable> {
                onError(it)
            })
            RxUtils.addDisposable(compositeDisposable, disposable)

            return
        }

        if (issue.canSubscribe) {
            DialogManager.showTwoButtonDialog(
                this,
                getString(R.string.magazine_subscribe_dialog_title),
                subscribeDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.magazine_do_subscribe),
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        subscribeMagazine(magazine)
                    }
                }
            )

            return
        }

        if (issue.canPay) {
            var title = getString(R.string.magazine_purchase_dialog_title)
            // The purchase title here comes from canPayConfirm.message, where
            // checkMagazinePurchase uses canPayConfirm.title.
            if (issue.canPayConfirm != null
                && issue.canPayConfirm.message != null
                && !"".contentEquals(issue.canPayConfirm.message)) {
                title = issue.canPayConfirm.message!!
            }


            DialogManager.showTwoButtonDialog(
                this,
                title,
                purchaseDescription,
                getString(R.string.next_time),
                null,
                getString(R.string.do_collect),
                object : TwoButtonDialog.ClickCallback {

                    // Opens the purchase screen in fragmentFrame through replaceFragment, whereas
                    // checkMagazinePurchase opens it as a bottom sheet.
                    private fun openPurchaseFragment(magazine: Magazine, activity: MainActivity, issue: MagazineIssue?) {
                        activity.replaceFragment(PurchaseFragment.newInstance(magazine, issue!!), activity.binding.fragmentFrame.id)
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

                    // Login is checked when the button is clicked. The issue is refetched before
                    // the purchase screen opens, and errors are printed.
                    override fun onClicked() {
                        if (MyInfoManager.getInstance().isLoggedIn()) {
                            val compositeDisposable = disposables
                            val issueSource = magazineRepository.fetchIssue(magazine.id, issue.id, false, false, true)
                                .observeOn(Schedulers.mainThread())
                            val activity = this@MainActivity
                            val onSuccess: (MagazineIssue) -> Unit = {
                                openPurchaseFragment(magazine, activity, it)
                            }
                            val successConsumer = Consumer<MagazineIssue> {
                                invokeIssueCallback(onSuccess, it)
                            }
                            val onError: (Throwable) -> Unit = {
                                printError(it)
                            }
                            val disposable = issueSource.subscribe(successConsumer, Consumer<Throwable> {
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

    /**
     * Full-screen pages go into the activity's fragmentFrame, with direction mapped to animation:
     * "right" slides from the right, "bottom" slides from the bottom, anything else uses none.
     * Opacity 0 pages go to toastFrame instead, with no back-stack entry, and are tracked in
     * backStackFragments so back can close them. Other pages open inside the current tab's
     * MainFragment. For example, full screen, opacity 0 and direction right slides into toastFrame
     * and is closed by closeNotStackFragment2.
     */
    fun openBrowser2(url: String, opacity: Int, fullScreen: Boolean, gotoDirection: String?) {

        if (url.isEmpty()) return

        AppLog.instance.logDebug("openBrowser() url($url), fullScreen($fullScreen), direction($gotoDirection), opacity($opacity)")

        try {
            val fragment = WebviewFragment.newInstance(url, opacity)

            if (fullScreen) {
                fragment.adjustForKeyboard = true

                val toRight = if (gotoDirection != null && gotoDirection == "right") {
                    true
                } else if (gotoDirection != null && gotoDirection == "bottom") {
                    false
                } else {
                    null
                }

                var targetFrame = binding.fragmentFrame.id
                var addBackStack = true
                // A fully transparent page is laid over the screen without a back stack entry
                if (opacity == 0) {
                    backStackFragments.add(fragment)
                    targetFrame = binding.toastFrame.id
                    addBackStack = false
                }

                replaceFragment(fragment, targetFrame, toRight, addBackStack)
                return
            }

            when (tabAdapter.fragments[currentTab]) {
                is MainFragment -> {
                    // null, empty, "none" and any unrecognized direction all lead to the plain
                    // replace. Only "bottom" passes true.
                    if (gotoDirection == null || gotoDirection.isEmpty() || gotoDirection == "none") {
                        (tabAdapter.fragments[currentTab] as MainFragment).replaceFragment(
                            fragment
                        )
                    } else if (gotoDirection == "bottom") {
                        (tabAdapter.fragments[currentTab] as MainFragment).replaceFragment(
                            fragment,
                            true
                        )
                    } else {
                        (tabAdapter.fragments[currentTab] as MainFragment).replaceFragment(
                            fragment
                        )
                    }
                }
            }

        } catch (e: ClassCastException) {

        }

    }

    /**
     * Needs both ids. It clears full_frame (popping one entry), then dialog_frame and dimFrame,
     * then replaces dimFrame's content with MainPlayerFragment using the bottom-slide animation
     * and a back-stack entry, so back closes the player.
     */
    fun openFullPlayer(episodeId: String, castId: String) {

        if (episodeId.isEmpty()) return
        if (castId.isEmpty()) return

        if (supportFragmentManager.findFragmentById(R.id.full_frame) != null) {
            val fm = supportFragmentManager
            val removeFragment = fm.findFragmentById(R.id.full_frame)
            if (removeFragment != null) {
                fm.beginTransaction()
                    .remove(removeFragment)
                    .commit()
                fm.popBackStackImmediate()
            }
        }
        if (supportFragmentManager.findFragmentById(R.id.dialog_frame) != null) {
            val fm = supportFragmentManager
            val removeFragment = fm.findFragmentById(R.id.dialog_frame)
            if (removeFragment != null) {
                fm.beginTransaction()
                    .remove(removeFragment)
                    .commit()
            }
        }

        removeDetailFragment()

        replaceFragment(MainPlayerFragment.newInstance(castId, episodeId), binding.dimFrame.id, false, true, true)
    }

    fun openCategory(categoryId: String, categoryTitle: String) {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openCategoryList(
                categoryId,
                categoryTitle
            )
        }
    }

    fun openMagazineNotice(resultFilter: String?, magazine: Magazine?, magazineIssue: MagazineIssue?, noticeId: String)
    {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openMagazineEventNotice(resultFilter, magazine, magazineIssue, noticeId)
        }
    }

    /**
     * Used for audiobook links: opens the audiobook channel from the channel parameter. A missing
     * or empty value does nothing.
     */
    fun handleChannelUri(uri: Uri)
    {
        AppLog.instance.logDebug("host uri: $uri")

        val channelId = uri.getQueryParameter("channel")
        if (channelId != null && channelId.length > 0)
            openAudioBookChannelFragment2(channelId)
    }

    /**
     * Opens the category screen in the current tab.
     */
    fun refreshMainFragment2() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openCategory()
        }
    }

    /**
     * Opens settings in the current tab.
     */
    fun refreshMainFragment3() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openSetting()
        }
    }

    fun showMainFragmentUrl(url: String)
    {
        if (tabAdapter.fragments[currentTab] is MainFragment)
            (tabAdapter.fragments[currentTab] as MainFragment).openMagazineEventRegistration(url)
    }

    /**
     * full_screen defaults to false. Opacity defaults to 1 and stays 1 when the parameter is not
     * an integer. A link with new=true is ignored entirely; any other value, or none, opens the
     * page through openBrowser2. For example, ?url=u&opacity=0&full_screen=true opens an overlay
     * in toastFrame.
     */
    fun handleBrowserUri(uri: Uri)
    {
        AppLog.instance.logDebug("host uri: $uri")

        //Browser
        val browserUrl = uri.getQueryParameter("url")
        val browserFullScreen = uri.getBooleanQueryParameter("full_screen", false)
        val browserDirection = uri.getQueryParameter("direction")
        val browserOpacity = uri.getQueryParameter("opacity")
        val browserNewPage = uri.getQueryParameter("new")

        if (browserUrl != null && browserUrl.length > 0) {

            AppLog.instance.logDebug("hostBrowser() gotoUrl($browserUrl), fullScreen($browserFullScreen), direction($browserDirection), opacity($browserOpacity)")

            var browserOpacityValue = 1
            if (browserOpacity != null && browserOpacity.isNotEmpty()) {
                try {
                    browserOpacityValue = Integer.parseInt(browserOpacity)
                } catch (e: Exception) {
                }
            }

            // The string template turns a null value into "null", so only the exact text "true"
            // blocks opening.
            if ("$browserNewPage" != "true") {
                openBrowser2(browserUrl, browserOpacityValue, browserFullScreen, browserDirection)
            }
        }
    }

    /**
     * Added without a back-stack entry, so the fragment manager's back stack does not pop it.
     */
    fun openCertifyFragment(login: LoginAfterCertify) {
        showFragment(
            CertifyFragment.newInstance(login),
            false
        )
    }

    /**
     * Opens the issue's web page, stacked above the current screen.
     */
    fun openIssueInfo(magazine: Magazine, issue: MagazineIssue) {
        // The format takes the magazine id first and the issue id second.
        val url = String.format(ApiUrls.getMagazineIssueUrlFormat(), magazine.id, issue.id)
        val fragment = WebviewFragment.newInstance(url, 1)
        fragment.adjustForKeyboard = true
        showFragment(fragment, true)
    }

    /**
     * Logged-out users get the login prompt. Paid issues open the issue web page; unpaid ones go
     * to promptSubscribeOrPurchase with feedback texts.
     */
    fun showMagazineSubscribeDialog(magazine: Magazine, issue: MagazineIssue)
    {
        if (MyInfoManager.getInstance().isLoggedIn()) {

            if (issue.isPaid) {

                val url = String.format(ApiUrls.getMagazineIssueUrlFormat(), magazine.id, issue.id)
                val myWebviewFragment = WebviewFragment.newInstance(url, 1)

                myWebviewFragment.adjustForKeyboard = true
                showFragment(myWebviewFragment, true)
            } else {

                val purchaseSubscribeText = getString(R.string.magazine_feedback_after_subscribe_dialog_description)
                val purchaseIssueText =
                    getString(R.string.magazine_feedback_after_purchase_dialog_description)
                promptSubscribeOrPurchase(magazine, issue, purchaseSubscribeText, purchaseIssueText)
            }
        }
        else {
            DialogManager.showLoginRequired(this)
        }
    }

    /**
     * Builds the post URL from the web base URL and the id, then opens it full screen at opacity
     * 1, sliding from the right. A missing or empty id does nothing.
     */
    fun handleCommunityPostUri(uri: Uri)
    {
        //Community Post
        val communityId = uri.getQueryParameter("id")

        if (communityId != null) {
            if (communityId.isEmpty()) return

            AppLog.instance.logDebug("hostCommunityPost() id($communityId)")

            openBrowser2(
                ApiUrls.getWebBaseUrl() + "/community_posts/$communityId",
                1,
                true,
                "right"
            )
        }
    }

    fun openCertifyGuardianFragment(login: LoginAfterCertify, certify: Certify?) {
        showFragment(
            CertifyGuardianFragment.createInstance(login, certify),
            false
        )
    }

    /**
     * Returns silently when offline, before any tab switch. Otherwise it removes the detail
     * screen, fetches the magazine when the id is non-empty and opens it in tab 2, and selects tab
     * 2 immediately without waiting for the fetch.
     */
    fun openMagazineFragment2(magazineId: String) {

        AppLog.instance.logDebug("openMagazineFragment() - $magazineId")

        if (!NetworkStatus.isNetworkAvailable()) return

        removeDetailFragment()

        if (magazineId.isNotEmpty()) {
            RxUtils.addDisposable(
                disposables,
                magazineRepository.fetchMagazine(magazineId)
                    .observeOn(Schedulers.instance.ui())
                    .subscribe(
                        { magazine -> openMagazineTab(magazine) },
                        { e -> onMagazineLoadError(e) })
            )
        }

        if (currentTab != 2)
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
    }

    /**
     * Picks the deepest level the link names: magazine, issue and episode ids load the episode;
     * magazine and issue open the issue; the magazine id alone opens the magazine. Here issue_id
     * falls back to playlist_id.
     */
    fun handleMagazineUri(uri: Uri) {

        AppLog.instance.logDebug("host uri: $uri")

        //Magazine
        val magazineId = uri.getQueryParameter("id")
        val magazineIssueId = uri.getQueryParameter("issue_id") ?: uri.getQueryParameter("playlist_id")
        val magazineEpisodeId = uri.getQueryParameter("episode_id")

        AppLog.instance.logWarning("[웹뷰] id $magazineId issue_id $magazineIssueId episode_id $magazineEpisodeId")

        if (magazineId == null || magazineIssueId == null || magazineEpisodeId == null) {
            if (magazineId != null && magazineIssueId != null) {
                openMagazineIssue(magazineId, magazineIssueId, null)
            } else if (magazineId != null) {
                openMagazineFragment2(magazineId)
            }
        } else
            handleMagazineIssueUri(uri)
    }

    /**
     * Loads the episode only when all three ids are present, and selects the magazine tab in every
     * case.
     */
    fun handleMagazineIssueUri(uri: Uri) {

        AppLog.instance.logDebug("host uri: $uri")

        //Magazine Issue
        val magazineId = uri.getQueryParameter("id")
        val magazineIssueId = uri.getQueryParameter("issue_id")
        val magazineEpisodeId = uri.getQueryParameter("episode_id")
        if (magazineId != null && magazineIssueId != null && magazineEpisodeId != null) {
            loadMagazineEpisode(magazineId, magazineIssueId, magazineEpisodeId)
        }

        if (currentTab != 2)
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
    }

    /**
     * Returns silently when offline or when castId is empty. Otherwise it removes the detail
     * screen, fetches the podcast with the true flag, and lets onChannelLoaded choose the screen
     * by type. The second argument arrives there as issueId and only matters for magazine-type
     * channels.
     */
    fun openChannelFragment3(castId: String, episodeId: String?) {

        AppLog.instance.logDebug("openChannelFragment()")

        if (!NetworkStatus.isNetworkAvailable()) return

        if (castId.isEmpty()) return

        removeDetailFragment()

        RxUtils.addDisposable(
            disposables,
            playlistRepository.fetchPodcast(castId, true)
                .observeOn(Schedulers.instance.ui())
                .subscribe(
                    { podcast ->
                        onChannelLoaded(
                            castId,
                            episodeId,
                            podcast
                        )
                    },
                    { e -> onPodcastError(this, e) })
        )
    }

    /**
     * Calls handleBackPress on the current tab's MainFragment, as a re-tap of the same tab does in
     * selectTab.
     */
    fun resetMainFragment()
    {
        if (tabAdapter.fragments[currentTab] is MainFragment)
        {
            (tabAdapter.fragments[currentTab] as MainFragment).handleBackPress()
        }
    }

    /**
     * Removes the detail screen and selects the magazine tab first. With a notice id, type "event"
     * opens the event notice, and "notice" opens the common notice with noticeId passed as its
     * issue id; other types do nothing. Without a notice id, the magazine's first issues page is
     * fetched, and onMagazineIssuesLoaded opens the magazine.
     */
    fun handleNoticeUri(uri: Uri) {

        removeDetailFragment()

        if (currentTab != 2)
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine

        val magazineId = uri.getQueryParameter("magazine_id")
        val noticeId = uri.getQueryParameter("notice_id")
        val type = uri.getQueryParameter("type")

        if (noticeId != null && noticeId.isNotEmpty()) {
            if (type == "event")
                openMagazineNotice(magazineId, null, null, noticeId)
            else if (type == "notice")
                showMagazineDetail(magazineId, noticeId, null)
        } else {
            RxUtils.addDisposable(
                disposables,
                magazineRepository.fetchIssues(magazineId.toString(), 0,
                    0, false,null, null)
                    .observeOn(Schedulers.instance.ui())
                    .subscribe(
                        { paging: SummaryPaging<MagazineIssue> ->
                            onMagazineIssuesLoaded(
                                magazineId, type,
                                paging
                            )
                        },
                        { e -> onMagazineIssuesError(e) })
            )
        }
    }

    /**
     * Resolves castId to its podcasts and opens the reply screen from the first one. An empty
     * castId does nothing.
     */
    fun openReplyFragment2(castId: String, episodeId: String?, resultFilter: String?, elementId: String?) {
        if (castId.isEmpty()) return

        AppLog.instance.logDebug("openReplyFragment() castId($castId) episodeId($episodeId)")

        val castIds = ArrayList<String>()
        castIds.add(castId)

        ChannelRepository.getInstance().requestPodcasts(
            castIds,
            { result ->
                openReplyMainFragment(episodeId, resultFilter, elementId, result)
            }, null
        )
    }

    /**
     * 링크로 오디오북을 불러오지 못한 경우
     */
    private fun onLinkAudioBookError(e: Throwable) {
        AppLog.logDebug("LINK audioBook error: ${e.message}")
        if (e is HttpException && e.code() == 401) {
            DialogManager.handleUnauthorized(e, this)
        }
    }

    /**
     * 웹 링크로 전달받은 월간잡지 에피소드를 월간잡지 탭에서 연다.
     */
    private fun openMagazineEpisodeFromWebLink(data: Triple<Magazine, MagazineIssue, MagazineEpisode>) {
        if (tabAdapter.fragments[2] is MainFragment) {
            AppLog.logDebug("host openMagazineEpisodeFragmentFromWebLink")
            // Links the episode to its issue before opening it, as showMagazineEpisode does.
            data.third.issue = data.second
            (tabAdapter.fragments[2] as MainFragment).openMagazineEpisode(null, data.first, data.second, data.third)
        }
    }

    private fun onMagazineEpisodeLinkError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 플레이어바와 플레이어를 노출한다.
     */
    private fun openPlayerBarForCurrentState() {
        val currentFragment =
            supportFragmentManager.findFragmentById(binding.overlayFrame.id)

        // A current cast from PlaybackController means the live bar is wanted; otherwise the plain
        // bar is.
        val hasLive = (PlaybackController.getCurrentCast() != null)

        val alreadyShowingTarget =
            if (hasLive) currentFragment is BottomBarLivePlayer
            else currentFragment is BottomBarPlayer

        // Skips the replace when overlayFrame already holds the wanted bar type.
        if (!alreadyShowingTarget) {
            if (hasLive) {
                AppLog.logDebug("openLivePlayerBar()")
                openBottomLivePlayer()
            } else {
                AppLog.logDebug("openPlayerBar()")
                showBottomPlayer()
            }
        }
    }

    /**
     *  구글 광고 동의창 결과 콜백
     */
    private fun onConsentFormResult(error: FormError?) {

        // A form error is only logged. The flow continues with whatever consent state is
        // available.
        error?.let { AppLog.logDebug("googleMobileAds ${error.errorCode}: ${error.message}") }

        // 광고 요청이 가능하면 광고 SDK를 초기화한다.
        if (googleMobileAdsConsentManager.canRequestAds) {
            AppLog.logDebug("googleMobileAds canRequestAds ${googleMobileAdsConsentManager.canRequestAds}")
            initializeMobileAdsSdk()
        }

        // 개인정보 옵션이 필요하면 메뉴를 갱신한다.
        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
            AppLog.logDebug("googleMobileAds isPrivacyOptionsRequired ${googleMobileAdsConsentManager.isPrivacyOptionsRequired}")
            invalidateOptionsMenu()
        }
    }

    /**
     * 앱 하단 배너 팝업 확인
     */
    private fun showPopupBottomBanner() {
        AppLog.logDebug("shownPopupBottomBanner = ${DarkModeManager.isDarkModeOverride()}")

        // 하단 배너 팝업은 1회만 표시
        if (DarkModeManager.isDarkModeOverride()) return

        // Only a non-null banner is shown. The once-only flag is set in showBottomBannerFragment
        // and cleared by finishAffinity.
        disposables += bannerRepository.getAppBottomPopupBanner()
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { banner ->
                    showBottomBannerFragment(banner)
                },
                { throwable ->
                    throwable.printStackTrace()
                }
            )
    }

    /**
     * 하단 배너 Fragment를 표시
     */
    private fun showBottomBannerFragment(banner: Banner?) {
        banner?.let {
            // 표시 여부를 저장한다.
            DarkModeManager.setDarkModeOverride(true)

            val bottomSheetFragment = BottomBannerFragment.newInstance(it, "POPUP_APP_BOTTOM")

            bottomSheetFragment.show(
                supportFragmentManager,
                bottomSheetFragment.tag
            )
        }
    }

    /**
     * 월간잡지 탭에서 매거진을 연다.
     */
    private fun openMagazineTab(magazine: Magazine) {
        if (tabAdapter.fragments[2] is MainFragment) {
            val fragment = tabAdapter.fragments[2] as MainFragment
            fragment.openMagazine(magazine, null)
        }
    }

    private fun onMagazineLoadError(e: Throwable) {
        AppLog.logError("getMagazine() error: ${e.message}")
    }

    /**
     * 첫 번째 호수 정보로 월간잡지 화면을 연다.
     */
    private fun onMagazineIssuesLoaded(magazineId: String?, type: String?, paging: SummaryPaging<MagazineIssue>?) {
        if (paging != null && paging.data.isNotEmpty()) {
            val issue = paging.data.first()
            openMagazineFragment(magazineId.toString(), createMagazine(magazineId.toString(), !issue.isPaid))
        }
    }

    /**
     * 채널 정보를 받아 유형에 따라 채널, 오디오북, 월간잡지 화면을 연다.
     */
    private fun onChannelLoaded(castId: String, issueId: String?, podcast: Podcast?) {
        if (podcast != null) {
            AppLog.logDebug("openChannelFragment() cast = ${podcast.title}")
            val userStatus = AppUtils.getInstance().getUserStatusCode()
            // Adult-only channels open only when the user status code equals 2018061515. Any other
            // code is passed to DialogManager's adult-auth handling and nothing opens.
            if (podcast.adultOnly && userStatus != 2018061515) {
                DialogManager.handleAdultAuth(userStatus, this)
                return
            }
            // Type "P" and any unrecognized type open the channel frame in the current tab. "A"
            // fetches the audiobook, and "J" fetches the magazine and switches to the magazine
            // tab.
            if (podcast.type == "P") {
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    (tabAdapter.fragments[currentTab] as MainFragment).openChannelFrame(podcast, true)
                }
            } else if (podcast.type == "A") {
                disposables += audioBookRepository.getAudioBook(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { book ->
                            if (book != null) {
                                if (tabAdapter.fragments[currentTab] is MainFragment) {
                                    (tabAdapter.fragments[currentTab] as MainFragment).openAudioBookChannel(book)
                                }
                            }
                        },
                        { e ->
                            AppLog.logDebug("getAudioBook() error: ${e.message}")
                        }
                    )
            } else if (podcast.type == "J") {
                disposables += magazineRepository.fetchMagazine(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { magazine ->
                            if (issueId != null && issueId.length != 0) {
                                openMagazineIssue(magazine.id, issueId, magazine)
                            } else {
                                if (tabAdapter.fragments[2] is MainFragment) {
                                    val fragment = tabAdapter.fragments[2] as MainFragment
                                    fragment.openMagazine(magazine, null)
                                }
                            }
                        },
                        { e ->
                            AppLog.logError("getMagazinePlaylists() error: ${e.message}")
                            if (e is HttpException && e.code() == 401) {
                                DialogManager.handleUnauthorized(e, this)
                            }
                        }
                    )
                // The tab switch happens at once, before the magazine fetch completes.
                if (currentTab != 2) {
                    binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
                }
            } else {
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    (tabAdapter.fragments[currentTab] as MainFragment).openChannelFrame(podcast, true)
                }
            }
        }
    }

    /**
     * 첫 번째 캐스트로 댓글 화면을 연다.
     */
    private fun openReplyMainFragment(castId: String?, episodeId: String?, commentNo: String?, list: List<Cast2>?) {
        AppLog.logDebug("runnableCASTLOAD_CALLBACK_SIGNAL")
        try {
            // Only the first cast is used. An empty or null list does nothing.
            if (!list.isNullOrEmpty()) {
                val cast = list[0]
                val fragment = ReplyMainFragment.newInstance(castId, episodeId, null, null, commentNo)
                fragment.setCast(cast)
                showFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onMagazineIssuesError(e: Throwable) {
        // 오류는 무시한다.
    }

    private fun combineMagazineIssue(magazine: Magazine, issue: MagazineIssue): Pair<Magazine, MagazineIssue> {
        return Pair(magazine, issue)
    }

    /**
     * 월간잡지 탭에서 매거진 호수를 연다.
     */
    private fun openMagazineIssueTab(data: Pair<Magazine, MagazineIssue>) {
        if (tabAdapter.fragments[2] is MainFragment) {
            (tabAdapter.fragments[2] as MainFragment).openMagazine(data.first, data.second)
        }
    }

    private fun onMagazineIssueLinkError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 플레이리스트 캐스트 에피소드 메뉴를 띄운다.
     */
    private fun showPlaylistCastDialog(castId: String?, position: Int, editable: Boolean, entity: EpisodeEntity) {
        // castId must be non-null. position carries the link's seconds offset, and editable
        // carries its move flag.
        DialogManager.playEpisode(this, entity, castId!!, null, "PLAYLIST_CAST", position, editable)
    }

    /**
     * 월간잡지 탭에서 매거진과 호수를 연다.
     */
    private fun showMagazineIssue(magazine: Magazine, issue: MagazineIssue) {
        if (tabAdapter.fragments[2] is MainFragment) {
            (tabAdapter.fragments[2] as MainFragment).openMagazine(magazine, issue)
        }
    }
}
