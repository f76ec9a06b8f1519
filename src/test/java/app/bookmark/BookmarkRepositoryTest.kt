/*
 * Each repository call is made synchronous with blockingGet. single() makes every listing step
 * also require that episode 5003 carries exactly one bookmark, so any extra bookmark there fails
 * the test.
 */
package app.bookmark

import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bookmark in an episode is written, listed, its memo edited, and deleted through the repository. */
@RunWith(RobolectricTestRunner::class)
class BookmarkRepositoryTest {

    @Test
    fun bookmarkIsWrittenListedEditedAndDeleted() {
        Backend.login("reader@mail.example", "read-1002")
        val repository = BookmarkRepository()

        assertEquals(1, repository.createBookmark("101", "5003", 95, "Good part").blockingGet().success)
        val written = repository.fetchBookmarks("5003").blockingGet().data.single()
        // The 95 passed on creation comes back as the bookmark's seconds.
        assertEquals(95, written.seconds)

        // The id read from the listing identifies the bookmark for the edit and the delete.
        repository.updateBookmark(written.id, "Best part").blockingGet()
        assertEquals("Best part", repository.fetchBookmarks("5003").blockingGet().data.single().message)

        assertEquals(1, repository.deleteBookmark(written.id).blockingGet().success)
        assertTrue(repository.fetchBookmarks("5003").blockingGet().data.isEmpty())
    }
}
