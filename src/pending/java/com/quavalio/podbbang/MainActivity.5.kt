package com.quavalio.podbbang

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.ads.MobileAds
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.Permissions
import com.quavalio.podbbang.module.fcm.PbFirebaseMessagingService
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.channel.AdPopcornFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.magazine.bottomsheet.MagazineSupportFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.main.OfflineFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import base.OnClosedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import an.c1_2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.plusAssign
import api.ApiUrls
import app.audiobook.api.AudioBookRepository
import app.magazine3.MagazineRepository
import app.rx.schedulers.SchedulerProvider
import app.notifications.NotificationRepository
import app.util2.NetworkStatus
import app.util2.runSafely
import app.prefs.MyInfoManager
import app.databinding.MainActivityBinding
import cast.api.CastRepository
import log.AppLog
import playback.PlaybackController
import app.download2.EpisodeRepository
import app.analytics2.AnalyticsLogger
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : BaseActivity<MainActivityBinding>() {
    private lateinit var tabAdapter: TabAdapter
    private var currentTab = 0
    /**
     * Readable from outside but set only here.
     */
    var currentPosition = 0
        private set
    /**
     * Uuid of the deep link webview currently open, or null when none is.
     */
    private var deepLinkUuid: String? = null

    private val logTag: String = javaClass.simpleName
    private val episodeRepository = EpisodeRepository()
    private val playlistRepository = CastRepository()
    private val audioBookRepository = AudioBookRepository()
    private val magazineRepository = MagazineRepository()
    private val notificationManager = NotificationRepository()
    private val analyticsLogger = AnalyticsLogger()


    // 광고
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    companion object {
        private val TAG: String = MainActivity::class.java.simpleName
    }


    // 잡다한 기능들은 여기로
    fun handleIntent(intent: Intent) {
        AppLog.logDebug("[딥링크] intent.data ${intent.dataString}")
        if (intent.scheme != null && intent.data != null) {
            // handleDeepLink runs first; the host routing below still runs after it.
            runSafely { handleDeepLink(intent, this) }

            val scheme = intent.scheme
            AppLog.logDebug("[딥링크] scheme = $scheme, host = ${intent.data!!.host}, data = ${intent.data}")

            val authCode: String = MyInfoManager.getInstance().getValue("AUTHCODE")
            val userId: String = MyInfoManager.getInstance().getValue("USERID")

            // Any exception during routing is swallowed, so a malformed link ends the call
            // silently, skipping any remaining steps.
            try {
                val uri = intent.data!!
                val uriHost = uri.host
                val notificationId = uri.getQueryParameter(PbFirebaseMessagingService.notificationIdKey)
                // Notification bookkeeping runs for every scheme and host, before routing, so
                // opening a notified link always marks it read and logs the click.
                if (notificationId != null && notificationId.isNotEmpty()) {
                    AppLog.logDebug("[딥링크] notificationId = $notificationId")
                    sendNotificationEvent(PbFirebaseMessagingService.lastData, "notification_open_1")
                    notificationManager.markAsRead(notificationId)
                    analyticsLogger.logNotificationClick(notificationId)
                }
                if (scheme == "http" || scheme == "https") {
                    // Web links are relaunched as a new single-top task instead of being routed by
                    // host.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                } else if (scheme == "podbbangcall" || scheme == "podbbang" || scheme == getString(R.string.kakao_scheme)) {
                    if (uriHost != null && uriHost.isNotEmpty()) {
                        // Hosts not listed here are ignored.
                        when (uriHost) {
                            "audiobook" -> {
                                handleChannelUri(uri)
                            }

                            "podcast" -> {
                                handleEpisodeUri(uri)
                            }

                            "kakaolink" -> {
                                val castNo = uri.getQueryParameter("castNo")
                                val episodeNo = uri.getQueryParameter("episodeNo")
                                var playlistNo = uri.getQueryParameter("playlistNo")
                                var channel = uri.getQueryParameter("channel")
                                var episode = uri.getQueryParameter("episode")
                                val playlist = uri.getQueryParameter("playlist")

                                // 먼저 신버전 형식 확인 (channel, episode, playlist)
                                if (channel != null && channel.isNotEmpty()) {
                                    // New-format links win: once channel is set, playlistNo is
                                    // replaced by playlist even when playlist is null, so an old
                                    // playlistNo is never mixed with new-format fields.
                                    playlistNo = playlist
                                } else {
                                    // 신버전이 없으면 구버전 형식 확인 (castNo, episodeNo, playlistNo)
                                    channel = castNo
                                    episode = episodeNo
                                }

                                if (channel != null && channel.isNotEmpty()) {
                                    // kakaolink는 PLAYLIST_CAST 모드로 동작
                                    if (episode != null && episode.isNotEmpty()) {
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
                                    // With no channel, the magazine ids are checked. Both ids open
                                    // the issue, only magazine_id opens the magazine, and anything
                                    // else does nothing.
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
                                handleMusicPodPlaylistUri(uri)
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

    fun selectAudioBookTab() {
        closeDrawerMenu2()
        // No reselect when currentTab is already 3, though the drawer still closes.
        if (currentTab != 3) {
            binding.bottomNavigation.setSelectedItemId(R.id.navigation_audiobook)
        }
    }

    fun refreshMainFragment() {
        // Only a MainFragment on the current tab is refreshed; other tabs do nothing.
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openWebview()
        }
    }

    /**
     * Builds a Magazine from only an id, with every text field empty. checked sets the second flag
     * and three of the five permission flags; the rest are always true.
     */
    fun createMagazine(id: String, checked: Boolean): Magazine {
        return Magazine(
            id,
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

    fun loadMagazineEpisode(
        magazineId: String,
        issueId: String,
        episodeId: String
    ) {
        val magazineSource = magazineRepository.fetchMagazine(magazineId)
        val issueSource = magazineRepository.fetchIssue(magazineId, issueId)
        val episodeSource = magazineRepository.fetchEpisode(magazineId, issueId, episodeId)
        // zip emits only after all three fetches succeed. If any one fails, nothing opens and only
        // the error is logged. The result is delivered on the main thread.
        disposables += Single.zip(
            magazineSource,
            issueSource,
            episodeSource
        ) { magazine: Magazine, issue: MagazineIssue, episode: MagazineEpisode ->
            newMagazineTripleAlt(magazine, issue, episode)
        }.observeOn(SchedulerProvider.mainThread()).subscribe({ data ->
            openMagazineEpisodeFromWebLink(this, data)
        }) { throwable ->
            logMagazineEpisodeError(throwable)
        }
    }

    fun openAudioBookChannelFragment2(castId: String) {
        AppLog.logDebug("openAudioBookChannelFragment()")
        // No network or an empty castId returns before removeDetailFragment, so the current screen
        // stays.
        if (!NetworkStatus.isNetworkAvailable()) {
            return
        } else if (castId.isEmpty()) {
            return
        }

        removeDetailFragment()
        disposables += audioBookRepository.getAudioBook(castId)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ audioBook ->
                openAudioBook(this, audioBook)
            }, { throwable ->
                onAudioBookError(this, throwable)
            })
    }

    fun openWebPage(url: String?) {
        if (!NetworkStatus.isNetworkAvailable()) {
            return
        }
        // The detail fragment is removed even when url is null or empty and nothing replaces it.
        removeDetailFragment()
        if (!url.isNullOrEmpty()) {
            // The argument is inserted into the web URL template through String.format.
            val url = String.format(ApiUrls.getWebUrlTemplate(), url)
            val fragment = WebviewFragment.newInstance(url, 1)
            fragment.setAdjustForKeyboard(true)
            showFragment(fragment, true)
        }
    }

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
                // The webview is shown only inside MainFragment; deepLinkUuid is already set even
                // when another tab is current.
                if (tabAdapter.fragments[currentTab] is MainFragment) {
                    (tabAdapter.fragments[currentTab] as MainFragment).showChildFragment(fragment)
                }
            }
        }
    }

    fun showMagazineSupport(magazine: Magazine, issue: MagazineIssue) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            // A null permissions object counts as no support permission and leads to the subscribe
            // or purchase prompt.
            if (issue.permissions?.support == true) {
                replaceFragment(MagazineSupportFragment.newInstance(magazine, issue))
                return
            }

            val subscribeDescription: String =
                getString(R.string.magazine_support_after_subscribe_dialog_description)
            val purchaseDescription: String =
                getString(R.string.magazine_support_after_purchase_dialog_description)
            promptSubscribeOrPurchase(magazine, issue, subscribeDescription, purchaseDescription)
            return
        }

        // Logged-out users only see the login dialog.
        DialogManager.showLoginRequired(this)
    }

    fun showAdPopcornFragment(castId: String) {
        val adpopcornFragment = AdPopcornFragment.newInstance(castId)
        // Added over full_frame without a back stack entry. commitAllowingStateLoss lets this run
        // even after state is saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, 0, R.anim.slide_in_right, 0)
            .add(R.id.full_frame, adpopcornFragment).commitAllowingStateLoss()
    }

    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
    }

    fun selectMyTab() {
        binding.bottomNavigation.setSelectedItemId(R.id.navigation_my)
    }

    fun getTopFragmentUrl(): String? {
        // Returns null for an empty back stack and the current URL when the top entry's fragment
        // is a WebviewFragment. Any other top entry returns TAG.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val entry: FragmentManager.BackStackEntry =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // The back stack entry name is used as the fragment tag.
            val fragment = supportFragmentManager.findFragmentByTag(entry.name)
            if (fragment != null && fragment is WebviewFragment) {
                return fragment.getCurrentUrl()
            }
            // 최상단 화면이 웹뷰가 아니면 TAG를 돌려줌
            return TAG
        }
        return null
    }

    fun showOfflineState(state: Boolean) {
        AppLog.logInfo("[NetworkCallback] open $state ")
        if (state) {
            val fragment = OfflineFragment.newInstance()
            fragment.configure(false, null)
            showFragmentInContainer(fragment, binding.offlineContainer.id, null, false, true)
            return
        }
        if (supportFragmentManager.findFragmentById(binding.offlineContainer.id) != null) {
            try {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                // A commit after state is saved throws IllegalStateException. The retry removes
                // the same fragment with commitAllowingStateLoss, so the offline screen is still
                // dismissed.
                transaction.remove(supportFragmentManager.findFragmentById(binding.offlineContainer.id)!!)
                transaction.commit()
            } catch (e: IllegalStateException) {
                // 상태 저장 이후라 commit이 실패하면 상태 손실을 허용하고 다시 커밋
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.remove(supportFragmentManager.findFragmentById(binding.offlineContainer.id)!!)
                transaction.commitAllowingStateLoss()
            }
            // MainFragment is told the network is back only when an offline fragment was actually
            // shown and removed.
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).onNetworkRestored()
            }
        }
    }

    fun findFragmentTag(fragmentTag: String): String? {
        // A tag is returned only when the current tab's fragment is resumed and is a MainFragment;
        // otherwise null.
        if (tabAdapter.fragments[currentTab].isResumed) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                return (tabAdapter.fragments[currentTab] as MainFragment).getCurrentTag()
            }
        }
        return null
    }

    fun showBottomPlayer() {
        showFragmentInContainer(BottomBarPlayer(), binding.bottomPlayerContainer.id, null, false, true)
    }

    fun googleMobileAds() {
        try {
            // toBoolean gives true only for "true", ignoring case. Any other stored value counts
            // as not adult.
            val isAdult: String = MyInfoManager.getInstance().getValue("ISADULT")
            AppLog.logDebug("googleMobileAds isAdultUser " + isAdult.toBoolean())
            googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
            googleMobileAdsConsentManager.gatherConsent(this, isAdult.toBoolean()) { error ->
                onConsentFormResult(this, error)
            }
            // gatherConsent reports through its callback. This check uses whatever consent already
            // exists, so ads can start on this call before the callback runs.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk()
            }
        } catch (e: Exception) {
            // 동의 절차가 실패하면 바로 광고 SDK를 초기화
            CoroutineScope(c1_2.b()).launch {
                AppLog.logDebug("googleMobileAds MobileAds.initialize")
                MobileAds.initialize(this@MainActivity) {}
            }
        }
    }
}
