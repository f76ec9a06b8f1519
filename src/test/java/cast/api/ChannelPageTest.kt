/*
 * Runs each test after Backend.start or Backend.login, then calls CastRepository or
 * EpisodePagingSource and blocks on the returned Rx values with blockingGet or blockingAwait, so
 * every assertion sees a finished result. The episode check compares the first page of both sort
 * orders, and the subscription check reads the list again after each change.
 */
package cast.api

import androidx.paging.PagingSource
import app.episodelist.EpisodePagingSource
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A channel's header, its episode list in the chosen order, and subscribe/unsubscribe, through CastRepository and the list's paging source. */
@RunWith(RobolectricTestRunner::class)
class ChannelPageTest {

    /**
     * Loads one Refresh page of channel 101 with a null key and load size 10; the cast to Page
     * makes an error result fail the test with a ClassCastException rather than an assertion.
     */
    private fun firstTitles(sort: String): List<String> {
        val result = EpisodePagingSource(ApiClient.qbService, "101", sort)
            .loadSingle(PagingSource.LoadParams.Refresh(null, 10, false)).blockingGet()
        return (result as PagingSource.LoadResult.Page).data.map { it.title }
    }

    @Test
    fun headerAndEpisodesInTheSortOrder() {
        Backend.start()
        assertEquals("Morning Briefing", CastRepository().fetchPodcast("101", live = false).blockingGet().title)
        val asc = firstTitles("asc")
        assertEquals("Monday briefing", asc.first())
        // Each call loads a single page of at most 10, so the reversed ascending page equals the
        // descending one only while that page holds the whole list.
        assertEquals(asc.reversed(), firstTitles("desc"))
    }

    @Test
    fun subscribeThenUnsubscribe() {
        Backend.login("reader@mail.example", "read-1002")
        val repository = CastRepository()
        repository.subscribeChannel("101").blockingAwait()
        // Both lookups read only the first 20 subscriptions, so channel 101 must fall within them
        // to be seen.
        assertTrue(repository.fetchSubscribes(0, 20).blockingGet().subscribes.any { it.magazine.id == "101" })
        repository.unsubscribeChannel("101").blockingAwait()
        assertFalse(repository.fetchSubscribes(0, 20).blockingGet().subscribes.any { it.magazine.id == "101" })
    }

    /** Free support is allowed only to a signed-in listener, who then gets a support token. */
    @Test
    fun freeSupportNeedsSignIn() {
        Backend.start()
        val repository = CastRepository()
        assertFalse(repository.fetchSupportPermission("101").blockingGet().canSupport)
        Backend.login("reader@mail.example", "read-1002")
        assertTrue(repository.fetchSupportPermission("101").blockingGet().canSupport)
        assertTrue(repository.fetchAdToken("101", "adpopcorn").blockingGet().isNotEmpty())
    }
}
