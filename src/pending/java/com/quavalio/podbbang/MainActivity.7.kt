package com.quavalio.podbbang

import io.reactivex.rxjava3.kotlin.plusAssign

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.audiobook.api.AudioBookRepository
import casts.CastLoader
import cast.api.CastRepository
import com.google.android.gms.ads.nativead.NativeAd
import com.igaworks.ssp.AdPopcornSSP
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.banner.FinishAppBannerDialog
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageDetailFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageListFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import app.databinding.MainActivityBinding
import io.reactivex.rxjava3.core.Single
import app.download2.EpisodeRepository
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import log.AppLog
import app.magazine3.MagazineRepository
import player.PlayerServiceManager
import app.rx.schedulers.SchedulerProvider
import notification.NotificationSocket
import app.util2.DarkModeManager
import app.util2.runSafely

class MainActivity : BaseActivity<MainActivityBinding>() {

    private val TAG: String
    private val episodeRepository: EpisodeRepository
    private val playlistRepository: CastRepository
    private val audioBookRepository: AudioBookRepository
    private val magazineRepository: MagazineRepository

    private var currentTab = 0
    private lateinit var tabAdapter: TabAdapter
    private var created: Boolean = false
    private var currentWebUrl: String? = null
    private var loginFragment: LoginFragment? = null

    private val nativeAds = ArrayList<NativeAd>()
    private val backStackFragments = ArrayList<Fragment>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val playerController: NotificationSocket
    private val flag = AtomicBoolean(false)

    private var backStackListener = FragmentManager.OnBackStackChangedListener {
        AppLog.instance.logDebug("backStackListener")
        if (supportFragmentManager.backStackEntryCount > 0) {
            (supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name?.let { tag ->
                AppLog.instance.logDebug("addOnBackStackChangedListener:$tag")
                binding.bottomNavigation.visibility = if (tag == WebviewFragment::class.java.name) View.GONE else View.VISIBLE
                (binding.layoutCast.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = if (tag == WebviewFragment::class.java.name) 0 else resources.getDimensionPixelSize(
                    R.dimen.bottom_navigation_height)
            })
        } else {
            binding.bottomNavigation.visibility = View.VISIBLE
            (binding.layoutCast.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        }
    }

    fun openMagazineIssueFragment(magazineId: String, issueId: String, magazine: Magazine?) {
        AppLog.instance.logInfo("링크 openMagazineIssueFragment")
        removeDetailFragment()
        val magazineSingle = magazineRepository.getMagazine(magazineId)
        val issueSingle = magazineRepository.getMagazineIssue(magazineId, issueId, true, true, true)
        if (magazine == null) {
            compositeDisposable += Single.y(magazineSingle, issueSingle) { magazineItem: Magazine, issue: MagazineIssue ->
                    createMagazinePair(magazineItem, issue)
                }
                    .observeOn(SchedulerProvider.instance.mainThread())
                    .s({ pair -> showMagazinePair(this, pair) }) { onMagazineIssueError(it) }
        } else {
            compositeDisposable += issueSingle
                    .observeOn(SchedulerProvider.instance.mainThread())
                    .s({ issue -> showMagazineIssueInMainFragment(this, magazine, issue) }) { onIssueLoadError(it) }
        }
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

    fun openReplyImageDetailFragment(commentNo: String, castId: String, episodeId: String?) {
        showFragmentInTab(ReplyImageDetailFragment.newInstance(castId, episodeId, commentNo))
    }

    fun openReplyImageListFragment(castId: String, episodeId: String?) {
        showFragmentInTab(ReplyImageListFragment.newInstance(castId, episodeId))
    }

    override fun finishAffinity() {
        super.finishAffinity()
        AppLog.instance.logDebug("finishAffinity()")
        DarkModeManager.instance.setDarkModeOverride(false)
    }

    fun handleCastUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        openCastById(uri.getQueryParameter("id"))
    }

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
        CastLoader.getInstance().loadCasts(castIds, { casts ->
            showReplyTargetDetailFragment(commentNo, episodeId, magazine, issue, isMagazine, this, casts)
        }, null)
    }

    fun handleMagazineUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        openMagazineById(uri.getQueryParameter("id"))
    }

