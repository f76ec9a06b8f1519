/*
 * Presents paging sources through an AsyncPagingDataDiffer whose list callbacks do nothing, so
 * tests read results through itemCount, getItem and snapshot. present gives the source a consumer
 * that submits each PagingData on a main-dispatcher scope. idleUntil pumps the Robolectric main
 * looper until a condition holds or five seconds pass. Every test starts the backend replacement
 * first and cancels the scope last, which ends the suspended submitData coroutines.
 */
package app.audiobook.list

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.comment.image.CommentImagePager
import app.episodelist.EpisodePagingRepository
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.replyment.data.Image
import com.quavalio.podbbang.module.network.Backend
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

/** Episode and comment-image lists paged through the paging sources (RxPagingSource stand-in) from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class PagedListsTest {

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * pages returns whatever its subscription call gives back, hence Any; the differ is returned
     * before any page has arrived.
     */
    private fun <T : Any> present(pages: (consumer: (PagingData<T>) -> Unit) -> Any): AsyncPagingDataDiffer<T> {
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(a: T, b: T) = a == b
            override fun areContentsTheSame(a: T, b: T) = a == b
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        // submitData suspends while that PagingData stays current, so each emission gets its own
        // coroutine.
        pages { data -> scope.launch { differ.submitData(data) } }
        return differ
    }

    private fun idleUntil(done: () -> Boolean) {
        // Ends quietly after five seconds; the assertions that follow then report the state
        // reached.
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
        val differ = present<EpisodeEntity> { repository.fetchEpisodes("302", "asc").subscribe(it) }
        idleUntil { differ.itemCount > 0 }
        assertEquals(20, differ.itemCount)
        assertEquals("Part 1", differ.snapshot()[0]!!.title)
        // The repository already counts 21 loaded episodes while the differ presents 20.
        assertEquals(21, repository.loadedEpisodes)

        differ.getItem(19) // reaching the end of page 0 asks for its next key, page 1
        idleUntil { differ.itemCount > 20 }
        // One more item arrives, 21 in all, ending with Part 20 and Part 21, so page 1 holds only
        // the last episode.
        assertEquals(21, differ.itemCount)
        assertEquals(listOf("Part 20", "Part 21"), differ.snapshot().items.takeLast(2).map { it.title })
        scope.cancel()
    }

    @Test
    fun unknownChannelEndsInAnErrorState() {
        Backend.start()
        // Channel 999 is unknown to the backend, so the refresh load fails and nothing is
        // presented.
        val differ = present<EpisodeEntity> { EpisodePagingRepository().pagingData("999", "desc").subscribe(it) }
        var refresh: LoadState? = null
        differ.addLoadStateListener { refresh = it.refresh }
        idleUntil { refresh is LoadState.Error }
        assertTrue(refresh is LoadState.Error)
        assertEquals(0, differ.itemCount)
        scope.cancel()
    }

    @Test
    fun commentImagesOfAnEpisode() {
        Backend.start()
        val differ = present<Image> { CommentImagePager().createPager("102", "5101").subscribe(it) }
        idleUntil { differ.itemCount > 0 }
        // Exactly one image is expected, and it belongs to comment 9002.
        assertEquals(listOf("9002"), differ.snapshot().items.map { it.commentId })
        scope.cancel()
    }
}
