/*
 * A grid entry is either an image row or a footer, and each carries its ItemType as its view type.
 */
package com.quavalio.podbbang.screen.reply.image

import app.comment.image.ItemType
import com.quavalio.podbbang.components.replyment.data.Image

sealed class ReplyImageListItem(val viewType: ItemType) {
    data class Item(val image: Image) : ReplyImageListItem(ItemType.ITEM)
    object Footer : ReplyImageListItem(ItemType.FOOTER)
}
