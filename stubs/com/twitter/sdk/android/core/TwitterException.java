// Stand-in for Twitter Kit (discontinued; no Twitter service here): a failed Twitter call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) { super(message); }
}
