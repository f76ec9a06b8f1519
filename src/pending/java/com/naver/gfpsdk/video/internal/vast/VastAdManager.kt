/*
 * Runs one VAST linear video ad on a video renderer. It adds a UI overlay to the ad container,
 * listens to the renderer's lifecycle callbacks and turns them into ad states, tracker reports and
 * listener calls. setState is the hub: a state change can fire LOADED or COMPLETE trackers and
 * stop timers, and it always forces a UI refresh. A main-thread progression action ticks every 100
 * ms into update(false). The first real progress tick fires START, impressions and onAdStarted;
 * after that each tick reports due progress trackers. The expected order is initialize, then
 * prepare, then play; release tears down views and the renderer.
 */
package com.naver.gfpsdk.video.internal.vast

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.EventTracker
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.ProgressEventTracker
import com.naver.gfpsdk.internal.util.AdProgressionAction
import com.naver.gfpsdk.internal.util.LoadTimeoutAction
import com.naver.gfpsdk.video.AdDisplayContainer
import com.naver.gfpsdk.video.ClickEventProvider
import com.naver.gfpsdk.video.EventProvider
import com.naver.gfpsdk.video.ImpressionEventProvider
import com.naver.gfpsdk.video.UiElement
import com.naver.gfpsdk.video.UiElementViewGroup
import com.naver.gfpsdk.video.VideoAdManager
import com.naver.gfpsdk.video.VideoAdState
import com.naver.gfpsdk.video.internal.player.VideoProgressUpdate
import com.naver.gfpsdk.video.internal.player.VideoRendererApi
import com.naver.gfpsdk.video.internal.vast.model.VastEvent
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the VideoAdManager controls, but gets renderer callbacks through the anonymous
 * listener that init registers.
 */
