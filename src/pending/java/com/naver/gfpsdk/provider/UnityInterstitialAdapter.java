/*
 * Serves Unity interstitial ads. preRequestAd reads the placement and game IDs. doRequestAd
 * initializes the Unity SDK through UnityInitializer, and on completion starts UnityAds.load with
 * a load listener and reports the request. The load listener sets isLoaded and reports load or
 * failure. Once the base class allows it, showAd calls UnityAds.show with a show listener that
 * turns start, click, completion and failure into adapter events. A loaded ad is reported to
 * expire after one hour.
 */
package com.naver.gfpsdk.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import ad.mediation.AdParam;
import ad.mediation.FillResult;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdErrorCode;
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
 * Unity 전면 광고 어댑터입니다.
 */
@Provider(creativeType = {AdType.BANNER, AdType.VIDEO, AdType.NATIVE},
    productType = ProductType.INTERSTITIAL,
    renderType = AdNetwork.UNITY)
public class UnityInterstitialAdapter extends GfpInterstitialAdAdapter {
    private static final String LOG_TAG = UnityInterstitialAdapter.class.getSimpleName();
    /**
     * Unity 게임 아이디
     */
    String gameId;

    /**
     * 전면광고 Unit-Id
     */
    String placementId;

    // Set true on a successful load and false on a failed one; isLoaded() returns it.
    AtomicBoolean isLoaded = new AtomicBoolean(false);

    /**
     * 전면광고 만료시간 (1시간)
     */
    private static final long EXPIRED_TIME = 60 * 60 * 1000L;

    public UnityInterstitialAdapter(Context context,
                                    AdParam adParam,
                                    Ad2 interstitialAdData,
                                    EventReporter eventReporter,
                                    Bundle defaultLoadOptions) {
        super(context, adParam, interstitialAdData, eventReporter, defaultLoadOptions);
    }

    @Override
    protected void doRequestAd() {
        UnityInitializer.getInstance()
            .setTestMode(UnityUtils.isTestMode())
            .initialize(context, gameId, new UnityInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // When this listener started initialization, the base call first replays
                    // queued listeners; the load begins afterwards.
                    super.onInitializationComplete();
                    UnityAds.load(placementId, new UnityInterstitialLoadListener());
                    adRequested();
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    super.onInitializationFailed(error, message);
                    adError(GfpError.invoke(AdErrorCode.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR",
                            message));
                }
            });
    }

    @Override
    protected void preRequestAd() throws Exception {
        super.preRequestAd();

        placementId = UnityUtils.getPlacementId(adInfo.getSdkRequestInfo());
        gameId = UnityUtils.getGameId(adInfo.getSdkRequestInfo());
    }

    @Override
    public boolean showAd(Activity activity) {
        // The base class decides whether showing may go ahead; if it refuses, Unity show is never
        // called and false is returned.
        if (!super.showAd(activity)) {
            return false;
        }
        UnityAds.show(activity, placementId, new UnityInterstitialShowListener());

        return true;
    }

    @Override
    public Long getExpirationDelay() {
        return EXPIRED_TIME;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded.get();
    }

    class UnityInterstitialLoadListener implements IUnityAdsLoadListener {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            isLoaded.set(true);
            GfpLogger.d(LOG_TAG, "onUnityAdsAdLoaded");
            adLoaded();
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error,
                                           String message) {
            isLoaded.set(false);
            GfpLogger.e(LOG_TAG, "onUnityAdsFailedToLoad");
            // Only UnityAdsLoadError.NO_FILL maps to a no-fill result and other errors map to
            // ERROR; both are reported under LOAD_NO_FILL_ERROR with the Unity error name as the
            // code.
            FillResult errorType = error == UnityAds.UnityAdsLoadError.NO_FILL
                    ? FillResult.NO_FILL : FillResult.ERROR;

            adError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR, error.name(), message, errorType));
        }
    }


    class UnityInterstitialShowListener implements IUnityAdsShowListener {
        @Override
        public void onUnityAdsShowClick(String placementId) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowClick");
            adClicked();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowComplete");
            // Every completion is reported as a close, whatever the completion state passed in.
            adClosed();
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            GfpLogger.e(LOG_TAG, "onUnityAdsShowFailure");
            // Show failures are reported with the interstitial rendering error code, not a load
            // error.
            adError(GfpError.invoke(AdErrorCode.INTERSTITIAL_RENDERING_ERROR, error.name() , message));
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            GfpLogger.d(LOG_TAG, "onUnityAdsShowStart");
            // The show start reports both the start event and a viewable impression at the same
            // time.
            adStarted();
            adViewableImpression();
        }
    }
}
