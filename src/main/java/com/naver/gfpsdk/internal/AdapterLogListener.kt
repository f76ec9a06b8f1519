package com.naver.gfpsdk.internal

/**
 * Told of each state an adapter logs.
 */
fun interface AdapterLogListener {
    fun onStateLog(stateLog: StateLogCreator.StateLog)
}
