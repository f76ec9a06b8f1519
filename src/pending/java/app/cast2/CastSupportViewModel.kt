package app.cast2

import al.a
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import cl.b_2
import com.quavalio.podbbang.components.cast.data.SupportPermission
import com.quavalio.podbbang.screen.dialog.DialogManager
import log.AppLog

/**
 * Manages support permission checking and free support logging.
 */
class CastSupportViewModel(
    private val castRepository: CastRepository = CastRepository()
) : BaseViewModel() {

    val supportPermissionSubject: b_2<SupportPermission> = b_2.S()
    val freeSupportLogSubject: b_2<String> = b_2.S()

    fun loadSupportPermission(castId: String) {
        val subscription = castRepository.fetchSupportPermission(castId)
            .u(Schedulers.io())
            .o(Schedulers.mainThread())
            .s(::handlePermission, ::showPermissionError)
        disposables.a(subscription)
    }

    private fun handlePermission(permission: SupportPermission?) {
        // A null permission is only logged, so supportPermissionSubject emits nothing for that
        // call.
        if (permission != null) {
            supportPermissionSubject.e(permission)
        } else {
            AppLog.logDebug("getCanFreeSupport() API result null")
        }
    }

    private fun showPermissionError(e: Throwable) {
        // Failures go to DialogManager and never reach supportPermissionSubject.
        DialogManager.showError(e)
    }

    fun logFreeSupport(castId: String, adType: String) {
        val subscription = castRepository.fetchAdToken(castId, adType)
            .u(Schedulers.io())
            .o(Schedulers.mainThread())
            .s(::handleFreeSupportLog, ::showFreeSupportLogError)
        disposables.a(subscription)
    }

    private fun handleFreeSupportLog(token: String?) {
        // An empty token is treated like null, so freeSupportLogSubject never emits an empty
        // string.
        if (token.isNullOrEmpty()) {
            AppLog.logDebug("setFreeSupportLog() API result null")
        } else {
            freeSupportLogSubject.e(token)
        }
    }

    private fun showFreeSupportLogError(e: Throwable) {
        DialogManager.showError(e)
    }
}
