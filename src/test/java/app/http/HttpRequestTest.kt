package app.http

import android.net.Uri
import backend.BackendServer
import com.naver.ads.network.raw.HttpRequestProperties
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/** The ad SDK's HTTP request reaches the ad server stand-in, which answers no ad. */
@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    @Test
    fun adRequestGetsTheStandInsNoAdAnswer() {
        val request = HttpRequest(
            HttpRequestProperties.Builder()
                .uri(Uri.parse(BackendServer.start() + "/api/v6/nativead.php"))
                .method(HttpMethod.POST)
                .body("{}")
                .build()
        )
        // Requests block, so they run off the main thread as the SDK runs them.
        val response = Executors.newSingleThreadExecutor().submit<HttpResponse> { request.execute(5_000) }.get()

        assertTrue(response.isSuccessful)
        assertTrue(JSONObject(response.getBodyAsString()).isNull("ad"))
        assertEquals(0, JSONObject(response.getBodyAsString()).getJSONArray("banners").length())
    }
}
