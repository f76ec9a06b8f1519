/*
 * Fetches the popup banner, stores it through BannerStore, then expects a second fetch to yield
 * null because the stored record hides it. Saving completes asynchronously, so the loop idles the
 * main looper until the record appears and fails after five seconds.
 */
package app.banner

import android.os.Looper
import app.banner.cache.BannerStore
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launch popup banner comes from /da-target and stays hidden for its period once the sheet is closed with its box checked. */
@RunWith(RobolectricTestRunner::class)
class BannerRepositoryTest {

    @Test
    fun popupBannerIsHiddenForItsPeriodAfterItIsStored() {
        Backend.start()
        val banner = BannerRepository().getAppBottomPopupBanner().blockingGet()!!
        assertEquals("b1", banner.no)

        // The banner is stored exactly as the fetch returned it, with no field changed.
        BannerStore.save(banner)
        val end = System.currentTimeMillis() + 5_000
        while (BannerStore.findByUniqueKey("b1") == null) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "banner not stored" }
            Thread.sleep(10)
        }
        assertEquals(5, BannerStore.findByUniqueKey("b1")!!.count)
        assertNull(BannerRepository().getAppBottomPopupBanner().blockingGet())
    }
}
