package app.audiobook.list

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.episodelist.EpisodePagingRepository
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.Backend
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Episode lists paged through the paging sources (RxPagingSource stand-in) from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class EpisodeListPagingTest {

    private val scope = CoroutineScope(Dispatchers.Main)

    private fun present(pages: Flowable<PagingData<EpisodeEntity>>): AsyncPagingDataDiffer<EpisodeEntity> {
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<EpisodeEntity>() {
            override fun areItemsTheSame(a: EpisodeEntity, b: EpisodeEntity) = a.id == b.id
            override fun areContentsTheSame(a: EpisodeEntity, b: EpisodeEntity) = a == b
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        pages.subscribe { scope.launch { differ.submitData(it) } }
        return differ
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun firstPageThenTheNextKeyLoadsTheRest() {
        Backend.start()
        val repository = EpisodeRepository()
        val differ = present(repository.fetchEpisodes("302", "asc"))
        idleUntil { differ.itemCount > 0 }
        assertEquals(20, differ.itemCount)
        assertEquals("Part 1", differ.snapshot()[0]!!.title)
        assertEquals(21, repository.loadedEpisodes)

        differ.getItem(19) // reaching the end of page 0 asks for its next key, page 1
        idleUntil { differ.itemCount > 20 }
        assertEquals(21, differ.itemCount)
        assertEquals(listOf("Part 20", "Part 21"), differ.snapshot().items.takeLast(2).map { it.title })
        scope.cancel()
    }

    @Test
    fun unknownChannelEndsInAnErrorState() {
        Backend.start()
        val differ = present(EpisodePagingRepository().pagingData("999", "desc"))
        var refresh: LoadState? = null
        differ.addLoadStateListener { refresh = it.refresh }
        idleUntil { refresh is LoadState.Error }
        assertTrue(refresh is LoadState.Error)
        assertEquals(0, differ.itemCount)
        scope.cancel()
    }
}
