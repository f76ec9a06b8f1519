package com.quavalio.podbbang

import io.reactivex.rxjava3.kotlin.plusAssign
import app.audiobook.api.AudioBookRepository
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.FormError
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.banner.bottomsheet.BottomBannerFragment
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.bottomplayer.BottomBarLivePlayer
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.reply.detail.ReplyTargetDetailFragment
import com.quavalio.podbbang.screen.reply.main.ReplyMainFragment
import app.banner.BannerRepository
import cast.api.CastRepository
import mb.Cast2
import playback.PlaybackController
import app.rx.schedulers.SchedulerProvider
import app.databinding.MainActivityBinding
import retrofit2.HttpException
import app.util2.AppUtils
import app.util2.DarkModeManager
import app.magazine3.MagazineRepository
import log.AppLog

/**
 * 메인 액티비티
 * - 구글 광고 동의.
 * - 플레이어 바.
 * - 하단 배너 팝업.
 */
class MainActivity : BaseActivity<MainActivityBinding>() {

    private lateinit var tabAdapter: TabAdapter

    private var currentTab = 0 // 2 = 월간잡지

    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    private var isMobileAdsInitializeCalled = false

    private val tag: String = "MainActivity"

    private val playlistRepository = CastRepository(this)
    private val audioBookRepository = AudioBookRepository(this)
    private val magazineRepository = MagazineRepository(this)
    private val bannerRepository = BannerRepository()
    private val nativeAds = ArrayList<NativeAd>()

    /**
     * 링크로 오디오북을 불러오지 못한 경우
     */
    private fun onLinkAudioBookError(e: Throwable) {
        AppLog.logDebug("LINK audioBook error: ${e.message}")
        // Only a 401 shows the auth dialog. Every other failure is only logged.
        if (e is HttpException && e.code() == 401) {
            DialogManager.showAuthErrorDialog(e, this)
        }
    }

