package com.naver.gfpsdk.internal

/**
 * Receives each state log an adapter saves.
 */
interface AdapterLogListener {
    fun onStateLog(stateLog: StateLogCreator.StateLog)
}