    fun handleWebUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        val queryParameter = uri.getQueryParameter("url")
        if (!queryParameter.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(queryParameter))
            if (!queryParameter.startsWith("podbbang://")) {
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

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
                val move = uri.getBooleanQueryParameter("move", true)
                compositeDisposable.d(
                    episodeRepository.getEpisode(channel, episode, false, true)
                        .observeOn(SchedulerProvider.instance.mainThread())
                        .s({ entity -> showEpisodeOptionsDialog(this, channel, seconds, move, entity) }) { onEpisodeError(it) })
                return
            }
            openChannelFragment(channel, playlist)
        }
    }

    fun refreshCurrentMainFragment() {
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            DarkModeManager.instance.setCurrentTab(currentTab)
            (tabAdapter.fragments[currentTab] as MainFragment).refresh()
        }
    }

    fun openWebview(url: String) {
        if (url.isEmpty()) {
            return
        }
        val fragment = WebviewFragment.newInstance(url)
        if (tabAdapter.fragments[currentTab] is MainFragment) {
            (tabAdapter.fragments[currentTab] as MainFragment).showFragment(fragment)
        }
    }

    fun openChannelPlayListDetailFragment(cast: Podcast, playListItem: PlayListItem) {
        AppLog.instance.logDebug("openChannelPlayListDetailFragment()")
        val id: CharSequence? = cast.id
        if (!id.isNullOrEmpty()) {
            if (tabAdapter.fragments[currentTab] is MainFragment) {
                (tabAdapter.fragments[currentTab] as MainFragment).openChannelPlayListDetail(cast, playListItem)
            }
        }
    }

    fun openMagazineFragment(magazineId: String, magazine: Magazine?) {
        if (magazine != null) {
            if (tabAdapter.fragments[2] is MainFragment) {
                (tabAdapter.fragments[2] as MainFragment).openMagazine(magazine)
            }
        } else {
            compositeDisposable += magazineRepository.getMagazine(magazineId)
                    .observeOn(SchedulerProvider.instance.mainThread())
                    .s({ magazineItem -> updateMagazine(this, magazineItem) }) { onMagazineError(it) }
        }
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        loginFragment?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        AppLog.instance.logDebug("onBackPressed()")
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
            return
        } else if (backStackFragments.size > 0) {
            closeNotStackFragment()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (tabAdapter.fragments[currentTab].isAdded
            && tabAdapter.fragments[currentTab].childFragmentManager.backStackEntryCount > 0
        ) {
            tabAdapter.fragments[currentTab].childFragmentManager.popBackStack()
        } else if (supportFragmentManager.findFragmentById(R.id.hamburger_frame) != null) {
            closeDrawerMenu()
        }
        else { //종료
            val bannerDialog = FinishAppBannerDialog.newInstance()
            if (nativeAds.isNotEmpty()) {
                bannerDialog.setNativeAd(nativeAds.random())
            }
            bannerDialog.show(supportFragmentManager, bannerDialog.tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        AppLog.instance.logDebug("onCreate()")
        AppLog.instance.logDebug("[딥링크] + $intent")
        created = true

        val screenLayOut = resources.configuration.screenLayout
        val screenSize = screenLayOut and Configuration.SCREENLAYOUT_SIZE_MASK

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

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

        setupBottomNavigation()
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
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.offscreenPageLimit = tabAdapter.itemCount

        currentTab = 0

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)

        playerController.connect()

        if(intent != null) {
            Single.just(true)
                .d(500, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.instance.computation())
                .observeOn(SchedulerProvider.instance.mainThread())
                .s({ aBoolean -> onSocketReady(this, aBoolean) }) { logErrorStack(it) }
        }
        AdPopcornSSP.init(this)
        if(!AdPopcornSSP.isInitialized(this)){
            AppLog.instance.logDebug("AdPopcornSSP init finish")
            com.mobon.sdk.d_2(this, "YOUR_MOBON_MEDIA_CODE")
        }
        initGoogleMobileAds()

        mainHandler.post { checkNetworkAndLoad(this) }

        subscribeLoginEvents()
        updateNetworkMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        runSafely { inflateActionMenu(this, menu) }
        return true
    }

    override fun onDestroy() {
        AppLog.instance.logDebug("onDestroy()")
        PlayerServiceManager.instance.unbindPlayerService(this)
        super.onDestroy()
        stopNetworkMonitor()

        // 탭 어댑터 정리
        tabAdapter.clearFragments()
        binding.viewPager.adapter = null

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        AdPopcornSSP.destroy()
        playerController.disconnect()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent == null) return
        handleIntent(intent)
    }

    private class TabAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        val fragments = mutableListOf<Fragment>()

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun clearFragments() {
            fragments.clear()
            notifyDataSetChanged()
        }
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
            notifyItemInserted(fragments.size -1)
        }
    }

    companion object {

        val label: String
            get() = topNotWebviewTag

    }
}
