/*
 * Asks MagazineRepository whether a magazine can be subscribed to, and reports the answer on the
 * main thread to a SubscribeListener supplied by the caller. A positive answer calls onAllowed,
 * while a null result or canSubscribe false is only logged. On failure, onError is reached only by
 * an HTTP 400 whose error body parses to an ErrorApi with a non-null error. Every other failure
 * ends without the listener being called.
 */
package app.notice.ui

import io.reactivex.rxjava3.kotlin.plusAssign

import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.google.gson.reflect.TypeToken
import com.quavalio.podbbang.components.magazine.data.CanSubscribe
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.data.ErrorApi
import com.quavalio.podbbang.module.network.data.ErrorType
import log.AppLog
import retrofit2.HttpException

class SubscribeViewModel(
    private val repository: MagazineRepository = MagazineRepository()
) : BaseViewModel() {

    private val options: BehaviorSubject<SubscribeOptions> = BehaviorSubject.create()

    fun checkCanSubscribe(magazineId: String, listener: SubscribeListener) {
        disposables += repository.fetchCanSubscribe(magazineId)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { subscribe -> onCanSubscribe(listener, subscribe) },
                    { error -> onSubscribeError(listener, error) }
                )
    }

    private fun onCanSubscribe(
        magazineSubscribeCardListener: SubscribeListener,
        subscribe: CanSubscribe?
    ) {
        // A null result and a false canSubscribe both take the log branch, so the listener hears
        // nothing in either case.
        if (subscribe != null && subscribe.canSubscribe)
            magazineSubscribeCardListener.onAllowed()
        else AppLog.logDebug("getCanSubscribe() API result null")
    }

    private fun onSubscribeError(magazineSubscribeCardListener: SubscribeListener, it: Throwable) {
        if (it is HttpException) {
            if (it.code() == 400 && it.response() != null) {
                // The error body is a one-shot stream, and string() consumes it here, so nothing
                // else may read it first.
                if (it.response()?.errorBody() != null) {
                    // TypeToken turns ErrorApi into a reflection Type for Gson to parse against.
                    val errorTypeToken = object : TypeToken<ErrorApi>() {}.type
                    val errorType =
                        ApiClient.gson.fromJson<ErrorApi>(
                            it.response()?.errorBody()?.string(),
                            errorTypeToken
                        )
                    // If parsing gives null or the error field is null, the listener gets no call
                    // at all.
                    if (errorType?.error != null) {
                        val type = errorType.error!!
                        magazineSubscribeCardListener.onError(type)
                    }
                }
            }
        }
    }

    /**
     * Callback contract for checkCanSubscribe: onAllowed runs on a positive answer, and onError
     * runs with the ErrorType parsed from a 400 body.
     */
    interface SubscribeListener {
        fun onAllowed()
        fun onError(type: ErrorType)
    }

}
