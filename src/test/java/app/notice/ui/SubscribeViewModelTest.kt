/*
 * Signs member 1001 in and checks that magazine 701's subscribe options hold one product with id
 * 701. It then asks SubscribeViewModel whether the subscription may start, and polls until the
 * listener reports onAllowed.
 */
package app.notice.ui

import android.os.Looper
import app.magazine3.MagazineRepository
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.data.ErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Subscribe to a magazine: the sheet's plans load, and the purchase may start only once the server allows it. */
@RunWith(RobolectricTestRunner::class)
class SubscribeViewModelTest {

    @Test
    fun memberMayStartTheSubscriptionOfAPlan() {
        Backend.login("listener@mail.example", "listen-1001")
        // single() throws unless there is exactly one product, so this also checks the option
        // count.
        assertEquals(701, MagazineRepository().fetchSubscribeOptions("701").blockingGet().products.single().id)

        var allowed = false
        SubscribeViewModel().checkCanSubscribe("701", object : SubscribeViewModel.SubscribeListener {
            override fun onAllowed() { allowed = true }
            override fun onError(type: ErrorType) {}
        })
        // The main looper is drained every 10 ms for up to five seconds. onError is ignored, so an
        // error shows only as allowed staying false.
        val end = System.currentTimeMillis() + 5_000
        while (!allowed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(allowed)
    }
}
