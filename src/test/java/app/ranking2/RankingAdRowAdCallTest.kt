/*
 * Checks that binding the ranking list's ad row makes the ad SDK call the ad server and end with
 * no ad. A local HttpServer sits in front of the backend from Backend.start, recording each method
 * and path before forwarding. The app.ads.base property is set to that server's address. A
 * RankingAdapter holding one Advertise item is bound by hand, a failure listener is set on the
 * row's native ad view, and the test waits for NO_AD and a GET /adcall.
 */
package app.ranking2

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingData
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.Backend
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Waiting for the NDA provider (com.naver.gfpsdk.mediation.NdaProviderConfiguration, pending): with a
 * native-simple adapter registered, the ranking ad row's load reaches the ad server's GET /adcall, whose empty
 * answer ends in the SDK's no-fill error, heard by the row's listener as no ad. Move to src/test when it is in.
 */
@RunWith(RobolectricTestRunner::class)
class RankingAdRowAdCallTest {

    @Test
    fun adRowLoadCallsTheAdServerAndEndsInNoFill() {
        val base = Backend.start()
        // In front of the ad server: notes each request and hands it on to the backend replacement.
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port, read back from front.address below; backlog 0
        // takes the system default.
        val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += "${ex.requestMethod} ${ex.requestURI.path}"
                val c = URL(base + ex.requestURI.toString()).openConnection() as HttpURLConnection
                // HttpURLConnection throws on inputStream for error statuses, so errorStream is
                // read from 400 up, and a missing stream becomes an empty body.
                val body = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.readBytes() ?: ByteArray(0)
                // Length -1 tells HttpServer there is no body; 0 would mean chunked encoding
                // instead.
                ex.sendResponseHeaders(c.responseCode, if (body.isEmpty()) -1 else body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            System.setProperty("app.ads.base", "http://127.0.0.1:${front.address.port}/")
            val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val adapter = RankingAdapter()
            adapter.submitData(owner.lifecycle, PagingData.from(listOf<RankingItem>(RankingItem.Advertise(null))))
            // The submitted page is applied on the main looper, so the looper is drained before
            // item 0's view type is read.
            shadowOf(Looper.getMainLooper()).idle()
            val holder = adapter.onCreateViewHolder(FrameLayout(owner), adapter.getItemViewType(0))
            adapter.onBindViewHolder(holder, 0)
            var failed: SSPErrorCode? = null
            holder.itemView.findViewById<AdPopcornSSPNativeAd>(R.id.id_native_ad_mediation_layout)
                .setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
                    override fun onNativeAdLoadSuccess() {}
                    override fun onNativeAdLoadFailed(errorCode: SSPErrorCode) { failed = errorCode }
                    override fun onImpression() {}
                    override fun onClicked() {}
                    override fun onAdHidden() {}
                })
            val deadline = System.currentTimeMillis() + 10_000
            while (failed == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // failed!! throws if no failure came within ten seconds, so a timeout fails here
            // rather than comparing null.
            assertEquals(SSPErrorCode.NO_AD, failed!!.errorCode)
            assertTrue(requests.toString(), "GET /adcall" in requests)
        } finally {
            // Stopping in finally frees the port and server thread even when an assertion fails.
            front.stop(0)
        }
    }
}
