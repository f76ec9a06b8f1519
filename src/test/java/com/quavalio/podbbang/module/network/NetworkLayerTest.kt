/*
 * Covers three pieces of the network layer under Robolectric. The first is NetworkReceiver's
 * callback on connectivity broadcasts. The second is NetworkManager's Volley post, which is
 * refused until the network is validated and then reaches the local backend. The third is the app
 * Gson reading quoted numbers into Cash. Connectivity is faked by setting the active NetworkInfo
 * and capabilities on the shadowed ConnectivityManager, and async results are collected by
 * draining the main looper in a bounded loop.
 */
package com.quavalio.podbbang.module.network

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import api.ApiUrls
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.module.network.broadcast.NetworkReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** Connectivity broadcasts and the Volley sender the history migration and purchase checks use. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state follows the given state: CONNECTED maps to
     * CONNECTED and any other state maps to DISCONNECTED, with subtype 0 and availability true.
     */
    private fun setActive(state: NetworkInfo.State) = shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, state))

    @Test
    fun receiverTellsItsListenerOnEachConnectivityChange() {
        val heard = mutableListOf<Boolean>()
        val receiver = NetworkReceiver()
        receiver.listener = object : NetworkReceiver.OnNetworkStateListener {
            override fun onNetworkStateChanged(connected: Boolean) { heard += connected }
        }
        // The receiver is registered for CONNECTIVITY_ACTION, so each broadcast below reaches it
        // once the looper is idled.
        app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Disconnected comes first, then connected, so the listener must report false and then
        // true, once per broadcast; a missed or doubled call changes the list.
        for (state in listOf(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED)) {
            setActive(state)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(false, true), heard)
    }

    /**
     * Turns the callback-based postAsync into a blocking call. It polls every 20 ms for up to 5 s,
     * idling the main looper each time so callbacks posted there can run, and returns the status
     * with the body, or with the text error. If nothing arrives in time, result!! throws.
     */
    private fun post(url: String): Pair<Int, String> {
        var result: Pair<Int, String>? = null
        NetworkManager.getInstance().postAsync(url, ApiClient.getHeaders(), null, JSONObject(), object : ApiRequestSender.ResponseCallback {
            override fun onSuccess(statusCode: Int, response: String) { result = statusCode to response }
            override fun onError(statusCode: Int, error: String?) { result = statusCode to "error" }
        })
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun volleyPostNeedsAValidatedNetworkThenReachesTheBackend() {
        Backend.login("reader@mail.example", "read-1002")
        assertEquals(999013, post(ApiUrls.HISTORY_MIGRATION).first) // no validated network: refused before sending

        // Only after the active network has both the INTERNET and VALIDATED capabilities does the
        // same post go out to the backend.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the current active network, the one set up by the
        // shadow above.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val (status, body) = post(ApiUrls.HISTORY_MIGRATION)
        assertEquals(200, status)
        // Success is checked as text in the raw body: the JSON field success must equal 1.
        assertTrue(body.contains("\"success\":1"))
    }

    @Test
    fun gsonReadsAQuotedDecimalIntoANullableInt() {
        // Both numbers arrive as JSON strings; amount reads as 1500, and the decimal 300.5 comes
        // out as 300 in expiresAtToday.
        val cash = ApiClient.gson.fromJson("""{"amount":"1500","expiresAtToday":"300.5"}""", Cash::class.java)
        assertEquals(1500 to 300, cash.amount to cash.expiresAtToday)
    }
}
