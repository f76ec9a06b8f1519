package com.quavalio.podbbang

import app.analytics2.AnalyticsLogger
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
import reply.ReplyInfo
import app.rx.schedulers.AppSchedulers
import app.share.DlinkLogEventReq
import app.share.DlinkLogEventRes
import app.share.ShareHelper
import app.user.UserRepository
import app.util2.DarkModeManager
import app.util2.NetworkStatus
import app.util2.runSafely
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Main screen that hosts the tab pager, overlay and drawer fragments, and greys out the bottom
 * navigation while the device is offline.
 */
class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        private val TAG: String = javaClass.simpleName
        val TOP_NOT_WEBVIEW = "TOP_NOT_WEBVIEW"

    }

    /**
     * Index of the page the pager last showed; a selection equal to it counts as a reselect rather
     * than a switch.
     */
    private var lastTab = 0

    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    private var currentWebUrl: String? = null
    private var loginFragment: LoginFragment? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun selectTab(index: Int) {
        AppLog.instance.logDebug("onNavigationItemSelected() $index")
        // Reselecting the tab already shown sends the current MainFragment a back press, so a
        // repeated tap steps back inside that tab instead of doing nothing.
        val isRefresh: Boolean = (lastTab == index)
        if (isRefresh) {
            if (tabAdapter.fragments[currentTab].isAdded) {
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    AppLog.instance.logDebug("refresh call $index")
                    (tabAdapter.fragments[currentTab] as MainFragment).handleBackPress()
                }
            }
        }
        // Switches pages without the scroll animation.
        binding.viewPager.setCurrentItem(index, false)
        // Reads the index back from the pager, so lastTab holds the page actually shown, not just
        // the index that was requested.
        lastTab = binding.viewPager.currentItem

        // An overlay BottomBarLivePlayer is told the current tab so its preroll display can follow
        // the tab change.
        if (supportFragmentManager.findFragmentById(binding.overlayFrame.id) != null) {
            val fragment = supportFragmentManager.findFragmentById(binding.overlayFrame.id)
            if (fragment is BottomBarLivePlayer) {
                val playerOverlayFragment = fragment as? BottomBarLivePlayer
                playerOverlayFragment?.updatePrerollDisplay(currentTab)
            }
        }
    }

    private var hasTabRestored = false

    private var currentTab: Int = 0
    private var lastTabIndex: Int = 0
    private val backStackTag: String = "MAIN_ACTIVITY_BACK_STACK"

    private var created: Boolean = false

    private lateinit var tabAdapter: TabAdapter

    //Repo
    private val episodeRepository = EpisodeRepository()
    private val playlistRepository = CastRepository()
    private val audioBookRepository = AudioBookRepository()
    private val magazineRepository = MagazineRepository()
    private val bannerRepository = BannerRepository()
    private val notificationManager = NotificationRepository()
    private val audioBookRepository2 = AnalyticsLogger()
    private val dataRepository = UserRepository()

    private val nativeAds = ArrayList<NativeAd>()

    private val backStackFragments = ArrayList<Fragment>()

    private val playerController = NotificationSocket()
    private val exitRequested = AtomicBoolean(false)

    private var backStackListener =
        FragmentManager.OnBackStackChangedListener { }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AppLog.instance.logWarning("[NetworkCallback] onAvailable")
            // Network callbacks do not arrive on the main thread, so menu and view changes are
            // posted to the main looper.
            mainHandler.post { runSafely { enableMenuItems(this@MainActivity) } }
        }

        override fun onLost(network: Network) {
            AppLog.instance.logWarning("[NetworkCallback] onLost")
            // Re-check after a short delay so that a brief drop does not switch to the offline state
            mainHandler.postDelayed({
                        // Each loss schedules its own check and none are cancelled; the check
                        // reads the live status, so a network that came back within the 5000 ms
                        // leaves the menu enabled.
                        if (!NetworkStatus.isNetworkAvailable()) {
                            runSafely { disableMenuItems(this@MainActivity) }
                        }
                    }, 5000L
            )
        }

        // Mirror of disableMenuItems: clears the offline state and enables every bottom navigation
        // item.
        private fun enableMenuItems(self: MainActivity) {
            self.showOfflineState(false)
            val nav = self.binding.bottomNavigation.menu
            for (i in 0 until nav.size()) {
                nav.getItem(i).setEnabled(true)
            }
        }

        private fun disableMenuItems(self: MainActivity) {
            self.showOfflineState(true)
            val nav = self.binding.bottomNavigation.menu
            for (i in 0 until nav.size()) {
                nav.getItem(i).setEnabled(false)
            }
        }
    }


    /**
     * unregisterNetworkCallback throws when the callback is not registered, so stopping twice or
     * before starting is caught here.
     */
    private fun stopNetworkMonitor() {
        try {
            val cm = PbApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun closeDrawerMenu2() {
        // No fragment in the drawer frame means the drawer is already closed and nothing is done.
        val fragment = supportFragmentManager.findFragmentById(com.quavalio.podbbang.R.id.hamburger_frame)
        if (fragment != null) {
            try {
                // The same slide animations are used for the forward and the pop transitions.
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

    private fun closeNotStackFragment2() {
        if (backStackFragments.size > 0) {
            val fragment = backStackFragments.lastOrNull()
            if (fragment != null) {
                try {
                    // commit() can throw after the state is saved; the entry is still dropped from
                    // backStackFragments below, so the list never keeps a fragment that failed to
                    // close.
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                } catch (e: Exception) {
                    AppLog.instance.logInfo("closeNotStackFragment() ex : ${e.message}")
                }
                backStackFragments.removeAt(backStackFragments.lastIndex)
            }
        }
    }

    private fun applyThemeMode() {
        // Light theme is the default; the dark theme is applied only when dark mode is on.
        if (!DarkModeManager.isDarkMode()) {
            applyLightTheme()
            return
        }
        applyDarkTheme()
    }

    private fun inflateActionMenu(menu: Menu) {
        menuInflater.inflate(R.menu.action_menu, menu)
        val item = menu.findItem(R.id.privacy_settings)
        if (item != null) {
            // The privacy entry is shown only when the consent manager reports that privacy
            // options are required.
            item.isVisible = googleMobileAdsConsentManager.isPrivacyOptionsRequired
        }
    }

    private fun showPopupMenu(item: MenuItem) {
        // The popup is anchored to the view that shows the tapped action item.
        val view = findViewById<View>(item.itemId)
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
        val privacyItem = popupMenu.menu.findItem(R.id.privacy_settings)
        privacyItem.isVisible = googleMobileAdsConsentManager.isPrivacyOptionsRequired
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { clicked -> onPopupMenuItemClick(clicked) }
    }

    private fun onPopupMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Only the ad inspector and privacy settings items are handled; any other item returns
        // false so it is left to other handlers.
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
        runSafely {
            // Same offline handling as onLost, but applied at once without the delayed re-check,
            // and also reported as a Firebase event.
            if (!NetworkStatus.isNetworkAvailable()) {
                AppLog.instance.logTagged(
                    TAG,
                    "\uc2e4\uc81c \uc5ec\uae30\uae4c\uc9c0 \ub85c\uc9c1\uc774 \ud1b5\uacfc\ud560\uacbd\uc6b0 \ud30c\uc774\uc5b4\ubca0\uc774\uc2a4\uc5d0 \uc774\ubca4\ud2b8\ub97c \ub0a8\uae34\ub2e4"
                )
                FirebaseAnalytics.getInstance(PbApplication.instance).logEvent("onStart_isOnNetwork_fasle", Bundle())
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
        // The uuid is null when the intent has no data or no uuid parameter.
        val uuid = intent.data?.getQueryParameter("uuid")
        val userAgent = System.getProperty("http.agent") + " PodbbangApp/" + DeviceInfo(this).getAppVersion()
        val currentTimeMillis = System.currentTimeMillis()
        val request = DlinkLogEventReq("app_open", currentTimeMillis, userAgent, uuid)
        AppLog.instance.logDebug("[\ub525\ub9c1\ud06c] dlinkdatta $request")
        // The event is sent in the background and its result is only logged; a failure never
        // changes what the user sees.
        ShareHelper.apiService().setLogEvent(request)
            .subscribeOn(AppSchedulers.background())
            .subscribe({ response: DlinkLogEventRes ->
                AppLog.instance.logDebug("[\ub525\ub9c1\ud06c] setLogEvent $response")
            }, { e: Throwable ->
                e.printStackTrace()
            })
    }

    private fun openReplyMain(targetId: String?, magazine: Magazine, issue: MagazineIssue, list: List<ReplyInfo?>?) {
        try {
            // Only the first reply in the list is opened; a null or empty list shows a toast
            // instead.
            if (!list.isNullOrEmpty()) {
                val replyInfo = list[0]
                val fragment = ReplyMainFragment.newInstance(targetId, null, magazine, issue, null)
                fragment.setReplyInfo(replyInfo!!)
                addFragment(fragment)
                return
            }
            Toast.makeText(this, "\ub313\uae00\uc744 \ubd88\ub7ec\uc62c \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showMagazineSubscribe(magazine: Magazine, options: SubscribeOptions?) {
        showOverlayFragment(SubscribeFragment.newInstance(magazine, options!!))
    }

    private fun showSubscribeOrPurchaseDialog(magazine: Magazine, source: String?, issue: MagazineIssue?) {
        val dialog = MagazineSubscribeOrPurchaseDialog.newInstance(magazine, issue!!, source)
        dialog.show(supportFragmentManager, dialog.tag)
    }

    private fun showMagazineEpisode(position: Int?, data: Trio<Magazine, MagazineIssue, MagazineEpisode>) {
        // Nothing happens unless the page at index 2 is a MainFragment; the episode is then opened
        // in the current tab's fragment.
        if (tabAdapter.fragments[2] is MainFragment) {
            // The episode is given its issue before it is opened.
            data.third.updateIssue(data.second)
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment)
                    .openMagazineEpisode(position, data.first, data.second, data.third)
            }
            val mainFragment = tabAdapter.fragments[2] as MainFragment
        }
    }

    private fun openAudioBookLink(book: AudioBook?) {
        AppLog.instance.logDebug("LINK audioBook $book")
        // A null book is ignored, and the book opens only when the current tab holds a
        // MainFragment.
        if (book != null) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).openAudioBook(book)
            }
        }
    }
}
