// Stand-in for Twitter Kit (discontinued; no Twitter service here): a call's callback (also a Retrofit callback).
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) success(new Result<>(response.body(), response));
        else failure(new TwitterException("HTTP " + response.code()));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) { failure(new TwitterException(String.valueOf(t.getMessage()))); }
}
