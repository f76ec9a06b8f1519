/*
 * Fetches a cast's support permission and a free-support ad token, and republishes usable results
 * on the main thread through two PublishSubjects. Both requests take the same path: the repository
 * call is subscribed on the io scheduler, results are observed on the main thread, empty results
 * are only logged, and failures are shown as an error dialog. Each subscription is added to the
 * inherited disposables. Because the subjects are PublishSubjects, only observers subscribed
 * before a result arrives receive it.
 */
package app.cast2

import io.reactivex.rxjava3.kotlin.plusAssign
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.cast.data.SupportPermission
import com.quavalio.podbbang.screen.dialog.DialogManager
import log.AppLog

/**
 * Manages support permission checking and free support logging.
 */
class CastSupportViewModel(
    private val castRepository: CastRepository = CastRepository()
) : BaseViewModel() {

    val supportPermissionSubject: PublishSubject<SupportPermission> = PublishSubject.create()
    val freeSupportLogSubject: PublishSubject<String> = PublishSubject.create()

    fun loadSupportPermission(castId: String) {
        val subscription = castRepository.fetchSupportPermission(castId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe(::handlePermission, ::showPermissionError)
        disposables.plusAssign(subscription)
    }

    /**
     * A null permission is logged and nothing is emitted, so observers only ever see non-null
     * values.
     */
    private fun handlePermission(permission: SupportPermission?) {
        if (permission != null) {
            supportPermissionSubject.onNext(permission)
        } else {
            AppLog.logDebug("getCanFreeSupport() API result null")
        }
    }

    private fun showPermissionError(e: Throwable) {
        DialogManager.showError(e)
    }

    fun logFreeSupport(castId: String, adType: String) {
        val subscription = castRepository.fetchAdToken(castId, adType)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe(::handleFreeSupportLog, ::showFreeSupportLogError)
        disposables.plusAssign(subscription)
    }

    private fun handleFreeSupportLog(token: String?) {
        // A null token and an empty string both count as no result, so observers never receive an
        // empty token.
        if (token.isNullOrEmpty()) {
            AppLog.logDebug("setFreeSupportLog() API result null")
        } else {
            freeSupportLogSubject.onNext(token)
        }
    }

    private fun showFreeSupportLogError(e: Throwable) {
        DialogManager.showError(e)
    }
}
