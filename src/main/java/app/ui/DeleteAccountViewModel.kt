/*
 * Drives an account-withdrawal screen. loadDeleteAccount fetches the withdraw status and publishes
 * it on deleteAccountSubject, and requestDeleteAccount performs the withdrawal and emits true on
 * deleteSuccessSubject. Both calls move results to the main thread, and on failure they print the
 * stack trace and show an error dialog. Each subscription is added to the inherited disposables
 * container.
 */
package app.ui

import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.user.data.EnableDeleteAccount
import com.quavalio.podbbang.screen.dialog.DialogManager
import rx.RxUtils
import io.reactivex.rxjava3.subjects.PublishSubject

class DeleteAccountViewModel(
    private val userRepository: UserRepository = UserRepository()
) : BaseViewModel() {
    /**
     * PublishSubject keeps no last value, so a screen has to subscribe before calling
     * loadDeleteAccount, or it misses the status.
     */
    val deleteAccountSubject: PublishSubject<EnableDeleteAccount> = PublishSubject.create()
    val deleteSuccessSubject: PublishSubject<Boolean> = PublishSubject.create()

    fun requestDeleteAccount() {
        val disposable = userRepository.withdraw()
            .observeOn(Schedulers.mainThread())
            .subscribe(::onDeleteSuccess, ::onDeleteError)

        RxUtils.addTo(disposables, disposable)
    }

    private fun onDeleteSuccess(response: SuccessResponse) {
        // The response body is not read. Any success emits true, and this subject never carries
        // false.
        deleteSuccessSubject.onNext(true)
    }

    private fun onDeleteError(e: Throwable) {
        e.printStackTrace()
        DialogManager.showError(e)
    }

    fun loadDeleteAccount() {
        val disposable = userRepository.getWithdrawStatus()
            .observeOn(Schedulers.mainThread())
            .subscribe(::onAccountLoaded, ::onAccountLoadError)

        RxUtils.addTo(disposables, disposable)
    }

    private fun onAccountLoaded(account: EnableDeleteAccount) {
        deleteAccountSubject.onNext(account)
    }

    /**
     * A failed status load shows an error dialog, as a failed withdraw does. Nothing is emitted.
     */
    private fun onAccountLoadError(e: Throwable) {
        e.printStackTrace()
        DialogManager.showError(e)
    }
}
