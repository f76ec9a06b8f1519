package com.quavalio.podbbang.screen.magazine

import comment.CommentRepository
import com.quavalio.podbbang.screen.magazine.Screens.find
import com.quavalio.podbbang.screen.magazine.Screens.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 15: the comment preview under a magazine (its page's comment section) shows the count and the magazine's comments. */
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
}
