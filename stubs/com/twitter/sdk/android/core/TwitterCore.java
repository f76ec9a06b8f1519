// Stand-in for Twitter Kit (discontinued; no Twitter service here): hands out the API client.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() { return INSTANCE; }

    public TwitterApiClient getApiClient(TwitterSession session) { return new TwitterApiClient(); }
}
