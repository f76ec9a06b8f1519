/*
 * Shows the player screen for one episode, identified by the cast and episode ids passed in its
 * arguments, and keeps it in step with the shared PlaybackController. It adopts the controller's
 * current episode only when the ids match, then draws the title, artwork, like, download, comment,
 * support and speed controls for it. Streams from playback, preroll and Dilo ads, banners,
 * downloads, login, cash and overlay events all feed the same mutable fields (episode, episodeId,
 * castId and several one-shot flags), and are observed on the main thread. While the speed panel
 * is open, preroll, Dilo and banner drawing is held back, and refreshBanners replays it when the
 * panel closes.
 */
package com.quavalio.podbbang.screen.mainplayer

import app.prefs.MyInfoManager
import app.analytics2.AnalyticsLogger
import app.analytics2.PutLogApi
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import app.episode.events2.CashEvent
import app.episode.events2.EpisodeEventBus as CashEventBus
import app.episode.events2.EpisodeCastEvent as CashPlayEvent
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.ImageBanner
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeState
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.mainplayer.bookmark.WriteBookmarkFragment
import com.quavalio.podbbang.screen.mainplayer.episodelist.MainPlayerEpisodeListFragment
import com.quavalio.podbbang.screen.mylist.MyListFragment
import com.quavalio.podbbang.screen.share.ShareFragment
import app.databinding.DownloadItemBinding2
import app.ad.model.AdItem
import app.ad.model.AdHolder
import app.ad.model.AdItemImpl
import app.ad.model.EmptyAdItem
import app.download3.DownloadStatusTracker
import app.download3.DownloadManager3 as EpisodeDownloadManager
import app.download.state.DownloadStateData as DownloadEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.json.Formatter
import app.magazine2.EpisodeViewModel
import log.AppLog
import app.event.AppEvent as LoginEvent
import app.event.EventStream as LoginEventBus
import subject.viewmodel.SubjectViewModel
import overlay.OverlayCancelEvent
import overlay.OverlayEvent
import overlay.OverlayEventBus
import overlay.OverlayHideEvent
import overlay.OverlayShowEvent
import playback.PlaybackController
import app.playback.event.PlaybackEvent as PlayerEvent
import app.playback.event.PlaybackEventBus as PlayerEventBus
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.PrerollEndedEvent
import app.playback.event.ProgressEvent as PlayerEventOnProgress
import app.playback.event.PrerollErrorEvent
import app.rx.schedulers.Schedulers
import download.DownloadManager2
import app.util2.AppUtils
import app.util2.NetworkStatus
import java.util.concurrent.TimeUnit

/**
 * Inflates fragment_mainplayer through DownloadItemBinding2; every handler below works on that one
 * binding and on the fields declared here.
 */
class MainPlayerFragment: BaseFragment<DownloadItemBinding2>(R.layout.fragment_mainplayer) {

    /**
     * Records which banner kind setAdmobBannerData or setDefaultBannerData was asked to show while
     * the speed panel was open, so refreshBanners can show that same kind later.
     */
    private enum class BannerMode {
        IMAGE,
        ADMOB,
        DEFAULT
    }

    /**
     * One listener instance is used for every "downloading" look; a tap deletes the download and
     * resets the button to state 0 through onDownloadCancelClick.
     */
    private val downloadClickListener = View.OnClickListener { onDownloadCancelClick(it) }
    /**
     * Fragment-scoped view model that loads banners, magazines, issues and the speed signal; lazy,
     * so ViewModelProvider runs on first use in bindObservers, after the view exists.
     */
    private val mainPlayerViewModel: PlayerViewModel by lazy {  createMainPlayerViewModel() }
    /**
     * Obtained from the activity's ViewModelProvider rather than the fragment's, so its subject is
     * shared with whatever else in that activity uses SubjectViewModel.
     */
    private val playerViewModel: SubjectViewModel by lazy { createPlayerViewModel() }
    /**
     * Fragment-scoped view model that answers loadEpisode through stateSubject and
     * updateEpisodeFlag through flagSubject.
     */
    private val likeViewModel: EpisodeViewModel by lazy { createLikeViewModel() }
    /**
     * Registered at the end of subscribeDownloadEvents and unregistered in onDestroy; its subjects
     * carry status and progress for all episodes, and the handlers filter them by episodeId.
     */
    private val downloadManager = DownloadStatusTracker()
    private val eventLogger = AnalyticsLogger()
    /**
     * Stays null until the controller's current episode matches episodeId; most UI methods return
     * early while it is null, so the screen shows nothing episode-specific until then.
     */
    private var episode : EpisodeEntity? = null
    private var topBanner : ImageBanner ?= null
    private var bottomBanner: ImageBanner ?= null
    private var bottomFragment: MainPlayerBottomFragment ?= null
    private var settingFragment: MainPlayerSettingFragment?= null
    /**
     * Both ids must come from newInstance arguments; onViewCreated reads them at once, so a
     * fragment built without those arguments fails on first access.
     */
    private lateinit var episodeId: String
    private lateinit var castId : String
    /**
     * While true, setPrerollVideo, setPrerollBarAdvertiseData, setDiloAdData and the banner
     * setters leave the ad views untouched.
     */
    private var speedSettingVisible = false
    /**
     * Makes the CM banner view log fire once per preroll load; cleared on each PrerollLoadedEvent
     * and when non-ad media ends.
     */
    private var cmBannerSent = false
    private var liked = false
    /**
     * Set after the first banner view log for the current episode; updateEpisodeFromPlayer clears
     * it on an episode change, and refreshBanners replays a banner only while it is false.
     */
    private var bannerLogSent = false
    /**
     * Set by loadAdvertisement and cleared by onBannersLoaded, so a second loadBanners call is not
     * made while one is outstanding.
     */
    private var adLoading = false
    /**
     * Remembers that the dim overlay was showing when the speed panel opened, so closing the panel
     * shows it again.
     */
    private var bannerHidden = false
    /**
     * Seconds before a Dilo ad may be skipped, taken from the last ad data; 0 or less means no
     * skip countdown or button is drawn.
     */
    private var skipOffset = 0
    /**
     * Set when the certify screen closes with the one status code checked in
     * onCertifyCloseStateChanged, and consumed by refreshAfterCertify on the next
     * PrerollLoadedEvent.
     */
    private var needCertifyRefresh = false
    private var diloLoaded = false
    /**
     * Chooses where Dilo skip UI goes: true uses extraLayout and bottomText, false uses the
     * tagCount and tagText bar.
     */
    private var companionDilo = true
    /**
     * String resource shown in statusText; switched between streaming and download by the download
     * and live-mode checks.
     */
    private var playButtonTextRes = R.string.streaming
    private var bannerMode = BannerMode.DEFAULT

    /**
     * Indexed by position in PBPlayerService.playbackSpeeds, so it must keep the same length and
     * order as that list. A match beyond index 5 would throw in updateSpeedUi. Index 2 is the one
     * updateSpeedUi treats as the unhighlighted default.
     */
    private val speedLabels = arrayOf("0.5x", "0.7x", "1x", "1.2x", "1.5x", "2x")

