/*
 * Wraps audiobook and cast repository calls for a cast detail screen and republishes their results
 * through PublishSubject streams that the screen observes. Each action subscribes to one
 * repository call, moves delivery to the main thread and adds the subscription to the disposables
 * inherited from BaseViewModel. A PublishSubject keeps no last value, so an observer must
 * subscribe before loadCast or publishCast runs or it misses that emission. Failures never reach
 * any subject: depending on the method they are ignored, printed or passed to DialogManager.
 */
package app.audiobook.viewmodel

import io.reactivex.rxjava3.kotlin.plusAssign
import app.audiobook.api.AudioBookRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.screen.dialog.DialogManager

/**
 * 캐스트 상세 정보와 상호작용(좋아요, 구독, 리뷰 등)을 담당하는 ViewModel.
 */
class CastDetailViewModel(
    private val audioBookRepository: AudioBookRepository = AudioBookRepository(),
    private val castRepository: CastRepository = CastRepository()
) : BaseViewModel() {

    /**
     * 캐스트 정보 스트림.
     */
    val cast: PublishSubject<AudioBook> = PublishSubject.create()

    val liked: PublishSubject<Boolean> = PublishSubject.create()

    val loading: PublishSubject<Boolean> = PublishSubject.create()

    val likeCount: PublishSubject<Int> = PublishSubject.create()

    val commentCount: PublishSubject<Int> = PublishSubject.create()

    val reviewCount: PublishSubject<Int> = PublishSubject.create()
    /**
     * pendingCastId and pendingMessage are set from outside; inside this class they are only reset
     * to null, at the start of loadReview.
     */
    var pendingCastId : String? = null
    var pendingMessage : String? = null

    fun loadCast(castId: String) {
        // The error handler is empty, so a failed load emits nothing on cast and gives no other
        // signal.
        disposables.plusAssign(
            audioBookRepository
                .getAudioBook(castId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    cast.onNext(it)
                }, {
                })
        )
    }

    /**
     * 외부에서 이미 보유한 캐스트 정보를 직접 전달할 때 사용합니다.
     */
    fun publishCast(cast: AudioBook) {
        // Uses the same subject as loadCast, so observers cannot tell a fetched value from one
        // passed in directly.
        this.cast.onNext(cast)
    }

    fun toggleLike(castId: String, like: Boolean) {
        disposables.plusAssign(
            castRepository
                .likeCast(castId, like)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    liked.onNext(!it.isLike)
                }, {
                    it.printStackTrace()
                })
        )
    }

    fun setFollowing(castId: String, follow: Boolean) {
        // Both branches emit the requested follow value on loading only after the request
        // succeeds; a failed request emits nothing.
        if (follow) {
            disposables.plusAssign(
                castRepository
                    .subscribeChannel(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe({
                        loading.onNext(follow)
                    }, {
                        it.printStackTrace()
                    })
            )
        } else {
            disposables.plusAssign(
                castRepository
                    .unsubscribeChannel(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe({
                        loading.onNext(follow)
                    }, {
                        it.printStackTrace()
                    })
            )
        }
    }

    fun postComment(castId: String, message: String, star: Int) {
        disposables.plusAssign(
            audioBookRepository
                .postReview(castId, message, star)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    commentCount.onNext(it)
                }, {
                    // Unlike the other handlers here, a failed review post is reported through
                    // DialogManager instead of being ignored or printed.
                    DialogManager.showError(it)
                })
        )
    }

    fun loadReview(castId: String, reviewId: String) {
        // The pending fields are cleared before the request starts, so they end up null whether or
        // not it succeeds.
        pendingCastId = null
        pendingMessage = null
        disposables.plusAssign(
            audioBookRepository.deleteReviewResult(castId, reviewId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    reviewCount.onNext(it)
                }, {
                })
        )
    }

    fun updateComment(castId: String, reviewId: String, message: String, star: Int) {
        disposables.plusAssign(
            audioBookRepository.updateReview(castId, reviewId, message, star)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    likeCount.onNext(it)
                }, {
                })
        )
    }

}
