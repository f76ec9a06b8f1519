package com.naver.gfpsdk.internal

/**
 * Receives the mediation processor's state logs and the results of its event reports.
 */
interface MediationLogListener {
    fun onStateLog(stateLog: StateLogCreator.StateLog)

    /** An event report went through; most listeners ignore it. */
    fun onSuccess(message: String) {}

    /** An event report failed; most listeners ignore it. */
    fun onError(method: String, message: String) {}
}
