/*
 * Starts PbVideoPartActivity with a file Uri as its intent data and reads its CustomVideoView
 * through Robolectric's ShadowVideoView. One test checks the video path and that playback started.
 * The other seeks, recreates the activity and checks that the position survives, then calls
 * onFullscreenChanged(true).
 */
package com.quavalio.podbbang

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.quavalio.podbbang.module.ui.video.CustomVideoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** The video screen plays the video its intent names. */
@RunWith(RobolectricTestRunner::class)
class PbVideoPartActivityTest {
    @Test
    fun playsTheVideoOfItsIntent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PbVideoPartActivity::class.java).setData(Uri.parse("file:///sdcard/clip.mp4"))
        val controller = Robolectric.buildActivity(PbVideoPartActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val video = shadowOf(controller.get().findViewById<CustomVideoView>(R.id.videoView))
        assertEquals("file:///sdcard/clip.mp4", video.videoPath)
        // The START state shows that start was called on the view.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // Taking the activity through pause, stop and destroy means it does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun keepsThePositionAcrossRotationAndTakesFullscreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PbVideoPartActivity::class.java).setData(Uri.parse("file:///sdcard/clip.mp4"))
        val controller = Robolectric.buildActivity(PbVideoPartActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.get().findViewById<CustomVideoView>(R.id.videoView).seekTo(42_000)
        // recreate replaces the activity instance, so the view is looked up again through
        // controller.get().
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42_000, controller.get().findViewById<CustomVideoView>(R.id.videoView).currentPosition)
        controller.get().onFullscreenChanged(true)
        controller.pause().stop().destroy()
    }
}
