package com.quavalio.podbbang

import android.net.Uri
import androidx.fragment.app.Fragment
import app.databinding.MainActivityBinding
import app.rx.schedulers.SchedulerProvider
import app.util2.NetworkStatus
import app.prefs.MyInfoManager
import app.magazine3.MagazineRepository
import cast.api.CastRepository
import cast.api.ChannelRepository
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.user.data.Certify
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.login.certify.CertifyFragment
import com.quavalio.podbbang.screen.login.certify.CertifyGuardianFragment
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.mainplayer.MainPlayerFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import api.ApiUrls
import log.AppLog
import rx.RxUtils
import java.util.ArrayList

class MainActivity : BaseActivity<MainActivityBinding>() {

    private lateinit var tabAdapter: TabAdapter

    private var currentTab = 0

    private lateinit var resultKey: String

    private lateinit var playlistRepository: CastRepository

    private lateinit var magazineRepository: MagazineRepository

    private lateinit var backStackFragments: ArrayList<Fragment>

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

    fun handleChannelUri(uri: Uri)
    {
        AppLog.instance.logDebug("host uri: $uri")

        val channelId = uri.getQueryParameter("channel")
        if (channelId != null && channelId.length > 0)
            openAudioBookChannelFragment2(channelId)
    }

    fun refreshMainFragment2() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).openCategory()
        }
    }

    fun showMainFragmentUrl(url: String)
    {
        if (tabAdapter.fragments[currentTab] is MainFragment)
            (tabAdapter.fragments[currentTab] as MainFragment).openMagazineEventRegistration(url)
    }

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

            if ("$browserNewPage" != "true") {
                openBrowser2(browserUrl, browserOpacityValue, browserFullScreen, browserDirection)
            }
        }
    }

    fun openCertifyFragment(login: LoginAfterCertify) {
        showFragment(
            CertifyFragment.newInstance(login),
            false
        )
    }

    fun showMagazineSubscribeDialog(magazine: Magazine, issue: MagazineIssue)
    {
        if (MyInfoManager.getInstance().isLoggedIn()) {

            if (issue.getPurchaseStatus() != null && issue.getPurchaseStatus()!!.isPurchased()) {

                val url = String.format(ApiUrls.instance.getMagazineIssueUrlFormat(), magazine.getId(), issue.getId())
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
            DialogManager.instance.showLoginDialog(this)
        }
    }

    fun handleCommunityPostUri(uri: Uri)
    {
        //Community Post
        val communityId = uri.getQueryParameter("id")

        if (communityId != null) {
            if (communityId.isEmpty()) return

            AppLog.instance.logDebug("hostCommunityPost() id($communityId)")

            openBrowser2(
                ApiUrls.instance.getWebBaseUrl() + "/community_posts/$communityId",
                1,
                true,
                "right"
            )
        }
    }

    fun openCertifyGuardianFragment(login: LoginAfterCertify, certify: Certify?) {
        showFragment(
            CertifyGuardianFragment.newInstance(login, certify),
            false
        )
    }

    fun openMagazineFragment2(magazineId: String) {

        AppLog.instance.logDebug("openMagazineFragment() - $magazineId")

        if (!NetworkStatus.isAvailable()) return

        removeDetailFragment()

        if (magazineId.isNotEmpty()) {
            RxUtils.addDisposable(
                disposables,
                magazineRepository.getMagazine(magazineId)
                    .observeOn(SchedulerProvider.instance.ui())
                    .subscribe(
                        { magazine -> showMagazineInMainFragment(this, magazine) },
                        { e -> logMagazineError(e) })
            )
        }

        if (currentTab != 2)
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
    }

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

    fun openChannelFragment3(castId: String, episodeId: String?) {

        AppLog.instance.logDebug("openChannelFragment()")

        if (!NetworkStatus.isAvailable()) return

        if (castId.isEmpty()) return

        removeDetailFragment()

        RxUtils.addDisposable(
            disposables,
            playlistRepository.getPodcast(castId, true)
                .observeOn(SchedulerProvider.instance.ui())
                .subscribe(
                    { podcast ->
                        openChannelFragment2(
                            this,
                            castId,
                            episodeId,
                            podcast
                        )
                    },
                    { e -> onPodcastError(this, e) })
        )
    }

    fun resetMainFragment()
    {
        if (tabAdapter.fragments[currentTab] is MainFragment)
        {
            (tabAdapter.fragments[currentTab] as MainFragment).reset()
        }
    }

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
                magazineRepository.getIssues(magazineId.toString(), 0,
                    0, false,null, null)
                    .observeOn(SchedulerProvider.instance.ui())
                    .subscribe(
                        { paging: SummaryPaging ->
                            openFirstMagazineIssue(
                                this, magazineId, type,
                                paging
                            )
                        },
                        { e -> ignoreThrowable(e) })
            )
        }
    }

    fun openReplyFragment2(castId: String, episodeId: String?, resultFilter: String?, elementId: String?) {
        if (castId.isEmpty()) return

        AppLog.instance.logDebug("openReplyFragment() castId($castId) episodeId($episodeId)")

        val castIds = ArrayList<String>()
        castIds.add(castId)

        ChannelRepository.getInstance().requestPodcasts(
            castIds,
            { result ->
                showReplyMainFragment(episodeId, resultFilter, elementId, this, result)
            }, null
        )
    }
}
