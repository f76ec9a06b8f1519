/*
 * Opens web pages through MainActivity's bottom tabs, its main-fragment refresh, a deep-link
 * intent and openWebview, and checks that each WebviewFragment loads the expected URL with the
 * bridge registered. page waits until some attached fragment's shadow WebView last loaded that
 * URL. It then returns that shadow so a test can call the bridge and read the JavaScript evaluated
 * in reply.
 */
package com.quavalio.podbbang.screen.webview

import android.content.Intent
import android.net.Uri
import api.ApiUrls
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Web tabs and in-app web pages, opened from MainActivity as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class WebviewFragmentTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        Backend.start()
        main = MainHost.start()
    }

    /** The page at url once it is loaded, with the JS bridge the page calls. */
    private fun page(url: String): ShadowWebView {
        // find can return several WebviewFragments, so the match is on the last loaded URL and on
        // the view having been created, because webView is read from the fragment's view.
        await { MainHost.find<WebviewFragment>(main).any { it.view != null && shadowOf(it.webView).lastLoadedUrl == url } }
        val web = shadowOf(MainHost.find<WebviewFragment>(main).first { it.view != null && shadowOf(it.webView).lastLoadedUrl == url }.webView)
        assertTrue(bridgeOf(web) != null)
        return web
    }

    /**
     * The nullable cast yields null when nothing is registered under the name, and page's
     * assertion turns that into a failure.
     */
    private fun bridgeOf(web: ShadowWebView) =
        web.getJavascriptInterface(WebviewFragment::class.java.`package`!!.name.split('.')[2] + "Js") as WebViewBridge?

    @Test
    fun eachWebTabLoadsItsPageWithTheBridge() {
        page(ApiUrls.homeUrl())
        for ((item, url) in listOf(R.id.navigation_magazine to ApiUrls.magazineUrl(), R.id.navigation_audiobook to ApiUrls.audiobookUrl(),
                R.id.navigation_community to ApiUrls.communityUrl())) {
            main.binding.bottomNavigation.selectedItemId = item
            page(url)
        }
        main.refreshMainFragment()   // the music-pod page, stacked on the current tab
        page(ApiUrls.musicPodUrl())
    }

    @Test
    fun communityPostLinkOpensThePostPage() {
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("podbbang://community_post?id=7")))
        page(ApiUrls.getWebBaseUrl() + "/community_posts/7")
    }

    @Test
    fun pageCallIntoTheBridgeIsAnsweredThroughThePageCallback() {
        main.openWebview(ApiUrls.chargeUrl(), 1)
        val web = page(ApiUrls.chargeUrl())
        bridgeOf(web)!!.restorePurchase("0")
        await { web.lastEvaluatedJavascript != null }
        // Only the ending of the reply is checked: an App.onRestorePurchase call with an empty
        // string and 1. Any prefix the fragment puts before it in the evaluated script is allowed.
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.endsWith("App.onRestorePurchase(\"\", 1)"))
    }
}
