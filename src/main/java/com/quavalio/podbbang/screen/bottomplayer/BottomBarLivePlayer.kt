/*
 * Drives a mini player bar that switches between a preroll-ad layout and the main player controls.
 * onCreateView builds the views. onViewCreated then wires click handlers and subscribes, on the
 * main thread, to PlaybackController's login state and to PlaybackEventBus events, keeping both
 * subscriptions in disposables. Each login or playback event picks a layout (showPreroll or
 * showMainPlayer) and toggles the play/pause icons. For ads it also updates the banner, countdown
 * and skip state from PlaybackController's preroll. naviPosition, passed in through newInstance's
 * arguments, decides whether the banner frame shows. prerollImageLogSent limits the banner view
 * log to one send until it is reset.
 */
package com.quavalio.podbbang.screen.bottomplayer

import io.reactivex.rxjava3.kotlin.plusAssign
import app.analytics2.AnalyticsLogger
import app.analytics2.PutLogApi
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.ViewClickListener
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.mylist.MyListFragment
import app.databinding.RadioMiniPlayerBinding
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.ProgressEvent
import log.AppLog
import playback.PlaybackController
import app.rx.schedulers.Schedulers
import app.util2.ImageLoader
import app.util2.TimeFormatter
import app.util2.runSafely

/**
 * 하단 미니 플레이어 - 미니 바플레이어
 */
