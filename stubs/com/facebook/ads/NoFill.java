// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with no ad: the listener hears NO_FILL on the main thread. */
final class NoFill {
    private NoFill() {}

    static void answer(Ad ad, AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
    }
}
