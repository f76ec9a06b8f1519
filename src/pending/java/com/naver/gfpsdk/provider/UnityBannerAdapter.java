/*
 * Serves Unity banner ads through the mediation banner adapter lifecycle. preRequestAd resets the
 * loaded flag, reads the placement and game IDs from the request info and fixes the banner size
 * from the first requested size. doRequestAd then initializes the Unity SDK through the shared
 * UnityInitializer; once that completes and the adapter is still active, it creates and loads a
 * BannerView. The nested listener sets isLoaded and reports load, click and failure back to the
 * adapter. getAdSize returns a size only after a successful load, and destroy tears down the view
 * and clears state.
 */
package com.naver.gfpsdk.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ad.mediation.AdParam;
import ad.mediation.FillResult;
import com.naver.gfpsdk.GfpBannerAdSize;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdErrorCode;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.GfpLogger;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.services.adcall.AdSize;
import app.ads.AdType;
import app.ads.AdNetwork;
import com.naver.gfpsdk.internal.util.CollectionUtils;
import com.naver.gfpsdk.internal.util.Validate;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unity 배너 광고 어댑터입니다.
 */
@Provider(
        creativeType = AdType.BANNER,
        renderType = AdNetwork.UNITY
)
public class UnityBannerAdapter extends GfpBannerAdAdapter {
    private static final String LOG_TAG = UnityBannerAdapter.class.getSimpleName();

    /**
     * 배너광고 Unit-Id
     */
    String placementId;

    /**
     * Unity 게임 아이디
     */
    String gameId;

    /**
     * 배너 사이즈
     */
    GfpBannerAdSize adSize;

    /**
     * Unity 배너 뷰
     */
    BannerView bannerView;

    /**
     * Set true only by onBannerLoaded, and reset on a new request, on load failure and on destroy;
     * getAdSize reads it to withhold the size until a banner has loaded.
     */
    final AtomicBoolean isLoaded = new AtomicBoolean(false);

    public UnityBannerAdapter(Context context, AdParam adParam, Ad2 ad,
                                EventReporter eventReporter,
                                Bundle bannerAdOptions) {
        super(context, adParam, ad, eventReporter, bannerAdOptions);
    }

    /**
     * Unity 사이즈 enum.
     */
    private enum UnityBannerSizeEnum {
        LEADER_BOARD(728, 90), IAB_STANDARD(468, 60), STANDARD(320, 50);

        private final int width;
        private final int height;

        UnityBannerSizeEnum(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Only STANDARD is accepted. 320x50 returns STANDARD, while any other size throws
         * IllegalArgumentException, including 728x90 and 468x60, which match the other constants.
         */
        private static UnityBannerSizeEnum get(int width, int height) {
            UnityBannerSizeEnum unitySize = STANDARD;
            if (width == unitySize.getWidth() && height == unitySize.getHeight()) {
                return unitySize;
            }

            throw new IllegalArgumentException(
                String.format("Not a suitable size for UnityAds. Input size: %d*%d", width, height));
        }

        private int getHeight() {
            return this.height;
        }

        private int getWidth() {
            return this.width;
        }
    }

    /**
     * 요청 사이즈 목록의 첫 번째 사이즈를 GfpBannerAdSize로 변환합니다.
     *
     * @return 변환된 GfpBannerAdSize, 목록이 비어 있으면 null.
     */
    GfpBannerAdSize convertToBannerSize(List<AdSize> sizeList) {
        // An empty or null list, or a null first entry, yields null, which preRequestAd then
        // rejects. Only the first size is considered, and later entries are ignored.
        if (CollectionUtils.isEmpty(sizeList) || sizeList.get(0) == null) {
            return null;
        }
        AdSize sdkAdSize = sizeList.get(0);

        UnityBannerSizeEnum unitySizeEnum =
                UnityBannerSizeEnum.get(sdkAdSize.getWidth(), sdkAdSize.getHeight());

        return new GfpBannerAdSize(unitySizeEnum.getWidth(), unitySizeEnum.getHeight());
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // Clearing the flag makes getAdSize return null after destroy, even if a banner had
        // loaded.
        isLoaded.set(false);
        adSize = null;
        placementId = null;
    }

    @Override
    protected void doRequestAd() {
        UnityInitializer.getInstance()
            .setTestMode(UnityUtils.isTestMode())
            .initialize(context, gameId, new UnityInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // Must run first, even for a destroyed adapter, so that the base listener
                    // drains the initializer's waiting queue.
                    super.onInitializationComplete();

                    // After the shared listener work, an inactive or destroyed adapter stops here
                    // without creating a view.
                    if (!isActive()) {
                        return;
                    }

                    // Any exception from creating or loading the view is reported as a no-fill
                    // error rather than being thrown back into the initialization callback.
                    try {
                        createAndLoadBannerAd();
                    } catch (Exception e) {
                        GfpLogger.e(LOG_TAG, "Failed to construct AdView: %s", e.getMessage());
                        adError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR,
                            "GFP_NO_FILL", e.getMessage(),
                            FillResult.NO_FILL));

                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    // When this listener started initialization, the base call marks the
                    // initializer failed and releases queued listeners; the adapter then reports
                    // its own load error.
                    super.onInitializationFailed(error, message);

                    adError(GfpError.invoke(AdErrorCode.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR",
                        message));
                }
            });
    }

    @Override
    protected GfpBannerAdSize getAdSize() {
        return isLoaded.get() ? adSize : null;
    }

    @Override
    protected void preRequestAd() throws Exception {
        super.preRequestAd();

        isLoaded.set(false);

        placementId = UnityUtils.getPlacementId(adInfo.getSdkRequestInfo());
        gameId = UnityUtils.getGameId(adInfo.getSdkRequestInfo());

        // A null converted size is rejected here with the given message before any Unity SDK call
        // is made.
        adSize =
                Validate.checkNotNull(convertToBannerSize(adInfo.getRequestSizes()),
                        "Invalid ad size (size is null)");
    }

    @Override
    protected View getAdView() {
        return bannerView;
    }

    void createAndLoadBannerAd() {
        // The request event is reported before the view is built, so a construction failure in
        // this method comes after adRequested.
        adRequested();
        // The size comes from preRequestAd, and convertToBannerSize only ever produces 320x50.
        bannerView = new BannerView(UnityUtils.getActivity(context), placementId, new UnityBannerSize(adSize.getWidth(), adSize.getHeight()));
        bannerView.setListener(new UnityBannerListener());
        bannerView.load();
    }

    class UnityBannerListener implements BannerView.IListener {

        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            isLoaded.set(true);
            adLoaded();
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            adClicked();
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
            // Only BannerErrorCode.NO_FILL counts as a no-fill result and every other code counts
            // as an error; both use LOAD_NO_FILL_ERROR with the Unity code name as the error code
            // string.
            FillResult errorType = FillResult.ERROR;

            if (errorInfo.errorCode == BannerErrorCode.NO_FILL) {
                errorType = FillResult.NO_FILL;
            }

            isLoaded.set(false);
            adError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR, errorInfo.errorCode.name(),
                    errorInfo.errorMessage, errorType));
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            GfpLogger.d(LOG_TAG, "onBannerLeftApplication");
        }
    }
}
