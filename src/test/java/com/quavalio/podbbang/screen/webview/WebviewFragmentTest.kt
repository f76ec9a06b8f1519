package com.quavalio.podbbang.screen.webview

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.quavalio.podbbang.module.network.Backend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Web tabs and in-app web pages (jobs 10, 12, 13, 14, 16, 17), hosted as MainFragment hosts a tab root. */
@RunWith(RobolectricTestRunner::class)
class WebviewFragmentTest {

    @Before
    fun startBackend() {
        Backend.start()
    }

    private fun show(url: String, isTabRoot: Boolean): ShadowWebView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebviewFragment.newInstance(url, 1, isTabRoot = isTabRoot)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return shadowOf(fragment.webView)
    }

    private fun bridgeOf(web: ShadowWebView): WebViewBridge {
        val name = WebviewFragment::class.java.`package`!!.name.split('.')[2] + "Js"
        return web.getJavascriptInterface(name) as WebViewBridge
    }

    @Test
    fun eachWebTabLoadsItsPageFromTheWebHostWithTheBridge() {
        val http = OkHttpClient()
        for (url in listOf(ApiUrls.homeUrl(), ApiUrls.magazineUrl(), ApiUrls.audiobookUrl(), ApiUrls.communityUrl(), ApiUrls.musicPodUrl())) {
            val web = show(url, isTabRoot = true)
            assertEquals(url, web.lastLoadedUrl)
            bridgeOf(web)
            http.newCall(Request.Builder().url(url).header("Accept", "text/html").build()).execute().use {
                assertEquals(200, it.code)
                assertTrue(it.body!!.string().contains("<h1>" + url.substringAfter(ApiUrls.webBase)))
            }
        }
    }

    @Test
    fun pageCallIntoTheBridgeIsAnsweredThroughThePageCallback() {
        val web = show(ApiUrls.chargeUrl(), isTabRoot = false)
        bridgeOf(web).restorePurchase("0")
        val deadline = System.currentTimeMillis() + 5000
        while (web.lastEvaluatedJavascript == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.endsWith("App.onRestorePurchase(\"\", 1)"))
    }

    @Test
    fun fullScreenWebPageActivityShowsItsUrl() {
        val intent = Intent().putExtra("homeURL", ApiUrls.noticeUrl())
        val activity = Robolectric.buildActivity(WebViewOnlyFullActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(com.quavalio.podbbang.R.id.id_webview_frame) as WebviewFragment
        assertEquals(ApiUrls.noticeUrl(), shadowOf(fragment.webView).lastLoadedUrl)
    }
}
