/*
 * Renders a media ad into a container and drives autoplay from visibility. ViewObservers on the
 * container and on any ad-mute view feed entries into applyObservation, which turns each entry
 * into three booleans under the resolved condition and passes them to updatePlayback.
 * updatePlayback converts transitions into calls to open hooks, using three AtomicBoolean flags so
 * that each transition fires once. While the ad-mute view reports a non-IDLE status, entries are
 * only recorded; the latest one is replayed when the status returns to IDLE. render wires all of
 * this up, and release tears it down.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdMediaType
import ads.video.AudioFocusManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.ads.NativeVideoOptions.AutoPlayBehavior
import app.ads.NativeVideoOptions.AutoPlayBehaviorProvider
import app.ads.NativeVideoOptions.AutoPlayBehaviorStub
import app.ads.Marker
import app.visibility.DefaultViewObserverEntry
import app.visibility.ViewObserver
import app.visibility.ViewObserver.Companion.observeVisibleCallback
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteStatus
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.AnyObservation
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.CenterLineObservation
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.DisabledObservation
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.ImmediateObservation
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.NeverObservation
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer.ResolvedObservation.PercentageObservation
import util.Preconditions
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * With the default DisabledObservation, render attaches no observers and no observation ever
 * reaches updatePlayback.
 */
