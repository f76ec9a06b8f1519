/*
 * Fetches charge products from the repository on demand and pushes each result onto a subject
 * after switching to the main thread; the subscription is kept in the inherited disposables.
 */
package app.cash

import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cash.CashRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.cash.data.CashChargeProduct

class CashChargeViewModel (
	private val repository:CashRepository = CashRepository()
) : BaseViewModel() {

	/**
	 * A PublishSubject replays nothing, so a view must subscribe before fetchProducts delivers.
	 * Errors are only printed, so the subject never receives them.
	 */
	val productSubject: PublishSubject<CashChargeProduct> = PublishSubject.create()

	fun fetchProducts() {
		disposables.add(
			repository.getChargeProducts()
				.observeOn(Schedulers.mainThread())
                .subscribe({products ->
                    emitProduct(products)
                },
                {
                    throwable ->
                    logError(throwable)
                })
        )
	}

	private fun emitProduct(productConfig:CashChargeProduct) {
		productSubject.onNext(productConfig)
	}

    private fun logError(throwable:Throwable) {
        throwable.printStackTrace()
    }
}
