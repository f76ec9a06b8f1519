/*
 * Wraps a loaded NdaNativeAd as a NativeNormalApi for rendering. prepare checks the required
 * assets and then hands a new instance to callback.onPrepared, and each asset getter reads
 * straight from the wrapped ad. The icon is always required, but the main image only when the
 * options ask for a media view. Any failed check, or any other exception thrown during
 * preparation, is reported through onApiError as a no-fill error carrying the exception message;
 * this includes an exception thrown by onPrepared itself. The render type is fixed to
 * NDA_NATIVE_NORMAL.
 */
package com.naver.gfpsdk.provider;

import ad.mediation.FillResult;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdErrorCode;
import ad.mediation.AdOptions;
import ad.mediation.AdImage;
import app.ads.AdNetwork;
import com.naver.gfpsdk.internal.util.Validate;

final class NdaNativeApi extends NativeNormalApi {
    private final NdaNativeAd nativeAd;
    private final NdaNativeAdTracker tracker;

    private NdaNativeApi(AdOptions nativeAdOptions, NdaNativeAd nativeAd, Callback callback) {
        super(nativeAdOptions, callback);
        this.nativeAd = nativeAd;
        // The tracker is built once per instance over the same options and ad, so getTracker
        // returns the same object on every call.
        this.tracker = new NdaNativeAdTracker(nativeAdOptions, nativeAd);
    }

    static void prepare(final AdOptions nativeAdOptions, final NdaNativeAd nativeAd, Callback callback) {
        try {
            Validate.checkNotNull(nativeAd, "NdaNativeAd is null.");
            Validate.checkNotNull(nativeAd.getIcon(), "Icon is null.");
            // Example: when no media view is requested, an ad that has an icon but no main image
            // still passes.
            if (nativeAdOptions.hasMediaView()) {
                Validate.checkNotNull(nativeAd.getImage(), "Main image is null.");
            }
            callback.onPrepared(new NdaNativeApi(nativeAdOptions, nativeAd, callback));
        } catch (Exception e) {
            callback.onApiError(GfpError.invoke(AdErrorCode.LOAD_NO_FILL_ERROR,
                "GFP_NO_FILL", e.getMessage(),
                FillResult.NO_FILL));

        }
    }

    @Override
    public String getAdvertiserName() {
        return nativeAd.getAdvertiserName();
    }

    @Override
    public String getBody() {
        return nativeAd.getBody();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public AdImage getIcon() {
        return nativeAd.getIcon();
    }

    @Override
    public String getIconAltText() {
        return nativeAd.getIconAltText();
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
    public String getSocialContext() {
        return nativeAd.getSocialContext();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public AdNetwork getRenderType() {
        return AdNetwork.NDA_NATIVE_NORMAL;
    }

    @Override
    public NativeNormalAdTracker getTracker() {
        return tracker;
    }

    @Override
    public boolean isAdInvalidated() {
        return nativeAd.isAdInvalidated();
    }
}
