package com.quavalio.podbbang.screen.reply.image

import app.comment.image.CommentImagePager
import base.BaseViewModel
import com.quavalio.podbbang.components.replyment.data.Image
import io.reactivex.rxjava3.core.Flowable
import r3.i0_2
import r3.l0_2

class ReplyImageListViewModel(
    private val repository: CommentImagePager = CommentImagePager()
) : BaseViewModel() {

    private fun mapImage(
        it: i0_2<Image>
    ): i0_2<ReplyImageListItem> {
        return l0_2.e(it) { data: Image ->
            ReplyImageListItem.Item(data)
        }
    }

    // Inserts a footer after the last item
    private fun filterImage(it: i0_2<ReplyImageListItem>): i0_2<ReplyImageListItem> {
        // Only a null next after a non-null prev yields a Footer. Every other pair adds nothing.
        return l0_2.d(it) { prev, next ->
            if (next == null && prev != null) {
                ReplyImageListItem.Footer
            } else {
                null
            }
        }
    }

    /**
     * mapImage must run before filterImage, which works on ReplyImageListItem values, the type
     * Footer belongs to.
     */
    fun getImageFlow(castId: String, episodeId: String?): Flowable<i0_2<ReplyImageListItem>> {
        return repository
            .createPager(castId, episodeId)
            .g(::mapImage)
            .g(::filterImage)
    }
}
