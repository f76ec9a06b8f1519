package com.naver.gfpsdk;

import android.content.Context;
import android.widget.RelativeLayout;

import com.naver.gfpsdk.internal.AdRendering;
import com.naver.gfpsdk.internal.ParamKeys;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

import ad.mediation.AdParam;
import adapi.AdSize;
import adapi.AdSizeMode;
import adapi.BannerAdEventListener;
import adapi.ResponseInfo;
import adlog.AdLogger;
import adparam.MutableAdParam;

/**
 * 배너 광고 뷰 구현을 위한 Base 클래스입니다.
 */
public abstract class GfpBannerAdViewBase extends RelativeLayout implements BannerAdViewCallbacks {
    public static final String TAG = "GfpBannerAdViewBase";
    public com.naver.gfpsdk.AdProvider<?, ?> adProvider;
    public BannerAdEventListener adListener;
    public AdParam adParam;
    public long timeoutMillis;
    public AdSize bannerAdSize;
    public BannerAdOptions bannerAdOptions;

    /**
     * @param context 컨텍스트
     * @param adParam 광고 요청 파라미터
     */
    public GfpBannerAdViewBase(Context context, AdParam adParam) {
        super(context);
        this.adParam = adParam;
    }

    /**
     * @param context 컨텍스트
     * @param adParam 광고 요청 파라미터
     * @param adProvider Mediation 광고 Provider
     */
    public GfpBannerAdViewBase(Context context, AdParam adParam, AdMediator adProvider) {
        // A provider passed here that is not a ViewBannerAdProvider blocks loadAd and every setter
        // until it is released.
        this(context, adParam);
        this.adProvider = adProvider;
    }

    @Override
    public void onAdRenderInfo(AdRendering.AdRenderInfo renderInfo) {

    }

    @Override
    public void onAdRequestId(String requestId) {}

    @Override
    public void onAdMetaChanged(Map<String, String> meta) {
        if (adListener != null) {
            adListener.onAdMetaChanged(this, meta);
        }
    }

    @Override
    public void onAdSizeChanged(AdSize adSize) {
        // The size is stored before the listener runs, so getBannerAdSize inside the callback
        // already returns the new value.
        this.bannerAdSize = adSize;
        if (adListener != null) {
            adListener.onAdSizeChanged(this);
        }
    }

