package com.quavalio.podbbang.screen.webview

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 46 (and 17's purchase call): cash charged from the charge page through Play Billing ends unpaid here, as no store answers. */
@RunWith(RobolectricTestRunner::class)
class WebPurchaseTest {

    @Test
    fun chargingCashThroughBillingEndsUnpaid() {
        Backend.login("listener@mail.example", "listen-1001")
        val before = NetworkModule.getPcService().getCash(null).blockingGet().amount
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebviewFragment.newInstance(ApiUrls.chargeUrl(), 1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = shadowOf(fragment.webView)
        val bridge = web.getJavascriptInterface(WebviewFragment::class.java.`package`!!.name.split('.')[2] + "Js") as WebViewBridge

        bridge.purchaseInAppProduct("cash_100")
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (web.lastEvaluatedJavascript?.contains("onPurchaseInAppProduct") == true) break
            Thread.sleep(10)
        }
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.contains("error"))
        assertEquals(before, NetworkModule.getPcService().getCash(null).blockingGet().amount)
    }
}
