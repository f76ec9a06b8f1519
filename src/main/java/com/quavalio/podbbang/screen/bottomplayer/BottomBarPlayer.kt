/*
 * Drives the bottom mini player bar, which switches between an ad header (headerLayout) and the
 * episode row (listTitle) by toggling their visibility through showAd and showMiniPlayer. Nothing
 * about the episode is cached here: every handler asks PlaybackController for the current episode,
 * preroll, player and play state at the moment it runs. Updates arrive from three Rx streams, all
 * observed on the main thread and added to disposables: AdHolder ad items, PlaybackEventBus
 * playback events and the controller's loginState. EventBus PositionHolder events are received
 * only between onStart and onStop. onViewCreated first builds the views in a placeholder state and
 * then subscribes, so later events overwrite that state.
 */
package com.quavalio.podbbang.screen.bottomplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.DefaultTimeBar
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.mainplayer.PlayerViewModel
import com.quavalio.podbbang.screen.mylist.MyListFragment
import app.databinding.ControlPanelBinding
import app.ad.model.AdData
import app.ad.model.AdHolder
import app.ad.model.AdItem
import app.ad.model.AdItemImpl
import app.ad.model.EmptyAdItem
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PositionHolder
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.util2.TimeFormatter
import app.util2.runSafely
import base.ViewClickListener
import log.AppLog
import playback.PlaybackController
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Hosts both the ad header and the episode row in one layout, and reads nearly all displayed data
 * live from PlaybackController.
 */
