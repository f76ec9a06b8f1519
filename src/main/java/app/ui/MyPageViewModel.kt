/*
 * Backs a profile page that loads cash and token state, refreshes the token, updates the nickname
 * and uploads a profile image. Each call subscribes to a repository stream and adds the disposable
 * to the inherited disposables container. Results go out on PublishSubjects, so observers must
 * subscribe before calling. Nickname and image results arrive on the main thread as the Error
 * carried in an ErrorResponse.
 */
package app.ui

import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.module.network.data.res.Error
import image.ImageRepository
import log.AppLog
import rx.RxUtils
import io.reactivex.rxjava3.subjects.PublishSubject

class MyPageViewModel(
    private val userRepository: UserRepository = UserRepository(),
    private val uploadRepository: ImageRepository = ImageRepository()
) : BaseViewModel() {
    /**
     * Only true is ever emitted here. It signals that the information request has finished, not
     * what it returned.
     */
    val tokenSubject: PublishSubject<Boolean> = PublishSubject.create()
    val cashSubject: PublishSubject<Cash> = PublishSubject.create()
    val nicknameErrorSubject: PublishSubject<Error> = PublishSubject.create()
    val profileImageErrorSubject: PublishSubject<Error> = PublishSubject.create()

    fun loadCash() {
        // Results arrive on Schedulers.io2(), so cashSubject observers get Cash there. Failures
        // are only logged.
        val disposable = userRepository.getCash(true)
            .observeOn(Schedulers.io2())
            .subscribe(::onCashReceived, ::onGetMyCashError)

        RxUtils.addTo(disposables, disposable)
    }

    private fun onCashReceived(cash: Cash) {
        cashSubject.onNext(cash)
    }

    private fun onGetMyCashError(e: Throwable) {
        AppLog.logInfo("getMyCash() error(${e.localizedMessage})")
    }

    fun loadTokenState() {
        // The result value is ignored. Only whether the request terminated matters.
        val disposable = userRepository.getMyInformation(false, null) {}
            .observeOn(Schedulers.mainThread())
            .subscribe({
                tokenSubject.onNext(true)
            }, {
                // Signals completion whether or not the request succeeded
                tokenSubject.onNext(true)
            })

        RxUtils.addTo(disposables, disposable)
    }

    fun loadMyToken() {
        val disposable = userRepository.refreshMyToken()
            .observeOn(Schedulers.io2())
            .subscribe(::logTokenResult, ::onTokenLogError)

        RxUtils.addTo(disposables, disposable)
    }

    /**
     * This runs on the io2 scheduler and writes the refresh result at debug level.
     */
    private fun logTokenResult(loaded: Boolean) {
        val msg = "getMyToken() $loaded"
        AppLog.logDebug(msg)
    }

    private fun onTokenLogError(e: Throwable) {
    }

    /**
     * A server response and a network failure both land on nicknameErrorSubject, so the observer
     * reads the Error to tell the outcome.
     */
    fun updateNickname(nickName: String) {
        val disposable = userRepository.updateNickname(nickName)
            .observeOn(Schedulers.mainThread())
            .subscribe(::onNicknameResponse, ::onNicknameError)

        RxUtils.addTo(disposables, disposable)
    }

    private fun onNicknameResponse(res: ErrorResponse) {
        // Even a successful response is forwarded as its error field. The observer decides from
        // the code.
        nicknameErrorSubject.onNext(res.error)
    }

    /**
     * A network failure is passed on as a failed update with code -1 and no message.
     */
    private fun onNicknameError(e: Throwable) {
        e.printStackTrace()
        nicknameErrorSubject.onNext(Error(code = -1))
    }

    fun uploadProfileImage(filePath: String) {
        // Passed to uploadImage as the thumbnail width.
        val thumbWidth = 500
        val disposable = uploadRepository.uploadImage(filePath, thumbWidth)
            .observeOn(Schedulers.mainThread())
            .subscribe(::onProfileImageResponse, ::onProfileImageError)

        RxUtils.addTo(disposables,disposable)
    }

    private fun onProfileImageResponse(errorResponse: ErrorResponse) {
        AppLog.logDebug("profileImageUpdate: success")

        // The Error from the response is emitted whatever it holds, leaving success or failure for
        // the observer to judge.
        profileImageErrorSubject.onNext(errorResponse.error)
    }

    private fun onProfileImageError(e: Throwable) {
        e.printStackTrace()
    }
}
