package comment

import android.preference.PreferenceManager
import app.notice.request.CastNoticeRequest
import app.reply.ui.CommentViewModel
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** Job 56/58: an episode's comments are listed with their total; a comment written is listed, liked and deleted. */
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
        assertEquals(1, totals.awaitCount(1).values()[0].count)
        assertEquals(listOf("Useful summary, thanks."), list("5001").map { it.comment })

        val written = CommentRepository().writeComment("101", "5002", null, null, null, "Second listen", null, null, null).blockingGet()
        assertEquals(0, written.error.code)
        val mine = list("5002").single()
        assertEquals(written.commentNo, mine.uniqueKey)

        val liked = viewModel.observeLikedComment().test()
        viewModel.likeComment(mine)
        liked.awaitCount(1)
        assertEquals(1, list("5002").single().likesCount)

        val deleted = viewModel.observeDeletedComment().test()
        viewModel.deleteComment(mine)
        deleted.awaitCount(1)
        assertTrue(list("5002").isEmpty())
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
