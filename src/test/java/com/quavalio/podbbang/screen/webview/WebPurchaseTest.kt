/*
 * Drives a cash purchase from the charge web page the way the page itself would, by calling the
 * JavaScript bridge object registered on the fragment's WebView. It checks that the page is called
 * back with an error and that the member's cash balance stays the same. The balance is read before
 * the page opens so that it can be compared at the end.
 */
package com.quavalio.podbbang.screen.webview

import api.ApiUrls
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Cash charged from the charge page through Play Billing ends unpaid here, as no store answers. */
@RunWith(RobolectricTestRunner::class)
class WebPurchaseTest {

    @Test
    fun chargingCashThroughBillingEndsUnpaid() {
        Backend.login("listener@mail.example", "listen-1001")
        val before = NetworkModule.getPcService().getCash(null).blockingGet().amount
        val main = MainHost.start()
        val fragment = main.openWebview(ApiUrls.chargeUrl(), 1)!!   // as My page's charge button does
        await { fragment.view != null }
        val web = shadowOf(fragment.webView)
        // The bridge is looked up under a name built from the third segment of the fragment's
        // package name with Js appended, and the cast fails if no object is registered under that
        // name.
        val bridge = web.getJavascriptInterface(WebviewFragment::class.java.`package`!!.name.split('.')[2] + "Js") as WebViewBridge

        bridge.purchaseInAppProduct("cash_100")
        await { web.lastEvaluatedJavascript?.contains("onPurchaseInAppProduct") == true }
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.contains("error"))
        assertEquals(before, NetworkModule.getPcService().getCash(null).blockingGet().amount)
    }
}
