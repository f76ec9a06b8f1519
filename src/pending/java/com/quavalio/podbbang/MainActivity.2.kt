/*
 * Holds part of the main activity: the selected-tab index, a flag for the ads SDK setup, three
 * repositories, and a helper that opens the reply target detail screen. The helper builds a
 * ReplyTargetDetailFragment from the comment number, cast id, magazine, issue and editable flag.
 * It attaches the first Cast2 of the loaded list with setCast, then hands the fragment to
 * openFragment.
 */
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
import app.rx.schedulers.Schedulers
import app.databinding.MainActivityBinding
import retrofit2.HttpException
import app.util2.AppUtils
import app.util2.DarkModeManager
import app.magazine3.MagazineRepository
import log.AppLog
import android.util.Log

/**
 * 메인 액티비티
 * - 구글 광고 동의.
 * - 플레이어 바.
 * - 하단 배너 팝업.
 */
class MainActivity : BaseActivity<MainActivityBinding>() {

    private var currentTab = 0 // 2 = 월간잡지

    private var isMobileAdsInitializeCalled = false

    /**
     * Property initializers run while the activity is being constructed, so each repository
     * receives an activity that has not yet gone through onCreate.
     */
    private val playlistRepository = CastRepository(this)
    private val audioBookRepository = AudioBookRepository(this)
    private val magazineRepository = MagazineRepository(this)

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
            // list, and exceptions are logged.
            if (!list.isNullOrEmpty()) {
                val cast = list[0]
                // newInstance takes no cast, so setCast must run on the new fragment before it is
                // passed to openFragment, or the fragment would open without one.
                val fragment = ReplyTargetDetailFragment.newInstance(commentNo, castId, magazine, issue, editable)
                fragment.setCast(cast)
                openFragment(fragment)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "openReplyTargetDetailFragment", e)
        }
    }

}
