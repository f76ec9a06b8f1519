/*
 * Wraps a loaded NdaNativeSimpleAd as a NativeSimpleApi. prepare requires the ad and its main
 * image to be non-null, then passes a new instance to callback.onPrepared. Any exception during
 * this, including one from the constructor or from onPrepared, goes to onApiError as a no-fill
 * error. The image, alt text and invalidation state are read from the wrapped ad.
 */
package com.naver.gfpsdk.provider;

import ad.mediation.FillResult;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdErrorCode;
import ad.mediation.AdConfig;
import ad.mediation.AdImage;
import com.naver.gfpsdk.internal.util.Validate;

final class NdaNativeSimpleApi extends NativeSimpleApi {
    private final NdaNativeSimpleAd nativeAd;
    private final NdaNativeSimpleAdTracker tracker;

    private NdaNativeSimpleApi(AdConfig nativeSimpleAdOptions, NdaNativeSimpleAd nativeAd, Callback callback) {
        super(nativeSimpleAdOptions, callback);
        this.nativeAd = nativeAd;
        this.tracker = new NdaNativeSimpleAdTracker(nativeSimpleAdOptions, nativeAd);
        // The ad's rich media fetch result is copied into the base class in the constructor, so it
        // is already set when onPrepared receives the instance.
        setRichMediaFetchResult(nativeAd.getRichMediaFetchResult());
    }

    static void prepare(final AdConfig nativeAdOptions, final NdaNativeSimpleAd nativeAd,
        Callback callback) {
        try {
            Validate.checkNotNull(nativeAd, "NdaNativeSimpleAd is null.");
            Validate.checkNotNull(nativeAd.getImage(), "Main image is null.");
            callback.onPrepared(new NdaNativeSimpleApi(nativeAdOptions, nativeAd, callback));
        } catch (Exception e) {
            callback.onApiError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR,
                "GFP_NO_FILL", e.getMessage(),
                FillResult.NO_FILL));
        }
    }

    @Override
    public AdImage getImage() {
        return nativeAd.getImage();
    }

    @Override
    public String getMediaAltText() {
        return nativeAd.getMediaAltText();
    }

    @Override
    NativeSimpleAdTracker getTracker() {
        return tracker;
    }

    @Override
    public boolean isAdInvalidated() {
        return nativeAd.isAdInvalidated();
    }
}