    /**
     * The only place the argument keys are written; onCreate reads the same keys back.
     */
    companion object Factory {
        fun newInstance(castId: String, episodeId: String): MainPlayerFragment {
            return MainPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_CAST", castId)
                    putString("KEY_EPISODE", episodeId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! reads require both keys when arguments exist; with no arguments the lateinit ids
        // are left unset.
        if (arguments != null) {
            castId = arguments?.getString("KEY_CAST")!!
            episodeId = arguments?.getString("KEY_EPISODE")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the episode, preroll overlay and UI are set from the controller before any
        // stream handler reads episode.
        setEpisodeFromPlayer()
        AppLog.logDebug("[SEND LOG] PAGE_VIEW PLAYER $episodeId")
        eventLogger.logPageView("PLAYER", castId, episodeId)
        // Starts every subscription; the handlers use binding and the ids, so this comes after the
        // view exists and the ids are set.
        bindObservers()
        // Dilo ad items arrive through AdHolder separately from the player event stream; see
        // onDiloEventOnReceive.
        loadDiloData()
        logDiloEvents()
        AppLog.logWarning("매거진 플레이어 테스트")
    }

    override fun onDestroy() {
        // Balances the register call in subscribeDownloadEvents and releases the AdView used for
        // network banners.
        downloadManager.unregister()
        binding.adView.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        AppLog.logWithTag("[PDILO]", "여기서도 딜로 뷰 사라짐")
        super.onDestroyView()
    }

    private fun createMainPlayerViewModel() = ViewModelProvider(this).get(PlayerViewModel::class.java)
    private fun createPlayerViewModel() = ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    private fun createLikeViewModel() = ViewModelProvider(this).get(EpisodeViewModel::class.java)

    /**
     * Each subscription is added to disposables and delivered on the main thread because every
     * handler writes to binding.
     */
    private fun bindObservers() {
        subscribeCashEvents()
        subscribeAdCertifyEvents()
        subscribeLoginEvents()
        subscribeDownloadEvents()
        subscribePlayerEvents()
        // Answers refreshLikeState's loadEpisode call with the server like state.
        disposables.add(likeViewModel.stateSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ onEpisodeState(it) }, { it.printStackTrace() }))
        // Answers onLikeClick's updateEpisodeFlag call with the new flag, which onLikeStateChanged
        // applies to the local count.
        disposables.add(likeViewModel.flagSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ onLikeStateChanged(it) }, { it.printStackTrace() }))
        // Answers loadAdvertisement's loadBanners call; the handler also clears adLoading.
        disposables.add(mainPlayerViewModel.bannerSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ onBannersLoaded(it) }, { it.printStackTrace() }))
        // Fires after setEpisodeUi asks for a magazine issue, so the subtitle and support button
        // can be redrawn once the issue is known.
        disposables.add(mainPlayerViewModel.issueSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ updateIssueUi() }, { it.printStackTrace() }))
    }

    private fun subscribeCashEvents() {
        AppLog.logDebug("[CASH PLAY] initCashUserOrChargeDialogObserver")
        // Each cash event is held for one second before handling; the delay runs on RxJava's
        // computation scheduler, so observeOn brings it back to the main thread.
        disposables.add(CashEventBus.events
            .subscribeOn(Schedulers.mainThread())
            .delay(1L, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe({ onCashEvent(it) }, { it.printStackTrace() }))
    }

    /**
     * Only CashPlayEvent is handled. When enabled, the event's episode is replayed. When disabled,
     * the episode is restarted only if it is the one currently playing: event "E1" with current
     * "E1" restarts, and event "E1" with current "E2" or none is ignored.
     */
    private fun onCashEvent(event: CashEvent) {
        if (event is CashPlayEvent) {
            if (event.isEnabled()) {
                AppLog.logDebug("[CASH PLAY] playEpisode episodeId = " + event.getEpisodeId())
                PlaybackController.replayEpisode(event.getCastId(), event.getEpisodeId())
            } else {
                if (PlaybackController.getCurrentEpisodeId() != null && event.getEpisodeId() == PlaybackController.getCurrentEpisodeId()) {
                    PlaybackController.restartEpisode(event.getCastId(), event.getEpisodeId())
                }
            }
        }
    }

    private fun subscribeLoginEvents() {
        // Any login event replays the current episode; no error handler is given to subscribe.
        disposables.add(LoginEventBus.observeEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe{onLoginEvent(it)})
    }

    /**
     * The event itself is only logged; both the current cast id and episode id must be non-empty
     * before anything is replayed.
     */
    private fun onLoginEvent(iLoginEvent: LoginEvent) {
        AppLog.logDebug("from LoginEventBus Event is $iLoginEvent")
        if (!PlaybackController.getCurrentCastId().isNullOrEmpty()) {
            if (!PlaybackController.getCurrentEpisodeId().isNullOrEmpty()) {
                AppLog.logDebug("playEpisode")
                // Replay suppression is switched on before playEpisode is called with the current
                // cast, episode and playlist.
                PlaybackController.setSuppressReplay(true)
                PlaybackController.playEpisode(
                    PlaybackController.getCurrentCastId()!!,
                    PlaybackController.getCurrentEpisodeId()!!,
                    PlaybackController.getCurrentPlaylist(), false, true, -1)
            }
        }
    }

    private fun subscribeAdCertifyEvents() {
        // distinctUntilChanged drops repeated values and debounce keeps only the last value of any
        // burst inside one second, so a quick true, false, true sequence leads to one handler call
        // with true.
        disposables.add(
           playerViewModel.subject
                 .distinctUntilChanged()
                 .debounce(1000L, TimeUnit.MILLISECONDS)
                 .observeOn(Schedulers.mainThread())
                 .subscribe{ onCertifyCloseStateChanged(it) })
    }

    /**
     * Acts only when the state turns to closed. It may mark the episode for a refresh, and then
     * replays the current episode just as onLoginEvent does.
     */
    private fun onCertifyCloseStateChanged(closed: Boolean) {
        if (closed) {
            AppLog.logDebug("getCertifyCloseState() user auth type = " + AppUtils.getInstance().getUserStatusCode())

            // Only this exact status code sets needCertifyRefresh, so the episode object is
            // fetched again on the next PrerollLoadedEvent.
            if (AppUtils.getInstance().getUserStatusCode() == 2018061515) {
                needCertifyRefresh = true
            }

            val ctrl = PlaybackController

            ctrl.setSuppressReplay(true)
            if (!ctrl.getCurrentCastId().isNullOrEmpty()) {
                if (!ctrl.getCurrentEpisodeId().isNullOrEmpty()) {
                    ctrl.playEpisode(ctrl.getCurrentCastId()!!, ctrl.getCurrentEpisodeId()!!, ctrl.getCurrentPlaylist(), false, true, -1)
                }
            }
        }
    }

    private fun subscribeDownloadEvents() {
        // Status events drive the whole button state, and progress events redraw the percentage;
        // both are filtered by episodeId in their handlers.
        disposables.add(
            downloadManager.statusSubject
                .observeOn(Schedulers.mainThread())
                .subscribe({ onDownloadEvent(it) }, { it.printStackTrace() }))
        disposables.add(downloadManager
            .progressSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ updateDownloadProgress(it) }, { it.printStackTrace() }))
        // register is called after both subscriptions are in place.
        downloadManager.register()
    }

    private fun subscribePlayerEvents() {
        AppLog.logWarning("")
        // Any speed signal redraws the speed label from the controller's current speed; the
        // emitted value itself is not used.
        disposables.add(mainPlayerViewModel.speedSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ updateSpeedUi() }, { it.printStackTrace() }))
        // All playback and preroll events go through onPlayerEvents.
        disposables.add(PlayerEventBus.observePlaybackEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe({ onPlayerEvents(it) }, { it.printStackTrace() }))
        // Overlay show and hide events open or collapse the footer area that sits under the
        // overlay.
        disposables.add(OverlayEventBus.observe()
            .observeOn(Schedulers.mainThread())
            .subscribe({ onOverlayEvent(it) }, { it.printStackTrace() }))
        // Sleep-timer ticks in milliseconds; errors from this stream are dropped by the empty
        // handler.
        disposables.add(PlaybackController.progressSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ onTimerChanged(it) }, { }))
    }

    /**
     * Show opens the footer area, hide and cancel collapse it, and any other overlay event is
     * ignored.
     */
    private fun onOverlayEvent(event: OverlayEvent) {
        if (event is OverlayShowEvent) {
            setAdContainerVisibility(true)
        } else if (event is OverlayHideEvent || event is OverlayCancelEvent) {
            setAdContainerVisibility(false)
        }
    }

    /**
     * remain is in milliseconds. Int.MAX_VALUE means the timer ends with the current episode, a
     * positive value is a countdown, and zero or less means no timer.
     */
    private fun onTimerChanged(remain: Int) {
        if (remain == Int.MAX_VALUE) {
            binding.footerImage.setImageResource(R.drawable.ic_timer_run)
            binding.footerText.setText(R.string.timer_state_until_cur_episode)
            binding.footerText.visibility = View.VISIBLE
        } else if (remain > 0) {
            binding.footerImage.setImageResource(R.drawable.ic_timer_run)
            val unit = TimeUnit.MILLISECONDS
            val millis = remain.toLong()
            // Hours, minutes and seconds are split out by subtracting whole larger units:
            // 3,723,000 ms gives 1 h, 62 − 60 = 2 min and 3,723 − 3,720 = 3 s, shown as
            // "01:02:03"; 125,000 ms gives "02:05".
            val hours = unit.toHours(millis).toInt()
            val minutes = (unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis))).toInt()
            val seconds = (unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis))).toInt()
            if (hours == 0) {
                // String.format uses the default locale, and the hour part is left out below one
                // hour.
                binding.footerText.text = String.format("%02d:%02d", minutes, seconds)
            } else {
                binding.footerText.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
            binding.footerText.visibility = View.VISIBLE
        } else {
            binding.footerImage.setImageResource(R.drawable.ic_timer)
            binding.footerText.text = "--:--"
            // INVISIBLE rather than GONE keeps the footer's layout space when no timer runs.
            binding.footerText.visibility = View.INVISIBLE
        }
    }

    /**
     * Called from updateUi on each episode change, so listeners are set again for each new
     * episode; the share frame is shown only when the episode has a channel.
     */
    private fun bindClicks() {
        binding.footerLayout.setOnClickListener(ViewClickListener { onBackClick(it) })
        binding.leftFrame.setOnClickListener(ViewClickListener { onCloseClick(it) })
        binding.footerRight.setOnClickListener(ViewClickListener { onTimerClick(it) })
        binding.mediaFrame.setOnClickListener(ViewClickListener { onDescriptionClick(it) })
        binding.labelLayout.setOnClickListener(ViewClickListener { onCommentClick(it) })
        binding.infoLayout.setOnClickListener(ViewClickListener { onLikeClick(it) })
        binding.rightLayout.setOnClickListener(ViewClickListener { onPlaylistClick(it) })
        if (episode != null) {
            if (episode!!.channel != null) {
                binding.sealFrame.visibility = View.VISIBLE
                binding.sealFrame.setOnClickListener(ViewClickListener { onShareClick(it) })
            } else {
                binding.sealFrame.visibility = View.GONE
            }
        } else {
            binding.sealFrame.visibility = View.GONE
        }
        binding.sealLayout.setOnClickListener(ViewClickListener { onCashSupportClick(it) })
        binding.ribbonFrame.setOnClickListener(ViewClickListener { onSpeedSettingClick(it) })
        binding.progressFrame.setOnClickListener(ViewClickListener { onEpisodeListClick(it) })
        binding.headerFrame.setOnClickListener(ViewClickListener { onMyListClick(it) })
        binding.rightFrame.setOnClickListener(ViewClickListener { onBookmarkClick(it) })
    }

    /**
     * Asks likeViewModel for the episode's state; the answer arrives in onEpisodeState.
     */
    private fun refreshLikeState() {
        if (episode == null) return

        likeViewModel.loadEpisode(episode!!.id)
    }

    /**
     * Takes the like flag from the server state without touching likeCount, then redraws.
     */
    private fun onEpisodeState(state: EpisodeState) {
        liked = state.isLike
        updateLikeUi()
    }

    /**
     * Chooses the on or off icon from liked and shows likeCount through the shared number
     * Formatter.
     */
    private fun updateLikeUi() {
        if (episode == null) return

        if (liked) {
            binding.iconImage.setImageResource(R.drawable.ic_like_on)
        } else {
            binding.iconImage.setImageResource(R.drawable.ic_like_off)
        }
        binding.infoText.text = Formatter.getInstance().format(episode!!.likeCount)
    }

    /**
     * isLiked!! throws on a null state. The episode must already be set, which holds because
     * setLike is only called with an episode. The like count is adjusted locally and never drops
     * below 0.
     */
    private fun onLikeStateChanged(isLiked: Boolean?) {
        liked = isLiked!!
        AppLog.logDebug("isLike = $liked")

        val entity = episode!!
        if (liked) {
            entity.likeCount = entity.likeCount + 1
        } else {
            if (entity.likeCount > 0) {
                entity.likeCount = entity.likeCount - 1
            } else {
                entity.likeCount = 0
            }
        }
        updateLikeUi()
    }

    /**
     * When shown, the footer height is set to the bottom fragment's content height plus the
     * overlay frame's height, so it covers both; without a bottom fragment the previous height is
     * kept. Hidden uses GONE, so it takes no space.
     */
    private fun setAdContainerVisibility(visible : Boolean) {
        if (visible) {
            val bottom = bottomFragment
            if (bottom != null) {
                val layoutParams = binding.footerLeft.layoutParams
                layoutParams.height = bottom.contentHeight + binding.overlayFrame.height
                binding.footerLeft.layoutParams = layoutParams
            }
            binding.footerLeft.visibility = View.VISIBLE
        } else {
            binding.footerLeft.visibility = View.GONE
        }
    }

    /**
     * Runs the episode steps in a fixed order: clicks, episode views, like state, banner load and
     * speed label. The like, banner and speed results arrive later through the streams set up in
     * bindObservers.
     */
    private fun updateUi() {
        if (episode == null) return

        bindClicks()
        setEpisodeUi()
        refreshLikeState()
        loadAdvertisement()
        updateSpeedUi()
    }

    /**
     * For magazine channels (type "J") the description opens only after the current issue has
     * loaded; for other types it opens at once. Nothing happens if the episode or its channel is
     * null.
     */
    private fun onDescriptionClick(v: View) {
        episode?.let { e ->
            e.channel?.let { c ->
                if (!c.type.isNullOrEmpty() && c.type == "J") {
                    if (mainPlayerViewModel.currentIssue != null) {
                        val fragment = EpisodeDescriptionFragment.newInstance(e, mainPlayerViewModel.currentIssue)
                        (activity as MainActivity?)?.addBottomSheetFragment(fragment)
                    }
                } else {
                    val fragment = EpisodeDescriptionFragment.newInstance(e)
                    (activity as MainActivity?)?.addBottomSheetFragment(fragment)
                }
            }
        }
    }

    /**
     * The list is shown as a dialog on the activity's fragment manager; nothing happens once the
     * fragment is detached.
     */
    private fun onMyListClick(v: View) {
        val fragment = MyListFragment()
        activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
    }

    /**
     * Requires login. The bookmark position is the player's position in seconds, or 0 when the
     * player is not prepared yet.
     */
    private fun onBookmarkClick(v: View) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            val position = if (PlaybackController.isPrepared()) PlaybackController.getCurrentPositionSeconds() else 0
            val fragment = WriteBookmarkFragment.newInstance(castId, episodeId, position, null)
            activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun onTimerClick(v: View) {
        val fragment = PlayerTimerFragment()
        activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
    }

    /**
     * Magazine channels need both the magazine and its issue loaded before anything opens; other
     * channels open the reply screen for the channel and episode.
     */
    private fun onCommentClick(v: View) {
        episode?.let { e ->
            e.channel?.let { c ->
                if (!c.type.isNullOrEmpty() && c.type == "J") {
                    if (mainPlayerViewModel.currentMagazine != null && mainPlayerViewModel.currentIssue != null) {
                        val mainActivity = activity as MainActivity?
                        mainActivity?.fetchSubscribedState(
                            mainPlayerViewModel.currentMagazine!!,
                            mainPlayerViewModel.currentIssue!!,
                            e.id)
                    }
                } else {
                    (activity as MainActivity?)?.openReplyFragment2(c.id, e.id, null, null)
                }
            }
        }
    }

    /**
     * For a magazine episode with a playlist id, the issue screen opens only when magazine id and
     * issue id are all present, and the method returns either way. A magazine episode without a
     * playlist opens the magazine, and other channels open the channel screen.
     */
    private fun onPlaylistClick(v: View) {
        episode?.let { e ->
            e.channel?.let { c ->
                if (!c.type.isNullOrEmpty() && c.type == "J") {

                    if (!e.playlist?.id.isNullOrEmpty()) {
                        mainPlayerViewModel.currentMagazine?.let { magazine ->
                            magazine.id?.let { mid ->
                                mainPlayerViewModel.currentIssue?.let { mgzIss ->
                                    mgzIss.id?.let { iid ->
                                        (activity as? MainActivity)?.openMagazineIssue(mid, iid, magazine)
                                    }
                                }
                            }
                        }

                        AppLog.logWarning("[플레이더] episode.id " + e.id)
                        AppLog.logWarning("[플레이더] magazineId " + mainPlayerViewModel.currentMagazine?.id)
                        AppLog.logWarning("[플레이더] issueId " + mainPlayerViewModel.currentIssue?.id)
                        return
                    }
                    (activity as? MainActivity)?.openMagazineFragment2(c.id)
                } else {
                    (activity as MainActivity?)?.openChannelFragment3(c.id, null)
                }
            }
        }
    }

    /**
     * A server-supplied message wins over the generic streaming-only text.
     */
    private fun onDownloadUnavailableClick(v: View) {
        if (!episode?.canDownloadMessage.isNullOrEmpty()) {
            Toast.makeText(requireContext(), episode?.canDownloadMessage, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireContext(), R.string.this_episode_is_only_streaming, Toast.LENGTH_SHORT).show()
    }

    /**
     * Bound only by updateDownloadState(2), which has already checked that episode is set.
     */
    private fun onDownloadInvalidClick(v: View) {
        if (!episode!!.canDownloadMessage.isNullOrEmpty()) {
            Toast.makeText(requireContext(), episode!!.canDownloadMessage, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireContext(), R.string.this_episode_is_only_streaming, Toast.LENGTH_SHORT).show()
    }

    /**
     * The download is deleted first when an episode is known, and the button is reset to state 0
     * regardless.
     */
    private fun onDownloadCancelClick(v: View) {
        if (episode != null) {
            downloadManager.deleteDownload(episode!!.id)
        }
        updateDownloadState(0)
    }

    /**
     * Logged-out users get the login dialog. Logged-in users get a download request only when the
     * episode can be downloaded and its channel has a title, and otherwise nothing happens. The
     * request runs on the io scheduler and its result is discarded, so this method does not change
     * the button itself.
     */
    private fun onDownloadMenuClick(v: View) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            val entity = episode
            if (entity != null && entity.canDownload) {
                if (!episode!!.channel!!.title.isNullOrEmpty()) {
                    disposables.add(
                        Observable.fromCallable {
                            downloadManager.requestDownload(episode!!)
                        }.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.mainThread())
                            .subscribe({ }, { it.printStackTrace() }))
                }
            }
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    // state: 0 = not downloaded, 1 = complete, 2 = unavailable, 3 = downloading
    private fun updateDownloadState(state: Int) {
        val episode = episode
        if (episode == null) {
            // With no episode the button is dimmed to 0.3 alpha and made inert.
            binding.buttonLayout.alpha = 0.3f
            binding.buttonLayout.setOnClickListener(null)
            return
        }

        // When the episode cannot be downloaded, only state 1 (a file already saved) shows the
        // complete look; 0, 2 and 3 all show the disabled look with the unavailable message on
        // tap.
        if (!episode.canDownload) {
            if (state == 1) {
                binding.buttonLayout.alpha = 1f
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.thumbnailImage.setImageResource(R.drawable.ic_download_complete)
                binding.downloadButton.visibility = View.GONE
                binding.sizeText.text = getString(R.string.download_complete_short)
                binding.buttonLayout.setOnClickListener(null)
            } else {
                binding.buttonLayout.alpha = 0.3f
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.thumbnailImage.setImageResource(R.drawable.ic_download_disable)
                binding.downloadButton.visibility = View.GONE
                binding.sizeText.text = getString(R.string.download_cannot_short)
                binding.buttonLayout.setOnClickListener(ViewClickListener { onDownloadUnavailableClick(it) })
            }
            return
        }

        // Values other than 0 to 3 leave the button as it was.
        when (state) {
            0 -> {
                binding.buttonLayout.setOnClickListener(ViewClickListener { onDownloadMenuClick(it) })
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.thumbnailImage.setImageResource(R.drawable.ic_download_more)
                binding.buttonLayout.alpha = 1f
                binding.downloadButton.visibility = View.GONE
                binding.sizeText.text = getString(R.string.download)
            }
            3 -> {
                // State 3 swaps the thumbnail for the animated progress button and makes a tap
                // cancel the download.
                binding.buttonLayout.setOnClickListener(ViewClickListener(downloadClickListener))
                binding.sizeText.text = "0%"
                binding.thumbnailImage.visibility = View.GONE
                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadButton.start()
            }
            1 -> {
                binding.buttonLayout.alpha = 1f
                binding.downloadButton.visibility = View.GONE
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.thumbnailImage.setImageResource(R.drawable.ic_download_complete)
                binding.sizeText.text = getString(R.string.download_complete_short)
                binding.buttonLayout.setOnClickListener(null)
            }
            2 -> {
                binding.buttonLayout.alpha = 0.3f
                binding.downloadButton.visibility = View.GONE
                binding.thumbnailImage.visibility = View.VISIBLE
                binding.thumbnailImage.setImageResource(R.drawable.ic_download_disable)
                binding.sizeText.text = getString(R.string.download_cannot_short)
                binding.buttonLayout.setOnClickListener(ViewClickListener { onDownloadInvalidClick(it) })
            }
        }

    }

    /**
     * Events for other episodes are ignored. Unlike updateDownloadState, this does not check
     * canDownload, and states 1 and 2 first stop the running progress animation before hiding it.
     */
    private fun onDownloadEvent(event: DownloadEvent) {
        if (event.episodeId != episodeId) return

        if (event.state == 0) {
            updateDownloadState(0)
        } else if (event.state == 3) {
            binding.buttonLayout.setOnClickListener(ViewClickListener(downloadClickListener))
            binding.sizeText.text = "0%"
            binding.thumbnailImage.visibility = View.GONE
            binding.downloadButton.visibility = View.VISIBLE
            binding.downloadButton.start()
        } else if (event.state == 1) {
            binding.downloadButton.stop()
            binding.downloadButton.visibility = View.GONE
            binding.thumbnailImage.visibility = View.VISIBLE
            binding.thumbnailImage.setImageResource(R.drawable.ic_download_complete)
            binding.sizeText.text = getString(R.string.download_complete_short)
            binding.buttonLayout.setOnClickListener(null)
        } else if (event.state == 2) {
            binding.downloadButton.stop()
            binding.downloadButton.visibility = View.GONE
            binding.thumbnailImage.visibility = View.VISIBLE
            binding.thumbnailImage.setImageResource(R.drawable.ic_download_disable)
            binding.sizeText.text = getString(R.string.download_cannot_short)
            binding.buttonLayout.alpha = 0.3f
            binding.buttonLayout.setOnClickListener(ViewClickListener { onDownloadUnavailableClick(it) })
        }
    }

    /**
     * Each progress event forces the downloading look; a progress of 42 shows "42%" and moves the
     * progress button to 42.
     */
    private fun updateDownloadProgress(event: DownloadEvent) {
        if (event.episodeId != episodeId) return

        binding.buttonLayout.setOnClickListener(ViewClickListener(downloadClickListener))
        binding.thumbnailImage.visibility = View.GONE
        binding.downloadButton.visibility = View.VISIBLE
        binding.downloadButton.setCurrentProgress(event.progress)
        binding.sizeText.text = "${event.progress}%"
    }

    /**
     * An existing file shows the complete state and switches statusText to the download string; a
     * waiting entry shows the downloading state; anything else, or no info, shows state 0.
     */
    private fun onDownloadStatus(state: EpisodeDownloadManager.DownloadState) {
        if (state.isExist) {
            updateDownloadState(1)
            playButtonTextRes = R.string.download
            binding.statusText.text = getString(playButtonTextRes)
        } else if (state.downloadInfo != null && state.downloadInfo?.downloadState == DownloadManager2.STATE_WAIT) {
            updateDownloadState(3)
        } else {
            updateDownloadState(0)
        }
    }

    /**
     * A failed lookup falls back to the not-downloaded state.
     */
    private fun onDownloadStatusError(e: Throwable) {
        e.printStackTrace()
        updateDownloadState(0)
    }

    /**
     * Offline the download button is hidden, so only statusText changes when a local file exists.
     */
    private fun onOfflineDownloadState(state: EpisodeDownloadManager.DownloadState) {
        if (state.isExist) {
            playButtonTextRes = R.string.download
            binding.statusText.text = getString(playButtonTextRes)
        }
    }

    /**
     * A preroll that belongs to a different episode than this screen's is stopped first. The
     * episode is adopted only once, while episode is null, and only when the player is on this
     * screen's episode id; otherwise the screen waits for a later PrerollLoadedEvent to try again.
     */
    private fun setEpisodeFromPlayer() {
        val preroll = PlaybackController.getPreroll()

        if (episodeId != PlaybackController.getCurrentEpisodeId() && preroll != null) {
            PlaybackController.stopPreroll()
        }

        AppLog.logDebug("setEpisode(): player : " + PlaybackController.getCurrentEpisodeId() + " this: " + episodeId)

        if (episode == null) {
            if (episodeId == PlaybackController.getCurrentEpisodeId()) {

                if (preroll != null) {
                    // The player's current position is passed as the preroll position here, so the
                    // skip countdowns start from where the ad actually is.
                    showPrerollProgress(PlaybackController.getCurrentPositionSeconds())
                    AppLog.logDebug("[딜로 테스트] preroll?.dilo != null - onProgressDilo()")
                    onProgressDilo(PlaybackController.getCurrentPositionSeconds())
                }
                AppLog.logDebug("setEpisode(): 재생 중인 에피소드가 현재 보여져야할 에피소드 인 경우")
                // The controller's current episode is taken as this screen's episode, so the `!!`
                // below requires the controller to hold one when the ids match.
                val entity = PlaybackController.getCurrentEpisode()
                episode = entity
                AppLog.logDebug("setEpisode() " + entity!!)

                updateUi()
            }
        }
    }

    /**
     * Once an episode is shown, the screen follows the player: a different current episode
     * replaces the episode, both ids and the banner log flag, logs a new page view and redraws.
     * The play-button text is refreshed in every case.
     */
    private fun updateEpisodeFromPlayer() {
        val ctrl = PlaybackController
        AppLog.logDebug("updateEpisode(): player : " + ctrl.getCurrentEpisodeId() + " this: " + episodeId)
        if (episode != null) {
            if (episodeId != ctrl.getCurrentEpisodeId()) {
                episode = ctrl.getCurrentEpisode()
                episodeId = ctrl.getCurrentEpisodeId()!!
                castId = ctrl.getCurrentCastId()!!
                bannerLogSent = false

                AppLog.logDebug("updateEpisode() " + episode!!)
                eventLogger.logPageView("PLAYER", castId, episodeId)

                updateUi()
                logDiloEvents()
            }
        }

        updatePlayButtonText()
    }

    /**
     * Runs only once after a certify close set the flag, and reloads the episode from the
     * controller so the new entitlement is shown.
     */
    private fun refreshAfterCertify() {
        if (needCertifyRefresh) {
            needCertifyRefresh = false
            val entity = PlaybackController.getCurrentEpisode()
            episode = entity
            AppLog.logDebug("setEpisode() updateCertify " + entity!!.title)
            updateUi()
        }
    }

    /**
     * Banners load only for the screen's own episode with a channel; channel types "A", "J" and
     * "S" get none, and adLoading blocks a second request until onBannersLoaded runs.
     */
    private fun loadAdvertisement() {
        val entity = episode ?: return
        if (entity.id == episodeId) {
            val cast = entity.channel ?: return
            if (cast.type != null) {
                if (cast.type == "A") return
                if (cast.type == "J") return
                if (cast.type == "S") return
            }
            if (adLoading) {
                AppLog.logDebug("isLoadAdvertisement : $adLoading")
                return
            }
            adLoading = true

            mainPlayerViewModel.loadBanners(cast.id)
        }
    }

    /**
     * The ImageBanner fields are kept so refreshBanners can show them again after the speed panel
     * closes.
     */
    private fun onBannersLoaded(result: PlayerViewModel.PlayerBanner) {
        topBanner = result.imageBanner
        bottomBanner = result.defaultImageBanner
        setBanners(topBanner, bottomBanner)
        adLoading = false
    }

    private fun toggleSpeedSetting(visible : Boolean) {
        if (visible) {
            settingFragment = MainPlayerSettingFragment.newInstance()
            // falls back to a state-loss commit when the state is already saved
            try {
                childFragmentManager.beginTransaction().replace(binding.stampFrame.id, settingFragment!!).commit()
            } catch (e: IllegalStateException) {
                childFragmentManager.beginTransaction().replace(binding.stampFrame.id, settingFragment!!).commitAllowingStateLoss()
            }
        } else if (settingFragment != null) {
            try {
                childFragmentManager.beginTransaction().remove(settingFragment!!).commit()
            } catch (e: IllegalStateException) {
                childFragmentManager.beginTransaction().remove(settingFragment!!).commitAllowingStateLoss()
            }
            settingFragment = null
        }

        // Runs after settingFragment is set or cleared, because updateSpeedUi uses it to choose
        // the highlighted style.
        updateSpeedUi()
    }

    /**
     * Does nothing without an episode and channel. The bottom fragment is attached first, then the
     * title, channel name and artwork; the rest depends on the channel type and on network state.
     */
    private fun setEpisodeUi() {
        if (episode == null || episode?.channel == null) {
            return
        }

        AppLog.logDebug("setEpisodeUi() " + episode!!.title)

        showBottomFragment()

        if (!episode!!.title.isNullOrEmpty()) {
            binding.dateText.text = episode!!.title
            // Selecting the title TextView lets a marquee ellipsize setting scroll it.
            binding.dateText.isSelected = true
        }
        binding.subtitleText.text = episode!!.channel!!.title

        // Episode artwork is preferred and the channel image is the fallback; Glide errors are
        // only logged.
        val url = if (!episode!!.image.isNullOrEmpty()) episode!!.image else episode!!.channel!!.image

        try {
            Glide.with(this).load(url).into(binding.sealImage)
        } catch (e: Exception) {
            AppLog.logInfo("setEpisodeUi() error :" + e.message)
        }

        if (episode!!.channel != null && !episode!!.channel!!.type.isNullOrEmpty()) {
            AppLog.logDebug("Channel type = " + episode!!.channel!!.type)

            // Offline, all online-only controls are hidden and only a local file check is done,
            // which may switch statusText to the download string.
            if (!NetworkStatus.isNetworkAvailable()) {
                binding.buttonLayout.visibility = View.GONE
                binding.sealLayout.visibility = View.GONE
                binding.labelLayout.visibility = View.GONE
                binding.infoLayout.visibility = View.GONE
                binding.labelContainer.visibility = View.GONE
                disposables.add(EpisodeDownloadManager.getDownloadStateAsync(episode!!.id)
                    .observeOn(Schedulers.mainThread())
                    .subscribe({ onOfflineDownloadState(it) }, { it.printStackTrace() }))
                return
            }

            episode?.let {
                it.channel?.let { c ->
                    mainPlayerViewModel.currentMagazine = null
                    mainPlayerViewModel.currentIssue = null

                    if (!c.type.isNullOrEmpty() && c.type == "J") {
                        // Hidden here for magazines until the issue arrives; the checks below may
                        // show it again from useEpisodeSupport, and updateIssueUi then sets it
                        // from the issue.
                        binding.sealLayout.visibility = View.GONE
                        mainPlayerViewModel.loadMagazine(c.id)

                        if (it.playlist != null) {
                            mainPlayerViewModel.loadIssue(c.id, it.playlist!!.id)
                        }
                    }

                    // Support and comment rows appear only for typed channels other than "A" whose
                    // flag is true; a null flag hides them.
                    if (!c.type.isNullOrEmpty() && c.type != "A") {
                        if (c.useEpisodeSupport != null) {
                            binding.sealLayout.visibility = if (c.useEpisodeSupport!!) View.VISIBLE else View.GONE
                        } else {
                            binding.sealLayout.visibility = View.GONE
                        }
                    } else {
                        binding.sealLayout.visibility = View.GONE
                    }
                    if (!c.type.isNullOrEmpty() && c.type != "A") {
                        if (c.useComment != null) {
                            binding.labelLayout.visibility = if (c.useComment!!) View.VISIBLE else View.GONE
                        } else {
                            binding.labelLayout.visibility = View.GONE
                        }
                    } else {
                        binding.labelLayout.visibility = View.GONE
                    }
                }
            }

            binding.buttonLayout.visibility = View.VISIBLE
            playButtonTextRes = R.string.streaming
            binding.statusText.text = getString(playButtonTextRes)

            // A downloadable episode that is neither free nor paid shows the unavailable state
            // without a lookup; otherwise the saved state is looked up asynchronously.
            if (episode!!.canDownload) {
                if (!episode!!.isFree && !episode!!.isPaid) {
                    updateDownloadState(2)
                } else {
                    disposables.add(EpisodeDownloadManager
                        .getDownloadStateAsync(episode!!.id)
                        .observeOn(Schedulers.mainThread())
                        .subscribe({ onDownloadStatus(it) }, { onDownloadStatusError(it) }))
                }
            } else {
                updateDownloadState(2)
            }

            // The report link opens a web page for this channel and episode and is shown only when
            // the channel enables it.
            if (episode!!.channel!!.useReport) {
                binding.labelContainer.setOnClickListener(ViewClickListener { onWebPageClick(it) })
                binding.labelContainer.visibility = View.VISIBLE
            } else {
                binding.labelContainer.visibility = View.GONE
            }

        } else {
            binding.buttonLayout.visibility = View.GONE
            binding.sealLayout.visibility = View.GONE
            binding.labelLayout.visibility = View.GONE
            binding.labelContainer.visibility = View.GONE
        }
    }

    /**
     * The format takes the channel id first, then the episode id.
     */
    private fun onWebPageClick(v: View) {
        val url = String.format(ApiUrls.episodeWebPageFormat(), episode!!.channel!!.id, episode!!.id)
        (activity as MainActivity?)?.openWebview(url)
    }

    /**
     * Draws an image preroll over the player and is skipped while the speed panel is open.
     * isItDilo is true only from PrerollLoadedEvent, so the CM view log is sent on load and at
     * most once per load. Skip rules follow the ad's skip field.
     */
    private fun setPrerollVideo(isItDilo: Boolean, preroll : Preroll, currentTimePosition : Int) {
        if (speedSettingVisible) return

        val ctrl = PlaybackController
        val currentEpisode = ctrl.getCurrentEpisode()

        binding.tagContainer.visibility = View.VISIBLE
        binding.sideLayout.visibility = View.VISIBLE
        binding.sideLayoutTwo.visibility = View.VISIBLE
        binding.tagLayout.visibility = View.VISIBLE

        AppLog.logWarning("[PDILO] 프리롤 광고 다 딜로 이미지 사라짐")
        // INVISIBLE keeps the action layout's space while the image ad covers it.
        binding.actionLayout.visibility = View.INVISIBLE

        setDisableOverlayVisibility(false)

        if (!preroll.ad!!.img.isNullOrEmpty()) {
            Glide.with(this)
                .load(preroll.ad?.img)
                .centerCrop()
                .into(binding.overlayImage)

            if (currentEpisode != null && isItDilo) {
                AppLog.logDebug("send_CM_BANNER_VIEW : $cmBannerSent")
                if (!cmBannerSent) {
                    cmBannerSent = true
                    eventLogger.logCmBannerView(
                        PutLogApi.episode,
                        preroll.ad?.no!!,
                        currentEpisode.channel!!.id,
                        currentEpisode.id
                    )
                }
            }
        }

        if (!preroll.ad?.img.isNullOrEmpty()) {
            binding.overlayImage.setOnClickListener(ViewClickListener { onPrerollClick(currentEpisode, preroll, it) })
        } else {
            binding.overlayImage.setOnClickListener(null)
        }

        // The company name is only rewritten when it differs from what is shown, so repeated
        // progress calls leave the running text as it is.
        if (!preroll.ad?.company.isNullOrEmpty()) {
            if (preroll.ad?.company != binding.endText.text.toString()) {
                binding.endText.text = preroll.ad?.company
                binding.endText.isSelected = true
            }
        } else {
            binding.endText.text = ""
        }

        // A non-skippable ad counts down to its end: duration 30 s at position 12 s shows "18"; at
        // or past the end the count and text are cleared.
        if (preroll.ad?.skip == "N") {
            binding.extraLayout.visibility = View.GONE
            binding.bottomText.visibility = View.GONE
            val showSkipAfter = ctrl.getDurationSeconds() - currentTimePosition
            if (showSkipAfter > 0) {
                binding.tagCount.text = showSkipAfter.toString()
                binding.tagText.text = getString(R.string.play_after_seconds)
                binding.tagCount.visibility = View.VISIBLE
            } else {
                binding.tagCount.visibility = View.GONE
                binding.tagText.text = ""
            }

            binding.tagText.setOnClickListener(null)
            return
        }

        // A skippable ad counts down to skipSeconds: skip 5 s at position 3 s shows "2" in
        // extraText, and from position 5 s the skip button appears instead.
        val currentSkip = preroll.skipSeconds - currentTimePosition

        if (currentSkip <= 0) {
            binding.extraLayout.visibility = View.GONE
            binding.bottomText.visibility = View.VISIBLE
            binding.bottomText.setOnClickListener(ViewClickListener { onSkipAdClick(it) })
        } else {
            binding.bottomText.visibility = View.GONE
            binding.extraLayout.visibility = View.VISIBLE
            binding.extraText.text = currentSkip.toString()
            binding.extraText.setOnClickListener(null)
        }

        binding.tagCount.visibility = View.GONE
        binding.tagText.text = getString(R.string.advertising)
        binding.tagText.setOnClickListener(null)
    }

    /**
     * Logs the CM click with the ad number, channel and episode, then hands a VIEW intent for the
     * ad link to the activity; nothing happens without an episode.
     */
    private fun onPrerollClick(currentEpisode: EpisodeEntity?, preroll: Preroll, v: View) {
        currentEpisode?.let {
            eventLogger.logCmBannerClick(
                PutLogApi.episode,
                preroll.ad?.no!!,
                it.channel!!.id,
                it.id
            )

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(preroll.ad?.link))

            (activity as MainActivity?)?.handleIntent(intent)
        }
    }

    /**
     * Draws a preroll without an image as a text bar (sideLayout hidden) and is skipped while the
     * speed panel is open. Non-skippable ads count down to the end of the ad.
     */
    private fun setPrerollBarAdvertiseData(preroll: Preroll, currentTimePosition : Int) {
        if (speedSettingVisible) return

        AppLog.logDebug("setPrerollBarAdvertiseData() adno :  " + preroll.ad?.no)

        binding.tagContainer.visibility = View.VISIBLE
        binding.sideLayout.visibility = View.INVISIBLE
        binding.sideLayoutTwo.visibility = View.VISIBLE

        setDisableOverlayVisibility(false)
        if (!preroll.ad?.company.isNullOrEmpty()) {
            if (preroll.ad?.company != binding.endText.text) {
                binding.endText.text = preroll.ad?.company
                binding.endText.isSelected = true
            }
        } else {
            binding.endText.text = ""
        }

        if (preroll.ad?.skip == "N") {
            val showSkipAfter = PlaybackController.getDurationSeconds() - currentTimePosition
            if (showSkipAfter > 0) {
                binding.tagCount.text = showSkipAfter.toString()
                binding.tagText.text = getString(R.string.play_after_seconds)
                binding.tagCount.visibility = View.VISIBLE
            } else {
                binding.tagCount.visibility = View.GONE
                binding.tagText.text = ""
            }
            binding.tagText.setOnClickListener(null)
            return
        }

        // Skip 5 s at position 2 s shows "3" with the skip-after text; from position 5 s the bar
        // reads skip and becomes clickable.
        val currentSkip = preroll.skipSeconds - currentTimePosition

        if (currentSkip <= 0) {
            binding.tagCount.visibility = View.GONE
            binding.tagText.text = getString(R.string.skip_en)
            binding.tagText.setOnClickListener(ViewClickListener { onPrerollSkipClick(it) })
            return
        }
        binding.tagCount.text = currentSkip.toString()
        binding.tagText.text = getString(R.string.skip_after_seconds)
        binding.tagCount.visibility = View.VISIBLE
        binding.tagText.setOnClickListener(null)
    }

    /**
     * Only changes the text while the player is on this screen's episode: live mode shows the
     * download string, otherwise streaming.
     */
    private fun updatePlayButtonText() {
        if (episode == null) return

        if (episodeId == PlaybackController.getCurrentEpisodeId()) {
            playButtonTextRes = if (PlaybackController.isLiveMode()) R.string.download else R.string.streaming
            binding.statusText.setText(playButtonTextRes)
        }
    }

    private fun onPlayerEvents(event: PlayerEvent) {
        when (event) {
            is PlayerEventOnProgress -> {
                // Progress ticks redraw the preroll countdown only while the controller holds a
                // preroll.
                if (PlaybackController.hasPreroll()) {
                    showPrerollProgress(event.position)
                }
            }

            is PrerollLoadedEvent -> {
                AppLog.logWithTag("MainPlayerFragment", "PlayerEventOnLoad")
                // A load may be for a new episode, so the screen first adopts or follows the
                // player's episode and applies any pending certify refresh before drawing the ad.
                setEpisodeFromPlayer()
                updateEpisodeFromPlayer()
                refreshAfterCertify()
                cmBannerSent = false

                val ctrl = PlaybackController
                val preroll = ctrl.getPreroll()

                // Ad media with ad data is drawn as an image preroll when it has an image,
                // otherwise as a bar.
                if (event.mediaType == PlayerEvent.MediaType2.AD && preroll != null && preroll.ad != null) {
                    if (!preroll.ad?.img.isNullOrEmpty()) {
                        AppLog.logDebug("PLAYER_STATE_LOAD : ad.getImageURL " + preroll.ad?.img)
                        setPrerollVideo(true, preroll, ctrl.getCurrentPositionSeconds())
                    } else {
                        setPrerollBarAdvertiseData(preroll, ctrl.getCurrentPositionSeconds())
                    }
                }
            }

            is PrerollStartedEvent -> {
                val ctrl = PlaybackController
                AppLog.logWarning("PlayerEventOnPause " + ctrl.hasPreroll())
                if (ctrl.hasPreroll()) {
                    showPrerollProgress(ctrl.getCurrentPositionSeconds())
                }
            }

            is PrerollEndedEvent -> {
                AppLog.logWithTag("MainPlayerFragment", "PlayerEventOnPlay")
                updateEpisodeFromPlayer()

                // The end of an ad redraws the countdown, while the end of other media resets the
                // CM log flag and closes the ad area.
                if (event.mediaType == PlayerEvent.MediaType2.AD) {
                    showPrerollProgress(PlaybackController.getCurrentPositionSeconds())
                } else {
                    cmBannerSent = false
                    closeBanners()
                }
            }

            is PrerollErrorEvent -> {
                AppLog.logWithTag("MainPlayerFragment", "PlayerEventOnStop")
                // On an ad error the ad area is closed and the bottom controls are restored.
                setEpisodeFromPlayer()
                if (event.mediaType == PlayerEvent.MediaType2.AD) {
                    closeBanners()
                    showBottomFragment()
                }
            }
        }
    }

    /**
     * While a preroll with ad data exists, the speed and bookmark frames are disabled; otherwise
     * both are enabled again.
     */
    private fun showPrerollProgress(currentTimePosition: Int) {
        val preroll : Preroll? = PlaybackController.getPreroll()
        AppLog.logDebug("[\$\$\$\$] : preroll $preroll")

        if (preroll?.ad != null) {
            if (!preroll.ad?.img.isNullOrEmpty()) {
                setPrerollVideo(false, preroll, currentTimePosition)
            } else {
                setPrerollBarAdvertiseData(preroll, currentTimePosition)
            }
            binding.ribbonFrame.isEnabled = false
            binding.rightFrame.isEnabled = false
            return
        }
        binding.ribbonFrame.isEnabled = true
        binding.rightFrame.isEnabled = true
    }

    /**
     * Draws the companion Dilo layout; the skip countdown goes into extraText only when skipOffset
     * is positive.
     */
    private fun setCompanionDilo2() {
        AppLog.logDebug("[PDILO] setCompanionDilo()")
        binding.tagContainer.visibility = View.VISIBLE
        binding.sideLayout.visibility = View.VISIBLE
        binding.actionLayout.visibility = View.VISIBLE

        if (skipOffset > 0) {
            binding.extraLayout.visibility = View.VISIBLE
            binding.bottomText.setOnClickListener(ViewClickListener { onSkipAdClick(it) })
            binding.extraText.text = skipOffset.toString()
        } else {
            binding.extraLayout.visibility = View.GONE
            binding.bottomText.visibility = View.GONE
        }
    }

    /**
     * Replaces the countdown with a skip control in the layout matching companionDilo.
     */
    private fun showSkipAdButton() {
        if (companionDilo) {
            binding.extraLayout.visibility = View.GONE
            binding.tagCount.visibility = View.GONE

            binding.bottomText.visibility = View.VISIBLE
            binding.bottomText.setOnClickListener(ViewClickListener { onSkipAdClick(it) })
        } else {
            binding.tagCount.visibility = View.GONE
            binding.tagText.text = getString(R.string.skip_en)
            binding.tagText.setOnClickListener(ViewClickListener { onSkipEnClick(it) })
        }
    }

    /**
     * The three skip handlers all close the ad area and clear the controller's playlist.
     */
    private fun onSkipEnClick(v: View) {
        closeBanners()
        PlaybackController.clearPlaylist()
    }

    private fun onSkipAdClick(v: View) {
        closeBanners()
        PlaybackController.clearPlaylist()
    }

    private fun onPrerollSkipClick(v: View) {
        closeBanners()
        PlaybackController.clearPlaylist()
    }

    /**
     * A "NETWORK" main banner loads an AdMob ad and falls back to the default banner on failure,
     * an "IMAGE" main banner is shown as an image, and otherwise the default banner is used. With
     * both null nothing happens; a tap on either root hides the dim overlay.
     */
    private fun setBanners(mainBanner: ImageBanner?, defaultBanner: ImageBanner?) {
        if (mainBanner == null && defaultBanner == null) return

        binding.detailRoot.setOnClickListener(ViewClickListener { hideDimOverlay() })
        binding.extraRoot.setOnClickListener(ViewClickListener { hideDimOverlay() })

        if (mainBanner != null && !mainBanner.type.isNullOrEmpty() && mainBanner.type == "NETWORK") {
            binding.adView.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    binding.detailLayout.visibility = View.GONE
                    if (defaultBanner != null) {
                        setDefaultBannerData(defaultBanner, true)
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    setAdmobBannerData(mainBanner)
                }
            })
            val request = AdRequest.Builder().build()
            binding.adView.loadAd(request)
            return
        }

        if (mainBanner != null && !mainBanner.type.isNullOrEmpty() && mainBanner.type == "IMAGE") {
            setDefaultBannerData(mainBanner, false)
            return
        }

        if (defaultBanner != null) {
            setDefaultBannerData(defaultBanner, true)
        }
    }

    /**
     * With the speed panel open only the mode is recorded for refreshBanners. Otherwise the dim is
     * removed and the ad is revealed after banner.delay milliseconds.
     */
    private fun setAdmobBannerData(banner: ImageBanner) {
        val settingVisible = speedSettingVisible
        if (settingVisible) {
            bannerMode = BannerMode.ADMOB
        }
        if (!settingVisible) {
            AppLog.logDebug("delay : " + banner.delay)
            hideDimOverlay()

            disposables.add(Single.just(true)
                .delay(banner.delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.mainThread())
                .subscribe({ onAdmobBannerReady(banner) }, { it.printStackTrace() }))
        }
    }

    /**
     * The NETWORK type makes sendBannerViewLog skip its log.
     */
    private fun onAdmobBannerReady(banner: ImageBanner) {
        showDimOverlay()
        binding.detailLayout.visibility = View.VISIBLE
        binding.adView.visibility = View.VISIBLE
        sendBannerViewLog(banner)
    }

    /**
     * With the speed panel open only the mode is recorded. Otherwise a banner with an image dims
     * the screen at once and shows the image after its delay; a delay of 3000 shows it three
     * seconds later, and an empty imageUrl does nothing.
     */
    private fun setDefaultBannerData(defaultImageBanner: ImageBanner, isDefaultBanner: Boolean) {
        val settingVisible = speedSettingVisible
        if (settingVisible) {
            bannerMode = if (isDefaultBanner) BannerMode.DEFAULT else BannerMode.IMAGE
        }
        if (settingVisible) return

        if (!defaultImageBanner.imageUrl.isNullOrEmpty()) {
            showDimOverlay()
            binding.detailLayout.visibility = View.GONE
            binding.headerRoot.visibility = View.GONE
            AppLog.logDebug("delay : " + defaultImageBanner.delay)

            disposables.add(Single.just(true)
                .delay(defaultImageBanner.delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.mainThread())
                .subscribe({ onLoadDefaultBanner(defaultImageBanner) }, { it.printStackTrace() }))
        }
    }

    /**
     * Loads the banner image with a placeholder, shows the header and makes it clickable.
     */
    private fun onLoadDefaultBanner(bannerData: ImageBanner) {
        Glide.with(requireContext())
            .load(bannerData.imageUrl)
            .placeholder(R.drawable.default_img_square)
            .centerCrop()
            .listener(CoverImageListener(this))
            .into(binding.headerImage)

        binding.headerRoot.visibility = View.VISIBLE

        binding.headerImage.setOnClickListener(ViewClickListener { onDefalultBannerClick(bannerData, it) })

        sendBannerViewLog(bannerData)
    }

    private fun sendBannerViewLog(defaultImageBanner: ImageBanner) {
        AppLog.logDebug("sendBannerViewLog()")
        // Banners of type "NETWORK" are never logged here, and others at most once per episode, as
        // bannerLogSent is reset only on an episode change.
        if ((defaultImageBanner.type.isNullOrEmpty() || defaultImageBanner.type != "NETWORK") && !bannerLogSent) {
            AppLog.logDebug("[SEND LOG] sendBannerViewLog() $episodeId")
            eventLogger.logBannerView("EPISODE", defaultImageBanner.bannerId, castId, episodeId)
            bannerLogSent = true
        }
    }

    /**
     * Logs and opens the link only when the banner has one.
     */
    private fun onDefalultBannerClick(defaultImageBanner: ImageBanner, v: View) {
        if (!defaultImageBanner.linkUrl.isNullOrEmpty()) {
            eventLogger.logBannerClick("EPISODE", defaultImageBanner.bannerId, episode!!.channel!!.id, episode!!.id)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(defaultImageBanner.linkUrl))

            (activity as MainActivity?)?.handleIntent(intent)
        }
    }

    private fun loadDiloData() {
        // A stream error ends the Dilo ad display through onCloseDilo.
        disposables.add(AdHolder.observeAd()
            .observeOn(Schedulers.mainThread())
            .subscribe({ onDiloEventOnReceive(it) }, { onDiloLoadError(it) }))
    }

    private fun logDiloEvents() {
        AppLog.logWithTag("MainPlayerFragment", "[DILO] onLoadDilo $diloLoaded")
    }

    /**
     * Full ad items set up the Dilo display; empty items carry only a playback position for the
     * countdown.
     */
    private fun onDiloEventOnReceive(iDiloEvent: AdItem) {
        if (iDiloEvent is AdItemImpl) {
            AppLog.logDebug("[PDILO] 이벤트 상황 DiloEventOnLoad ")
            setDiloAdData(iDiloEvent)
        } else if (iDiloEvent is EmptyAdItem) {
            AppLog.logDebug("[PDILO] 이벤트 상황 onProgressDilo ")
            onProgressDilo(iDiloEvent.value)
        }
    }

    /**
     * The bottom fragment gets the ad duration even while the speed panel is open; the drawing
     * below is skipped then.
     */
    private fun setDiloAdData(dilo: AdItemImpl) {
        diloLoaded = true
        bottomFragment?.onDiloDurationChanged(dilo.totalDuration.toInt())

        if (speedSettingVisible) return

        binding.sideLayoutTwo.visibility = View.VISIBLE
        binding.tagLayout.visibility = View.GONE
        setDisableOverlayVisibility(false)

        // The label is "[advertiser] campaign", with either part left out when empty; advertiser
        // "A" and campaign "B" give "[A] B".
        val tb = StringBuilder()
        if (!dilo.advertiserName.isNullOrEmpty()) {
            tb.append("[")
            tb.append(dilo.advertiserName)
            tb.append("] ")
        }

        if (!dilo.campaignName.isNullOrEmpty()) {
            tb.append(dilo.campaignName)
        }
        binding.endText.text = tb.toString()
        binding.tagText.setText(R.string.advertising)

        skipOffset = dilo.skipOffset.toInt()
        companionDilo = dilo.hasCompanion

        if (companionDilo) {
            setCompanionDilo2()
        } else {
            showSkipButton()
        }
    }

    private fun onDiloLoadError(e: Throwable) {
        e.printStackTrace()
        onCloseDilo()
    }

    /**
     * The first progress call without loaded data builds it from the controller's preroll Dilo, if
     * any. Each call disables the speed and bookmark frames and moves the bottom seek bar.
     */
    private fun onProgressDilo(position: Int) {
        AppLog.logWarning("[PDILO] progress = $position hasCompanionDilo = $companionDilo\" onLoadDilo = $diloLoaded")
        if (!diloLoaded) {
            diloLoaded = true
            val preroll = PlaybackController.getPreroll()
            if (preroll != null) {
                val dilo = preroll.dilo
                if (dilo != null) {
                    setDiloAdData(AdItemImpl(dilo.totalDuration, dilo.skipOffset, dilo.advertiserName, dilo.campaignName, dilo.hasCompanion))
                    logDiloEvents()
                }
            }
        }

        binding.ribbonFrame.isEnabled = false
        binding.rightFrame.isEnabled = false
        bottomFragment?.updateDiloSeekBar(position)

        AppLog.logDebug("[DILO광고] skipOffsetDilo = $skipOffset")
        // skipOffset 10 at position 4 shows a countdown of 6, either in extraText for companion
        // ads or in the tag bar; from position 10 the skip control appears, and a skipOffset of 0
        // or less draws no skip UI.
        if (skipOffset > 0) {
            val remain = skipOffset - position
            if (remain > 0) {
                if (companionDilo) {
                    binding.tagCount.visibility = View.GONE
                    binding.bottomText.visibility = View.GONE
                    binding.extraText.text = remain.toString()
                    binding.extraText.setOnClickListener(null)
                    return
                }
                binding.tagCount.text = remain.toString()
                binding.tagText.text = getString(R.string.skip_after_seconds)
                binding.tagCount.visibility = View.VISIBLE
                return
            }
            showSkipAdButton()
        }
    }

    /**
     * Clears the loaded flag so the next progress call rebuilds the ad data, then restores the
     * normal controls.
     */
    private fun onCloseDilo() {
        AppLog.logDebug("onCloseDilo()")
        diloLoaded = false
        bottomFragment?.hideDiloSeekBar()
        closeBanners()
        showBottomFragment()
    }

    /**
     * Re-enables the speed and bookmark frames. The bottom fragment is created and attached once;
     * later calls only refresh it.
     */
    private fun showBottomFragment() {
        binding.ribbonFrame.isEnabled = true
        binding.rightFrame.isEnabled = true
        val bottom = bottomFragment
        if (bottom == null) {
            bottomFragment = MainPlayerBottomFragment.newInstance()
            try {
                childFragmentManager.beginTransaction().replace(binding.coverFrame.id, bottomFragment!!).commit()
            } catch (e: IllegalStateException) {
                childFragmentManager.beginTransaction().replace(binding.coverFrame.id, bottomFragment!!).commitAllowingStateLoss()
            }
        } else {
            bottom.refreshUi()
        }
    }

    // enable == true hides the overlay that blocks the player controls
    private fun setDisableOverlayVisibility(enable : Boolean) {
        if (enable) {
            binding.badgeFrame.visibility = View.GONE
        } else {
            binding.badgeFrame.visibility = View.VISIBLE
            binding.badgeFrame.setOnClickListener(null)
        }
    }

    private fun onBackClick(v: View) {
        // Pops the activity back stack only when it has entries; the close handler below does the
        // same.
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun onCloseClick(v: View) {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Requires login and an episode; the flag sent is the opposite of the current local state, and
     * the result arrives through flagSubject.
     */
    private fun onLikeClick(v: View) {
        if (MyInfoManager.getInstance().isLoggedIn() && episode != null) {
            likeViewModel.updateEpisodeFlag(episode!!.id, !liked)
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun onSpeedSettingClick(v: View) {
        // The flag is flipped before refreshBanners and toggleSpeedSetting run, because both read
        // its new value.
        val wasVisible = speedSettingVisible
        speedSettingVisible = !wasVisible

        if (!wasVisible) {
            binding.leftLayout.visibility = View.GONE

            binding.ribbonImage.setImageResource(R.drawable.ic_player_setting_blue)
            binding.stampText.background =  ContextCompat.getDrawable(requireContext(), R.drawable.player_speed_on)
            binding.stampText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_100))
            refreshBanners()
            toggleSpeedSetting(true)
            return
        }

        binding.leftLayout.visibility = View.VISIBLE

        binding.ribbonImage.setImageResource(R.drawable.ic_player_setting_gray)
        binding.stampText.setTextColor(ContextCompat.getColor(requireContext(), R.color.light222DarkFFF))
        refreshBanners()
        toggleSpeedSetting(false)
    }

    /**
     * Opens the episode list for this cast with the current playlist and the loaded issue, which
     * may be null.
     */
    private fun onEpisodeListClick(v: View) {
        if (episode != null) {
            val fragment = MainPlayerEpisodeListFragment.newInstance(
                castId, episode!!, PlaybackController.getCurrentPlaylist(), mainPlayerViewModel.currentIssue
            )
            activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
        }
    }

    /**
     * Opening the panel records whether the dim was showing and hides it. Closing it restores the
     * dim if it was hidden; otherwise, if no banner view was logged yet, it shows the banner kind
     * recorded in bannerMode again.
     */
    private fun refreshBanners() {
        if (speedSettingVisible) {
            if (binding.badgeContainer.visibility == View.VISIBLE) {
                bannerHidden = true
                hideDimOverlay()
            } else {
                bannerHidden = false
            }
            return
        }

        if (bannerHidden) {
            showDimOverlay()
            return
        }

        if (!bannerLogSent) {
            when(bannerMode) {
                BannerMode.DEFAULT -> {
                    bottomBanner?.let { setDefaultBannerData(it, true) }
                }
                BannerMode.ADMOB ->{
                   topBanner?.let { setAdmobBannerData(it) }
                }
                BannerMode.IMAGE -> {
                    topBanner?.let { setDefaultBannerData(it, false) }
                }
            }
        }
    }

    /**
     * The dim overlay also darkens the cover image with a colour filter; hideDimOverlay removes
     * both.
     */
    private fun showDimOverlay() {
        binding.badgeContainer.visibility = View.VISIBLE
        binding.sealImage.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black_50), PorterDuff.Mode.DARKEN)
    }

    private fun hideDimOverlay() {
        binding.badgeContainer.visibility = View.GONE
        binding.sealImage.clearColorFilter()
    }

    /**
     * Hides the blocking overlay and the ad tag row; INVISIBLE keeps its space.
     */
    private fun closeBanners() {
        setDisableOverlayVisibility(true)
        binding.tagContainer.visibility = View.INVISIBLE
    }

    /**
     * Shows the tag-bar form of the Dilo skip countdown starting at skipOffset; with no offset
     * only the containers are shown.
     */
    private fun showSkipButton() {
        binding.tagContainer.visibility = View.VISIBLE
        binding.sideLayout.visibility = View.INVISIBLE
        binding.sideLayoutTwo.visibility = View.VISIBLE

        if (skipOffset > 0) {
            binding.tagCount.text = skipOffset.toString()
            binding.tagText.text = getString(R.string.skip_after_seconds)
            binding.tagCount.visibility = View.VISIBLE
            binding.tagText.setOnClickListener(null)
        }
    }

    /**
     * When the issue has a title the subtitle is reset to the channel title; support is shown only
     * for issues that allow support and are published.
     */
    private fun updateIssueUi() {
        if (mainPlayerViewModel.currentIssue != null) {
            val issue = mainPlayerViewModel.currentIssue
            issue?.let {

                if (!it.title.isNullOrEmpty()) {
                    binding.subtitleText.text = "" + episode!!.channel!!.title
                }

                if (it.canSupport && it.isPublished) {
                    binding.sealLayout.visibility = View.VISIBLE
                } else {
                    binding.sealLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun onShareClick(v: View) {
        val e = episode!!
        var episodeShareId : String? = e.id
        val c = e.channel!!

        var playlistId : String? = null

        // Magazine episodes share the issue, by playlist id, instead of the episode.
        if (c.type == "J") {
            playlistId = episode!!.playlist?.id
            episodeShareId = null
        }

        val share = Share(
            false,
            episode!!.channel!!.id, episode!!.channel!!.type!!, episode!!.title,
            episode!!.channel!!.title!!, episode!!.channel!!.image!!,
            episodeId = episodeShareId,
            episodeLikeCount = episode!!.likeCount,
            episodeCommentCount = episode!!.commentCount,
            magazineIssueId = playlistId
        )
        val fragment = ShareFragment.newInstance(share)
        activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
    }

    /**
     * Requires login and an episode. Magazines open the support screen once both the magazine and
     * the issue are loaded; other channels open a web page built from webBaseUrl with castNo,
     * episodeNo and backlock query parameters.
     */
    private fun onCashSupportClick(v: View) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            if (episode != null) {
                episode?.let { e ->
                    e.channel?.let { c ->
                        if (!c.type.isNullOrEmpty() && c.type == "J") {
                            mainPlayerViewModel.currentIssue?.let { mgzIss ->
                                mainPlayerViewModel.currentMagazine?.let { mgz ->
                                    (activity as MainActivity?)?.showMagazineSupport(mgz, mgzIss)
                                }
                            }

                        } else {
                            val url = Uri.parse(ApiUrls.webBaseUrl() + "/app6/cash_support").buildUpon()
                                .appendQueryParameter("castNo", episode!!.channel!!.id)
                                .appendQueryParameter("episodeNo", episode!!.id)
                                .appendQueryParameter("backlock", "false")
                                .toString()
                            (activity as MainActivity?)?.openWebview(url, 1)
                        }
                    }
                }
                return
            }
        }
        DialogManager.showLoginRequired(activity)
    }

    /**
     * Finds the index of the current speed in PBPlayerService.playbackSpeeds and shows the label
     * at that index. A speed that matches no entry falls back to index 0, so the label reads
     * "0.5x". Index 2 ("1x") gets the plain style only while no setting panel is attached; any
     * other speed, or an open panel, gets the highlighted style.
     */
    private fun updateSpeedUi() {
        val speed = PlaybackController.playbackSpeed
        val length = PBPlayerService.playbackSpeeds.size
        var position = 0
        // Exact equality is used and the first match wins; the break keeps a later duplicate from
        // overriding it.
        for (i in 0 until length) {
            if (speed == PBPlayerService.playbackSpeeds[i]) {
                position = i
                break
            }
        }
        AppLog.logDebug("setInitCurSpeed() curSpeedPos: $position")
        if (position == 2 && settingFragment == null) {
            binding.stampText.background = ContextCompat.getDrawable(requireContext(), R.drawable.player_speed_off)
            binding.stampText.setTextColor(ContextCompat.getColor(requireContext(), R.color.light222DarkFFF))
        } else {
            binding.stampText.background = ContextCompat.getDrawable(requireContext(), R.drawable.player_speed_on)
            binding.stampText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_100))
        }
        binding.stampText.text = speedLabels[position]
    }
}
