/*
 * Resolves a VAST XML document into video resources on a background task and wraps them in a
 * full-screen ad that renders inside a reward activity. loadFullScreenAd trims and checks the VAST
 * text and calls loadVastAd, which builds a request whose extras come from createBundle. It then
 * blocks on the result and builds a FullScreenRenderer and a VIDEO-type ad. The companion keeps a
 * weak reference to the hosting activity, which setActivity must fill before showRewardActivity
 * can render. Lifecycle and configuration calls reach the renderer only when it is a
 * FullScreenRenderer.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout

import ad.mediation.AdErrorCode

import app.ads.LoadCallback
import app.ads.ResourceRequest
import app.ads.ResourceResponse

import app.task.AsyncTask
import app.task.RequestHolder
import app.task.TaskCompletionSource

import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.mediation.nda.AdAssetSource
import com.naver.gfpsdk.internal.mediation.nda.RenderingOptions as AdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.FullScreenAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.MarkupAdController
import com.naver.gfpsdk.internal.mediation.nda.NdaMediaView
import com.naver.gfpsdk.internal.mediation.nda.RenderableAd
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAdContent
import com.naver.gfpsdk.internal.mediation.nda.VastResource
import com.naver.gfpsdk.mediation.nda.R

import ad.click.ClickHandler
import util.Preconditions

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pairs resolved ad assets with a renderer and a full-screen type; the type decides which
 * rendering options render builds and whether showRewardActivity attaches a web view.
 */
