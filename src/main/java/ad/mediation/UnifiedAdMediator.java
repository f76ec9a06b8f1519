/*
 * Runs mediation for a request that can be filled by a banner, native, combined or native simple
 * adapter, and reports results to one UnifiedAdApi listener. The constructor creates a handler for
 * each ad kind; onAdapterLoaded picks a wrapper by the adapter's runtime type, wires it to the
 * matching handler and gives it to the tracker, or abandons the adapter when no type matches. The
 * mediator also serves as the wrappers' AdAdapterListener, forwarding clicks, impressions, errors,
 * loads and size changes to the listener. resetState clears the listener and all handlers, after
 * which forwarding stops and onAdapterLoaded fails its null checks.
 */
package ad.mediation;

import static util.Preconditions.requireNonNull;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdFormat;
import com.naver.gfpsdk.internal.omid.OmidManager;
import app.ads.UnifiedAdMutableParam;
import app.logging.AdsLog;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;

import java.util.Map;

public final class UnifiedAdMediator extends AdMediator<GfpAdAdapter, UnifiedAdMutableParam> implements AdAdapterListener {

    public static final String TAG = "UnifiedAdMediator";

    public UnifiedAdApi listener;
    public BannerAd2 bannerHandler;
    public NativeAdWrapper nativeHandler;
    public NativeSimpleAdMediator nativeSimpleHandler;

    public UnifiedAdMediator(@NonNull Context context,
                             @NonNull AdParam adRequest,
                             @NonNull UnifiedAdApi listener) {
        super(context, adRequest);
        this.listener = listener;
        // All handlers are created up front because which one is used is known only once an
        // adapter has loaded.
        bannerHandler = new BannerAd2(context, adRequest, this);
        nativeHandler = new NativeAdWrapper(adRequest, this);
        nativeSimpleHandler = new NativeSimpleAdMediator(adRequest, this);
    }

    @Override
    public void onMediationFailed(GfpError error) {
        AdsLog.info(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyFailedToLoad(error);
        }
    }

    @Override
    public void onAdLoaded(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            // The log is handled by onStateLog before the listener receives it; once the listener
            // is cleared neither happens.
            onStateLog(log);
            listener.onAdLoaded(log);
        }
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpAdAdapter adapter) {
        UnifiedAdMutableParam adRequest = requireNonNull(param);
        AdapterWrapper adapterWrapper = null;
        // The first matching type wins, so an adapter implementing several of these interfaces
        // gets the wrapper of the earliest check.
        if (adapter instanceof GfpBannerAdAdapter) {
            // The measurement manager is activated only on the banner path, as BannerAdMediator
            // does in its constructor.
            OmidManager.activate(context);
            adapterWrapper = new BannerAdapterDelegate((GfpBannerAdAdapter) adapter,
                    adRequest.toBannerParam(),
                    requireNonNull(this.bannerHandler));
        } else if (adapter instanceof GfpNativeAdAdapter) {
            adapterWrapper = new NativeAdListener2((GfpNativeAdAdapter) adapter,
                    adRequest.toNativeParam(),
                    requireNonNull(this.nativeHandler));
        } else if (adapter instanceof GfpCombinedAdAdapter) {
            // Unlike the other wrappers, the combined one receives the full unified param and both
            // the banner and native handlers, since it can deliver either kind.
            adapterWrapper = new CombinedAdDelegate((GfpCombinedAdAdapter) adapter,
                    adRequest,
                    requireNonNull(this.bannerHandler),
                    requireNonNull(this.nativeHandler));
        } else if (adapter instanceof GfpNativeSimpleAdAdapter) {
            adapterWrapper = new NativeSimpleAdListener((GfpNativeSimpleAdAdapter) adapter,
                    adRequest.toNativeSimpleParam(),
                    requireNonNull(this.nativeSimpleHandler));
        }
        if (adapterWrapper != null) {
            tracker.setAdapter(adapterWrapper);
            tracker.attachListener();
        } else {
            // Example: an adapter of any other GfpAdAdapter type leaves adapterWrapper null, so it
            // is abandoned instead of being attached to the tracker.
            abandon();
        }
    }

    @Override
    public void onAdapterStarted() {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.onAdapterStarted();
        }
    }

    @Override
    public void requestLoad(com.naver.gfpsdk.internal.AdCallResponse response) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            // The ad call response is only forwarded; nothing is stored here.
            listener.onAdCallResponse(response);
        }
    }

    public void onEventAdded(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            // As in the banner mediator, the log is kept only while a listener is attached.
            responseItems.add(log);
            listener.onAdLoaded(log);
        }
    }

    public void onCustomEvent(String key, String data) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.onCustomEvent(key, data);
        }
    }

    @Override
    public void onAdSizeChanged(AdSize2 adSize) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdSizeChanged(adSize);
        }
    }

    public void onPayload(String payload) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.onPayload(payload);
        }
    }

    @Override
    public void onNativeAdLoaded(AdMarker adView) {
        // The superclass sees every loaded ad; the listener is then notified by concrete type, and
        // an AdMarker of any other type gets no listener call.
        super.onNativeAdLoaded(adView);
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            if (adView instanceof BannerAd2) {
                listener.notifyBannerAdViewLoaded((BannerAd2) adView);
            } else if (adView instanceof NativeAdBase2) {
                listener.notifyNativeAdLoaded((NativeAdBase2) adView);
            } else if (adView instanceof NativeSimpleAd) {
                listener.notifyNativeSimpleAdLoaded((NativeSimpleAd) adView);
            }
        }
    }

    @Override
    public void onAdClicked() {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdClicked();
        }
    }

    @Override
    public void onAdError(GfpError error) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdError(error);
        }
    }

    @Override
    public void onAdImpression() {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdImpression();
        }
    }

    @Override
    public void onAdMetaChanged(Map<String, String> meta) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdMetaChanged(meta);
        }
    }

    @Override
    public void onAdMuted() {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyAdMuted();
        }
    }

    @Override
    public void onExpandableAdEvent(ExpandableAd ad) {
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            listener.notifyExpandableAdEvent(ad);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        listener = null;
        bannerHandler = null;
        nativeHandler = null;
        nativeSimpleHandler = null;
    }

    @NonNull
    @Override
    public AdFormat createRequest() {
        return AdFormat.BANNER;
    }

    @Override
    public long getTimeoutMillis() {
        long timeoutMillis = -1;
        UnifiedAdApi listener = this.listener;
        if (listener != null) {
            // The listener's getLoadStartTime value is used as the timeout when it is positive; 0,
            // a negative value or a cleared listener falls back to the analytics default timeout.
            timeoutMillis = listener.getLoadStartTime();
        }
        return timeoutMillis > 0 ? timeoutMillis : AdSdk.getAnalytics().getDefaultTimeoutMillis();
    }
}
