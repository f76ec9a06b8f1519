/*
 * Holds one page of comments: total count, comment list and offset.
 */
package comment2

import com.quavalio.podbbang.components.replyment.data.Comment

data class CommentPaging(
    var totalCount: Int? = 0,
    var commentList: List<Comment>? = null,
    val offset: Int = 0
) {

}
