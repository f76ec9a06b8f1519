/*
 * Loads member 1001's notifications through NotificationViewModel's paging stream into a
 * NotificationAdapter, and checks the titles newest first, the total count and that the second
 * entry is unread. It then marks n1 read through NotificationRepository and loads again, so the
 * read flag is confirmed from the backend.
 */
package app.notifications

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.quavalio.podbbang.module.network.Backend
import notificationmodel.NotificationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The inbox lists the member's notifications through the backend, and one opened is marked read. */
@RunWith(RobolectricTestRunner::class)
class NotificationInboxTest {

    /**
     * Each call builds a new view model and adapter, so the second load reads the server again
     * rather than a page already held. It polls up to five seconds for a first item and returns
     * the pair even if none arrived.
     */
    private fun load(owner: AppCompatActivity): Pair<NotificationViewModel, NotificationAdapter> {
        val viewModel = NotificationViewModel()
        val adapter = NotificationAdapter()
        viewModel.getNotificationStream().subscribe { adapter.submitData(owner.lifecycle, it) }
        val end = System.currentTimeMillis() + 5000
        while (adapter.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return viewModel to adapter
    }

    @Test
    fun listsNewestFirstThenMarksRead() {
        Backend.login("listener@mail.example", "listen-1001")
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val (viewModel, adapter) = load(owner)
        assertEquals(listOf("Comment reply", "New episode"), adapter.snapshot().items.map { it.title })
        assertEquals(2, viewModel.getTotalCount())
        assertFalse(adapter.snapshot().items[1].isRead)

        // The form MainActivity.handleIntent uses when a notification link is opened.
        NotificationRepository().updateRead("n1").blockingGet()
        assertTrue(load(owner).second.snapshot().items.first { it.id == "n1" }.isRead)
    }
}