internal open class MediaRenderer(
    resolvedAd: AdAssetSource,
    private val observationConditionProvider: ObservationCondition = ResolvedObservation.DisabledObservation
) :
    BaseAdRenderer<MediaRenderingOptions>(resolvedAd),
    AutoPlayBehaviorStub.Marker {

    /**
     * Chooses a fixed or dynamic condition through resolveCondition. This path never produces
     * DisabledObservation.
     */
    constructor(
        resolvedAd: AdAssetSource,
        autoPlayBehaviorProvider: AutoPlayBehaviorProvider,
        autoPlayConfig: VideoAutoPlayConfig,
    ) : this(resolvedAd, resolveCondition(autoPlayBehaviorProvider, autoPlayConfig))

    private var container: ViewGroup? = null

    private var visibilityObserver: ViewObserver? = null

    /**
     * Holds earlier observers that observeVisibility has displaced, so they keep running until
     * releaseVisibilityObserver stops them.
     */
    private val extraVisibilityObservers = mutableListOf<ViewObserver>()

    /**
     * True while the ad-mute status is anything other than IDLE. While it is true, visibility
     * entries are stored but not applied.
     */
    var isActive: Boolean = false
        private set

    /**
     * A blank entry with a null first argument, 0.0, 0 and all flags false. It is used before the
     * first callback and again after release.
     */
    private var lastObservation: DefaultViewObserverEntry =
        DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)

    // Playback locks
    @VisibleForTesting
    val pausedByObservation = AtomicBoolean(false)

    /**
     * Set by visibleOnScreen entries, and consumed by the next viewport or else branch, which
     * calls onRestoreState.
     */
    @VisibleForTesting
    val restorePending = AtomicBoolean(false)

    /**
     * Set when audio focus is lost. While it is true, the else branch of updatePlayback does not
     * re-enable autoplay.
     */
    val userPaused = AtomicBoolean(false)

    private val adMuteStateListener = object : AdMuteView.StatusChangeCallback {
        override fun onStatusChanged(status: AdMuteStatus) = onRenderStatusChanged(status)
    }

    /**
     * Held weakly, so the renderer does not keep the ad-mute view alive; release unregisters the
     * callback only if the view still exists.
     */
    private var adMuteViewRef: WeakReference<AdMuteView>? = null

    protected open val audioFocusHandler: AudioFocusManager? = null

    protected open val volumeLevel = -1f

    protected open val mediaKind: AdMediaType = AdMediaType.UNKNOWN

    protected open val playbackOptions: Marker? = null

    protected open val placeholder: Drawable? = null

    private fun disableAudioFocus() {
        audioFocusHandler?.disable()
    }

    fun requestAudioFocus() {
        // Audio focus events feed into the same flags as visibility does, so focus changes and
        // scrolling share a single state machine.
        audioFocusHandler?.enable(object : AudioFocusManager.AudioFocusListener {

            override fun onAudioFocusNone() {
                // Runs only if focus loss had set userPaused. It clears that flag, marks the pause
                // as observation-driven, and replays the last entry so visibility can resume
                // playback.
                if (userPaused.compareAndSet(true, false)) {
                    pausedByObservation.set(true)
                    if (!isActive) applyObservation(lastObservation)
                }
            }

            override fun onAudioFocusLoss() {
                userPaused.set(true)
                onAutoPlayEnabled(false)
            }
        })
    }

    /**
     * This is a getter: each read calls resolve(). With DynamicObservationCondition it therefore
     * follows the stub's current behavior, and each PercentageObservation it returns is a new
     * instance, which is why the code matches it with is.
     */
    private val observationCondition: ResolvedObservation
        get() = observationConditionProvider.resolve()

    /**
     * The hooks below do nothing by default; subclasses implement the actual playback changes.
     */
    open fun onRestoreState(pauseUserInitiated: Boolean? = null) {

    }

    open fun onBehaviorUpdated(old: AutoPlayBehavior, new: AutoPlayBehavior) {}

    open fun onAutoPlayEnabled(enabled: Boolean) {

    }

    open fun onAutoResume() {}

    open fun onAutoPause() {}

    open fun createMediaView(context: Context): ViewGroup {
        return NdaMediaView(context)
    }

    private fun releaseVisibilityObserver() {
        visibilityObserver?.stop()
        visibilityObserver = null
        extraVisibilityObservers.forEach { it.stop() }
        extraVisibilityObservers.clear()
    }

    private fun observeVisibility(view: View) {
        // A second call moves the current observer into the extra list rather than replacing it,
        // so the container and the ad-mute view stay observed together. Both write to the same
        // lastObservation, so the most recent callback wins.
        visibilityObserver?.let { extraVisibilityObservers.add(it) }
        visibilityObserver =
            view.observeVisibleCallback { _, newEntry ->
                if (!isActive) {
                    applyObservation(newEntry)
                }
                lastObservation = newEntry
            }
        visibilityObserver?.observe(inBackground = true)
    }

    private fun applyObservation(entry: DefaultViewObserverEntry) {
        val ratio = entry.intersectingRatio * 100
        val isCenterHorizontallyIntersecting = entry.isFullyIntersectingCenterHorizontal
        val isCenterVerticallyIntersecting = entry.isFullyIntersectingCenterVertical

        // The ratio is scaled to a percentage. For PercentageObservation(50), a ratio of 0.62
        // gives 62 >= 50, which is true, while 0.4 gives 40, which is false. NeverObservation
        // checks only the horizontal center, CenterLineObservation only the vertical, and
        // AnyObservation needs both.
        val visibleInViewport = when (observationCondition) {
            is PercentageObservation -> ratio >= (observationCondition as PercentageObservation).percentage
            is NeverObservation -> isCenterHorizontallyIntersecting
            is CenterLineObservation -> isCenterVerticallyIntersecting
            is AnyObservation -> isCenterHorizontallyIntersecting && isCenterVerticallyIntersecting
            else -> false
        }
        // updatePlayback checks the viewport flag first and this one second, so this flag only
        // matters when the viewport test fails.
        val visibleOnScreen = entry.inBackground
        val enabled = entry.isIntersecting

        // An ImmediateObservation condition still goes through to updatePlayback, but only its
        // isIntersecting value is used there.
        if (observationCondition != DisabledObservation) {
            updatePlayback(visibleInViewport, visibleOnScreen, enabled)
        }
    }

    fun onRenderStatusChanged(status: AdMuteStatus) {
        isActive = status != AdMuteStatus.IDLE
        // All three flags are passed as false, so the else branch runs: it consumes a pending
        // restore or starts observation-driven autoplay.
        if (isActive) {
            updatePlayback(
                visibleInViewport = false,
                visibleOnScreen = false,
                isIntersecting = false
            )
        } else if (observationCondition != ImmediateObservation && observationCondition != DisabledObservation) {
            // Replays the last stored entry so playback catches up with whatever changed while the
            // renderer was active.
            applyObservation(lastObservation)
        } else {
            // The immediate and disabled conditions have no entry to replay, so the observation
            // pause is simply cleared.
            pausedByObservation.set(false)
        }
    }

    protected open fun updatePlayback(
        visibleInViewport: Boolean,
        visibleOnScreen: Boolean,
        isIntersecting: Boolean
    ) {
        // Guarded by applyObservation, and in onRenderStatusChanged by render, which registers the
        // ad-mute callback only when the condition is not DisabledObservation.
        Preconditions.check(observationCondition != DisabledObservation)
        // For ImmediateObservation, the only reaction is disabling autoplay when the view is not
        // intersecting; none of the flags are touched.
        if (observationCondition == ImmediateObservation) {
            if (!isIntersecting) onAutoPlayEnabled(false)
            return
        }
        when {
            visibleInViewport -> {
                // A pending restore takes priority over a resume, and either one clears
                // userPaused. compareAndSet makes repeated visible entries fire the hook only
                // once.
                if (restorePending.compareAndSet(true, false)) {
                    userPaused.set(false)
                    onRestoreState()
                } else if (pausedByObservation.compareAndSet(true, false)) {
                    userPaused.set(false)
                    onAutoResume()
                }
            }
            visibleOnScreen -> {
                // onAutoPause fires on the first such entry only; later ones find restorePending
                // already set.
                if (restorePending.compareAndSet(false, true)) {
                    onAutoPause()
                }
            }
            else -> {
                if (restorePending.compareAndSet(true, false)) {
                    userPaused.set(false)
                    onRestoreState(false)
                } else if (!userPaused.get() && pausedByObservation.compareAndSet(false, true)) {
                    onAutoPlayEnabled(true)
                } else if (!isIntersecting) {
                    onAutoPlayEnabled(false)
                }
            }
        }
    }

    /**
     * Final, so subclasses react through onBehaviorUpdated, and the last entry is always
     * re-evaluated afterwards under the condition that now resolves.
     */
    final override fun onBehaviorExternalUpdated(old: AutoPlayBehavior, new: AutoPlayBehavior) {
        onBehaviorUpdated(old, new)
        if (!isActive) applyObservation(lastObservation)
    }

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderCallback.AdEventListener
    ) {
        super.render(context, renderingOptions, callback)
        // Registers as a marker on the stub; release removes it.
        if (observationConditionProvider is DynamicObservationCondition) {
            observationConditionProvider.dynamicAutoPlayBehavior.addMarker(this)
        }
        container = renderingOptions.mediaView
        (container as? BlurTarget)?.clearBlur()

        when (renderingOptions.mediaBackgroundType) {
            MediaRenderingOptions.MediaBackgroundType.BLACK -> container?.setBackgroundColor(Color.BLACK)
            // BLUR falls back to a black background when there is no placeholder drawable or the
            // container is not a BlurTarget.
            MediaRenderingOptions.MediaBackgroundType.BLUR -> {
                val drawable = placeholder
                if (drawable != null) {
                    (container as? BlurTarget)?.setBlurDrawable(drawable)
                } else {
                    container?.setBackgroundColor(Color.BLACK)
                }
            }
            MediaRenderingOptions.MediaBackgroundType.NONE -> container?.setBackgroundColor(Color.TRANSPARENT)
        }

        // Observers and the ad-mute callback are attached only here, so every later
        // visibility-driven call depends on render having run with a condition other than
        // DisabledObservation.
        if (observationCondition != DisabledObservation) {
            container?.let { observeVisibility(it) }
            renderingOptions.adMuteView?.let { adMute ->
                observeVisibility(adMute)
                adMute.addStatusCallback(adMuteStateListener)
                adMuteViewRef = WeakReference(adMute)
            }
        }
    }

    override fun release() {
        super.release()
        releaseVisibilityObserver()
        // Resetting the entry before applyObservation evaluates a ratio of 0 with every flag
        // false, so playback is driven as if the view were out of sight.
        lastObservation = DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)
        isActive = false
        adMuteViewRef?.get()?.removeStatusCallback(adMuteStateListener)
        adMuteViewRef = null
        container?.removeAllViews()
        container = null
        applyObservation(lastObservation)
        // For the percentage and center-line conditions, the reapply above already cleared
        // restorePending. Only the immediate and disabled conditions reach this point with it
        // still set, and here it becomes an observation pause.
        if (restorePending.compareAndSet(true, false)) {
            pausedByObservation.set(true)
        }
        disableAudioFocus()
        if (observationConditionProvider is DynamicObservationCondition) {
            observationConditionProvider.dynamicAutoPlayBehavior.removeMarker(this)
        }
    }

    /**
     * Resolves on every call from the stub's current behavior, so a behavior change takes effect
     * without building a new renderer.
     */
    internal class DynamicObservationCondition(
        val dynamicAutoPlayBehavior: AutoPlayBehaviorStub,
        private val autoPlayConfig: VideoAutoPlayConfig,
    ) : ObservationCondition {

        override fun resolve(): ResolvedObservation {
            return resolveObservation(dynamicAutoPlayBehavior.behavior(), autoPlayConfig)
        }
    }

    interface ObservationCondition {

        fun resolve(): ResolvedObservation
    }

    /**
     * Each resolved value is also a condition whose resolve returns itself, so fixed and dynamic
     * conditions share one interface.
     */
    interface ResolvedObservation : ObservationCondition {

        override fun resolve(): ResolvedObservation = this

        object NeverObservation : ResolvedObservation

        object AnyObservation : ResolvedObservation

        object CenterLineObservation : ResolvedObservation

        object ImmediateObservation : ResolvedObservation

        object DisabledObservation : ResolvedObservation

        class PercentageObservation(val percentage: Int) : ResolvedObservation
    }

    companion object {

        private fun resolveCondition(
            autoPlayBehaviorProvider: AutoPlayBehaviorProvider,
            autoPlayConfig: VideoAutoPlayConfig
        ): ObservationCondition {
            // A stub gets a dynamic condition; any other provider has its behavior read once, at
            // construction.
            return if (autoPlayBehaviorProvider is AutoPlayBehaviorStub) {
                DynamicObservationCondition(autoPlayBehaviorProvider, autoPlayConfig)
            } else {
                resolveObservation(autoPlayBehaviorProvider.behavior(), autoPlayConfig)
            }
        }

        private fun resolveObservation(
            behavior: AutoPlayBehavior,
            autoPlayConfig: VideoAutoPlayConfig
        ): ResolvedObservation {
            // NeverBehavior always maps to ImmediateObservation, regardless of mode; otherwise
            // DEFAULT gives a 50 percent threshold. NeverObservation and AnyObservation are never
            // produced here.
            if (behavior == AutoPlayBehavior.NeverBehavior) return ImmediateObservation
            return when (autoPlayConfig.mode) {
                VideoAutoPlayConfig.Mode.DEFAULT -> PercentageObservation(50)
                VideoAutoPlayConfig.Mode.CENTER_VERTICAL_LINE_MET -> CenterLineObservation
            }
        }
    }
}
