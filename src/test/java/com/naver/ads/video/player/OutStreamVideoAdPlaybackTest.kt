package com.naver.ads.video.player

import ads.vast.ResolvedAdMediaInfo
import ads.video.VideoAdsRenderer
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.video.internal.vast.VastRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The out-stream ad's playback view: an ad suspended with the app comes back where it was. */
@RunWith(RobolectricTestRunner::class)
class OutStreamVideoAdPlaybackTest {

    @Test
    fun applyPlaybackAfterSuspendResumesAtTheSavedPosition() {
        val app = RuntimeEnvironment.getApplication()
        val view = OutStreamVideoAdPlayback(app)
        val container = view.adDisplayContainer
        val adsManager = VideoAdsRenderer.create(app, VideoAdsRequest(VastRequest.Source.XmlSource("<VAST/>")),
            ResolvedVast(emptyList(), emptyList(), null), container)
        container.adPlayback.load(
            ResolvedAdMediaInfo("file:///ad.mp4", 500, 640, 360, "video/mp4", null, 0), ResolvedAdPodInfo(1, 1))
        view.seekToPosition(5_000L)

        view.suspend(adsManager)
        view.applyPlayback(adsManager, false)

        assertEquals(5_000L, view.getAdProgress().currentTimeMillis)
    }
}
