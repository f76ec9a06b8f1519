/*
 * Native ad that forwards every asset and style query to a NativeNormalApi set after construction,
 * and also keeps the request config and the mediator it was created with. Until setNativeApi runs,
 * or after it is given null, each getter returns null instead of throwing.
 */
package ad.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.NativeNormalApi;

class NativeAdWrapper extends NativeAdBase2 {
    /**
     * Fixed at construction and public, so other classes can read them.
     */
    public final AdParam config;

    public final UnifiedAdMediator loader;

    /**
     * Public and non-final, so other code can also replace it directly without calling
     * setNativeApi. Every getter reads it on each call, so a replacement takes effect at once.
     */
    public NativeNormalApi nativeApi;

    public NativeAdWrapper(AdParam config, UnifiedAdMediator loader) {
        this.config = config;
        this.loader = loader;
    }

    @Override
    public BackgroundColorProvider getAdStyleOption() {
        if (nativeApi != null) {
            return nativeApi.getAdStyleOption();
        } else {
            return null;
        }
    }

    @Override
    public NativeNormalApi getNativeApi() {
        return nativeApi;
    }

    /**
     * Accepts null, which returns the wrapper to its empty state.
     */
    public void setNativeApi(NativeNormalApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    @Nullable
    @Override
    public String getAdvertiserName() {
        return nativeApi != null ? nativeApi.getAdvertiserName() : null;
    }

    /**
     * Each WithOption getter mirrors its plain counterpart but returns a ButtonStyle from the same
     * api.
     */
    @Nullable
    @Override
    public ButtonStyle getAdvertiserNameWithOption() {
        return nativeApi != null ? nativeApi.getAdvertiserNameWithOption() : null;
    }

    @Nullable
    @Override
    public String getBody() {
        return nativeApi != null ? nativeApi.getBody() : null;
    }

    @Nullable
    @Override
    public ButtonStyle getBodyWithOption() {
        return nativeApi != null ? nativeApi.getBodyWithOption() : null;
    }

    @Nullable
    @Override
    public String getCallToAction() {
        return nativeApi != null ? nativeApi.getCallToAction() : null;
    }

    @Nullable
    @Override
    public ButtonStyle getCallToActionWithOption() {
        return nativeApi != null ? nativeApi.getCallToActionWithOption() : null;
    }

    /**
     * The key is passed through unchanged, and for any key the result is whatever the api returns.
     */
    @Nullable
    @Override
    public SizedDrawable getExtraImage(String key) {
        return nativeApi != null ? nativeApi.getExtraImage(key) : null;
    }

    @Nullable
    @Override
    public String getExtraText(String key) {
        return nativeApi != null ? nativeApi.getExtraText(key) : null;
    }

    @Nullable
    @Override
    public ButtonStyle getExtraTextWithOption(String key) {
        return nativeApi != null ? nativeApi.getExtraTextWithOption(key) : null;
    }

    @Nullable
    @Override
    public SizedDrawable getIcon() {
        return nativeApi != null ? nativeApi.getIcon() : null;
    }

    @Nullable
    @Override
    public SizedDrawable getImage() {
        return nativeApi != null ? nativeApi.getImage() : null;
    }

    @Nullable
    @Override
    public String getNotice() {
        return nativeApi != null ? nativeApi.getNotice() : null;
    }

    @Nullable
    @Override
    public ButtonStyle getNoticeWithOption() {
        return nativeApi != null ? nativeApi.getNoticeWithOption() : null;
    }

    @Nullable
    @Override
    public String getSocialContext() {
        return nativeApi != null ? nativeApi.getSocialContext() : null;
    }

    @Nullable
    @Override
    public ButtonStyle getSocialContextWithOption() {
        return nativeApi != null ? nativeApi.getSocialContextWithOption() : null;
    }

    @Nullable
    @Override
    public String getTitle() {
        return nativeApi != null ? nativeApi.getTitle() : null;
    }

    @Nullable
    @Override
    public ButtonStyle getTitleWithOption() {
        return nativeApi != null ? nativeApi.getTitleWithOption() : null;
    }
}