class BottomBarPlayer :
    BaseFragment<ControlPanelBinding>(R.layout.fragment_bottomtoolbar_mini_player) {
    /**
     * Created on first access through createViewModel and scoped to this fragment by
     * ViewModelProvider, so it survives configuration changes.
     */
    private val viewModel by lazy { createViewModel(this) }

    /**
     * initViews must run before the subscriptions, so that the first ad or player event lands on
     * views that already have listeners and default text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logWarning("BottomBarPlayer##")
        initViews()
        subscribeDiloEvents()
        subscribePlayerEvents()
    }

    private fun initViews() {
        // The skip length is shown as text and read back by onSeekClick. For example, a stored
        // value of 15 shows "15" and a tap skips forward by 15.
        binding.listTitle.timeText.text =
            PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30).toString()

        // showAd(null) takes the preroll branch with no AdData, so the header shows the preroll
        // company or the default ad title.
        if (PlaybackController.hasPreroll()) {
            showAd(null)
        } else {
            showMiniPlayer()
        }

        // Each tap area gets its own handler. Both play/pause frames in the header and both toggle
        // areas in the row end in togglePlayPause.
        binding.listTitle.adLayout.setOnClickListener(ViewClickListener { onSeekClick(it) })
        binding.listTitle.thumbImage.setOnClickListener(ViewClickListener { onTitleClick(it) })
        binding.listTitle.bottomLayout.setOnClickListener(ViewClickListener { onPlayClick(it) })
        binding.listTitle.overlayLayout.setOnClickListener(ViewClickListener { onTogglePlayClick(it) })
        binding.listTitle.controlsLayout.setOnClickListener(ViewClickListener { onOpenPlayerClick(it) })
        binding.listTitle.containerLayout.setOnClickListener(ViewClickListener { onMyListClick(it) })
        binding.headerLayout.infoLayout.setOnClickListener(ViewClickListener { onAdClick(it) })
        binding.headerLayout.topFrame.setOnClickListener(ViewClickListener { onMyListButtonClick(it) })
        binding.headerLayout.playFrame.setOnClickListener(ViewClickListener { onPauseClick(it) })
        binding.headerLayout.muteFrame.setOnClickListener(ViewClickListener { onResumeClick(it) })

        // The placeholder title and channel are shown even when an episode exists; the real values
        // arrive through events or refreshPlayerState.
        resetProgressBar()
        showDefaultState()
    }

    private fun onSeekClick(v: View) {
        // The skip length comes from whatever text timeText currently holds, including a value
        // written by a PositionHolder event. Text that doesn't parse as an integer falls back to
        // 30.
        val seconds = binding.listTitle.timeText.text.toString().toIntOrNull()
        PlaybackController.skipForwardBy(seconds ?: 30)
    }

    private fun onTitleClick(v: View) {
        val episode = PlaybackController.getCurrentEpisode()
        // Channels of type "J" open the magazine screen, but only when getCurrentCastId is empty;
        // otherwise the tap does nothing. Every other channel type opens the channel screen with a
        // null second argument.
        if (episode != null && episode.channel != null) {
            if (episode.channel!!.type == "J") {
                val currentCastId = PlaybackController.getCurrentCastId()
                if (!TextUtils.isEmpty(currentCastId)) {
                    return
                }
                (activity as? MainActivity)?.openMagazineFragment2(episode.channel!!.id)
            } else {
                (activity as? MainActivity)?.openChannelFragment3(episode.channel!!.id, null)
            }
        }
    }


    /**
     * With no current episode, the tap shows a confirm dialog with the no-content message instead
     * of toggling. The dialog is skipped when the fragment is detached.
     */
    private fun onPlayClick(v: View) {
        if (PlaybackController.getCurrentEpisode() != null) {
            PlaybackController.togglePlayPause()
        } else {
            if (activity != null) {
                DialogManager.showConfirmDialog(activity!!, getString(R.string.miniplayer_no_content))
            }
        }
    }

    private fun onTogglePlayClick(v: View) {
        PlaybackController.togglePlayPause()
    }

    private fun onOpenPlayerClick(v: View) {
        val episode = PlaybackController.getCurrentEpisode()
        AppLog.logInfo("go MainPlayer : (episode != null) : ${(episode != null)}")
        if (episode == null) {
            return
        }
        // Adult-only episodes open the full player only for the single user status code compared
        // here. Any other code makes the tap do nothing.
        if (episode.isAdultOnly && AppUtils.getInstance()
                .userStatusCode != 2018061515
        ) {
            return
        }
        // An episode with pay info that isn't paid stays in the mini player. channel!! below
        // throws if an episode that passed these checks has no channel.
        if (episode.pay != null && !episode.isPaid) {
            return
        }

        if (activity is MainActivity) {
            (activity as MainActivity).openFullPlayer(episode.id, episode.channel!!.id)
        }
    }

    /**
     * The transaction is added to the back stack, so back dismisses the dialog. tag is still null
     * here because the fragment hasn't been added yet.
     */
    private fun onMyListClick(v: View) {
        val dialogFragment = MyListFragment()
        if (activity == null) {
            return
        }
        val fm = activity!!.supportFragmentManager
        if (fm != null) {
            val ft = fm.beginTransaction()
            ft.addToBackStack(null)
            dialogFragment.show(ft, dialogFragment.tag)
        }
    }

    private fun onAdClick(v: View) {
        // Opens the full player for the ad's own episode. A missing preroll, or an empty episodeId
        // or castId, makes the tap a no-op.
        val preroll = PlaybackController.getPreroll() ?: return
        if (preroll.episodeId.isNullOrEmpty() || preroll.castId.isNullOrEmpty()) {
            return
        }

        if (activity is MainActivity) {
            (activity as MainActivity).openFullPlayer(preroll.episodeId!!, preroll.castId!!)
        }
    }

    /**
     * Performs the same steps as onMyListClick, but for the header's topFrame, so the list can be
     * opened while an ad is showing.
     */
    private fun onMyListButtonClick(v: View) {
        val dialogFragment = MyListFragment()
        if (activity == null) {
            return
        }
        val fm = activity!!.supportFragmentManager
        if (fm != null) {
            val ft = fm.beginTransaction()
            ft.addToBackStack(null)
            dialogFragment.show(ft, dialogFragment.tag)
        }
    }

    /**
     * playFrame and muteFrame both toggle playback. setAdButtonsVisible decides which of the two
     * is visible at a time.
     */
    private fun onPauseClick(v: View) {
        PlaybackController.togglePlayPause()
    }

    private fun onResumeClick(v: View) {
        PlaybackController.togglePlayPause()
    }

    private fun setEpisodeTitle(title: String?) {
        // Null and empty titles both fall back to the default mini player title.
        binding.listTitle.subtitleText.isSelected = true
        if (TextUtils.isEmpty(title)) {
            binding.listTitle.subtitleText.text = getString(R.string.miniplayer_default_title)
        } else {
            binding.listTitle.subtitleText.text = title
        }
    }

    /**
     * Null and empty names fall back to the app name string.
     */
    private fun setCastName(channelName: String?) {
        if (TextUtils.isEmpty(channelName)) {
            binding.listTitle.titleText.text = getString(R.string.podbbang)
        } else {
            binding.listTitle.titleText.text = channelName
        }
    }

    /**
     * Mirrors disableControls field for field; showDefaultState and PrerollLoadedEvent choose
     * between the two based on whether a current episode exists.
     */
    fun enableControls() {
        binding.listTitle.bottomLayout.isClickable = true
        binding.listTitle.closeIcon.isEnabled = true
        binding.listTitle.playIcon.isEnabled = true
        binding.listTitle.timeText.setTextColor(resources.getColor(R.color.mainTitleTextColor))
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logWithTag(TAG, "")
    }


    override fun onStart() {
        super.onStart()
        AppLog.logWithTag(TAG, "")
        // Registration happens here, so PositionHolder updates reach this fragment only while it
        // is started.
        runSafely { registerEventBus(this) }
        // Attaches the controller's current player each time the fragment becomes visible; onStop
        // clears it again.
        binding.listTitle.playerControlView.player = PlaybackController.getPlayer()
    }

    override fun onStop() {
        super.onStop()

        // Detaches the player view while stopped. onStart reattaches it, and so does
        // refreshPlayerState when the login state reports true.
        binding.listTitle.playerControlView.player = null

        // runSafely wraps the guarded unregister, matching the register call in onStart.
        runSafely { unregisterEventBus(this) }
    }

    /**
     * Redraws everything from live controller state. Playing with a preroll shows the ad title
     * (only when a preroll object exists) plus the episode's channel art and name. Playing without
     * one shows the episode. Paused shows the episode, or falls back to showDefaultState when
     * there is none.
     */
    private fun refreshPlayerState() {
        binding.listTitle.playerControlView.player = PlaybackController.getPlayer()


        if (PlaybackController.isPlaying()) {
            setPlayingIcon(true)
            // hasPreroll and getPreroll are checked separately: when hasPreroll is true but
            // getPreroll returns null, the title is left as it was while the channel image and
            // name still refresh.
            if (PlaybackController.hasPreroll()) {
                if (PlaybackController.getPreroll() != null) {
                    val title = activity?.getString(R.string.mini_player_ad_title) ?: ""
                    setEpisodeTitle(title)
                }
                val episode = PlaybackController.getCurrentEpisode()
                if (episode != null && episode.channel != null) {
                    loadThumbnail(episode.channel!!.image)
                    setCastName(episode.channel!!.title)
                }
            } else {
                val currentEpisode = PlaybackController.getCurrentEpisode()
                if (currentEpisode != null) {
                    AppLog.logWithTag(TAG, "episode $currentEpisode")
                    setEpisodeTitle(currentEpisode.title)
                    if (currentEpisode.channel != null) {
                        loadThumbnail(currentEpisode.channel!!.image)
                        setCastName(currentEpisode.channel!!.title)
                    }
                    AppLog.logWithTag(TAG, "")
                }
            }
        } else {
            setPlayingIcon(false)
            val currentEpisode = PlaybackController.getCurrentEpisode()
            if (currentEpisode != null) {
                setEpisodeTitle(currentEpisode.title)
                if (currentEpisode.channel != null) {
                    loadThumbnail(currentEpisode.channel!!.image)
                    setCastName(currentEpisode.channel!!.title)
                }
                AppLog.logWithTag(TAG, "")
            } else {
                showDefaultState()
            }
        }
    }

    /**
     * isPlaying true hides bottomLayout and shows overlayLayout. Because both areas toggle
     * playback, a tap on whichever one is visible flips the state.
     */
    private fun setPlayingIcon(isPlaying: Boolean) {
        if (isPlaying) {
            binding.listTitle.bottomLayout.visibility = View.GONE
            binding.listTitle.overlayLayout.visibility = View.VISIBLE
        } else {
            binding.listTitle.bottomLayout.visibility = View.VISIBLE
            binding.listTitle.overlayLayout.visibility = View.GONE
        }
    }

    /**
     * Set once per fragment instance, before the download checks. An early return below still
     * counts as shown, so later events never retry.
     */
    private var tooltipShown = false

    @SuppressLint("CheckResult")
    private fun showMagazineTooltip() {
        // An already visible tooltip is left alone; otherwise the footer is forced hidden before
        // the checks decide whether to show it.
        if (binding.footerLayout.visibility == View.VISIBLE) {
            return
        }
        binding.footerLayout.visibility = View.GONE

        val episode = PlaybackController.getCurrentEpisode()
        // Only episodes whose channel type is "J" get the tooltip.
        if (episode == null || episode.channel == null || episode.channel!!.type != "J") {
            return
        }
        if (tooltipShown) {
            return
        }
        tooltipShown = true

        // An episode that can't be downloaded and has no message has nothing to show.
        if (!episode.canDownload && TextUtils.isEmpty(episode.canDownloadMessage)) {
            return
        }
        // This flag is set when the tooltip is tapped, and it suppresses the tooltip for good on
        // every later launch.
        if (PrefsManager.getInstance()
                .getBoolean("CLOSE_MAGAZINE_DOWNLOAD_TOOLTIP", false)
        ) {
            return
        }

        // Downloadable episodes get the generic tip. Non-downloadable ones show their own
        // canDownloadMessage.
        var message: String? = getString(R.string.magazine_download_tool_tip)
        if (!episode.canDownload) {
            message = episode.canDownloadMessage
        }
        binding.tvTime.text = message

        binding.footerLayout.visibility = View.VISIBLE

        // Tapping the tooltip hides it right away and stores the close flag checked above.
        binding.contentView.setOnClickListener(ViewClickListener { v: View ->
            PrefsManager.getInstance().putBoolean2("CLOSE_MAGAZINE_DOWNLOAD_TOOLTIP", true)
            binding.footerLayout.visibility = View.GONE
        })


        //hide tooltip after 5 seconds
        binding.footerLayout.animate()
            .alpha(1f)
            .setDuration(1000)
            .setListener(object : AnimatorListenerAdapter() {

                @SuppressLint("CheckResult")
                override fun onAnimationEnd(animation: Animator) {
                    // After a 1 s fade-in, the tooltip waits 5 s, fades out over 1 s and then goes
                    // GONE, about 7 s in all.
                    Completable.timer(5, TimeUnit.SECONDS, Schedulers.mainThread())
                        .subscribe {
                            binding.footerLayout.animate()
                                .alpha(0f)
                                .setDuration(1000)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        binding.footerLayout.visibility = View.GONE
                                    }
                                })
                        }
                }
            })
    }

    /**
     * Puts exo_progress at zero with nothing buffered and disables it, so it can't be dragged.
     */
    private fun resetProgressBar() {
        AppLog.logWithTag("setPlayerProgress", "")
        // findViewById returns null if playerControlView's layout has no exo_progress view, and
        // the calls below would then throw.
        val progressBar = binding.listTitle.playerControlView.findViewById<DefaultTimeBar>(R.id.exo_progress)
        progressBar.setPosition(0)
        progressBar.setBufferedPosition(0)
        progressBar.isEnabled = false
    }

    /**
     * Glide.with(this) ties the request to the fragment's lifecycle. The square placeholder shows
     * while loading or when thumbnail is null.
     */
    private fun loadThumbnail(thumbnail: String?) {
        try {
            Glide
                .with(this)
                .load(thumbnail)
                .placeholder(R.drawable.default_img_square)
                .into(binding.listTitle.thumbImage)
        } catch (e: Exception) {
        }
    }

    /**
     * The host passed in is the owner, so the same instance comes back for as long as this
     * fragment's ViewModelStore lives.
     */
    private fun createViewModel(host: BottomBarPlayer): PlayerViewModel {
        return ViewModelProvider(host).get(PlayerViewModel::class.java)
    }

    /**
     * AdHolder items drive the ad header. By the Rx contract, after onDiloError runs this
     * subscription receives nothing more.
     */
    private fun subscribeDiloEvents() {
        disposables.add(
            AdHolder.observeAd()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { event -> handleDiloEvent(event) },
                    { throwable -> onDiloError(throwable) }
                )
        )
    }

    /**
     * AdItemImpl starts an ad with its total duration, a position of 0 and the advertiser and
     * campaign names, and shows muteFrame. EmptyAdItem carries only a progress value for the
     * running ad.
     */
    private fun handleDiloEvent(event: AdItem) {
        when (event) {
            is AdItemImpl -> {
                AppLog.logWithTag(TAG, "[PDILO] DiloEventOnLoad")
                val duration = event.totalDuration
                showDiloAd(
                    AdData(
                        duration,
                        0,
                        event.advertiserName,
                        event.campaignName,
                        false
                    )
                )
                setAdButtonsVisible(true)
            }

            is EmptyAdItem -> {
                updateDiloProgress(event.value)
                AppLog.logWithTag(TAG, "[PDILO] onProgressDilo")
            }
        }
    }

    /**
     * On a stream error the bar returns to the episode row.
     */
    private fun onDiloError(t: Throwable) {
        t.printStackTrace()
        resetAdView()
    }

    private fun subscribePlayerEvents() {
        AppLog.logWarning("")
        // hide() hands out the stream without exposing its source type. Only true values trigger a
        // refresh; false is ignored.
        disposables += PlaybackController.loginState.hide()
            .observeOn(Schedulers.mainThread()).subscribe(
                { isConnected -> handleConnectionState(isConnected) },
                { e: Throwable -> onConnectionError(e) }
            )
        disposables.add(
            PlaybackEventBus
                .observePlaybackEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe({ playerEvent -> handlePlayerEvent(playerEvent) },
                    { throwable -> onPlayerError(throwable) })
        )
    }

    private fun handleConnectionState(isConnected: Boolean) {
        if (isConnected) {
            AppLog.logWithTag(TAG, "isConnected")
            refreshPlayerState()
        }
    }

    private fun onConnectionError(e: Throwable?) {
    }

    /**
     * Each event type is checked for mediaType AD first. AD events drive the header (show,
     * buttons, progress); all others refresh the episode row from the controller.
     */
    private fun handlePlayerEvent(playerEvent: PlaybackEvent?) {
        when (playerEvent) {
            is PrerollLoadedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnLoad")
                // A loaded episode (not AD) refreshes the row, may show the magazine tooltip,
                // enables controls, and always switches back to the row. With no episode, controls
                // are disabled but the row is still shown.
                if (playerEvent.mediaType == PlaybackEvent.MediaType2.AD) {
                    showAd(playerEvent.preroll)
                } else {
                    val episode = PlaybackController.getCurrentEpisode()
                    AppLog.logWithTag(TAG, "episode $episode")
                    if (episode != null) {
                        setEpisodeTitle(episode.title)
                        if (episode.channel != null) {
                            loadThumbnail(episode.channel!!.image)
                            setCastName(episode.channel!!.title)
                        }
                        showMagazineTooltip()
                        enableControls()
                    } else {
                        disableControls()
                    }
                    showMiniPlayer()
                }
            }

            is PrerollStartedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnPause")
                // For AD, playFrame is shown and muteFrame hidden. Otherwise the row switches to
                // its paused layout.
                if (playerEvent.mediaType === PlaybackEvent.MediaType2.AD) {
                    setAdButtonsVisible(false)
                } else {
                    setPlayingIcon(false)
                }
            }

            is PrerollEndedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnPlay")
                // For AD, the header is rebuilt from the event's preroll and muteFrame is shown.
                // Otherwise the episode row is refreshed and switched to its playing layout.
                if (playerEvent.mediaType === PlaybackEvent.MediaType2.AD) {
                    showAd(playerEvent.preroll)
                    setAdButtonsVisible(true)
                } else {
                    val currentEpisode = PlaybackController.getCurrentEpisode()
                    if (currentEpisode != null) {
                        setEpisodeTitle(currentEpisode.title)
                        if (currentEpisode.channel != null) {
                            loadThumbnail(currentEpisode.channel!!.image)
                            setCastName(currentEpisode.channel!!.title)
                        }
                        showMagazineTooltip()
                    }
                    showMiniPlayer()
                    setPlayingIcon(true)
                }
            }

            is PrerollErrorEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnStop")
                // On an error the row keeps the current episode's info but is set to the paused
                // layout. The visible layout is left unchanged.
                var currentEpisode = PlaybackController.getCurrentEpisode()
                if (currentEpisode != null) {
                    setEpisodeTitle(currentEpisode.title)
                    if (currentEpisode.channel != null) {
                        loadThumbnail(currentEpisode.channel!!.image)
                        setCastName(currentEpisode.channel!!.title)
                    }
                }
                setPlayingIcon(false)
            }

            is SeekEvent -> {
                val seekEvent = playerEvent as SeekEvent
                // Positions of zero or less are ignored, so the header timer keeps its last value,
                // and only AD seeks update it.
                if (seekEvent.position > 0) {
                    if (seekEvent.mediaType === PlaybackEvent.MediaType2.AD) {
                        updateAdProgress(seekEvent.position)
                    }
                }
            }
        }
    }

    private fun onPlayerError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * With adData the header shows the advertiser name and adData's duration. Without it, it shows
     * the preroll's company (falling back to the ad title string) and the controller's duration.
     * Both paths reset the timer to "00:00".
     */
    private fun showAd(preroll: Preroll?, adData: AdData? = null) {
        AppLog.logWarning("")

        // Hide player
        binding.listTitle.root.visibility = View.GONE

        // Show ad player
        binding.headerLayout.root.visibility = View.VISIBLE

        if (adData != null) {
            // DILO Ad
            binding.headerLayout.titleText.text = adData.advertiserName
            binding.headerLayout.titleText.isSelected = true

            runSafely { loadAdThumbnail() }

            binding.headerLayout.durationText.text =
                TimeFormatter.format(adData.totalDuration.toInt())
            binding.headerLayout.timeText.text = "00:00"
        } else {
            // PREROLL Ad
            val title = preroll?.ad?.company ?: activity?.getString(
                R.string.mini_player_ad_title
            )
            binding.headerLayout.titleText.text = title
            binding.headerLayout.titleText.isSelected = true

            runSafely { loadDefaultThumbnail() }

            binding.headerLayout.durationText.text =
                TimeFormatter.format(PlaybackController.getDurationSeconds())
            binding.headerLayout.timeText.text = "00:00"
        }

        // setOnClickListener replaces the previous listener, so repeated showAd calls don't stack
        // skip handlers.
        binding.headerLayout.closeIcon.setOnClickListener(ViewClickListener { onSkipAdClick(it) })
    }

    /**
     * Shows the current episode's channel art in the header with the zoon_in transition, or the
     * splash placeholder while loading or when there is no image.
     */
    private fun loadAdThumbnail() {
        val episode = PlaybackController.getCurrentEpisode()
        Glide
            .with(this)
            .load(episode?.channel?.image)
            .placeholder(R.drawable.splash_default)
            .transition(GenericTransitionOptions.with(R.anim.zoon_in))
            .into(binding.headerLayout.thumbImage)
    }

    /**
     * Performs the same load as loadAdThumbnail; the preroll branch of showAd calls this one.
     */
    private fun loadDefaultThumbnail() {
        val episode = PlaybackController.getCurrentEpisode()
        Glide
            .with(this)
            .load(episode?.channel?.image)
            .placeholder(R.drawable.splash_default)
            .transition(GenericTransitionOptions.with(R.anim.zoon_in))
            .into(binding.headerLayout.thumbImage)
    }

    /**
     * Skipping clears the controller's playlist. updateAdProgress controls whether closeIcon is
     * enabled.
     */
    private fun onSkipAdClick(v: View) {
        AppLog.logWarning("[Preroll] bottomMiniPlayerAd.skipButton ")
        PlaybackController.clearPlaylist()
    }

    private fun showMiniPlayer() {
        binding.headerLayout.root.visibility = View.GONE
        binding.listTitle.root.visibility = View.VISIBLE
    }

    /**
     * Switches back to the episode row only. The header's text and thumbnail remain until the next
     * showAd.
     */
    private fun resetAdView() {
        showMiniPlayer()
    }

    /**
     * Always shows the placeholder image, default title and app name, even when an episode exists.
     * The only thing the episode decides is whether controls are enabled.
     */
    private fun showDefaultState() {
        val episode = PlaybackController.getCurrentEpisode()

        AppLog.logWithTag(TAG, "episode $episode")
        binding.listTitle.thumbImage.setImageResource(R.drawable.default_img_square)
        setEpisodeTitle(getString(R.string.miniplayer_default_title))
        setCastName(getString(R.string.podbbang))

        if (episode != null) {
            enableControls()
        } else {
            disableControls()
        }
    }

    /**
     * The row title is set to the ad title while the row is hidden, so it is already in place when
     * showMiniPlayer brings the row back.
     */
    private fun showDiloAd(adData: AdData) {
        AppLog.logWarning("[PDILO] diloData $adData")
        setEpisodeTitle(getString(R.string.mini_player_ad_title))
        showAd(null, adData)
    }

    /**
     * true shows muteFrame and hides playFrame; false does the reverse.
     */
    private fun setAdButtonsVisible(isPause: Boolean) {
        if (isPause) {
            binding.headerLayout.playFrame.visibility = View.GONE
            binding.headerLayout.muteFrame.visibility = View.VISIBLE
        } else {
            binding.headerLayout.playFrame.visibility = View.VISIBLE
            binding.headerLayout.muteFrame.visibility = View.GONE
        }
    }

    private fun updateDiloProgress(progress: Int) {
        AppLog.logDebug("onProgressDilo() progress($progress)")
        updateAdProgress(progress)
    }

    /**
     * progress is formatted into the header timer and compared directly with skipSeconds.
     */
    fun updateAdProgress(progress: Int) {
        val preroll = PlaybackController.getPreroll()
        val position = TimeFormatter.format(progress)
        binding.headerLayout.timeText.text = position

        // With ad.skip null, a dilo with canSkip false disables skipping. Otherwise the icon is
        // enabled once progress reaches skipSeconds; with no preroll skipSeconds counts as 0. For
        // example, skipSeconds 5 and progress 3 gives 2 (disabled), and progress 5 gives 0
        // (enabled).
        val skipText: String? = preroll?.ad?.skip
        if (skipText == null) {
            if (preroll?.dilo?.canSkip == false) {
                binding.headerLayout.closeIcon.isEnabled = false
            } else {
                binding.headerLayout.closeIcon.isEnabled = true
                val remainSeconds =
                    (preroll?.skipSeconds ?: 0) - progress
                binding.headerLayout.closeIcon.isEnabled = remainSeconds <= 0
            }
        } else {
            // An ad.skip of "N" never allows skipping. Any other non-null value uses the same
            // countdown.
            if ("N" == preroll?.ad?.skip) {
                binding.headerLayout.closeIcon.isEnabled = false
            } else {
                binding.headerLayout.closeIcon.isEnabled = true
                val remainSeconds = preroll!!.skipSeconds - progress
                binding.headerLayout.closeIcon.isEnabled = remainSeconds <= 0
            }
        }
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber is
     * registered twice.
     */
    private fun registerEventBus(player: BottomBarPlayer?) {
        if (!EventBus.getDefault().isRegistered(player)) {
            EventBus.getDefault().register(player)
        }
    }

    private fun unregisterEventBus(player: BottomBarPlayer?) {
        if (EventBus.getDefault().isRegistered(player)) {
            EventBus.getDefault().unregister(player)
        }
    }


    /**
     * The PositionHolder value replaces the skip-length text, and onSeekClick reads that same
     * text. Failures are reported to Crashlytics instead of crashing the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PositionHolder) {
        try {
            binding.listTitle.timeText.text = event.position.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        AppLog.logWithTag(TAG, "")
    }


    /**
     * Controls go inert and the time text takes the disabled color. showDefaultState and
     * PrerollLoadedEvent call this when there is no current episode.
     */
    fun disableControls() {
        binding.listTitle.bottomLayout.isClickable = false
        binding.listTitle.closeIcon.isEnabled = false
        binding.listTitle.playIcon.isEnabled = false
        binding.listTitle.timeText.setTextColor(resources.getColor(R.color.idNextSecondsTextDisbleColor))
    }

    companion object {
        /**
         * The simple class name is used as the log tag throughout this fragment.
         */
        private val TAG = BottomBarPlayer::class.java.simpleName
    }


}
