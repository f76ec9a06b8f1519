package base

import io.reactivex.rxjava3.disposables.CompositeDisposable

import androidx.lifecycle.ViewModel
import log.AppLog

abstract class BaseViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()

    /**
     * Runs when the ViewModel is no longer used, so subclasses must register subscriptions in
     * disposables.
     */
    override fun onCleared() {
        super.onCleared()
        AppLog.logDebug(this.toString())
        // release every subscription held by this view model
        disposables.clear()
    }
}
