/*
 * Checks that MagazineStore saves the library filter per magazine id, storing PAY as given and an
 * unrecognised value such as NEWEST as ALL. awaitFilter polls the stored magazine while idling the
 * main looper, because the update lands asynchronously, and fails after five seconds.
 */
package magazine2

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My library's filter: kept per magazine, and only ALL or PAY is stored. */
@RunWith(RobolectricTestRunner::class)
class MagazineStoreTest {

    private fun awaitFilter(id: String, filter: String) {
        val end = System.currentTimeMillis() + 5_000
        while (MagazineStore.getMagazine(id)?.myLibraryFilter != filter) {
            shadowOf(Looper.getMainLooper()).idle()
            // check throws IllegalStateException with the message once the five-second deadline
            // has passed.
            check(System.currentTimeMillis() < end) { "filter $filter not saved" }
            Thread.sleep(10)
        }
    }

    @Test
    fun filterIsSavedPerMagazineAndUnknownOnesBecomeAll() {
        MagazineStore.updateFilter("701", "PAY")
        awaitFilter("701", "PAY")
        MagazineStore.updateFilter("702", "NEWEST")
        awaitFilter("702", "ALL")
        assertEquals("PAY", MagazineStore.getMagazine("701")!!.myLibraryFilter)
    }
}
