// Stand-in for Twitter Kit (discontinued; no Twitter service here): authorizing answers a cancel (the user's login cannot
// be completed without Twitter), on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(new TwitterException("Authorization failed, request was canceled.")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
