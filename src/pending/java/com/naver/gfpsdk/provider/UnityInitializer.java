/*
 * Process-wide singleton that coordinates Unity SDK initialization for the Unity adapters.
 * initialize completes at once if the SDK is already initialized, and starts initialization when
 * none is in progress or a previous attempt failed; otherwise it queues the listener. The listener
 * that started initialization calls runWaitingListeners on completion or failure, which replays
 * the outcome to each queued listener and then empties the queue. getCurrentInitializationStatus
 * combines the SDK's own state with the isInitializing flag.
 */
package com.naver.gfpsdk.provider;

import android.content.Context;

import com.naver.gfpsdk.internal.GfpLogger;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnityInitializer {
    private static final String LOG_TAG = UnityInitializer.class.getSimpleName();
    private static final String INIT_FAIL_MSG = "Initialize failed.";
    private static UnityInitializer instance;
    boolean testMode = false;
    final AtomicBoolean isInitializing = new AtomicBoolean(false);
    final AtomicBoolean isFailed = new AtomicBoolean(false);
    private final List<UnityInitializationListener> waitingInitializationListeners = new ArrayList<UnityInitializationListener>();

    private UnityInitializer() {
    }

    public static UnityInitializer getInstance() {
        if (instance == null) {
            instance = new UnityInitializer();
        }

        return instance;
    }

    public ProviderConfiguration.InitializationStatus getCurrentInitializationStatus() {
        if (UnityAds.isInitialized()) {
            return ProviderConfiguration.InitializationStatus.INITIALIZED;
        }

        if (isInitializing.get()) {
            return ProviderConfiguration.InitializationStatus.INITIALIZING;
        }

        // isInitializing is cleared only by setInitFailed, so after a success the status comes
        // from UnityAds.isInitialized instead.
        return ProviderConfiguration.InitializationStatus.NOT_INITIALIZE_YET;
    }

    void initialize(Context context, String gameId, UnityInitializationListener initializationListener) {
        if (UnityAds.isInitialized()) {
            initializationListener.onInitializationComplete();
        } else if (isInitializing.compareAndSet(false, true) || isFailed.get()) {
            try {
                UnityAds.initialize(context, gameId, testMode, initializationListener);
            } catch (Exception e) {
                GfpLogger.e(LOG_TAG, INIT_FAIL_MSG, e);
                initializationListener.onInitializationFailed(
                        UnityAds.UnityAdsInitializationError.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            // 초기화가 진행 중이면 완료될 때까지 대기시킨다.
            waitingInitializationListeners.add(initializationListener);
        }
    }

    void runWaitingListeners() {
        if (waitingInitializationListeners.isEmpty()) {
            return;
        }

        for(UnityInitializationListener listener : waitingInitializationListeners) {
            listener.setInitialized(true);

            // Each queued listener gets a completion if the SDK reports initialized, the generic
            // failure message if the initializer is marked failed, and the not-yet-initialized
            // failure otherwise.
            if (UnityAds.isInitialized()) {
                listener.onInitializationComplete();
                continue;
            }

            if (isFailed.get()) {
                listener.onInitializationFailed(UnityAds.UnityAdsInitializationError.INTERNAL_ERROR,
                        INIT_FAIL_MSG);
                continue;
            }

            listener.onInitializationFailed(UnityAds.UnityAdsInitializationError.INTERNAL_ERROR,
                    "Not Initialized Yet.");
        }

        waitingInitializationListeners.clear();
    }

    public UnityInitializer setTestMode(boolean testMode) {
        this.testMode = testMode;
        UnityAds.setDebugMode(testMode);
        return instance;
    }

    void setInitFailed() {
        isFailed.compareAndSet(false, true);
        isInitializing.set(false);
    }
}
