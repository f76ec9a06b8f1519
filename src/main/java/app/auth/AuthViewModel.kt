/*
 * Refreshes the user's token on an I/O scheduler and, once it arrives, runs history migration, FCM
 * token sync and subscription migration in that order; refresh failures are only logged. A
 * separate call reports the install event.
 */
package app.auth

import app.history.HistoryManager
import app.push.PushMigration
import app.push.PushRepository
import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import log.AppLog

class AuthViewModel(
        private val userRepository: UserRepository = UserRepository(),
        private val pushRepository: PushRepository = PushRepository()
) : BaseViewModel() {

    @Suppress("MemberVisibilityCanBePrivate")
    fun fetchMyToken() {
        AppLog.instance.logDebug("getMyToken")
        userRepository.refreshMyToken()
                .subscribeOn(Schedulers.instance.io2())
                .subscribe({
                    onTokenReceived(it)
                }, {
                    onTokenError(it)
                })
    }

    fun recordInstall() {
        AppLog.instance.logDebug("setInstallEvent")
        userRepository.sendInstallEvent()
    }

    /**
     * The loaded flag is ignored, so the three follow-up steps run whenever the refresh emits a
     * value.
     */
    private fun onTokenReceived(loaded: Boolean) {
        // check user migration
        HistoryManager.getInstance().migrateHistories()

        // check local push
        pushRepository.syncFcmToken()

        // check old subscribe data migration
        PushMigration.migrateSubscribe(true)
    }

    private fun onTokenError(e: Throwable) {
        AppLog.instance.logDebug("getMyToken error : ${e.message}")
    }
}
