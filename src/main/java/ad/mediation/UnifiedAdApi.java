/*
 * Drives one ad request that can ask for banner, native and native simple ads together. Each set
 * method records a type bit in flags, stores that type's options and listener, and adds the
 * matching adapter classes. reload then resets any earlier UnifiedAdMediator, checks the
 * listeners, and starts a new mediator with those classes and a request built by buildRequest. The
 * mediator is handed this object, and the notify methods forward each event to the matching
 * listener, doing nothing when that listener is null.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

import app.ads.UnifiedAdMutableParam;
import app.logging.AdsLog;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.ProviderRegistry;
import com.naver.gfpsdk.internal.AdCallResponse;
import com.naver.gfpsdk.internal.StateLogCreator.StateLog;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import ad.click.ClickHandler;
import util.Preconditions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UnifiedAdApi {

    public static final String TAG = "UnifiedAdApi";

    public final Context context;

    public final Set<Class<? extends GfpAdAdapter>> adapterClasses;

    public AdParam config;

    public UnifiedAdMediator adLoader;

    public AdConfig nativeSimpleOption;

    public BannerAdOptions bannerOption;

    public AdOptions nativeOption;

    public ClickHandler adapterOption;

    public AdCallResponse adapterConfig;

    public NativeSimpleAd.NativeSimpleAdListener simpleNativeListener;

    public BannerAd.BannerListener bannerListener;

    public NativeAdBase2.NativeAdLoadedListener nativeListener;

    public AdListener2 listener;

    /**
     * Public, and no method here writes it, so it reads 0 until other code sets it.
     */
    public long loadStartTime;

    /**
     * Bit set of the requested ad types: 2 banner, 4 native, 8 native simple.
     */
    public int flags;

    public UnifiedAdApi(Context ctx, AdParam config) {
        this.context = ctx;
        this.config = config;
        adapterClasses = new HashSet<>();
        // Starting at 1 sets the lowest bit from construction. The setters only OR bits in and
        // nothing here clears them, so a type once requested stays requested.
        flags = 1;
    }

    /**
     * Returns null whenever no mediator is held, that is, before the first reload or after
     * releaseAdLoader.
     */
    public AdLoadTracker getAdResponse() {
        AdMediator mediator = adLoader;
        if (mediator != null) {
            return mediator.buildResponseInfo();
        } else {
            return null;
        }
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    /**
     * The else-if chain checks only one listener, the first requested type in the order banner,
     * native, native simple; with flags 1|2|4, only bannerListener is checked.
     */
    public final void ensureListenersSet() {
        try {
            if (hasFlag(2)) {
                Preconditions.checkNotNull(bannerListener);
            } else if (hasFlag(4)) {
                Preconditions.checkNotNull(nativeListener);
            } else if (hasFlag(8)) {
                Preconditions.checkNotNull(simpleNativeListener);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Did you call GfpAdLoader.loadAd() after calling GfpAdLoader.cancel()? GfpAdLoader on which cancel() was called is no longer available.");
        }
    }

    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void notifyAdError(GfpError error) {
        // Logs before forwarding, so the error is recorded even when no listener is set.
        AdsLog.info(TAG, "adError: code[%d] subCode[%s] message[%s]", error.getCode(), error.getErrorSubCode(), error.getErrorMessage());

        if (listener != null) {
            listener.onError(error, getAdResponse());
        }
    }

    public void onAdCallResponse(AdCallResponse response) {
    }

    public void onAdLoaded(StateLog data) {
    }

    public void setListener(AdListener2 adListener) {
        this.listener = adListener;
    }

    public void reload(AdParam config, AdResolver resolver) {

        // The old mediator is reset and dropped before the listener check, so a reload that throws
        // still leaves no mediator.
        releaseAdLoader();

        ensureListenersSet();

        // Clearing adapterConfig keeps nothing from the previous response, and config is replaced
        // by the one passed in.
        this.adapterConfig = null;
        this.config = config;
        adLoader = new UnifiedAdMediator(context, config, this);
        // The mediator receives this object, the adapter classes gathered so far, and a request
        // freshly built from the current options.
        adLoader.load(adapterClasses, buildRequest());
    }

    public void notifyExpandableAdEvent(ExpandableAd expandableAd) {
        if (listener != null) {
            listener.onExpandableAdEvent(expandableAd);
        }
    }

    /**
     * Adapter classes only accumulate, and the HashSet ignores repeats. The combined adapter set is added once
     * both banner and native are requested, whichever setter runs second.
     */
    public void setBanner(@Nullable BannerAdOptions option, BannerAd.BannerListener listener) {
        this.flags |= 2;
        this.bannerOption = option;
        this.bannerListener = listener;
        adapterClasses.addAll(ProviderRegistry.INSTANCE.getBannerAdapterClasses());

        if (hasFlag(4)) {
            adapterClasses.addAll(ProviderRegistry.INSTANCE.getCombinedAdapterClasses());
        }
    }

    public void notifyAdSizeChanged(AdSize2 adSize) {
        if (listener != null) {
            listener.onAdSizeChanged(adSize);
        }
    }

    public void notifyBannerAdViewLoaded(BannerAd2 adView) {
        if (bannerListener != null) {
            bannerListener.onBannerAdViewLoaded(adView);
        }
    }

    /**
     * Reuses the config from the last reload or from the constructor.
     */
    public void reloadWithResolver(AdResolver resolver) {
        reload(config, resolver);
    }

    public void notifyNativeAdLoaded(NativeAdBase2 nativeAd) {
        if (nativeListener != null) {
            nativeListener.onNativeAdLoaded(nativeAd);
        }
    }

    public void setNative(AdOptions option, NativeAdBase2.NativeAdLoadedListener listener) {
        this.flags |= 4;
        this.nativeOption = option;
        this.nativeListener = listener;
        adapterClasses.addAll(ProviderRegistry.INSTANCE.getNativeAdapterClasses());

        // Applies the same combined-class rule as setBanner, checked from the native side.
        if (hasFlag(2)) {
            adapterClasses.addAll(ProviderRegistry.INSTANCE.getCombinedAdapterClasses());
        }
    }

    public void notifyNativeSimpleAdLoaded(NativeSimpleAd ad) {
        if (simpleNativeListener != null) {
            simpleNativeListener.onNativeSimpleAdLoaded(ad);
        }
    }

    /**
     * Unlike banner and native, native simple adds no combined adapter classes.
     */
    public void setNativeSimple(AdConfig options, NativeSimpleAd.NativeSimpleAdListener listener) {
        this.flags |= 8;
        this.nativeSimpleOption = options;
        this.simpleNativeListener = listener;
        adapterClasses.addAll(ProviderRegistry.INSTANCE.getNativeSimpleAdapterClasses());
    }

    public void onPayload(String payload) {
    }

    public void onCustomEvent(String eventName, String payload) {
    }

    public void notifyAdMetaChanged(Map<String, String> meta) {
        if (listener != null) {
            listener.onAdMetaChanged(meta);
        }
    }

    /**
     * Every bit of the mask must be set: with flags 1|2|4 = 7, hasFlag(6) is true and hasFlag(8)
     * is false.
     */
    public boolean hasFlag(int testing) {
        return (flags & testing) == testing;
    }

    public void notifyAdImpression() {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void notifyFailedToLoad(GfpError errorCode) {
        AdsLog.info(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", errorCode.getCode(), errorCode.getErrorSubCode(), errorCode.getErrorMessage());

        if (listener != null) {
            listener.onError(errorCode, getAdResponse());
        }
    }

    public void notifyAdMuted() {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    public void onAdapterStarted() {
    }

    /**
     * Reads the field once into a local before resetting, then clears the field even when it was
     * already null.
     */
    public void releaseAdLoader() {
        UnifiedAdMediator loader = adLoader;
        if (loader != null) {
            loader.resetState();
        }

        adLoader = null;
    }

    /**
     * Listeners are cleared first, then the mediator. Flags and adapter classes are kept, so a
     * later reload reaches ensureListenersSet with null listeners.
     */
    public void clearListeners() {
        bannerListener = null;
        nativeListener = null;
        simpleNativeListener = null;
        listener = null;

        releaseAdLoader();
    }

    /**
     * Each unset option falls back to its builder's default, so all three option objects are
     * non-null even for types never requested. adapterOption is passed as it is and may be null.
     */
    public UnifiedAdMutableParam buildRequest() {

        BannerAdOptions banner = bannerOption != null ? bannerOption : new BannerAdOptions.Builder().build();
        AdOptions nativeAd = nativeOption != null ? nativeOption : new AdOptions.AdOptionsBuilder().build();
        AdConfig nativeSimple = nativeSimpleOption != null ? nativeSimpleOption : new AdConfig.Builder().build();


        return new UnifiedAdMutableParam(
                banner,
                nativeAd,
                nativeSimple,
                adapterOption,
                null
        );
    }
}
