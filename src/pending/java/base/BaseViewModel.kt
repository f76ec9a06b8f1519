package base

import androidx.lifecycle.ViewModel
import log.AppLog

abstract class BaseViewModel : ViewModel() {
    protected val disposables = hk.a_2()

    /**
     * Runs when the ViewModel is no longer used, so subclasses must register subscriptions in
     * disposables.
     */
    override fun onCleared() {
        super.onCleared()
        AppLog.logDebug(this.toString())
        // release every subscription held by this view model
        disposables.c()
    }
}