class BottomBarLivePlayer : BaseFragment<RadioMiniPlayerBinding>(
    R.layout.fragment_bottomtoolbar_radio_mini_player
) {
    /**
     * Position read from the arguments, 0 when none were given. It is compared with the preroll's
     * navigationPosition to show or hide the banner frame, and updatePrerollDisplay replaces it.
     */
    private var naviPosition: Int = 0
    /**
     * Set once the banner view log has been tried for the current preroll. It is reset on
     * PrerollLoadedEvent and when updatePlayerInfo finds no preroll.
     */
    private var prerollImageLogSent = false

    private val analyticsLogger = AnalyticsLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 for a missing key, so the !! cannot throw here because arguments is
            // already known to be non-null.
            naviPosition = arguments?.getInt(ARG_NAVIGATION_POSITION)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RadioMiniPlayerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Assigned to the inherited binding so bindClickListeners and every update method below
        // can reach these views.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Both calls need binding, so they run here, after onCreateView has assigned it.
        subscribeEvents()
    }

    // ─── 이벤트 구독 ─────────────────────────────────────────────

    private fun subscribeEvents() {
        FirebaseAnalytics.getInstance(PbApplication.appContext)
            .logEvent("podbbangeventtest", Bundle())

        // 연결 상태 변화
        disposables.plusAssign(
            PlaybackController.loginState
                .distinctUntilChanged()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { isConnected -> onConnectionChanged(isConnected) },
                    { throwable -> onConnectionError(throwable) }
                )
        )

        // 재생 이벤트
        disposables.add(
        PlaybackEventBus
                .observePlaybackEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                this::onPlayerEvent,
                this::onPlayerEventError
                )
        )
    }

    /**
     * Because of distinctUntilChanged this runs only when the state actually changes. A false
     * state leaves the views as they were.
     */
    private fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            AppLog.logWithTag(TAG, "initPlayerObserver")
            updatePlayerInfo()
        }
    }

    /**
     * In RxJava onError is terminal, so after this the bar no longer hears login-state changes.
     */
    private fun onConnectionError(throwable: Throwable) {
        AppLog.logInfo("isConnected throwable")
    }

    // ─── 이벤트 핸들러 (내부 처리) ──────────────────────────────────

    private fun onPlayerEvent(event: PlaybackEvent) {
        // Each branch chooses the ad UI or the main UI from event.mediaType. Events of any other
        // class fall through with no effect.
        when {
            event is PrerollLoadedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnLoad ${event.mediaType}")
                // Cleared so the banner view log can be sent again for the newly loaded preroll.
                prerollImageLogSent = false
                if (event.mediaType == PlaybackEvent.MediaType2.AD) {
                    showPreroll(event.preroll)
                } else {
                    showMainPlayer()
                }
            }
            event is PrerollStartedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnPause ${event.mediaType}")
                if (event.mediaType == PlaybackEvent.MediaType2.AD) {
                    // false shows the play icon and hides the pause icon in the ad or main UI
                    // respectively.
                    updateAdPlayState(false)
                } else {
                    updateMainPlayState(false)
                }
            }
            event is PrerollErrorEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnStop ${event.mediaType}")
                if (event.mediaType == PlaybackEvent.MediaType2.AD) {
                    updateAdPlayState(false)
                } else {
                    updateMainPlayState(false)
                }
            }
            event is PrerollEndedEvent -> {
                AppLog.logWithTag(TAG, "PlayerEventOnPlay ${event.mediaType}")
                if (event.mediaType == PlaybackEvent.MediaType2.AD) {
                    // The banner and countdown are refreshed with isInit true, the only path that
                    // can send the view log. showPreroll then runs after it and sets
                    // playerInfo.timeText back to "00:00" until the next ProgressEvent.
                    updatePrerollView(true, PlaybackController.getCurrentPositionSeconds())
                    showPreroll(event.preroll)
                    updateAdPlayState(true)
                } else {
                    showMainPlayer()
                    updateMainPlayState(true)
                }
            }
            event is ProgressEvent -> {
                AppLog.logWarning("event.progress ${event.position}")
                // The position is passed to updateSkipButton, which subtracts it from second
                // counts, so it is read as seconds.
                updateSkipButton(event.position)
            }
        }
    }

    private fun onPlayerEventError(e: Throwable) {
        // This also ends the event subscription, so the bar stops reacting to playback events
        // after an error.
        e.printStackTrace()
    }

    // ─── 클릭 리스너 바인딩 ─────────────────────────────────────────

    private fun bindClickListeners() {
        binding.playerControl.idOpenMainPlayer.setOnClickListener(ViewClickListener { showPlayer() })
        // Each play/pause control first flips its own icons and only then asks the controller to
        // toggle. The icons are not read back from the controller.
        binding.playerControl.idPlay.setOnClickListener(ViewClickListener {
            updateMainPlayState(true)
            PlaybackController.togglePlayPause()
        })
        // muteFrame and playFrame are the ad layout's pair: tapping one shows the other, then
        // toggles playback.
        binding.playerInfo.muteFrame.setOnClickListener(ViewClickListener {
            updateAdPlayState(true)
            PlaybackController.togglePlayPause()
        })
        binding.playerControl.idPause.setOnClickListener(ViewClickListener {
            updateMainPlayState(false)
            PlaybackController.togglePlayPause()
        })
        binding.playerInfo.playFrame.setOnClickListener(ViewClickListener {
            updateAdPlayState(false)
            PlaybackController.togglePlayPause()
        })
        binding.playerControl.idMylist.setOnClickListener(ViewClickListener { showMyList() })
        binding.playerInfo.topFrame.setOnClickListener(ViewClickListener { showMyList() })
        // Opens cast.subtitle as a link through MainActivity when it is set, and otherwise the
        // channel screen for cast.id. Nothing happens when there is no current cast or the host is
        // not MainActivity.
        binding.playerControl.root.setOnClickListener(ViewClickListener { view ->
            val cast = PlaybackController.getCurrentCast() ?: return@ViewClickListener
            if (!cast.subtitle.isNullOrEmpty()) {
                AppLog.logDebug("scheme:" + cast.subtitle)
                val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(cast.subtitle))
                if (activity is MainActivity) {
                    (activity as MainActivity).handleIntent(myIntent)
                }
            } else {
                if (activity is MainActivity) {
                    (activity as MainActivity).openChannelFragment3(cast.id, null)
                }
            }
        })
    }

    // ─── 플레이어 정보 업데이트 ─────────────────────────────────────

    private fun updatePlayerInfo() {
        // Rebuilds the whole bar from controller state after login. It relies on hasPreroll, not
        // on an event's mediaType, to pick the layout.
        val cast = PlaybackController.getCurrentCast()
        val hasPreroll = PlaybackController.hasPreroll()

        if (hasPreroll) {
            showPreroll(null)
            // Passing null makes showPreroll's title fall back to the mini_player_ad_title string.
            // isInit false means this refresh never sends the banner view log.
            updatePrerollView(false, PlaybackController.getCurrentPositionSeconds())

            // An ad counts as playing when the controller is playing or an episode is loaded.
            if (PlaybackController.isPlaying() || PlaybackController.isEpisodeLoaded()) {
                updateAdPlayState(true)
            } else {
                updateAdPlayState(false)
            }
        } else {
            showMainPlayer()
            prerollImageLogSent = false
            binding.controlsLayout.setVisibility(View.INVISIBLE)
            binding.playerControl.idTitle.setText(cast?.title)
            binding.playerControl.idTitle.isSelected = true

            // 메인 플레이어 상태 복원
            if (PlaybackController.isPlaying()) {
                updateMainPlayState(true)
            } else {
                updateMainPlayState(false)
            }
        }

        // 이미지 로딩
        if (cast != null) {
            try {
                // The cover is requested at the size resolveImageSize gives for 100×100. Any
                // exception from sizing or the Glide setup is swallowed, so the artist text below
                // is still set.
                val maxImageSize = ImageLoader.resolveImageSize(cast.coverImage, 100, 100)
                Glide.with(requireContext()).load(cast.coverImage)
                    .override(maxImageSize.width, maxImageSize.height)
                    .placeholder(R.drawable.default_img_square)
                    .into(binding.playerControl.idCoverImage)
            } catch (e: Exception) {
                // 이미지 로딩 실패는 무시
            }

            binding.playerControl.idCastTitle.text = cast.artist
        }
    }

    /**
     * INVISIBLE keeps controlsLayout's space in the layout, while the ad info panel is removed
     * entirely.
     */
    private fun showMainPlayer() {
        binding.controlsLayout.visibility = View.INVISIBLE
        binding.playerInfo.root.visibility = View.GONE
        binding.playerControl.root.visibility = View.VISIBLE
    }

    /**
     * Opposite of showMainPlayer. It also fills the ad header: the company name or a string
     * fallback, the cast cover thumbnail, the total duration, a "00:00" position, and a close
     * handler that skips.
     */
    private fun showPreroll(preroll: Preroll?) {
        AppLog.logWarning("광고 : preroll {$preroll}")
        binding.controlsLayout.visibility = View.VISIBLE
        binding.playerControl.root.visibility = View.GONE
        binding.playerInfo.root.visibility = View.VISIBLE

        // 광고 이름
        binding.playerInfo.titleText.text = preroll?.ad?.company
            ?: activity?.getString(R.string.mini_player_ad_title)
        binding.playerInfo.titleText.isSelected = true

        runSafely {
            loadThumbnail(this)
        }

        // 광고 총 시간 텍스트 세팅
        val duration = PlaybackController.getDurationSeconds()
        val convDuration = TimeFormatter.format(duration)
        binding.playerInfo.durationText.text = convDuration

        // 재생 위치 텍스트 초기화 및 스킵 클릭 설정
        binding.playerInfo.timeText.text = "00:00"
        // Clicking this always clears the playlist, but updateSkipButton keeps it disabled until
        // skipping is allowed.
        binding.playerInfo.closeIcon.setOnClickListener(ViewClickListener { onSkipClick() })
    }

    /**
     * Glide is given the fragment, so the request follows its lifecycle. The image is the current
     * cast's cover, not the ad's img.
     */
    private fun loadThumbnail(player: BottomBarLivePlayer) {
        val cast = PlaybackController.getCurrentCast()
        Glide.with(player)
            .load(cast?.coverImage)
            .placeholder(R.drawable.splash_default)
            .transition(GenericTransitionOptions.with(R.anim.zoon_in))
            .into(player.binding.playerInfo.thumbImage)
    }

    private fun onSkipClick() {
        // Skipping clears the controller's whole playlist.
        PlaybackController.clearPlaylist()
    }

    /**
     * Public so the host can report a new position. The frame changes only when the preroll has an
     * ad with a non-empty img. It shows only when navigationPosition equals position: stored 2
     * with position 2 shows it, while position 0 hides it.
     */
    fun updatePrerollDisplay(position: Int) {
        this.naviPosition = position

        val preroll = PlaybackController.getPreroll()
        if (preroll?.ad != null) {
            val img = preroll.ad?.img
            if (img != null && img.isNotEmpty()) {
                val navigationPosition = preroll.navigationPosition
                if (navigationPosition != null && navigationPosition == position) {
                    binding.frame.visibility = View.VISIBLE
                } else {
                    binding.frame.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun onPrerollClick(preroll: Preroll?, v: View) {
        // The click is logged only when ad.no and castId are both non-empty. The link is opened
        // either way.
        if (preroll?.ad != null && !preroll.ad?.no.isNullOrEmpty() && !preroll.castId.isNullOrEmpty()) {
            analyticsLogger.logCmBannerClick(
                PutLogApi.live,
                preroll.ad?.no ?: "-1",
                preroll.castId!!,
                null
            )
        }
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(preroll?.ad?.link))
        (activity as MainActivity?)?.handleIntent(myIntent)
    }

    private fun onSkipAdClick(v: View) {
        // Hides the ad controls, then clears the playlist just as closeIcon does.
        binding.controlsLayout.visibility = View.INVISIBLE
        onSkipClick()
    }

    /**
     * 상태에 따라 스킵 및 건너뛰기 이미지가 다르게 표시
     */
    private fun updateSkipButton(currentPosition: Int) {
        // Called with seconds played, from ProgressEvent and from updatePrerollView. When the
        // preroll has no ad it only hides the controls.
        val preroll = PlaybackController.getPreroll()
        val skipMessage = preroll?.ad?.skip
        AppLog.logWarning("preroll.ad?.skip $skipMessage")

        if (preroll?.ad == null) {
            binding.controlsLayout.visibility = View.INVISIBLE
            return
        }

        val convDuration = TimeFormatter.format(currentPosition)
        binding.playerInfo.timeText.text = convDuration

        // When skip is "N", closeIcon is never enabled and durationText counts down to the ad's
        // end. For example, duration 30 at position 12 shows 18 with play_after_seconds, and from
        // 30 on the count hides and the label empties.
        if (preroll.ad?.skip == "N") {
            binding.playerInfo.closeIcon.isEnabled = false

            val durationSeconds = PlaybackController.getDurationSeconds()
            val leftSeconds = durationSeconds - currentPosition

            if (leftSeconds > 0) {
                binding.durationText.text = "$leftSeconds"
                binding.timeText.text = getString(R.string.play_after_seconds)
                binding.durationText.visibility = View.VISIBLE
            } else {
                binding.durationText.visibility = View.GONE
                binding.timeText.text = ""
            }
            // Removes any skip handler left over from an earlier skippable state.
            binding.timeText.setOnClickListener(null)
        } else {
            // Any other skip value, null included, counts down skipSeconds instead. skipSeconds 5
            // at position 3 shows 2 with closeIcon disabled. From position 5 on, closeIcon is
            // enabled and timeText becomes the skip_en label, which calls onSkipAdClick.
            val totalNumber = preroll.skipSeconds
            val leftSeconds = totalNumber - currentPosition
            if (leftSeconds <= 0) {
                binding.playerInfo.closeIcon.isEnabled = true
                binding.durationText.visibility = View.GONE
                binding.timeText.text = getString(R.string.skip_en)
                binding.timeText.setOnClickListener(ViewClickListener { onSkipAdClick(it) })
            } else {
                binding.playerInfo.closeIcon.isEnabled = false
                binding.durationText.text = "$leftSeconds"
                binding.timeText.text = getString(R.string.skip_after_seconds)
                binding.durationText.visibility = View.VISIBLE
                binding.timeText.setOnClickListener(null)
            }
        }
    }

    /**
     * 광고가 나오면 플레이 이미지 처리
     */
    private fun updateAdPlayState(isPlay: Boolean) {
        // Keeps exactly one of muteFrame and playFrame visible: true shows playFrame, false shows
        // muteFrame.
        if (isPlay) {
            binding.playerInfo.muteFrame.visibility = View.GONE
            binding.playerInfo.playFrame.visibility = View.VISIBLE
        } else {
            binding.playerInfo.muteFrame.visibility = View.VISIBLE
            binding.playerInfo.playFrame.visibility = View.GONE
        }
    }

    /**
     * 메인 플레이어
     */
    private fun updateMainPlayState(isPlay: Boolean) {
        // Keeps exactly one of idPlay and idPause visible: true shows pause, false shows play.
        if (isPlay) {
            binding.playerControl.idPlay.visibility = View.GONE
            binding.playerControl.idPause.visibility = View.VISIBLE
        } else {
            binding.playerControl.idPlay.visibility = View.VISIBLE
            binding.playerControl.idPause.visibility = View.GONE
        }
    }

    /**
     * 광고가 나오면 프로그레스바가 호출
     */
    private fun updatePrerollView(isInit: Boolean, duration: Int) {
        // duration receives the current position in seconds from every caller and is passed on to
        // updateSkipButton.
        val preroll = PlaybackController.getPreroll()

        AppLog.logWarning("Progress1 $duration")

        if (preroll?.ad == null) {
            binding.controlsLayout.setVisibility(View.INVISIBLE)
            return
        }

        // 광고 이미지
        if (preroll.ad?.img.isNullOrEmpty()) {
            binding.frame.setVisibility(View.INVISIBLE)
        } else {
            if (preroll.navigationPosition == null) {
                // A preroll without a navigationPosition takes the current one, so its banner then
                // shows only at that position.
                preroll.navigationPosition = this.naviPosition
            }

            // Touches the frame's children leave unhandled are consumed here, so they do not reach
            // views behind the banner.
            binding.frame.setOnTouchListener { _, _ -> true }

            Glide.with(this).load(preroll.ad?.img).centerCrop().into(binding.iconImage)

            // 이미지 노출에 대한 광고 통계
            AppLog.logDebug("sendPrerollImageViewLog = $prerollImageLogSent, isInit = $isInit")
            // The flag is set even when ad.no or castId is empty, so no further view log is tried
            // until the flag is reset.
            if (!prerollImageLogSent && isInit) {
                prerollImageLogSent = true
                if (!preroll.ad?.no.isNullOrEmpty() && !preroll.castId.isNullOrEmpty()) {
                    analyticsLogger.logCmBannerView(
                        PutLogApi.live,
                        preroll.ad?.no ?: "-1",
                        preroll.castId!!,
                        null
                    )
                }
            }

            AppLog.logWithTag("TAG", preroll.ad?.link.toString())
            if (!preroll.ad?.link.isNullOrEmpty()) {
                // The click handler is attached only when the ad has a link, and cleared otherwise
                // so an old preroll's handler cannot fire.
                binding.iconImage.setOnClickListener(ViewClickListener { onPrerollClick(preroll, it) })
            } else {
                binding.iconImage.setOnClickListener(null)
            }

            // Applies the visibility rule against the navigationPosition that may have just been
            // assigned above.
            updatePrerollDisplay(naviPosition)
        }

        // 광고 회사
        if (!preroll.ad?.company.isNullOrEmpty()) {
            // This is binding.titleText, a different view from the playerInfo.titleText set by
            // showPreroll.
            binding.titleText.text = preroll.ad?.company
            binding.titleText.isSelected = true
        }

        // The countdown is refreshed for this position before controlsLayout is made visible.
        updateSkipButton(duration)

        binding.controlsLayout.visibility = View.VISIBLE
    }

    private fun showPlayer() {
        // Opens the full player, hides the tooltip, and asks the application's current activity,
        // cast to MainActivity, to show its bottom player.
        PlaybackController.showPlayer()
        binding.playerTooltip.visibility = View.GONE
        (PbApplication.instance.currentActivity as MainActivity?)?.showBottomPlayer()
    }

    private fun showMyList() {
        val myListFragment = MyListFragment()
        // Without an attached activity nothing is shown. The transaction goes on the back stack,
        // so Back dismisses the list.
        val ft = activity?.supportFragmentManager?.beginTransaction() ?: return
        ft.addToBackStack(null)
        myListFragment.show(ft, myListFragment.tag)
    }

    companion object {
        private val TAG = BottomBarLivePlayer::class.java.simpleName
        private const val ARG_NAVIGATION_POSITION = "CURRENT_NAVI_POSITION"

        /**
         * Keeping naviPosition in the arguments lets onCreate restore it, even after the system
         * recreates the fragment.
         */
        fun newInstance(naviPosition: Int): BottomBarLivePlayer {
            val fragment = BottomBarLivePlayer()
            val args = Bundle()
            args.putInt(ARG_NAVIGATION_POSITION, naviPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
