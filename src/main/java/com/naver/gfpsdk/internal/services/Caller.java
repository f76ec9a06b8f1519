package com.naver.gfpsdk.internal.services;

import androidx.annotation.Keep;

import app.http.HttpRequest;
import app.task.RequestHolder;

/**
 * A call to a server: the request it builds, sent once, and its response turned into a typed body.
 */
@Keep
public interface Caller<T> {

    RequestHolder<HttpRequest> getRawRequest();

    void enqueue(Callback<T> callback);

    Response<T> execute();

    boolean isCancellationRequested();

    boolean isExecuted();

    interface Callback<T> {
        /** Called with the built request just before it is sent. */
        default void onPreRequest(HttpRequest request) {
        }

        void onResponse(Caller<T> caller, Response<T> response);

        void onFailure(Caller<T> caller, Exception exception);
    }
}
