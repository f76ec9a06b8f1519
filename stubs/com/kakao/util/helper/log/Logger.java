// Stand-in for the Kakao SDK v1 (no Kakao service here): the SDK's log helper, writing to logcat.
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "KakaoSDK";

    private Logger() {}

    public static void e(String message) { Log.e(TAG, message); }

    public static void e(Throwable t) { Log.e(TAG, String.valueOf(t.getMessage()), t); }
}
