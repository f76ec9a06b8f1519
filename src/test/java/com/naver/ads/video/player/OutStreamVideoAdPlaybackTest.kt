/*
 * Builds an OutStreamVideoAdPlayback on the application context and loads a local mp4 into its
 * display container's ad playback. One test seeks, suspends and re-applies playback through an ads
 * manager made from an empty VAST, then reads the progress; the other fetches the private
 * playerListener by reflection and drives its state changes directly, counting onPlay on a
 * listener it registers.
 */
package com.naver.ads.video.player

import ads.vast.ResolvedAdMediaInfo
import ads.playback.AdPlayback
import ads.playback.AdPlayer
import ads.playback.PlaybackState
import ads.video.VideoAdsRenderer
import com.naver.ads.video.VideoAdPlayError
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
        // suspend and applyPlayback both take this manager; its VAST and resolved ad lists are
        // empty.
        val adsManager = VideoAdsRenderer.create(app, VideoAdsRequest(VastRequest.Source.XmlSource("<VAST/>")),
            ResolvedVast(emptyList(), emptyList(), null), container)
        // Media is loaded first so the seek below has something to act on.
        container.adPlayback.load(
            ResolvedAdMediaInfo("file:///ad.mp4", 500, 640, 360, "video/mp4", null, 0), ResolvedAdPodInfo(1, 1))
        view.seekToPosition(5_000L)

        view.suspend(adsManager)
        // The 5,000 ms reached before suspend must survive it and come back through applyPlayback,
        // since getAdProgress reads the position afterwards.
        view.applyPlayback(adsManager, false)

        assertEquals(5_000L, view.getAdProgress().currentTimeMillis)
    }

    @Test
    fun playingAgainAfterRebufferingDoesNotReportAnotherStart() {
        val view = OutStreamVideoAdPlayback(RuntimeEnvironment.getApplication())
        var plays = 0
        view.adDisplayContainer.adPlayback.addListener(object : AdPlayback.AdPlaybackListener {
            override fun onPlay(adMediaInfo: ResolvedAdMediaInfo) { plays++ }
            override fun onResume(adMediaInfo: ResolvedAdMediaInfo) = Unit
            override fun onPause(adMediaInfo: ResolvedAdMediaInfo) = Unit
            override fun onEnded(adMediaInfo: ResolvedAdMediaInfo) = Unit
            override fun onBuffering(adMediaInfo: ResolvedAdMediaInfo) = Unit
            override fun onPrepared(adMediaInfo: ResolvedAdMediaInfo) = Unit
            override fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, mute: Boolean) = Unit
            override fun onError(adMediaInfo: ResolvedAdMediaInfo, error: VideoAdPlayError) = Unit
        })
        view.adDisplayContainer.adPlayback.load(
            ResolvedAdMediaInfo("file:///ad.mp4", 500, 640, 360, "video/mp4", null, 0), ResolvedAdPodInfo(1, 1))
        // The test calls the player's callbacks itself through this field instead of running a
        // real player.
        val playerListener = OutStreamVideoAdPlayback::class.java.getDeclaredField("playerListener")
            .apply { isAccessible = true }.get(view) as AdPlayer.PlayerListener

        playerListener.onPlaybackStateChanged(PlaybackState.PLAYING)
        // PREPARING between two PLAYING states stands for a rebuffer; the second PLAYING must not
        // raise onPlay again, so plays stays at 1.
        playerListener.onPlaybackStateChanged(PlaybackState.PREPARING)
        playerListener.onPlaybackStateChanged(PlaybackState.PLAYING)

        assertEquals(1, plays)
    }
}
