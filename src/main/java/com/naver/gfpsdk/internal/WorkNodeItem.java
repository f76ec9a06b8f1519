/*
 * Holds a cancellation token so that callers on any thread can ask whether cancellation was
 * requested.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import app.task.CancellationToken;

@Keep
public class WorkNodeItem {
    @NonNull
    private final CancellationToken cancellationToken;

    public WorkNodeItem(@NonNull CancellationToken cancellationToken) {
        this.cancellationToken = cancellationToken;
    }

    @NonNull
    protected CancellationToken getCancellationToken() {
        return cancellationToken;
    }

    @AnyThread
    public final boolean isCancellationRequest() {
        CancellationToken cancellationToken = getCancellationToken();
        // Reads the token through getCancellationToken, so a subclass that overrides it decides
        // which token is checked.
        return cancellationToken != null ? cancellationToken.isCancellationRequested() : false;
    }
}
