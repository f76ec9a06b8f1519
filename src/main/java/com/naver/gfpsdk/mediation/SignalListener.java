/*
 * Receives the result of a signal request: the signal string on success, or a message on failure.
 */
package com.naver.gfpsdk.mediation;

public interface SignalListener {

    void onSuccess(String signal);

    void onFailure(String message);
}
