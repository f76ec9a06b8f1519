/*
 * Fetches the detail of one image comment from the repository on the io2 scheduler and pushes each
 * result to pagingSubject on the main thread. Subscribers only receive values emitted after they
 * subscribe.
 */
package app.comment.image

import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import comment.CommentRepository
import com.quavalio.podbbang.components.replyment.data.ImageDetailPaging
import app.rx.schedulers.Schedulers

class ImageDetailViewModel(
    private val repository: CommentRepository = CommentRepository()
) : BaseViewModel() {
    val pagingSubject: PublishSubject<ImageDetailPaging> = PublishSubject.create()

    fun loadDetail(commentId: String, castId: String, commentUid: String?) {
        disposables.add(
            repository.getImageDetail(commentId, castId, commentUid)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(this::emitPaging, this::onLoadError)
        )
    }

    private fun emitPaging(paging: ImageDetailPaging) {
        pagingSubject.onNext(paging)
    }

    private fun onLoadError(error: Throwable) {
        // Errors are only printed, and pagingSubject gets no value and no error, so it stays open.
        error.printStackTrace()
    }
}
