/*
 * Callback for one SDK initialization attempt: success, or error with an optional message.
 */
package com.naver.gfpsdk.provider

internal interface FanInitializedListener {
    fun onInitializeSuccess()

    fun onInitializeError(errorMessage: String?)
}
