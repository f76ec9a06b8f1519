package magazine

import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.subjects.PublishSubject

import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.Product
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.screen.dialog.DialogManager
import log.AppLog

class MagazineDetailViewModel(
    private val userRepository: UserRepository = UserRepository(),
    private val magazineRepository: MagazineRepository = MagazineRepository()
) : BaseViewModel() {
    /**
     * Each subject is exposed through a getter for the screen to observe, and the load methods
     * push results into it.
     */
    private val subjectCash: PublishSubject<Cash> = PublishSubject.create<Cash>()
    private val subjectProducts: PublishSubject<List<Product>> = PublishSubject.create<List<Product>>()
    private val subjectIssue: PublishSubject<MagazineIssue> = PublishSubject.create<MagazineIssue>()
    private val subjectCashError: PublishSubject<Throwable> = PublishSubject.create<Throwable>()

    fun getCash(): PublishSubject<Cash> {
        return subjectCash
    }

    /**
     * Carries failed cash fetches, so subjectCash is never ended by one and later balances still arrive.
     */
    fun getCashErrors(): PublishSubject<Throwable> {
        return subjectCashError
    }

    fun getProducts(): PublishSubject<List<Product>> {
        return subjectProducts
    }

    fun getIssue(): PublishSubject<MagazineIssue> {
        return subjectIssue
    }

    fun loadProducts(magazineId: String, issueId: String) {
        val disposable = magazineRepository.fetchProducts(magazineId, issueId)
            .observeOn(Schedulers.mainThread())
            .subscribe({ products -> subjectProducts.onNext(products) }) { e ->
                AppLog.logInfo("getProducts() error(" + e.localizedMessage + ")")
                // A failed fetch emits an empty list instead of an error, so observers see no
                // products rather than a failure.
                subjectProducts.onNext(listOf())
            }
        // kept until the view model is cleared
        disposables += disposable
    }

    /**
     * A purchase failure is logged and shown as an error dialog; it does not end subjectIssue, so a
     * later purchase still reaches observers.
     */
    fun loadIssue(magazineId: String, issueId: String, productId: String) {
        val disposable = magazineRepository.purchaseIssue(magazineId, issueId, productId)
            .observeOn(Schedulers.mainThread())
            .subscribe({ issue -> subjectIssue.onNext(issue) }) { e ->
                AppLog.logInfo("purchaseIssue() error(" + e.localizedMessage + ")")
                DialogManager.showError(e)
            }
        disposables += disposable
    }

    fun loadCash() {
        // Unlike the other loads, this passes Schedulers.io2() rather than
        // Schedulers.mainThread().
        val disposable = userRepository.getCash(true)
            .observeOn(Schedulers.io2())
            .subscribe({ cash -> subjectCash.onNext(cash) }) { e ->
                AppLog.logInfo("getMyCash() error(" + e.localizedMessage + ")")
                // Errors go to subjectCashError, not subjectCash, so a later loadCash still
                // reaches observers.
                subjectCashError.onNext(e)
            }
        disposables += disposable
    }
}
