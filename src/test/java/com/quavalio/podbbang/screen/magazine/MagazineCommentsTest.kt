package com.quavalio.podbbang.screen.magazine

import app.reply.ReplyAdapter
import comment.CommentRepository
import com.quavalio.podbbang.screen.magazine.Screens.find
import com.quavalio.podbbang.screen.magazine.Screens.idle
import event.ReplyEvent
import event.ReplyEventType
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The comment preview under a magazine (its page's comment section) shows the count and the magazine's comments. */
@RunWith(RobolectricTestRunner::class)
class MagazineCommentsTest {
    @After
    fun close() = Screens.close()

    @Test
    fun magazinePageShowsItsCommentCountAndComments() {
        val main = Screens.main("reader@mail.example", "read-1002", "1002")
        CommentRepository().writeComment("701", null, "7101", null, null, "Great first issue", null, null, null).blockingGet()
        main.openMagazineFragment2("701")
        idle()
        val page = find(main, MagazineFragment::class.java)!!
        // The count the replacement's /comment/counts gives for the magazine's comments.
        assertEquals("1", page.binding.toolbarInclude.countText.text.toString())
        // The list is asked for only for a magazine cast (type "J" from /cast).
        assertEquals(1, page.binding.toolbarInclude.magazineCommunityList.adapter!!.itemCount)
    }

    /** Changing one of the shown comments reloads its part of the list; the newer comments above it stay. */
    @Test
    fun changingACommentKeepsTheOthers() {
        val main = Screens.main("reader@mail.example", "read-1002", "1002")
        val repository = CommentRepository()
        for (text in listOf("First", "Second", "Third")) repository.writeComment("701", null, "7101", null, null, text, null, null, null).blockingGet()
        main.openMagazineFragment2("701")
        idle()
        val list = find(main, MagazineFragment::class.java)!!.binding.toolbarInclude.magazineCommunityList
        val replies = (list.adapter as ReplyAdapter).replies
        assertEquals(listOf("Third", "Second", "First"), replies.map { it.content })
        val second = replies[1]
        repository.updateComment(second.uniqueKey, "Second, edited", false, null).blockingGet()
        EventBus.getDefault().post(ReplyEvent(second, ReplyEventType.MODIFY))
        idle()
        assertEquals(listOf("Third", "Second, edited", "First"), (list.adapter as ReplyAdapter).replies.map { it.content })
    }
}
