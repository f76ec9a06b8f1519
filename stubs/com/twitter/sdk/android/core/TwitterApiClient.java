// Stand-in for Twitter Kit (discontinued; no Twitter service here): there is no Twitter API to reach, so every call fails.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import java.io.IOException;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;

public class TwitterApiClient {
    public AccountService getAccountService() {
        // Unlike Twitter Kit, whose account call reaches the Twitter API, this stub ignores the
        // three flags and always fails with an IOException.
        return (includeEntities, skipStatus, includeEmail) -> new Unreachable<>();
    }

    private static final class Unreachable<T> implements Call<T> {
        private boolean executed, canceled;

        @Override public retrofit2.Response<T> execute() throws IOException {
            executed = true;
            throw new IOException("Twitter API is not reachable");
        }
        @Override public void enqueue(retrofit2.Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new IOException("Twitter API is not reachable"));
        }
        @Override public boolean isExecuted() { return executed; }
        @Override public void cancel() { canceled = true; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public Call<T> clone() { return new Unreachable<>(); }
        @Override public Request request() { return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }
}
