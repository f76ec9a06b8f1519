/*
 * Exercises the network repositories against Backend and blocks on each repository's Rx result
 * with blockingGet or blockingFirst, so every assertion runs after the HTTP answer has been mapped
 * into the app's types. Each test first starts Backend, or signs in through Backend.login, before
 * it builds any repository. The casts test also shows that a refused call reaches the caller as
 * retrofit's HttpException, which it observes through a TestObserver rather than a blocking throw.
 */
package com.quavalio.podbbang.module.network

import app.audiobook.api.AudioBookRepository
import app.magazine3.MagazineRepository
import app.notice.NoticeRepository
import cast.api.CastRepository
import app.comment3.CommentRequest
import app.notice.request.CastNoticeRequest
import comment.CommentListRepository
import comment.CommentMapper
import comment.CommentRepository
import membercomment.MemberCommentListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/** The repositories over ApiClient / NetworkModule, each reading what the backend replacement answers. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    @Test
    fun castRepositoryReadsThePodcastAndItsLatestNotice() {
        // Started without a login, so the requests carry no member; the refused ad token below
        // depends on that.
        Backend.start()
        val casts = CastRepository()
        // blockingGet waits for the Single and rethrows any error, so a failed request fails the
        // test here.
        assertEquals("Morning Briefing", casts.fetchPodcast("101", live = false).blockingGet().title)
        // The notice can be null, hence the !!; a NORMAL notice is expected for cast 101.
        assertEquals("New schedule", casts.fetchLatestNotice("101", "NORMAL").blockingGet()!!.title)
        // without a member the backend refuses the ad token; the error reaches the caller as an HTTP 401
        val refused = casts.fetchAdToken("101", "REWARD").test().awaitDone(5, TimeUnit.SECONDS)
        // awaitDone bounds the wait to five seconds, and assertError checks both the exception
        // type and the status code.
        refused.assertError { it is HttpException && it.code() == 401 }
    }

    @Test
    fun commentPreviewReadsTheTotalAndTheList() {
        Backend.start()
        // Cast 101 and id 11 with 5: a single comment comes back, so totalCount 1 matches a
        // one-element list.
        val paging = CommentRepository().getCommentPreview("101", "11", 5).blockingGet()
        assertEquals(1, paging.totalCount)
        assertEquals("Useful summary, thanks.", paging.commentList!!.single().comment)
    }

    @Test
    fun commentListsComeBackAsReplies() {
        Backend.start()
        // blockingFirst takes the first emitted list; the date is compared as the Long
        // 1767700000000L, not as text.
        val paged = CommentMapper().fetchCommentsPaged(false, CastNoticeRequest("102", "5101", null, null, 5, false)).blockingFirst()
        assertEquals("Funny pilot.", paged.single().comment)
        assertEquals(1767700000000L, paged.single().date)
        // Looks the comment up from a Reply holding number 9001 and expects the same text as the
        // preview of cast 101.
        val byNumber = CommentListRepository().getCommentList(false, CommentRequest(false, listOf(MemberCommentListResponse.Reply("9001")))).blockingFirst()
        assertEquals("Useful summary, thanks.", byNumber.single().comment)
    }

    @Test
    fun noticeMagazineAndReviewRepositoriesMapTheirAnswers() {
        // A member is signed in before the notice, magazine and review calls below.
        Backend.login("reader@mail.example", "read-1002")
        assertEquals("Service update", NoticeRepository().fetchNoticeTitles().blockingGet())
        assertEquals(1, MagazineRepository().fetchProducts("701", "7102").blockingGet().size)
        // postReview for audiobook 301 with 5 returns a number, and only its being positive is
        // checked.
        assertTrue(AudioBookRepository().postReview("301", "Clear reading.", 5).blockingGet() > 0)
    }
}
