package com.naver.gfpsdk.internal

import com.naver.gfpsdk.GfpError

/**
 * The states an adapter passes through, with when each was reached and, for an error, which.
 */
object StateLogs {

    data class StateLog(val state: String, val tag: String, val timeMillis: Long, val error: GfpError? = null)

    @JvmStatic
    fun createStateLog(state: String, tag: String): StateLog = StateLog(state, tag, System.currentTimeMillis())

    @JvmStatic
    fun createErrorStateLog(state: String, tag: String, error: GfpError): StateLog =
        StateLog(state, tag, System.currentTimeMillis(), error)
}

/**
 * Told of each state an adapter logs.
 */
fun interface AdapterLogListener {
    fun onStateLog(stateLog: StateLogCreator.StateLog)
}
