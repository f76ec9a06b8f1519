package comment

import android.preference.PreferenceManager
import app.notice.request.CastNoticeRequest
import app.reply.ui.CommentViewModel
import com.quavalio.podbbang.module.network.Backend
import comment3.CommentParams
import android.os.Looper
import app.notice.ui.CommentPreviewViewModel
import org.robolectric.Shadows.shadowOf
import app.comment3.CommentRequest
import app.request2.DescendingPageRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** An episode's comments are listed with their total; a comment written is listed, liked and deleted. */
@RunWith(RobolectricTestRunner::class)
class CommentListTest {

    // the request ReplyMainFragment builds for an episode's list
    private fun list(episode: String) = CommentMapper().fetchCommentsPaged(false, CastNoticeRequest("101", episode, null, null, 50, false)).blockingFirst()

    @Test
    fun listsWritesLikesAndDeletes() {
        Backend.login("listener@mail.example", "listen-1001")
        val viewModel = CommentViewModel()
        val totals = viewModel.observeCommentTotal().test()
        viewModel.loadCommentTotal("101", "5001", null, null, true)
        val listed = list("5001")
        assertEquals(listed.size, totals.awaitCount(1).values()[0].count)
        assertEquals("Useful summary, thanks.", listed.last().comment)

        val written = CommentRepository().writeComment("101", "5002", null, null, null, "Second listen", null, null, null).blockingGet()
        assertEquals(0, written.error.code)
        val mine = list("5002").single()
        assertEquals(written.commentNo, mine.uniqueKey)

        val liked = viewModel.observeLikedComment().test()
        mine.isLiked = true // as the row's like button does before calling the listener
        viewModel.likeComment(mine)
        liked.awaitCount(1)
        assertEquals(1, list("5002").single().likesCount)

        val deleted = viewModel.observeDeletedComment().test()
        viewModel.deleteComment(mine)
        deleted.awaitCount(1)
        assertTrue(list("5002").isEmpty())
    }

    /** A thread (the detail screen's request) holds the comment and the replies written under it. */
    @Test
    fun threadListsReplies() {
        Backend.login("listener@mail.example", "listen-1001")
        val reply = CommentRepository().writeComment("101", "5001", null, "9001", null, "Agreed", null, null, null).blockingGet()
        val thread = CommentMapper().fetchComments(CommentParams("9001")).blockingFirst()
        assertEquals(listOf("Useful summary, thanks.", "Agreed"), thread.map { it.comment })
        assertEquals("9001", thread[1].parentKey)
        CommentRepository().deleteComment(reply.commentNo).blockingGet()
    }

    /** The member's own comments, as MyReplyMainFragment pages them: the keys with the count, then the comments. */
    @Test
    fun listsMembersOwnComments() {
        Backend.login("listener@mail.example", "listen-1001")
        val repository = CommentListRepository()
        val page = repository.getMemberComments(false, DescendingPageRequest(null, 20, false)).blockingFirst()
        val mine = repository.getCommentList(true, CommentRequest(true, page.replies)).blockingFirst()
        // other tests may have written as this member too
        assertEquals(page.count.toInt(), mine.size)
        assertTrue(mine.all { it.profileNo == "1001" } && mine.any { it.comment == "Funny pilot." })
    }

    /** The channel's comment images are listed, and an image's detail comes with its comment. */
    @Test
    fun listsImagesAndImageDetail() {
        Backend.login("listener@mail.example", "listen-1001")
        val images = CommentRepository().getImageCollectList("102", null, 30).blockingGet()
        assertEquals(listOf("9002"), images.data.map { it.commentId })
        assertTrue(images.data[0].image.endsWith("laugh.png"))
        val detail = CommentRepository().getImageDetail("9002", "102", null).blockingGet().data.center!!
        assertEquals("Funny pilot.", detail.commentContent)
    }

    /** The preview under a magazine issue shows its first comments and the total. */
    @Test
    fun previewShowsCount() {
        Backend.start()
        val viewModel = CommentPreviewViewModel()
        val previews = viewModel.getPreview().test()
        viewModel.loadCommentPreview("101", "11")
        val end = System.currentTimeMillis() + 5000
        while (previews.values().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, previews.values()[0].totalCount)
        assertEquals("Useful summary, thanks.", previews.values()[0].commentList!![0].comment)
    }

    @Test
    fun emptyOrLoggedOutWriteIsRefused() {
        Backend.login("listener@mail.example", "listen-1001")
        assertNotEquals(0, CommentRepository().writeComment("101", "5002", null, null, null, " ", null, null, null).blockingGet().error.code)

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("KEY_LOGIN_TOKEN").commit()
        assertNotEquals(0, CommentRepository().writeComment("101", "5002", null, null, null, "Hello", null, null, null).blockingGet().error.code)
        // the write screen opens only on "NONE"
        val viewModel = CommentViewModel()
        val permissions = viewModel.observePermissions().test()
        viewModel.loadPermissions("101")
        assertNotEquals("NONE", permissions.awaitCount(1).values()[0].denied)
        assertTrue(list("5002").isEmpty())
    }
}
