/*
 * Base Unity initialization listener. When it is the listener driving initialization, it forwards
 * the outcome to UnityInitializer so that queued listeners are replayed, and on failure it also
 * marks the initializer failed.
 */
package com.naver.gfpsdk.provider;

import com.naver.gfpsdk.internal.GfpLogger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityInitializationListener implements IUnityAdsInitializationListener {
    private static final String LOG_TAG = UnityInitializationListener.class.getSimpleName();
    /**
     * False for the listener passed to UnityAds.initialize. runWaitingListeners sets it true
     * before calling back a queued listener, so a replayed callback only logs and does not drain
     * the queue again.
     */
    private boolean isInitialized = false;

    @Override
    public void onInitializationComplete() {
        if (!isInitialized) {
            UnityInitializer.getInstance()
                    .runWaitingListeners();
        }
        GfpLogger.d(LOG_TAG, "Initialization Complete.");
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        if (!isInitialized) {
            UnityInitializer.getInstance()
                    .setInitFailed();
            UnityInitializer.getInstance()
                    .runWaitingListeners();
        }
        GfpLogger.e(LOG_TAG, String.format("Initialization Failed: [%s] %s", error, message));
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }
}
