/*
 * Drives HistoryViewModel against the test backend and collects every HistoryPaging it emits into
 * pages, so each load is checked by the number of pages seen so far. One test lists the member's
 * history, opens its entry's episode, deletes it and reloads to an empty page. The other shows
 * that a refused load while signed out still emits an empty page, and that a later load after
 * signing in brings the entry.
 */
package viewmodel

import android.os.Looper
import com.quavalio.podbbang.components.history.data.HistoryPaging
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The history side of My list: the member's history lists, one entry's episode opens, and a deleted entry is gone. */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {

    /**
     * This loop stops after five seconds without failing and leaves the failure to the final
     * assertTrue on the condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun listsOpensAndDeletes() {
        Backend.login("listener@mail.example", "listen-1001")
        val viewModel = HistoryViewModel()
        val pages = ArrayList<HistoryPaging>()
        var refreshed = false
        viewModel.observePaging().subscribe { pages.add(it) }
        viewModel.observeRefresh().subscribe { refreshed = true }

        viewModel.loadPage(0, "updatedAt")
        waitFor { pages.size == 1 }
        val entry = pages[0].data.single()
        assertEquals("5002", entry.episode!!.id)
        var opened: String? = null
        viewModel.fetchEpisode(entry.channel!!.id, entry.episode!!.id).subscribe { e -> opened = e.id }
        waitFor { opened == "5002" }

        // Deletion is confirmed by the refresh signal, after which a fresh load of page 0 must be
        // the second page emitted.
        viewModel.deleteHistory(listOf("5002"))
        waitFor { refreshed }
        viewModel.loadPage(0, "updatedAt")
        waitFor { pages.size == 2 }
        assertTrue(pages[1].data.isEmpty())
    }

    @Test
    fun aFailedPageStillAnswersAndLaterPagesArrive() {
        Backend.start() // signed out: the history request is refused
        val viewModel = HistoryViewModel()
        val pages = ArrayList<HistoryPaging>()
        viewModel.observePaging().subscribe { pages.add(it) }

        viewModel.loadPage(0, "updatedAt")
        waitFor { pages.size == 1 }
        // The refused request still emits a page, here an empty one, so observers are not left
        // waiting for a page that never arrives.
        assertTrue(pages[0].data.isEmpty())
        Backend.login("listener@mail.example", "listen-1001")
        viewModel.loadPage(0, "updatedAt")
        waitFor { pages.size == 2 }
        assertEquals("5002", pages[1].data.single().episode!!.id)
    }
}