@Keep
internal class VastAdManager(
    context: Context,
    private val result: VastResult,
    adDisplayContainer: AdDisplayContainer,
    private val eventReporter: EventReporter,
    private val vastAdListener: VastAdListener
) : VideoAdManager,
    VideoRendererApi.LifecycleListener {

    private val request: VastRequest = result.request
    private val adContainer: ViewGroup = adDisplayContainer.adContainer
    private val videoRendererApi: VideoRendererApi = adDisplayContainer.videoRendererApi
    internal val uiElementViewGroup: UiElementViewGroup = adDisplayContainer.uiElementViewGroupFactory.create(context)
    /**
     * Becomes true on the first tick with real progress; until then a load timeout raises an error
     * and the PLAY button calls play() instead of resuming.
     */
    internal val started = AtomicBoolean(false)
    /**
     * Changed with compareAndSet in mute and unmute, so repeated calls do not report MUTE or
     * UNMUTE trackers twice.
     */
    internal val muted = AtomicBoolean(result.request.isMuted)
    /**
     * Both timed actions post to this main-looper handler, so ticks and timeouts run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    internal val loadTimeoutAction = LoadTimeoutAction(handler)
    /**
     * Starts with no delay and ticks every 100 ms while playing; setState stops it on pause, stop,
     * error or end.
     */
    internal val adProgressionAction = AdProgressionAction(
        handler = handler,
        delayInMillis = 0,
        intervalInMillis = AD_PROGRESS_UPDATE_INTERVAL_MILLIS,
        callback = object : AdProgressionAction.Callback {
            override fun onTick() {
                update(false)
            }
        }
    )
    internal var currState = VideoAdState.IDLE
    /**
     * A mutable copy built from the result, passed to every macro replacement before trackers are
     * reported.
     */
    private val vastMacros = VastMacro.create(result).toMutableMap()
    private val vastEventTrackerContainer = result.vastEventTrackerContainer
    private val errorEventTrackers = result.errorEventTrackers
    internal var customClickEventTrackerContainer: Map<UiElement, List<EventTracker>>? = null
    /**
     * Counts non-forced ticks with real progress; it sets how often the UI is refreshed and is
     * reset by initialize and release.
     */
    internal var updateCount = 0
    /**
     * Compares trackers by identity, so trackers that compare equal but are different objects are
     * each reported once; cleared in initialize.
     */
    private val reportedProgressEventTrackers: MutableSet<ProgressEventTracker> =
        Collections.newSetFromMap(IdentityHashMap<ProgressEventTracker, Boolean>())

    init {
        adContainer.addView(uiElementViewGroup)
        videoRendererApi.apply {
            // Clears the renderer's listeners before this manager adds its own.
            clearLifecycleListener()
            addLifecycleListener(object : VideoRendererApi.LifecycleListener {
                // Shared by onPlay and onResume: the state goes to PLAYING first, then progress
                // ticks start.
                private fun startPlayback() {
                    setState(VideoAdState.PLAYING)
                    adProgressionAction.start()
                }

                override fun onCompleted() {
                    setState(VideoAdState.COMPLETED)
                }

                // A null exception or message falls back to a fixed text; handleErrorEvent then
                // stops playback and reports the error trackers.
                override fun onError(e: Exception?) {
                    handleErrorEvent(
                        VastGeneralException(
                            VastErrorCode.GENERAL_LINEAR_ERROR,
                            e?.message ?: "Failed to play the video."
                        )
                    )
                }

                // Differs from onPause only in the state it sets; both states stop the timers
                // inside setState.
                override fun onExplicitPause() {
                    setState(VideoAdState.EXPLICIT_PAUSE)
                    handleNonProgressEvent(VastEvent.PAUSE)
                    vastAdListener.onAdPaused()
                }

                override fun onPause() {
                    setState(VideoAdState.PAUSED)
                    handleNonProgressEvent(VastEvent.PAUSE)
                    vastAdListener.onAdPaused()
                }

                override fun onPlay() {
                    startPlayback()
                }

                override fun onPrepared() {
                    setState(VideoAdState.PREPARED)
                }

                // RESUME is reported and the listener told before the state returns to PLAYING.
                override fun onResume() {
                    handleNonProgressEvent(VastEvent.RESUME)
                    vastAdListener.onAdResumed()
                    startPlayback()
                }
            })
        }
    }

    /**
     * Raises an error only if no progress tick has arrived yet; the timeout is shown in seconds,
     * so 5000 becomes "5.0 seconds".
     */
    private fun handleLoadTimeout() {
        if (started.get().not()) {
            handleErrorEvent(
                VastLoadTimeoutException(
                    VastErrorCode.VAST_MEDIA_LOAD_TIMEOUT,
                    "Media file loading reached a timeout of ${request.videoLoadTimeout / 1000.0f} seconds."
                )
            )
        }
    }

    /**
     * Fills the trackers' macros with the current progress and, for errors, the exception, then
     * reports them.
     */
    private fun updateAndReportEventTrackers(
        creativeResult: CreativeResult2,
        eventTrackers: List<EventTracker>,
        vastException: VastException? = null
    ) {
        val progress = getAdProgress()
        EventTrackerMacros.replace(
            eventTrackers,
            vastMacros,
            creativeResult,
            progress,
            vastException
        )
        eventReporter.reportViaTrackers(eventTrackers)
    }

    /**
     * Stops the timers but not the renderer, then sends both the closed and the completed
     * callbacks.
     */
    override fun close() {
        stopAllActions()
        vastAdListener.onAdClosed()
        vastAdListener.onAdCompleted()
    }

    /**
     * Gives real positions only in a playback state with a positive duration; update(false) treats
     * NOT_READY as "skip this tick".
     */
    override fun getAdProgress(): VideoProgressUpdate {
        return if (VideoAdState.isInPlaybackState(currState) && videoRendererApi.duration > 0) {
            VideoProgressUpdate(
                currentTimeMillis = videoRendererApi.currentPosition,
                bufferedTimeMillis = videoRendererApi.bufferedPosition,
                totalDurationMillis = videoRendererApi.duration
            )
        } else {
            VideoProgressUpdate.NOT_READY
        }
    }

    /**
     * Does nothing when the click-through is null or blank. The macros are filled here, but the
     * trackers go to the listener with the URL instead of being reported directly.
     */
    internal fun handleClickEvent(eventProvider: ClickEventProvider) {
        val clickThrough = eventProvider.clickThrough?.takeUnless { it.isBlank() } ?: return

        val creativeResult = result.creativeResult
        EventTrackerMacros.replace(
            eventProvider.clickEventTrackers,
            vastMacros,
            (eventProvider as? VastClickEventProvider)?.creativeResult ?: creativeResult,
            getAdProgress()
        )
        vastAdListener.onAdClicked(eventProvider.clickEventTrackers, clickThrough)
    }

    /**
     * Does nothing when there is no container, no entry for the element, or an empty list.
     */
    internal fun handleCustomClickEvent(uiElement: UiElement) {
        customClickEventTrackerContainer?.get(uiElement)?.takeUnless { it.isEmpty() }?.let {
            eventReporter.reportViaTrackers(it)
        }
    }

    /**
     * stop() first moves the state to STOPPED, then it moves to ERROR, so the UI is refreshed once
     * for each.
     */
    internal fun handleErrorEvent(exception: VastException) {
        stop()
        setState(VideoAdState.ERROR)
        updateAndReportEventTrackers(result.creativeResult, errorEventTrackers, exception)
        vastAdListener.onAdError(exception)
    }

    /**
     * Uses the provider's own creative result when it is a VAST impression provider; otherwise it
     * uses the ad's result.
     */
    internal fun handleImpressionEvent(eventProvider: ImpressionEventProvider) {
        updateAndReportEventTrackers(
            (eventProvider as? VastImpressionEventProvider)?.creativeResult ?: result.creativeResult,
            eventProvider.impressionEventTrackers
        )
    }

    /**
     * An event with no trackers, or an empty list, reports nothing.
     */
    internal fun handleNonProgressEvent(event: VastEvent) {
        vastEventTrackerContainer[event]?.takeUnless { it.isEmpty() }?.let {
            updateAndReportEventTrackers(result.creativeResult, it)
        }
    }

    internal fun handleProgressEvent(currentTimeMillis: Long) {
        // Only progress-flagged events are read. Every ProgressEventTracker whose offset is at or
        // before the current position and that has not been reported yet is reported on this tick.
        vastEventTrackerContainer.filterKeys { it.progress }.flatMap { (_, eventTrackers) ->
            eventTrackers.filterIsInstance<ProgressEventTracker>().filter {
                // add runs only for reached offsets and returns false if the tracker was reported
                // before. With offsets 0, 5000 and 10000, a tick at 5200 reports the first two,
                // and a tick at 5300 reports none.
                it.offset <= currentTimeMillis && reportedProgressEventTrackers.add(it)
            }
        }.takeUnless { it.isEmpty() }?.let {
            updateAndReportEventTrackers(result.creativeResult, it)
        }
    }

    /**
     * Syncs the flag, UI and renderer without reporting MUTE or UNMUTE trackers or calling
     * onMuted.
     */
    fun initToReuse(muted: Boolean) {
        this.muted.set(muted)
        uiElementViewGroup.initToReuse(muted)
        videoRendererApi.muted = muted
    }

    /**
     * Resets per-playback counters so the same instance can be played again; it should run before
     * prepare.
     */
    override fun initialize(customClickEventTrackerContainer: Map<UiElement, List<EventTracker>>?) {
        setState(VideoAdState.INITIALIZED)

        started.set(false)
        updateCount = 0
        reportedProgressEventTrackers.clear()

        this.customClickEventTrackerContainer = customClickEventTrackerContainer

        uiElementViewGroup.run {
            initialize(result)
            setEventCallback(object : UiElementViewGroup.EventCallback {
                // PLAY resumes and reports custom trackers once started, and otherwise calls
                // play() without custom trackers. CTA uses the result as its click provider. ICON
                // and COMPANION need a click provider, otherwise a warning is logged. Other
                // elements are ignored.
                override fun onClickEvent(eventProvider: EventProvider) {
                    eventProvider.uiElement.run {
                        when (this) {
                            UiElement.PLAY -> {
                                if (started.get()) {
                                    resumeExplicit()
                                    handleCustomClickEvent(this)
                                } else {
                                    this@VastAdManager.play()
                                }
                            }
                            UiElement.PAUSE -> {
                                pauseExplicit()
                                handleCustomClickEvent(this)
                            }
                            UiElement.MUTE -> {
                                this@VastAdManager.mute()
                            }
                            UiElement.UNMUTE -> {
                                this@VastAdManager.unmute()
                            }
                            UiElement.CLOSE -> {
                                this@VastAdManager.close()
                            }
                            UiElement.CTA -> {
                                this@VastAdManager.handleClickEvent(result)
                            }
                            UiElement.ICON, UiElement.COMPANION -> {
                                if (eventProvider is ClickEventProvider) {
                                    this@VastAdManager.handleClickEvent(eventProvider)
                                } else GfpLogger.w(
                                    LOG_TAG,
                                    "Failed to handle click event. event type is [$eventProvider]"
                                )
                            }
                            else -> {}
                        }
                    }
                }

                override fun onImpressionEvent(eventProvider: ImpressionEventProvider) {
                    handleImpressionEvent(eventProvider)
                }
            })
        }
    }

    override fun mute() {
        if (!muted.compareAndSet(false, true)) return

        // The MUTE tracker is reported before the renderer is muted and the listener is told.
        handleNonProgressEvent(VastEvent.MUTE)
        videoRendererApi.muted = true
        vastAdListener.onMuted(true)
    }

    /**
     * Only stops the timers and asks the renderer to pause; the PAUSED state arrives later through
     * onPause.
     */
    override fun pause() {
        if (!isPlayableState) return
        stopAllActions()
        videoRendererApi.pause()
    }

    internal fun pauseExplicit() {
        if (!isPlayableState) return
        stopAllActions()
        videoRendererApi.pauseExplicit()
    }

    /**
     * The PLAYING state is not set here; it follows when the renderer calls onPlay.
     */
    override fun play() {
        if (!isPlayableState) return
        videoRendererApi.play()
    }

    override fun prepare() {
        setState(VideoAdState.PREPARING)

        // A timeout of zero or less starts no timer.
        request.videoLoadTimeout.takeIf { it > 0 }?.toLong()?.run {
            loadTimeoutAction.start(this, ::handleLoadTimeout)
        }
        // A null media URI errors at once; the timeout already started is cancelled by stop()
        // inside handleErrorEvent.
        result.mediaFile.uri?.let { videoRendererApi.prepare(Uri.parse(it)) }
            ?: run {
                handleErrorEvent(
                    VastGeneralException(
                        VastErrorCode.GENERAL_LINEAR_ERROR,
                        "Failed to prepare the video. Media file is null."
                    )
                )
            }
    }

    /**
     * Stops playback first only if the state is playable. The state is then reset straight to IDLE
     * without setState, so no trackers fire and no UI refresh happens.
     */
    override fun release() {
        if (isPlayableState) {
            GfpLogger.d(LOG_TAG, "Stop before release.")
            stop()
        }
        adContainer.removeAllViews()
        uiElementViewGroup.removeAllViews()

        stopAllActions()
        started.set(false)
        muted.set(true)
        updateCount = 0
        currState = VideoAdState.IDLE
        videoRendererApi.release()
    }

    override fun resume() {
        if (!isPlayableState) return
        videoRendererApi.resume()
    }

    internal fun resumeExplicit() {
        if (!isPlayableState) return
        videoRendererApi.resumeExplicit()
    }

    internal fun setState(state: VideoAdState) {
        // Setting the same state again does nothing, so repeated callbacks do not report trackers
        // twice.
        if (currState != state) {
            when (state) {
                VideoAdState.PREPARED -> {
                    loadTimeoutAction.stop()
                    handleNonProgressEvent(VastEvent.LOADED)
                }
                VideoAdState.COMPLETED -> {
                    handleNonProgressEvent(VastEvent.COMPLETE)
                    // Fire every remaining progress tracker, including those at the very end.
                    handleProgressEvent(result.duration + PROGRESS_OFFSET_DELTA_1S)
                    vastAdListener.onAdCompleted()
                }
                VideoAdState.STOPPED, VideoAdState.ERROR,
                VideoAdState.EXPLICIT_PAUSE, VideoAdState.PAUSED, VideoAdState.END -> {
                    stopAllActions()
                }
                else -> {}
            }
            // The state is stored before the forced refresh, so the UI draws the new state.
            currState = state
            update(true)
        }
    }

    override fun stop() {
        stopAllActions()
        // The renderer is told to stop only while in a playback state; the STOPPED state is set
        // either way.
        if (VideoAdState.isInPlaybackState(currState)) {
            videoRendererApi.stop()
        }
        setState(VideoAdState.STOPPED)
    }

    internal fun stopAllActions() {
        loadTimeoutAction.stop()
        adProgressionAction.stop()
    }

    override fun unmute() {
        if (!muted.compareAndSet(true, false)) return

        handleNonProgressEvent(VastEvent.UNMUTE)
        videoRendererApi.muted = false
        vastAdListener.onMuted(false)
    }

    /**
     * A forced call from setState always refreshes the UI. A timer call acts only on real progress
     * and refreshes the UI on every third counted tick, which is 300 ms at 100 ms per tick.
     */
    internal fun update(force: Boolean) {
        val progress = getAdProgress()
        if (force) {
            uiElementViewGroup.update(currState, progress)
        } else if (progress != VideoProgressUpdate.NOT_READY) {
            updateCount++
            if (!started.getAndSet(true)) {
                loadTimeoutAction.stop()
                handleNonProgressEvent(VastEvent.START)
                handleImpressionEvent(result)
                vastAdListener.onAdStarted()
            }
            handleProgressEvent(progress.currentTimeMillis)
            vastAdListener.onAdProgress(progress.currentTimeMillis)

            // The UI is refreshed less often than the progress ticks.
            if (updateCount % AD_PROGRESS_UPDATE_INTERVAL_MULTIPLIER == 0) {
                uiElementViewGroup.update(currState, progress)
            }
        }
    }

    override fun hideUiElementViewGroup() {
        uiElementViewGroup.visibility = View.INVISIBLE
    }

    val isPlayableState: Boolean
        get() = VideoAdState.isPlayableState(currState)

    /**
     * Goes straight to the renderer with no state check.
     */
    fun seekTo(positionInMillis: Long) {
        videoRendererApi.seekTo(positionInMillis)
    }

    override fun showUiElementViewGroup() {
        uiElementViewGroup.visibility = View.VISIBLE
    }

    companion object {
        private val LOG_TAG = VastAdManager::class.java.simpleName

        private const val AD_PROGRESS_UPDATE_INTERVAL_MILLIS = 100L
        private const val AD_PROGRESS_UPDATE_INTERVAL_MULTIPLIER = 3
        /**
         * Added to the duration when the ad completes, so trackers with offsets up to 999 past the
         * duration still fire.
         */
        private const val PROGRESS_OFFSET_DELTA_1S = 999L
    }
}
