/*
 * Loads a full-screen video rewarded ad, then shows it by starting a separate full-screen activity
 * and follows that activity through a broadcast receiver. doRequestAd builds the FullScreenAd and
 * a receiver bound to a per-load channel id, then reports loaded or error. showAd registers that
 * receiver on the caller's activity and starts the full-screen activity with the same channel id.
 * Receiver callbacks drive the renderer, while ad events are mapped to the base class's
 * impression, click, start, complete and close reports. releaseActivity is the shared teardown,
 * called from close, error and destroy.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import app.task.TaskChain
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.FullScreenAdListener
import com.naver.gfpsdk.internal.mediation.nda.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.mediation.nda.NativeAdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenAd
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.RewardItem
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import app.util.DisplayUtils
import util.Preconditions
import app.logging.AdsLog
import java.lang.ref.WeakReference

@Provider(
    creativeType = [AdType.VIDEO],
    productType = AdFormat.REWARDED,
    renderType = [AdNetwork.NDA_VIDEO]
)
class NdaRewardedAdapter internal constructor(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle,
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    AdEvent.NativeAdImpressionListener,
    NativeAdRenderCallback {

    /**
     * Set only when a load succeeds; isLoaded reports true exactly when this is non-null.
     */
    internal var fullScreenAd: FullScreenAd? = null
    /**
     * The activity passed to showAd, held weakly; releaseActivity unregisters the receiver from
     * it.
     */
    internal var activityRef: WeakReference<Activity>? = null
    internal var receiver: FullScreenBroadcastReceiver? = null
    /**
     * Empty until a load succeeds; the same value goes to the receiver and to the activity intent,
     * pairing the two.
     */
    internal var receiveChannelId: String = ""

    /**
     * Base teardown runs first, then the ad, receiver and activity are released.
     */
    override fun destroy() {
        super.destroy()
        releaseActivity()
    }

    override fun doRequestAd() {
        // Bundle.getInt yields 0 when the key is absent.
        val mediaFileType = extraParameters.getInt(KEY_VIDEO_MEDIA_FILE_TYPE)
        val maxRedirect = extraParameters.getInt(KEY_MAX_REDIRECT)
        TaskChain.subscribe(FullScreenAd.loadFullScreenAd(adInfo, mediaFileType, maxRedirect)) {
            runCatching {
                // Any exception thrown here, including a missing result, ends in onFailure as
                // LOAD_PARAM_ERROR.
                Preconditions.requireResult<FullScreenAd>(it.result)
            }.onSuccess { fullScreenAd ->
                this.fullScreenAd = fullScreenAd.also { ad ->
                    ad.setErrorListener(this)
                    ad.setAdEventListener(this)
                    // For example, time 1000 and hash code 42 give "1000_42".
                    receiveChannelId = "${System.currentTimeMillis()}_${ad.hashCode()}"
                    receiver = FullScreenBroadcastReceiver(
                        object : FullScreenAdListener {
                            // Readiness opens the reward activity, passing the adapter's click
                            // handler.
                            override fun onAdReadyToStart() {
                                AdsLog.info(LOG_TAG, "onAdReadyToStart")
                                this@NdaRewardedAdapter.fullScreenAd?.showRewardActivity(clickHandler)
                            }

                            override fun onAdShown() {
                                AdsLog.info(LOG_TAG, "onAdShown")
                                // When the ad activity is shown, the renderer is started. When it
                                // is hidden, the renderer is finished until it is shown again.
                                this@NdaRewardedAdapter.fullScreenAd?.startFullScreenRenderer()
                            }

                            override fun onAdHidden() {
                                AdsLog.info(LOG_TAG, "onAdHidden")
                                this@NdaRewardedAdapter.fullScreenAd?.finishFullScreenRenderer()
                            }

                            // Uses the same renderer call that releaseActivity makes before
                            // destroying the ad.
                            override fun onAdDestroyed() {
                                AdsLog.info(LOG_TAG, "onAdDestroyed")
                                this@NdaRewardedAdapter.fullScreenAd?.onRendererEvent()
                            }

                            override fun onConfigurationChanged(newConfig: Configuration?) {
                                AdsLog.info(LOG_TAG, "onConfigurationChanged")
                                // A null configuration is ignored.
                                if (newConfig != null) {
                                    this@NdaRewardedAdapter.fullScreenAd?.onConfigurationChanged(newConfig)
                                }
                            }
                        },
                        receiveChannelId,
                    )
                }
                // Called only after the ad and receiver are assigned, so isLoaded is true and
                // showAd has a receiver to register.
                adLoaded()
            }.onFailure {
                adError(
                    GfpError.create(
                        AdErrorCode.LOAD_PARAM_ERROR,
                        "GFP_FAILED_TO_RESOLVE",
                        it.message,
                    )
                )
            }
        }
        // Reported right after subscribing, not inside the load callback.
        adRequested()
    }

    override fun getExpirationDelay(): Long? {
        return getExpirationDelayValue()
    }

    override fun isAdInvalidated(): Boolean {
        val expirationDelay = getExpirationDelayValue()
        // Without a positive delay the ad never counts as invalidated, whatever expiredFlag holds.
        return if (expirationDelay > 0) {
            expiredFlag.get()
        } else {
            false
        }
    }

    override fun isLoaded(): Boolean {
        return fullScreenAd != null
    }

    override fun onAdError(error: GfpError) {
        AdsLog.warn(
            LOG_TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.code,
            error.errorSubCode,
            error.errorMessage,
        )
        // The error is reported before teardown.
        adError(error)
        releaseActivity()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.FULL_SCREEN_AD_IMPRESSION -> {
                adViewableImpression()
            }
            AdEvent.AdEventType.AD_CLICKED -> {
                adClicked()
            }
            AdEvent.AdEventType.FULL_SCREEN_AD_START -> {
                adStarted()
            }
            AdEvent.AdEventType.FULL_SCREEN_AD_COMPLETE -> {
                // Completion always grants the fixed DEF_REWARD.
                adCompleted(DEF_REWARD)
            }
            AdEvent.AdEventType.FULL_SCREEN_AD_CLOSED -> {
                // A missing value gives null and closes with no elapsed time; a non-numeric string
                // makes toLong throw.
                val elapsedTime = adEvent.extra["elapsed_time"] as String?
                adClosed(elapsedTime?.toLong())
                releaseActivity()
            }
            else -> {
                // Other event types are only logged.
                AdsLog.debug(LOG_TAG, "Do not handle event: " + adEvent.type.name)
            }
        }
    }

    internal fun releaseActivity() {
        // Failures while stopping the renderer or destroying the ad are swallowed, so the steps
        // below still run.
        runCatching {
            fullScreenAd?.run {
                onRendererEvent()
                destroy()
            }
        }
        try {
            activityRef?.get()?.also {
                // An exception here skips the finish call below; the finally block still clears
                // all references.
                it.unregisterReceiver(receiver)
            }
            // Finishes the full-screen activity tracked by FullScreenAd, not the caller's
            // activity.
            FullScreenAd.activityRef?.get()?.finish()
        } catch (e: Exception) {
            AdsLog.warn(LOG_TAG, "Failed to finish activity successfully. (errorMessage: ${e.message})")
        } finally {
            // Clearing both references means a repeated call finds nothing to unregister or
            // finish.
            FullScreenAd.activityRef?.clear()
            FullScreenAd.activityRef = null
            activityRef?.clear()
            activityRef = null
        }
    }

    /**
     * Returns true only when the receiver was registered and the activity started; any other path
     * reports REWARDED_RENDERING_ERROR and returns false.
     */
    override fun showAd(activity: Activity): Boolean {
        if (!super.showAd(activity)) {
            return false
        }
        // A destroyed activity takes the same path as a missing one, the "Null activity." error.
        return activity?.takeIf { !it.isDestroyed }?.let { act ->
            activityRef = WeakReference(act)
            runCatching {
                val orientation = DisplayUtils.getOrientation(act)
                // The overload with an export flag exists from API 33; not exported keeps other
                // apps from sending to this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    act.registerReceiver(
                        receiver,
                        receiver?.intentFilter,
                        Context.RECEIVER_NOT_EXPORTED,
                    )
                } else {
                    act.registerReceiver(receiver, receiver?.intentFilter)
                }
                FullScreenActivity.createIntent(act).also { intent ->
                    intent.putExtra("gfp_receive_channel_id", receiveChannelId)
                    // The orientation extra is added only when one was found.
                    orientation?.let {
                        intent.putExtra("gfp_orientation", it)
                    }
                }.also {
                    FullScreenActivity.start(act, it)
                }
            }.onFailure {
                adError(
                    GfpError.create(
                        AdErrorCode.REWARDED_RENDERING_ERROR,
                        "GFP_INTERNAL_ERROR",
                        it.message ?: "Failed to show"
                    )
                )
            }
        }?.isSuccess ?: kotlin.run {
            adError(
                GfpError.create(
                    AdErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Null activity."
                )
            )
            false
        }
    }

    fun getExpirationDelayValue(): Long {
        // For example, expireMillis 30000 gives 30000, while 0 or a negative value gives
        // INVALID_EXPIRE_TIME.
        return if (adInfo.expireMillis > 0) {
            adInfo.expireMillis
        } else {
            GfpRewardedAdAdapter.INVALID_EXPIRE_TIME.toLong()
        }
    }

    companion object {
        private const val LOG_TAG = "NdaRewardedAdapter"

        private const val KEY_MAX_REDIRECT = "vast_max_redirect"
        private const val KEY_VIDEO_MEDIA_FILE_TYPE = "video_adchoice"

        internal const val KEY_VIDEO_LOAD_TIMEOUT = "video_load_timeout"
        internal const val KEY_PREVENT_LEAVE = "prevent_leave"
        internal const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        internal const val KEY_REWARD_GRANT = "reward_grant"

        /**
         * Reward type "NDA" with amount 1.
         */
        internal val DEF_REWARD = RewardItem("NDA", 1)
    }
}
