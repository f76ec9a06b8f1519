/*
 * Checks that EpisodePager's paging stream yields the subscribed channels' new episodes, newest id
 * first, and that a refresh produces a second PagingData with the same items. Each test signs in
 * with Backend.login and builds a started activity, because submitData needs a lifecycle. Each
 * test then feeds every emission into an AsyncPagingDataDiffer. It polls with await, since the
 * loads finish off the main thread and post back to the paused main looper.
 */
package app.episode3

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The new-episode list pages the episodes of the channels the logged-in member subscribes to. */
@RunWith(RobolectricTestRunner::class)
class EpisodePagerTest {

    @Test
    fun newEpisodesOfSubscribedChannels() {
        Backend.login("listener@mail.example", "listen-1001")
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val differ = differ()
        EpisodePager().pagingData().subscribe { differ.submitData(owner.lifecycle, it) }
        // await gives up silently after five seconds, so an empty first page shows up as a failing
        // list comparison below, not as a hang.
        await { differ.itemCount > 0 }
        assertEquals(listOf("5102", "5101"), differ.snapshot().items.map { it.id })
    }

    @Test
    fun refreshLoadsTheListAgainFromAFreshSource() {
        Backend.login("listener@mail.example", "listen-1001")
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val differ = differ()
        var generations = 0
        // generations counts PagingData emissions. It is 1 after the first load and 2 once refresh
        // has made the pager build a new source.
        EpisodePager().pagingData().subscribe { generations++; differ.submitData(owner.lifecycle, it) }
        await { differ.itemCount > 0 }
        // A pull-to-refresh: the pager asks its factory for a new source; a reused one is refused.
        differ.refresh()
        await { generations == 2 }
        assertEquals(2, generations)
        assertEquals(listOf("5102", "5101"), differ.snapshot().items.map { it.id })
    }

    /**
     * Identity and content are both compared by id alone. The ListUpdateCallback ignores every
     * update because only snapshot() is read.
     */
    private fun differ() = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<EpisodeEntity>() {
        override fun areItemsTheSame(oldItem: EpisodeEntity, newItem: EpisodeEntity) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: EpisodeEntity, newItem: EpisodeEntity) = oldItem.id == newItem.id
    }, object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    })

    /**
     * Each round advances the main looper 20 ms of virtual time and sleeps 20 ms of real time, so
     * background loads can post back. The helper stops at 5000 ms without failing.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
