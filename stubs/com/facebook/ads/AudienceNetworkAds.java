// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {}

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) { return new InitSettingsBuilder(); }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) { this.listener = listener; return this; }

        /** Completes with success on the main thread. */
        public void initialize() {
            InitListener l = listener;
            if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onInitialized(new InitResult() {
                @Override public boolean isSuccess() { return true; }
                @Override public String getMessage() { return "Initialized"; }
            }));
        }
    }
}
