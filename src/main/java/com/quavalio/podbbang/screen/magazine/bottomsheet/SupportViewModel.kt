/*
 * Connects the support sheet to the user and cash repositories: fetchCash and requestSupport each
 * subscribe to a repository call and forward the outcome onto one of two PublishSubjects that the
 * fragment observes. Cash failures are only logged, while support failures are emitted as FAIL and
 * logged. Nothing is replayed, so only observers subscribed at emission time receive a value.
 */
package com.quavalio.podbbang.screen.magazine.bottomsheet

import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.subjects.PublishSubject

import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import cash.CashRepository
import com.google.gson.JsonElement
import com.quavalio.podbbang.components.user.data.Cash
import log.AppLog

class SupportViewModel(
    private val userRepository: UserRepository = UserRepository(),
    private val cashRepository: CashRepository = CashRepository(),
) : BaseViewModel() {


    enum class SupportStatus {
        NONE,
        FAIL,
        SUCCESS
    }

    /**
     * This class only calls onNext on either subject, so an observer's subscription survives
     * repeated fetches and requests.
     */
    val cashSubject: PublishSubject<Cash> = PublishSubject.create()

    val supportStatusSubject: PublishSubject<SupportStatus> = PublishSubject.create()


    fun fetchCash() {
        // Results are delivered on an io thread; the fragment moves them to the main thread.
        disposables += userRepository.getCash(false)
                .observeOn(Schedulers.io())
                .subscribe({ this.emitCash(it) }, { this.logCashError(it) })
    }

    private fun emitCash(cash: Cash) {
        cashSubject.onNext(cash)
    }

    private fun logCashError(throwable: Throwable) {
        AppLog.instance.logInfo("getMyCash() error(${throwable.localizedMessage})")
    }

    fun requestSupport(castId: String, playlistId: String, amount: Int, comment: String?) {
        // The response body is not inspected, so any successful response maps to SUCCESS.
        disposables += cashRepository.sendSupport(castId, playlistId, amount, comment)
                .observeOn(Schedulers.io())
                .subscribe({ onSupportSuccess(it) }, { onSupportFailure(it) })
    }

    private fun onSupportSuccess(json: JsonElement) {
        supportStatusSubject.onNext(SupportStatus.SUCCESS)
    }

    private fun onSupportFailure(throwable: Throwable) {
        supportStatusSubject.onNext(SupportStatus.FAIL)
        AppLog.instance.logInfo("setPlaylistSupport() error(${throwable.localizedMessage})")
    }
}
