/*
 * Turns the pager's stream of Image pages into list entries for the reply image grid. Each image
 * is wrapped as an item, and then a single footer is inserted after the last loaded item. The
 * result is exposed as an RxJava Observable.
 */
package com.quavalio.podbbang.screen.reply.image

import app.comment.image.CommentImagePager
import base.BaseViewModel
import com.quavalio.podbbang.components.replyment.data.Image
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import io.reactivex.rxjava3.core.Observable

class ReplyImageListViewModel(
    private val repository: CommentImagePager = CommentImagePager()
) : BaseViewModel() {

    private fun mapImage(
        pagingData: PagingData<Image>
    ): PagingData<ReplyImageListItem> {
        return pagingData.map { data: Image ->
            ReplyImageListItem.Item(data)
        }
    }

    // Inserts a footer after the last item
    private fun filterImage(pagingData: PagingData<ReplyImageListItem>): PagingData<ReplyImageListItem> {
        // The lambda runs between each pair of neighbours, including both list ends. Only the
        // final edge (prev = last item, next = null) yields a Footer. If the list is empty, prev
        // is null too, so no footer is added.
        return pagingData.insertSeparators { prev: ReplyImageListItem?, next: ReplyImageListItem? ->
            if (next == null && prev != null) {
                ReplyImageListItem.Footer
            } else {
                null
            }
        }
    }

    /**
     * Each call asks the repository for a new pager, so callers should subscribe once per cast and
     * episode.
     */
    fun getImageFlow(castId: String, episodeId: String?): Observable<PagingData<ReplyImageListItem>> {
        return repository
            .createPager(castId, episodeId)
            .map(::mapImage)
            .map(::filterImage)
    }
}
