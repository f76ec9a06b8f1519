/*
 * Fetches one page of reviews for each loadReviews call and pushes that page to reviewPaging on
 * the main thread, with page and size passed unchanged to the repository.
 */
package app.audiobook.viewmodel

import io.reactivex.rxjava3.kotlin.plusAssign
import app.audiobook.api.AudioBookRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.audiobook.data.ReviewPaging
import log.AppLog
import retrofit2.HttpException

/**
 * 리뷰 목록을 가져오고 화면에 전달하는 역할을 담당하는 ViewModel.
 */
class ReviewListViewModel(
    private val audioBookRepository: AudioBookRepository = AudioBookRepository()
) : BaseViewModel() {

    /**
     * The private setter keeps the same subject instance for every observer; pages emitted before
     * an observer subscribes are not replayed.
     */
    var reviewPaging: PublishSubject<ReviewPaging> = PublishSubject.create()
        private set

    fun loadReviews(castId: String, page: Int, size: Int) {
        disposables.plusAssign(
            audioBookRepository
                .getReviews(castId, page, size)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    reviewPaging.onNext(it)
                }, {
                    // On failure reviewPaging gets no event; the error is only logged, together
                    // with the status code for HTTP errors.
                    AppLog.logDebug("getReviewList() error: ${it.message}")
                    if (it is HttpException) {
                        AppLog.logDebug("getReviewList errorCode: ${it.code()}")
                    }
                })
        )
    }
}