    @Override
    public void onAdLoaded(AdSize adSize) {
        // The size is stored before notifying, so the listener can read getBannerAdSize from
        // onAdLoaded.
        this.bannerAdSize = adSize;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    @Override
    public void onError(GfpError adError) {
        AdLogger.d(
                TAG,
                "adError: code[%d] subCode[%s] message[%s]",
                adError.getCode(),
                adError.getSubCode(),
                adError.getMessage());

        if (adListener != null) {
            adListener.onError(this, adError);
        }
    }

    /**
     * Load failures reach the listener through the same onError as other errors, so listeners
     * cannot tell the two apart.
     */
    @Override
    public void failedToLoad(GfpError adError) {
        AdLogger.d(
                TAG,
                "failedToLoad: code[%d] subCode[%s] message[%s]",
                adError.getCode(),
                adError.getSubCode(),
                adError.getMessage());

        if (adListener != null) {
            adListener.onError(this, adError);
        }
    }

    @Override
    public void onAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    @Override
    public void onAdImpression() {
        if (adListener != null) {
            adListener.onAdImpression(this);
        }
    }

    @Override
    public void onCustomEvent(String eventName, String extraData) {}

    @Override
    public void onAdMuted() {
        if (adListener != null) {
            adListener.onAdMuted(this);
        }
    }

    /**
     * 광고를 불러옵니다.
     */
    public void loadAd() {
        if (!isSelfManaged()) {
            throw new UnsupportedOperationException(
                    "Method not available in GfpBannerAdView loaded through GfpAdLoader."
            );
        }

        // This releases the previous provider and clears the stored size, so a reload never leaves
        // two providers alive. adProvider stays null until load returns, so callbacks fired inside
        // load see no provider name or response info.
        releaseAdProvider();

        AdProvider<GfpBannerAdAdapter, MutableAdParam> bannerAdViewProvider = new ViewBannerAdProvider(
                getContext(),
                adParam,
                this);
        bannerAdViewProvider.load(ParamKeys.MUTABLE_PARAM_KEY, getMutableParam());
        // The provider is assigned only after load, so isSelfManaged stays true while the load
        // runs.
        this.adProvider = bannerAdViewProvider;
    }

    /**
     * 광고 이벤트 리스너를 지정합니다.
     *
     * @param adListener 광고 이벤트 리스너
     */
    public void setAdListener(BannerAdEventListener adListener) {
        if (!isSelfManaged()) {
            throw new UnsupportedOperationException(
                    "Method not available in GfpBannerAdView loaded through GfpAdLoader."
            );
        }

        this.adListener = adListener;
    }

    /**
     * 광고 요청 파라미터를 지정합니다.
     *
     * @param adParam 광고 요청 파라미터
     */
    public void setAdParam(AdParam adParam) {
        if (!isSelfManaged()) {
            throw new UnsupportedOperationException(
                    "Method not available in GfpBannerAdView loaded through GfpAdLoader."
            );
        }

        this.adParam = adParam;
    }

    /**
     * 광고 요청 파라미터를 반환합니다.
     *
     * @return 광고 요청 파라미터
     */
    public AdParam getAdParam() {
        return adParam;
    }

    /**
     * 광고를 제공한 광고제공 플랫폼 이름을 반환합니다.
     *
     * @return 광고제공 플랫폼 이름
     */
    public String getAdProviderName() {
        // This is null before the first load and after release or destroy.
        if (adProvider != null) {
            return adProvider.getName();
        } else {
            return null;
        }
    }

    /**
     * 배너 광고 설정을 지정합니다.
     * 기본값은 {@link AdSizeMode#FIXED} 입니다.
     *
     * @param options 배너 광고 설정
     */
    public void setBannerAdOptions(BannerAdOptions options) {
        if (!isSelfManaged()) {
            throw new UnsupportedOperationException(
                    "Method not available in GfpBannerAdView loaded through GfpAdLoader."
            );
        }

        this.bannerAdOptions = options;
    }

    /**
     * 배너 광고 설정을 반환합니다.
     *
     * @return 배너 광고 설정
     */
    public BannerAdOptions getBannerAdOptions() {
        // When no options are set, a FIXED-mode default is built once and kept, so later calls
        // return the same instance.
        if (this.bannerAdOptions == null) {
            this.bannerAdOptions = new BannerAdOptions.Builder()
                    .setAdSizeMode(AdSizeMode.FIXED).build();
        }
        return this.bannerAdOptions;
    }

    /**
     * 배너 광고 크기를 반환합니다.
     *
     * @return 배너 광고 크기
     */
    @Override
    public AdSize getBannerAdSize() {
        return bannerAdSize;
    }

    /**
     * 로드 타임아웃을 밀리초 단위로 지정합니다.
     *
     * @param timeoutMillis 로드 타임아웃
     */
    public void setTimeoutMillis(long timeoutMillis) {
        if (!isSelfManaged()) {
            throw new UnsupportedOperationException(
                    "Method not available in GfpBannerAdView loaded through GfpAdLoader."
            );
        }

        // No range check is applied, and the field starts at 0 until it is set.
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 로드 타임아웃을 밀리초 단위로 반환합니다.
     *
     * @return 로드 타임아웃
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * 광고 정보를 반환합니다.
     *
     * @return 광고 정보
     */
    public ResponseInfo getResponseInfo() {
        // This is null before the first load and after release or destroy.
        if (adProvider != null) {
            return adProvider.getResponseInfo();
        } else {
            return null;
        }
    }

    /**
     * 광고를 제공한 광고제공 플랫폼 광고 객체를 소멸시킵니다.
     */
    public void releaseAdProvider() {
        // The size is cleared even when no provider exists, so getBannerAdSize is null until the
        // next load or size callback.
        this.bannerAdSize = null;
        if (adProvider != null) {
            adProvider.release();
        }

        adProvider = null;
    }

    /**
     * 광고 객체의 리소스를 해제합니다.
     */
    public void destroy() {
        // The listener is cleared before the release, so any callback fired while releasing
        // reaches no listener.
        adListener = null;
        releaseAdProvider();
    }

    // True when no provider is set or the view loads its own ads (not through GfpAdLoader).
    public final boolean isSelfManaged() {
        // Any provider other than ViewBannerAdProvider makes the setters and loadAd throw. Once
        // releaseAdProvider or destroy sets it to null, they work again.
        return adProvider instanceof ViewBannerAdProvider || adProvider == null;
    }

    /**
     * 광고 요청에 사용할 Mutable 파라미터를 반환합니다.
     *
     * @return Mutable 파라미터
     */
    public abstract MutableAdParam getMutableParam();
}