internal class FullScreenAd(
    resolvedAd: AdAssetSource,
    private val renderer: BaseAdRenderer<*>,
    private val fullScreenType: FullScreenType
) : RenderableAd<AdRenderingOptions>(resolvedAd) {

    enum class FullScreenType {
        VIDEO, MARKUP
    }

    companion object {
        const val elapsedTimeKey = "elapsed_time"

        /**
         * Held weakly so the companion does not keep the activity alive; shared by every instance,
         * so the last setActivity call wins.
         */
        var activityRef: WeakReference<Activity>? = null
        /**
         * Shared by all ads; loadFullScreenAd clears it only after a non-null VAST result, so a
         * failed load leaves it unchanged.
         */
        val loadingFlag: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun setActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        /**
         * Returns the task at once; it completes later through the load callback, with resolved
         * resources or with the load error.
         */
        @JvmStatic
        fun loadVastAd(
            adm: String,
            adInfo: AdInfo,
            isAdChoiceNeeded: Int,
            videoJudgeLevel: Int
        ): RequestHolder<AdAssetSource> {
            // Falls back to 5 seconds when no positive VAST timeout is configured.
            val timeout = adInfo.vastTimeout.takeIf { it > 0L } ?: 5_000L

            val vastSource = VastRequestSource.XmlSource(adm)

            // The redirect limit, the VAST timeout and the AdChoices requirement go to the parse.
            val videoAdsRequest: VideoAdsRequest = VideoAdsRequest(
                vastSource,
                extras = createBundle(adInfo, isAdChoiceNeeded),
                maxRedirects = videoJudgeLevel,
                loadTimeoutMillis = timeout,
                adChoiceRequirement = isAdChoiceNeeded,
            )

            val resourceRequest: ResourceRequest = ResourceRequest(
                videoAdsRequests = listOf(videoAdsRequest)
            )

            val result: TaskCompletionSource<AdAssetSource> = TaskCompletionSource<AdAssetSource>()

            ResourceRequest.load(resourceRequest, object : LoadCallback {
                override fun onSuccess(request: ResourceRequest, response: ResourceResponse) {
                    // Keyed by the same keys as response.vasts; an empty response yields an empty
                    // map and still a successful result.
                    val resolvedVast: MutableMap<String, VastResource> = mutableMapOf()

                    // Any exception while building resources becomes an IllegalArgumentException
                    // carrying only the original message.
                    runCatching {
                        response.vasts.forEach {
                            val key: String = it.key
                            val vast: ResolvedVast = it.value

                            // The same tracking request goes to every entry, and it is null when
                            // nativeData or media is missing.
                            val sessionInfo = adInfo.nativeData?.media?.getTrackingRequest()

                            resolvedVast.put(key, VastResource(key, vast, sessionInfo))
                        }
                    }.onSuccess {
                        val assetContent: AdAssetSource =
                            ResolvedAdContent(
                                videoAdsRequests = resourceRequest.videoAdsRequests,
                                videoResources = resolvedVast,
                            )
                        result.setResult(assetContent)
                    }.onFailure {
                        result.setException(IllegalArgumentException(it.message))
                    }
                }

                // Load errors pass to the task unchanged, without wrapping.
                override fun onError(request: ResourceRequest, gfpError: Exception) {
                    result.setException(gfpError)
                }
            })

            return result.task
        }

        /**
         * Only the reward and timeout keys sit inside runCatching, so an exception there drops the
         * later keys in that block. Example: showCloseButton 1 becomes true, and rewardGrantSec 30
         * becomes reward_grant 30000 ms.
         */
        fun createBundle(adInfo: AdInfo, isAdChoiceNeeded: Int): Bundle {
            return Bundle().apply {
                runCatching {
                    adInfo.rewardInfo?.let {
                        putBoolean("show_close_button", it.showCloseButton == 1)
                        putLong("reward_grant", it.rewardGrantSec * 1000L)
                        putBoolean("prevent_leave", it.preventLeave == 1)
                    }

                    // A zero or negative timeout leaves the key out rather than storing it.
                    val videoLoadTimeout: Long? = adInfo.videoLoadTimeout.takeIf { it > 0L }
                    videoLoadTimeout?.let {
                        putLong("video_load_timeout", it)
                    }
                    putString("tag", "main_video")
                }
                // Outside runCatching, so it is written even when the reward block fails.
                putInt("is_ad_choice_needed", isAdChoiceNeeded)
                adInfo.privacyInfo?.privacyUrl?.let {
                    putString("alternative_privacy_url", it)
                }
            }
        }

        /**
         * Runs on a background thread; a blank or whitespace-only VAST makes checkNotBlank throw,
         * which fails the returned task before any load starts.
         */
        @JvmStatic
        fun loadFullScreenAd(
            adInfo: AdInfo,
            isAdChoiceNeeded: Int,
            videoJudgeLevel: Int
        ): RequestHolder<FullScreenAd> {
            return AsyncTask.callInBackground {
                val entireVast: String = Preconditions.checkNotBlank(
                    adInfo.vast.trim(), "Ad info(VAST) is blank."
                )

                val resourceResponse: RequestHolder<AdAssetSource> =
                    loadVastAd(entireVast, adInfo, isAdChoiceNeeded, videoJudgeLevel)

                // AsyncTask.await blocks this background thread until loadVastAd's task completes;
                // its exception or a null result fails the outer task.
                val resolvedAd: AdAssetSource =
                    Preconditions.checkNotNull(AsyncTask.await(resourceResponse)).also {
                        loadingFlag.set(false)
                    }

                // Ads built here are always VIDEO type with a FullScreenRenderer.
                val renderer: FullScreenRenderer = FullScreenRenderer(resolvedAd)
                FullScreenAd(resolvedAd, renderer, FullScreenType.VIDEO)
            }
        }
    }

    /**
     * This and the start, finish and configuration forwarders do nothing when the renderer is not
     * a FullScreenRenderer.
     */
    fun onRendererEvent() {
        getFullScreenRenderer()?.notifyEvent()
    }

    fun getFullScreenType(): FullScreenType = fullScreenType

    /**
     * Unchecked cast; the renderer's real option type is not verified here.
     */
    override fun getRenderer(): BaseAdRenderer<AdRenderingOptions> =
        renderer as BaseAdRenderer<AdRenderingOptions>

    fun getFullScreenRenderer(): FullScreenRenderer? = renderer as? FullScreenRenderer

    fun startFullScreenRenderer() {
        getFullScreenRenderer()?.startRendering()
    }

    fun finishFullScreenRenderer() {
        getFullScreenRenderer()?.finishRendering()
    }

    /**
     * VIDEO maps to media options and MARKUP to host options; options of any other class throw
     * ClassCastException.
     */
    override fun render(context: Context, renderingOptions: AdRenderingOptions) {
        val adRenderingOptions: AdRenderingOptions = when (fullScreenType) {
            FullScreenType.VIDEO -> {
                (renderingOptions as FullScreenAdRenderingOptions).toMediaRenderingOptions()
            }

            else -> {
                (renderingOptions as FullScreenAdRenderingOptions).createHostOptions()
            }
        }

        super.render(context, adRenderingOptions)
    }

    /**
     * Takes over the stored activity's content view and renders into it; every failure is reported
     * through errorListener as REWARDED_RENDERING_ERROR rather than thrown.
     */
    fun showRewardActivity(clickHandler: ClickHandler) {
        val activity: Activity? = activityRef?.get()
        // Null when setActivity was never called or the activity has been garbage collected.
        if (activity == null) {
            errorListener?.onAdError(
                GfpError.createWithStat(
                    AdErrorCode.REWARDED_RENDERING_ERROR, "GFP_INTERNAL_ERROR", "Null activity"
                )
            )
            return
        }

        // Exceptions from the layout, the view lookups, the casts or render are caught here and
        // reported with their message.
        runCatching {
            activity.setContentView(R.layout.gfp__ad__fullscreen_reward_ad_activity)
            val nativeAdMediaView: NdaMediaView =
                activity.findViewById(R.id.gfp__ad__reward_ad_media_view)

            val options: FullScreenAdRenderingOptions =
                FullScreenAdRenderingOptions(clickHandler, nativeAdMediaView)

            // Renders before the web view is attached, so in MARKUP mode the controller's web view
            // container is read after rendering.
            render(activity, options)

            // In MARKUP mode the renderer must be a MarkupAdController; its web view container is
            // added to the layout's FrameLayout.
            if (fullScreenType == FullScreenType.MARKUP) {
                val container: FrameLayout =
                    activity.findViewById(R.id.gfp__ad__reward_ad_container)

                val markupRenderer: MarkupAdController =
                    renderer as MarkupAdController
                val webView = markupRenderer.webViewController?.adWebViewContainer
                container.addView(webView)
            }
        }.onFailure {
            val errorCode: AdErrorCode = AdErrorCode.REWARDED_RENDERING_ERROR
            errorListener?.onAdError(
                GfpError.createWithStat(errorCode, "GFP_INTERNAL_ERROR", it.message)
            )
        }
    }

    /**
     * Passes orientation and size changes on so the renderer can adjust while it is shown.
     */
    fun onConfigurationChanged(changedConfig: Configuration) {
        getFullScreenRenderer()?.onConfigurationChanged(changedConfig)
    }
}
