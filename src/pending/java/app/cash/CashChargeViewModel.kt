package app.cash

import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cash.CashRepository
import cl.b_2
import com.quavalio.podbbang.components.cash.data.CashChargeProduct

class CashChargeViewModel (
	private val repository:CashRepository = CashRepository()
) : BaseViewModel() {

	val productSubject: b_2<CashChargeProduct> = b_2.create()

	fun fetchProducts() {
		// The subscription is held in the view model's disposables. On error it is only logged, so
		// productSubject emits nothing.
		disposables.d (
			repository.getChargeProducts()
				.o(Schedulers.mainThread)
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
		productSubject.e(productConfig)
	}

    private fun logError(throwable:Throwable) {
        throwable.printStackTrace()
    }
}
