/*
 * Works as a logged-in member against the backend replacement, with blockingGet making each
 * repository call synchronous, so the posted review must already be first in the listing read
 * right after.
 */
package app.audiobook

import app.audiobook.api.AudioBookRepository
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The audiobook page's book, and a review written there is listed first with its score. */
@RunWith(RobolectricTestRunner::class)
class AudiobookReviewTest {

    @Test
    fun writtenReviewIsListed() {
        Backend.login("listener@mail.example", "listen-1001")
        val repository = AudioBookRepository()
        assertEquals("The Long Road", repository.getAudioBook("301").blockingGet().title)
        val id = repository.postReview("301", "Worth the whole trip.", 5).blockingGet()
        assertTrue(id > 0)
        val first = repository.getReviews("301", 0, 20).blockingGet().data.first()
        // The posted id is numeric while the listed id is a string, hence toString.
        assertEquals(id.toString(), first.id)
        assertEquals("Worth the whole trip.", first.message)
        assertEquals(5f, first.score)
    }
}
