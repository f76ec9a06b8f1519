/*
 * Base banner view that holds the ad parameter, the options, the listener and the mediator that
 * loads into it. In standalone mode, meaning the mediator is a BannerAdMediator or absent,
 * requestLoad replaces any previous mediator with a new BannerAdMediator and the setters are
 * allowed; otherwise they throw UnsupportedOperationException. The notify methods are how load,
 * size, click, impression, mute, meta and error events reach the listener, and each does nothing
 * when no listener is set. destroy drops the listener and then releases the mediator.
 */
package ad.mediation;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.BannerAdMutableParam;
import app.logging.AdsLog;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.ProviderRegistry;
import com.naver.gfpsdk.internal.StateLogCreator;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

/**
 * 배너 Ad View
 *
 */
public abstract class BannerAdView extends RelativeLayout implements BannerAd {

    public static final String TAG = "GfpBannerAdViewBase";

    public AdListenerAdapter listener;

    public AdMediator<?, ?> mediator;

    public AdParam adParam;

    public BannerAdOptions options;

    public AdSize2 adSize;

    public long timeoutMillis;

    public BannerAdView(@NonNull Context context, AdParam adParam) {
        super(context);
        this.adParam = adParam;
    }

    /**
     * If the given mediator is not a BannerAdMediator, the view is not standalone, and requestLoad
     * and every setter throw.
     */
    public BannerAdView(@NonNull Context context, AdParam adParam, UnifiedAdMediator mediator) {
        super(context);
        this.adParam = adParam;
        this.mediator = mediator;
    }

    public abstract BannerAdMutableParam getMutableParam();

    public void notifyClicked() {
        if(listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void notifyError(@NonNull GfpError adError) {
        AdsLog.info(TAG, "adError: code[%d] subCode[%s] message[%s]",
                adError.getCode(), adError.getErrorSubCode(), adError.getErrorMessage());
        if(listener != null) {
            listener.onError(this, adError);
        }
    }

    public void onRender(@NonNull StateLogCreator.StateLog item) { }

    /**
     * The size is stored before the listener runs, so getBannerAdSize already returns the new
     * value inside the callback.
     */
    public void notifySizeChanged(@NonNull AdSize2 size) {
        adSize = size;
        if(listener != null) {
            listener.onAdSizeChanged(this);
        }
    }

    public void onProviderUpdate(@Nullable String newProvider) { }

    public void onExtraUpdate(@NonNull String key, @Nullable String data) { }

    public void notifyMetaChanged(Map<String, String> meta) {
        if(listener != null) {
            listener.onAdMetaChanged(this, meta);
        }
    }

    public AdParam getAdParam() {
        return adParam;
    }

    /**
     * Returns null when no mediator is attached, for example before requestLoad or after destroy.
     */
    public String getAdProviderName() {
        return mediator != null ? mediator.getProviderName() : null;
    }

    /**
     * Retrieve ad options set for this ad
     * @return the retrieved {@link BannerAdOptions} instance. If no specific
     * value has been set, the default value is guaranteed to be returned.
     */
    @NonNull
    public BannerAdOptions getBannerAdOptions() {
        // The options are created lazily once and cached, so later calls return the same default
        // instance until setBannerAdOptions replaces it.
        if (options == null) {
            options = new BannerAdOptions.Builder().setSizeType(SizeMode.FIXED).build();
        }
        return options;
    }

    /**
     * 배너 사이즈 반환
     */
    @Override
    public AdSize2 getBannerAdSize() {
        return adSize;
    }

    /**
     * Each call builds a new tracker from the mediator's state logs, and it returns null while no
     * mediator is attached.
     */
    public AdLoadTracker getResponseInfo() {
        if(mediator != null) {
            return mediator.buildResponseInfo();
        }
        return null;
    }

    public void notifyImpression() {
        if(listener != null) {
            listener.onAdImpression(this);
        }
    }

    /**
     * Reaches the listener through the same onError callback as notifyError; only the log text
     * differs.
     */
    public void notifyFailedToLoad(@NonNull GfpError adError) {
        AdsLog.info(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]",
                        adError.getCode(),
                        adError.getErrorSubCode(),
                        adError.getErrorMessage());

        if(listener != null) {
            listener.onError(this, adError);
        }
    }

    public void notifyLoaded(@NonNull AdSize2 size) {
        adSize = size;

        if(listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void notifyMuted() {
        if(listener != null) {
            listener.onAdMuted(this);
        }
    }

    /**
     * resetState cancels the mediator's adapter picker, releases its slot and clears its param;
     * nulling the field afterwards makes isStandalone true again.
     */
    public void releaseMediator() {
        adSize = null;

        if(mediator != null) {
            mediator.resetState();
        }
        mediator = null;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * The listener is cleared first, so any notify call made afterwards is dropped.
     */
    public void destroy() {
        listener = null;
        releaseMediator();
    }

    public final boolean isStandalone() {
        return mediator instanceof BannerAdMediator || mediator == null;
    }

    /**
     * Releasing the old mediator first cancels its pending request; the new mediator is stored in
     * the field only after load has been called.
     */
    public void requestLoad() {
        if(!isStandalone()) {
            throw new UnsupportedOperationException("Method not available in GfpBannerAdView loaded through GfpAdLoader.");
        }

        releaseMediator();

        AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> mediator = new BannerAdMediator(getContext(), adParam, this);
        // Loads with the banner adapter classes the provider registry returns, using the parameter
        // from the subclass's getMutableParam.
        mediator.load(ProviderRegistry.INSTANCE.getBannerAdapterClasses(), getMutableParam());
        this.mediator = mediator;
    }

    public void setAdListener(AdListenerAdapter listener) {
        if (isStandalone()) {
            this.listener = listener;
        } else {
            throw new UnsupportedOperationException("Method not available in GfpBannerAdView loaded through "
                    + "GfpAdLoader.");
        }
    }

    public void setAdParam(@NonNull AdParam adParam) {
        if (isStandalone()) {
            this.adParam = adParam;
        } else {
            throw new UnsupportedOperationException("Method not available in GfpBannerAdView loaded through "
                    + "GfpAdLoader.");
        }
    }

    public void setBannerAdOptions(@NonNull BannerAdOptions options) {
        if (isStandalone()) {
            this.options = options;
        } else {
            throw new UnsupportedOperationException("Method not available in GfpBannerAdView loaded through "
                    + "GfpAdLoader.");
        }
    }

    /**
     * The value is only stored here; getTimeoutMillis returns it.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        if(isStandalone()) {
            this.timeoutMillis = timeoutMillis;
        } else {
            throw new UnsupportedOperationException("Method not available in GfpBannerAdView loaded through GfpAdLoader.");
        }
    }

}
