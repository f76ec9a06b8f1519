/*
 * Builds a loader on an out-stream playback's display container and feeds it a VAST document with
 * no ad. Any call to the loaded listener fails the test, while error codes are collected in
 * arrival order.
 */
package ads.video

import android.os.Looper
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.video.internal.vast.VastRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The video ads loader: a request goes through the VAST parser, whose answer reaches the loader's listeners; a second request is refused. */
@RunWith(RobolectricTestRunner::class)
class VideoAdsManagerTest {

    @Test
    fun emptyVastReachesErrorListener() {
        val app = RuntimeEnvironment.getApplication()
        val loader = VideoAdsManager.create(app, OutStreamVideoAdPlayback(app).adDisplayContainer)
        val errors = mutableListOf<VideoAdError>()
        loader.addAdsLoadedListener { throw AssertionError("no ad in an empty VAST") }
        loader.addAdErrorListener { errors += it }
        val request = VideoAdsRequest(VastRequest.Source.XmlSource("""<VAST version="3.0"></VAST>"""))
        loader.requestAds(request)
        // Idles the main looper every 20 ms until the first error arrives, for at most ten
        // seconds; on timeout the assertion reports whatever was collected.
        val deadline = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The same request object is sent again; order matters, with the empty-response error
        // first, then failed-to-request.
        loader.requestAds(request)
        assertEquals(listOf(ErrorCode.VAST_EMPTY_RESPONSE, ErrorCode.FAILED_TO_REQUEST_ADS), errors.map { it.errorCode })
    }
}
