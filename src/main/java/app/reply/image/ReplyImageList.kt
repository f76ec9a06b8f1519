/*
 * A comment list item that holds a mutable list of reply images, initially empty.
 */
package app.reply.image

import app.comment2.item.CommentListItem
import com.quavalio.podbbang.components.replyment.data.Image

class ReplyImageList :
    CommentListItem {
    val images: ArrayList<Image> =
        ArrayList()
}
