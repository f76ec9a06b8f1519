package rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Adds a subscription to the CompositeDisposable that its screen or view model clears.
 */
object RxUtils {
    @JvmStatic
    fun addTo(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmStatic
    fun addDisposable(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmStatic
    fun add(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }
}
