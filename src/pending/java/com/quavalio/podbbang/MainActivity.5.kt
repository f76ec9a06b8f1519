/*
 * Declares the main activity on top of BaseActivity with MainActivityBinding, with a selected-tab
 * index and a log tag for this class.
 */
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
import app.rx.schedulers.Schedulers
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
    /**
     * Starts at 0, the first tab position, until code changes it.
     */
    private var currentTab = 0

    companion object {
        /**
         * Computed once when the companion object is first initialized. simpleName leaves out the
         * package, so the tag reads "MainActivity".
         */
        private val TAG: String = MainActivity::class.java.simpleName
    }

}
