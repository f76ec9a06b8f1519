/*
 * A rewarded-ad adapter that connects Unity Ads to the GFP adapter lifecycle. preRequestAd reads
 * the game and placement ids from the ad's SDK request info, and doRequestAd uses them, so they
 * must be set first. doRequestAd initialises Unity through the shared initializer and only then
 * loads the placement, while the load listener sets the isLoaded flag and reports a load or an
 * error. showAd plays the placement, and the show listener turns Unity's start, click, completion
 * and failure callbacks into adapter events.
 */
package com.naver.gfpsdk.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ad.mediation.AdParam;
import ad.mediation.FillResult;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdErrorCode;
import com.naver.gfpsdk.GfpRewardItem;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.GfpLogger;
import com.naver.gfpsdk.internal.Ad2;
import app.ads.AdType;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import app.ads.AdNetwork;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers this class as the Unity provider for the rewarded product type with the listed
 * creative types.
 */
@Provider(
    creativeType = { AdType.BANNER, AdType.VIDEO, AdType.NATIVE },
    productType = ProductType.REWARDED,
    renderType = AdNetwork.UNITY
)
public class UnityRewardedAdapter extends GfpRewardedAdAdapter {

    private static final String LOG_TAG = "UnityRewardedAdapter";

    // 60 * 60 * 1000 = 3,600,000 ms, which getExpirationDelay returns.
    private static final long EXPIRED_TIME = 60 * 60 * 1000; // 3600,000 ms - 1hour

    String placementId;
    String gameId;

    // Written only by the load listener: true after a successful load and false after a failed
    // one.
    AtomicBoolean isLoaded = new AtomicBoolean(false);

    public UnityRewardedAdapter(Context context, AdParam adParam, Ad2 adInfo, EventReporter eventReporter, Bundle adapterCookie) {
        super(context, adParam, adInfo, eventReporter, adapterCookie);
    }

    @Override
    protected void doRequestAd() {
        UnityInitializer.getInstance()
                .setTestMode(UnityUtils.isTestMode())
                .initialize(context, gameId, new UnityInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        super.onInitializationComplete();
                        // The load is started only after initialisation completes, and adRequested
                        // follows right after the call is made, without waiting for the load
                        // result.
                        UnityAds.load(placementId, new UnityRewardedLoadListener());
                        adRequested();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        super.onInitializationFailed(error, message);
                        // An initialisation failure is reported as a load error, and no load is
                        // attempted.
                        adError(GfpError.invoke(AdErrorCode.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR", message));
                    }
                });
    }

    @Override
    protected void preRequestAd() throws Exception {
        super.preRequestAd();
        // Blank or missing ids make the Validate checks fail here, so the failure is raised before
        // any Unity call.
        placementId = UnityUtils.getPlacementId(adInfo.getSdkRequestInfo());
        gameId = UnityUtils.getGameId(adInfo.getSdkRequestInfo());
    }

    @Override
    public boolean showAd(@Nullable Activity activity) {
        // The base class decides whether showing may go ahead; if it refuses, Unity is never
        // called.
        if (!super.showAd(activity)) {
            return false;
        }
        UnityAds.show(activity, placementId, new UnityRewardedShowListener());
        return true;
    }

    @Nullable
    @Override
    public Long getExpirationDelay() {
        return EXPIRED_TIME;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded.get();
    }

    private class UnityRewardedShowListener implements IUnityAdsShowListener {

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowComplete state: " + state);
            // The reward is granted only for COMPLETED; every completion state, including
            // non-completed ones, still ends with adClosed.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                // A reward item with an empty type and an amount of 1.
                adCompleted(new GfpRewardItem("", 1));
            }

            adClosed();
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            GfpLogger.e(LOG_TAG, "onUnityAdsShowFailure");
            adError(GfpError.invoke(AdErrorCode.REWARDED_RENDERING_ERROR, error.name(), message));
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowStart");
            adStarted();
            // The start of playback counts both as the ad start and as a viewable impression.
            adViewableImpression();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowClick");
            adClicked();
        }
    }

    private class UnityRewardedLoadListener implements IUnityAdsLoadListener {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            isLoaded.set(true);
            GfpLogger.d(LOG_TAG, "onUnityAdsAdLoaded");
            adLoaded();
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            isLoaded.set(false);
            GfpLogger.e(LOG_TAG, "onUnityAdsFailedToLoad");

            // Only NO_FILL is tracked as a no-fill result and every other load error as ERROR,
            // while the error code passed is LOAD_NO_FILL_ERROR in both cases.
            FillResult trackingStatType =
                    UnityAds.UnityAdsLoadError.NO_FILL == error ? FillResult.NO_FILL : FillResult.ERROR;
            adError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR, error.name(), message, trackingStatType));
        }
    }
}