    /**
     * 웹 링크로 전달받은 월간잡지 에피소드를 월간잡지 탭에서 연다.
     */
    private fun openMagazineEpisodeFromWebLink(data: DataTriple<Magazine, MagazineIssue, MagazineEpisode>) {
        // The magazine tab is the fragment at index 2, matching currentTab == 2. If that slot is
        // not a MainFragment, the link is dropped without notice.
        if (tabAdapter.getFragments()[2] is MainFragment) {
            AppLog.logDebug("host openMagazineEpisodeFragmentFromWebLink")
            // The issue is attached to the episode before it opens, so the episode carries the
            // issue it came with.
            data.third.magazineIssue = data.second
            (tabAdapter.getFragments()[2] as MainFragment).openMagazineEpisode(null, data.first, data.second, data.third)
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

        // A current live cast takes precedence. While one exists the live bar is shown; otherwise
        // the regular player bar is shown.
        val hasLive = (PlaybackController.getCurrentCast() != null)

        val alreadyShowingTarget =
            if (hasLive) currentFragment is BottomBarLivePlayer
            else currentFragment is BottomBarPlayer

        // Nothing is opened when the matching bar is already in overlayFrame, so repeated calls do
        // not stack a second bar.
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

        // An error does not stop the checks below, so ads still start whenever canRequestAds
        // reports true.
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

        // Results arrive on the main thread because showBottomBannerFragment uses
        // supportFragmentManager. Adding the subscription to disposables ties its lifetime to the
        // activity's disposables.
        disposables += bannerRepository.getAppBottomPopupBanner()
            .observeOn(SchedulerProvider.mainThread())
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
        // The shown flag is set only when a banner actually arrives. A null banner or an error
        // leaves it unset, so a later call requests again.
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
        if (tabAdapter.getFragments()[2] is MainFragment) {
            val fragment = tabAdapter.getFragments()[2] as MainFragment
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
        // Only the first issue is used, for its isFree value. An empty or null page opens nothing.
        if (paging != null && paging.items.isNotEmpty()) {
            val issue = paging.items.first()
            openMagazineFragment(createMagazine(magazineId.toString(), issue.isFree), null, type.toString())
        }
    }

    /**
     * 채널 정보를 받아 유형에 따라 채널, 오디오북, 월간잡지 화면을 연다.
     */
    private fun onChannelLoaded(castId: String, issueId: String?, podcast: Podcast?) {
        if (podcast != null) {
            AppLog.logDebug("openChannelFragment() cast = ${podcast.title}")
            val userStatus = AppUtils.getInstance().userStatus
            // Adult channels open only when userStatus equals exactly this value. Any other status
            // shows the dialog, and no podcast, audiobook or magazine is opened.
            if (podcast.isAdult && userStatus != 2018061515) {
                DialogManager.showUserStatusDialog(userStatus, this)
                return
            }
            // "A" fetches an audiobook and "J" fetches a magazine. "P" and any unrecognised type
            // open as a podcast in the current tab.
            if (podcast.type == "P") {
                if (tabAdapter.getFragments()[currentTab] is MainFragment) {
                    (tabAdapter.getFragments()[currentTab] as MainFragment).openPodcast(podcast, true)
                }
            } else if (podcast.type == "A") {
                // The audiobook opens in whatever tab is current when the response arrives, not
                // the tab at request time.
                disposables += audioBookRepository.getAudioBook(castId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                        { book ->
                            if (book != null) {
                                if (tabAdapter.getFragments()[currentTab] is MainFragment) {
                                    (tabAdapter.getFragments()[currentTab] as MainFragment).openAudioBook(book)
                                }
                            }
                        },
                        { e ->
                            AppLog.logDebug("getAudioBook() error: ${e.message}")
                        }
                    )
            } else if (podcast.type == "J") {
                disposables += magazineRepository.getMagazine(castId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                        { magazine ->
                            if (issueId != null && issueId.length != 0) {
                                openMagazineIssue(magazine.id, issueId, magazine)
                            } else {
                                if (tabAdapter.getFragments()[2] is MainFragment) {
                                    val fragment = tabAdapter.getFragments()[2] as MainFragment
                                    fragment.openMagazine(magazine, null)
                                }
                            }
                        },
                        { e ->
                            AppLog.logError("getMagazinePlaylists() error: ${e.message}")
                            if (e is HttpException && e.code() == 401) {
                                DialogManager.showAuthErrorDialog(e, this)
                            }
                        }
                    )
                // The tab is switched without waiting for the request, so the magazine tab is
                // selected by the time the result opens in fragment 2.
                if (currentTab != 2) {
                    binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
                }
            } else {
                if (tabAdapter.getFragments()[currentTab] is MainFragment) {
                    (tabAdapter.getFragments()[currentTab] as MainFragment).openPodcast(podcast, true)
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
            // Only the first cast in the list is used. A null or empty list opens nothing, and any
            // exception is caught so the screen stays unchanged.
            if (!list.isNullOrEmpty()) {
                val cast = list[0]
                val fragment = ReplyMainFragment.newInstance(castId, episodeId, null, null, commentNo)
                fragment.setCast(cast)
                openFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Load failures are dropped, and no magazine screen opens.
     */
    private fun onMagazineIssuesError(e: Throwable) {
        // 오류는 무시한다.
    }

    private fun combineMagazineIssue(magazine: Magazine, issue: MagazineIssue): DataPair<Magazine, MagazineIssue> {
        return DataPair(magazine, issue)
    }

    /**
     * 월간잡지 탭에서 매거진 호수를 연다.
     */
    private fun openMagazineIssueTab(data: DataPair<Magazine, MagazineIssue>) {
        if (tabAdapter.getFragments()[2] is MainFragment) {
            (tabAdapter.getFragments()[2] as MainFragment).openMagazine(data.first, data.second)
        }
    }

    /**
     * 첫 번째 캐스트로 댓글 상세 화면을 연다.
     */
    private fun openReplyTargetDetailFragment(
        commentNo: String?,
        castId: String?,
        magazine: Magazine?,
        issue: MagazineIssue?,
        editable: Boolean,
        list: List<Cast2>?
    ) {
        AppLog.logDebug("runnableCASTLOAD_CALLBACK_SIGNAL")
        try {
            // Same rule as the reply main screen: the first cast only, nothing for a null or empty
            // list, and exceptions are swallowed.
            if (!list.isNullOrEmpty()) {
                val cast = list[0]
                val fragment = ReplyTargetDetailFragment.newInstance(commentNo, castId, magazine, issue, editable)
                fragment.setCast(cast)
                openFragment(fragment)
            }
        } catch (e: Exception) {
        }
    }

    private fun onMagazineIssueLinkError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 플레이리스트 캐스트 에피소드 메뉴를 띄운다.
     */
    private fun showPlaylistCastDialog(castId: String?, position: Int, editable: Boolean, entity: EpisodeEntity) {
        DialogManager.showEpisodeMenu(this, entity, castId, null, "PLAYLIST_CAST", position, editable)
    }

    /**
     * 월간잡지 탭에서 매거진과 호수를 연다.
     */
    private fun showMagazineIssue(magazine: Magazine, issue: MagazineIssue) {
        if (tabAdapter.getFragments()[2] is MainFragment) {
            (tabAdapter.getFragments()[2] as MainFragment).openMagazine(magazine, issue)
        }
    }
}
