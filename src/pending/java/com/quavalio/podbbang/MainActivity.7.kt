/*
 * Opens magazine and magazine-issue screens from the main activity and switches the bottom
 * navigation to the magazine tab. The repository fills in whatever the caller did not supply. Each
 * request is added to compositeDisposable and observed on the main thread, so its handlers run
 * where views can be touched. With no Magazine given, the issue path passes both requests to
 * Single.y with a function that builds a pair through createMagazinePair. With a Magazine given,
 * only the issue request is subscribed. handleMagazineUri passes the link's id query parameter to
 * openMagazineById.
 */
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
import app.rx.schedulers.Schedulers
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

    private val playerController: NotificationSocket

    fun openMagazineIssueFragment(magazineId: String, issueId: String, magazine: Magazine?) {
        AppLog.instance.logInfo("링크 openMagazineIssueFragment")
        removeDetailFragment()
        val magazineSingle = magazineRepository.getMagazine(magazineId)
        val issueSingle = magazineRepository.getMagazineIssue(magazineId, issueId, true, true, true)
        if (magazine == null) {
            // This branch runs only when the caller has no Magazine. The success handler receives
            // the pair from createMagazinePair, and onMagazineIssueError handles a failure.
            compositeDisposable += Single.y(magazineSingle, issueSingle) { magazineItem: Magazine, issue: MagazineIssue ->
                    createMagazinePair(magazineItem, issue)
                }
                    .observeOn(Schedulers.instance.mainThread())
                    .s({ pair -> showMagazinePair(this, pair) }) { onMagazineIssueError(it) }
        } else {
            // The caller's magazine is reused, so only the issue request is subscribed, and its
            // failure goes to onIssueLoadError.
            compositeDisposable += issueSingle
                    .observeOn(Schedulers.instance.mainThread())
                    .s({ issue -> showMagazineIssueInMainFragment(this, magazine, issue) }) { onIssueLoadError(it) }
        }
        // Index 2 is the magazine tab. It is selected only when another tab is current, and this
        // runs right after the request is subscribed, before any result arrives.
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

    fun handleMagazineUri(uri: Uri) {
        AppLog.instance.logDebug("host uri: $uri")
        // getQueryParameter returns null when the uri has no id parameter, and that null is passed
        // on as it is.
        openMagazineById(uri.getQueryParameter("id"))
    }

    fun openMagazineFragment(magazineId: String, magazine: Magazine?) {
        if (magazine != null) {
            // The supplied magazine opens only if slot 2 currently holds a MainFragment. Otherwise
            // nothing opens here, though the tab still switches below.
            if (tabAdapter.fragments[2] is MainFragment) {
                (tabAdapter.fragments[2] as MainFragment).openMagazine(magazine)
            }
        } else {
            // With no magazine supplied, it is fetched by id, and updateMagazine receives it on
            // the main thread. Failures go to onMagazineError.
            compositeDisposable += magazineRepository.getMagazine(magazineId)
                    .observeOn(Schedulers.instance.mainThread())
                    .s({ magazineItem -> updateMagazine(this, magazineItem) }) { onMagazineError(it) }
        }
        if (currentTab != 2) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_magazine
        }
    }

}
