package com.quavalio.podbbang

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.databinding.MainActivityBinding
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import app.event.ReadyEvent
import app.prefs.MyInfoManager
import app.rx.schedulers.SchedulerProvider
import app.util2.DarkModeManager
import app.util2.NetworkStatus
import app.util2.runSafely
import qc.HomeBadge
import base.OnClosedListener
import cast.api.CastRepository
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.badge.BadgeDrawable
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.ThemeFragment
import com.quavalio.podbbang.screen.main.MainFragment
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.AppLog
import notification.NotificationSocket
import playback.PlaybackController
import retrofit2.HttpException
import unnamed.PathEvent

class MainActivity : BaseActivity<MainActivityBinding>() {
    private lateinit var playlistRepository: CastRepository

    private lateinit var playerController: NotificationSocket

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Index of the selected bottom tab, 0..5. It changes only through the navigation listener.
     */
    var currentTab = 0
        private set

    private lateinit var tabAdapter: TabAdapter
    private lateinit var fragmentTag: String

    private val nativeAds = ArrayList<NativeAd>()

    /**
     * Shows the theme screen in the loading frame without animation, replacing what is there.
     */
    private fun openSettingTheme2() {
        AppLog.instance.logDebug("openSettingTheme()")
        val themeFragment = ThemeFragment()
        themeFragment.setOnCloseListener(object : OnClosedListener {
            // After closing, the stored dark-mode preference is applied before the tabs are
            // reloaded, so the rebuilt tabs use the new theme.
            override fun onClosed() {
                AppLog.instance.logDebug("openSettingTheme() startTheme")
                closeFullFrame2()
                DarkModeManager.getInstance().applyDarkModePreference()
                reloadTabs(this@MainActivity)
            }
        })
        replaceFragment(
            themeFragment,
            binding!!.loadingFrame.id,
            isEnter = null,
            addToBackStack = true,
            replace = true
        )
    }

    private fun onEpisodeError(e: Throwable) {
        AppLog.instance.logDebug("getEpisode() error: " + e.message)
        DialogManager.getInstance().showError(e)
    }

    /**
     * Only HTTP 401 errors get a dialog. Every other podcast error is just logged.
     */
    private fun onPodcastError(mainActivity: MainActivity, error: Throwable) {
        AppLog.instance.logDebug("getPodcast() error: " + error.message)
        if (error is HttpException) {
            if (error.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                DialogManager.getInstance().handleUnauthorized(error, mainActivity)
            }
        }
    }

    private fun logStackTrace(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Enables the bottom menu items only while the network is available, then registers
     * networkCallback. Each call registers it again.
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
            PbApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
        // registerDefaultNetworkCallback needs API 24, so older devices listen for any network
        // with internet capability.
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
     * Drops the previous batch before loading, so nativeAds only holds ads from the latest
     * request. loadAds asks for up to 3 ads, and each one arrives separately through addNativeAd.
     */
    private fun loadNativeAds() {
        nativeAds.clear()
        val builder = AdLoader.Builder(
            PbApplication.getInstance(),
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        )
        builder.withNativeAdOptions(
            NativeAdOptions.Builder().setRequestCustomMuteThisAd(true).build()
        )

        val adLoader = builder.forNativeAd(this::addNativeAd).build()
        adLoader.loadAds(AdRequest.Builder().build(), 3)
    }

    /**
     * Tab indices 0..5 passed to selectTab follow the same order as the badges in updateBadges.
     * Returning false leaves the bottom bar's selection unchanged.
     */
    private fun setupBottomNavigation() {
        binding!!.bottomNavigation.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    currentTab = 0
                    selectTab(0)
                    // Selecting a tab clears its badge.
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

                // The My tab is gated on login. Logged-out users get the login screen, the tab is
                // not selected and its badge stays as it was.
                R.id.navigation_my -> {
                    if (!MyInfoManager.getInstance().isLoggedIn) {
                        openLogin2()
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
     * Index 2 is the magazine tab. A null magazine, or a fragment at that index that is not a
     * MainFragment, does nothing.
     */
    private fun updateMagazine(mainActivity: MainActivity, magazine: Magazine?) {
        if (magazine != null) {
            if (mainActivity.tabAdapter.getFragments()[2] is MainFragment) {
                (mainActivity.tabAdapter.getFragments()[2] as MainFragment)
                    .openMagazineLibrary(magazine)
            }
        }
    }

    /**
     * Events are delivered on the main thread because handleLoginEvent touches views. The
     * subscription lives in disposables.
     */
    private fun subscribeLoginEvents() {
        disposables.add(
            EventStream.observeEvents()
                .observeOn(SchedulerProvider.instance.mainThread())
                .subscribe(this::handleLoginEvent)
        )
    }

    /**
     * A null homeBadge leaves every badge as it was. Otherwise all six are recoloured and each is
     * shown only when its section is present and its badge is exactly TRUE, so a null flag hides
     * it.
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
            // List positions 0..5 follow the add order above: home, ranking, magazine, audiobook,
            // community, my.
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
     * Both a login and a ReadyEvent reset the player and show the bottom player on the tracked
     * current activity. A login then connects the notification socket and a ReadyEvent disconnects
     * it.
     */
    private fun handleLoginEvent(event: AppEvent) {
        if (event is LoggedInState) {
            AppLog.instance.logWarning("Login $event")
            PlaybackController.resetPlayer()
            val mainActivity = PbApplication.getActivityTracker().currentActivity as MainActivity?
            mainActivity?.showBottomPlayer()
            playerController.connect()
        } else if (event is ReadyEvent) {
            PlaybackController.resetPlayer()
            val mainActivity = PbApplication.getActivityTracker().currentActivity as MainActivity?
            mainActivity?.showBottomPlayer()
            playerController.disconnect()
        }
    }

    private fun handleDeepLink(uri: Uri) {
        val path = uri.getQueryParameter("path")
        // A uri without a "path" query parameter still forwards a null event.
        val deepLinkEvent = if (path != null) PathEvent(path) else null
        xn.c_2.c().l(deepLinkEvent)
    }

    private fun onMagazineError(e: Throwable) {
        AppLog.instance.logInfo("getMagazine() error: " + e.message)
    }

    private fun logErrorStack(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * MobileAds.initialize runs on the IO dispatcher so it stays off the main thread. The
     * completion callback is ignored.
     */
    private fun initializeMobileAdsSdk() {
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.instance.logDebug("googleMobileAds MobileAds.initialize")
            MobileAds.initialize(this@MainActivity) {}
        }
    }

    /**
     * Builds and commits one fragment transaction. A null isEnter means no custom animation, true
     * slides in from the right, false slides up from the bottom.
     */
    private fun replaceFragment(
        fragment: Fragment,
        containerId: Int,
        isEnter: Boolean? = true,
        addToBackStack: Boolean = true,
        replace: Boolean = false
    ) {
        var tag: String? = fragmentTag
        // Fragments not put on the back stack are added without a tag, so both the add/replace
        // call and the back-stack entry use null.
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
            // The whole transaction is rebuilt on a fresh instance, so the retry repeats the same
            // animations, operation and back-stack entry as the failed attempt.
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
            // The fragment is still shown, but this change may be lost if the activity's saved
            // state is restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun logNotificationEventSafely(data: Map<String, String>, name: String) {
        runSafely { logNotificationEvent(data, this, name) }
    }

    companion object {
        val label: String
            get() = getTopNotWebviewTag()
    }
}
