/*
 * Parses an inline VAST into a ResolvedVast, wraps it as video ResolvedAdContent, and renders it
 * with NativeVideoAdRenderer into an NdaMediaView inside a running activity, with an overlay whose
 * hooks do nothing and a listener that ignores events. It then takes the OutStreamVideoAdView that
 * rendering added as the media view's last child, releases the renderer and checks through a seek
 * that its playback was reset. videoAd runs before render because rendering needs the parsed ad,
 * and the parse waits on the main looper for up to ten seconds.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.click.DefaultClickHandler
import ad.controller.AdControllerView
import ad.mediation.ExpandableAd
import ads.vast.VastParseListener
import ads.vast.VastParser
import ads.video.AdState
import ads.video.VastConfig
import ads.video.VideoProgressUpdate
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import app.ads.NativeVideoOptions
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.NativeAsset.MediaType
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.video.internal.vast.VastRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.UiEvent

/** The NDA native video renderer: a rendered video ad plays in an out-stream playback view that release lets go of. */
@RunWith(RobolectricTestRunner::class)
class NativeVideoAdRendererTest {

    @Test
    fun releaseResetsThePlayback() {
        // setup takes the activity through create, start and resume, so the renderer gets a live
        // activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Every overlay hook is empty, so the render needs this factory only to supply a view.
        val overlay = AdControllerView.AdOverlayViewFactory { context ->
            object : AdControllerView(context) {
                override fun internalUpdate(state: AdState, adProgress: VideoProgressUpdate, isMuted: Boolean) = Unit
                override fun initialize(trackingProvider: ResolvedAd, adsRequest: VideoAdsRequest, adsRenderingOptions: VastConfig) = Unit
                override fun dispatchEvent(event: UiEvent) = Unit
            }
        }
        // The options carry the overlay factory; the autoplay config is the default one.
        val renderer = NativeVideoAdRenderer(videoAd(), NativeVideoOptions(adOverlayViewFactory = overlay), VideoAutoPlayConfig())
        val mediaView = NdaMediaView(activity)
        renderer.render(activity, FullScreenAdRenderingOptions(DefaultClickHandler(), mediaView).toMediaRenderingOptions(),
            object : AdRenderCallback.AdEventListener {
                override fun onAdEvent(adEvent: AdEvent) = Unit
                override fun onAdError(error: GfpError) = Unit
                override fun onExpandableAdEvent(ad: ExpandableAd) = Unit
            })
        // The cast fails unless the render put the out-stream view last among the media view's
        // children.
        val playback = (mediaView.getChildAt(mediaView.childCount - 1) as OutStreamVideoAdView).playback

        renderer.release()

        // A reset playback holds no ad media any more, so it refuses to seek.
        assertFalse(playback.seekToPosition(0L))
    }

    /** A video ad resolved from an InLine VAST with one linear creative, under the keys the renderer reads. */
    private fun videoAd(): AdAssetSource {
        // The one creative is linear, with a local mp4 file and neither a skip offset nor
        // companions.
        val xml = """<VAST version="4.0"><Ad id="1"><InLine><AdSystem>t</AdSystem><AdTitle>t</AdTitle>
            <Impression>https://t.example/imp</Impression><Creatives><Creative id="c1"><Linear>
            <Duration>00:00:15</Duration><MediaFiles>
            <MediaFile delivery="progressive" type="video/mp4" width="640" height="360" bitrate="500">file:///ad/a.mp4</MediaFile>
            </MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""
        // The tag extra and the videoResources key below are both "main_video", so the request and
        // its parsed VAST sit under one key.
        val request = VideoAdsRequest(VastRequest.Source.XmlSource(xml), extras = Bundle().apply { putString("tag", "main_video") })
        var vast: ResolvedVast? = null
        var error: VideoAdLoadError? = null
        // The request itself fills the parse options argument.
        VastParser.create(VastParser.PreOptimizationOptions()).parse(request.vastSource, request, object : VastParseListener {
            override fun onParsedResolvedVast(resolvedVast: ResolvedVast) { vast = resolvedVast }
            override fun onFailedToParse(e: VideoAdLoadError, extensions: List<Extension>) { error = e }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (vast == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A parse error becomes the failure message; after a timeout both values stay null.
        assertNotNull(error?.toString(), vast)
        return ResolvedAdContent(
            mediaType = MediaType.VIDEO,
            videoAdsRequests = listOf(request),
            videoResources = mapOf("main_video" to VastResource("main_video", vast!!)),
        )
    }
}
