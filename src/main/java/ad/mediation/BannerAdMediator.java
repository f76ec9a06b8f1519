/*
 * Runs mediation for banner ads and passes its results to a single BannerAdView. State logs,
 * custom events, payloads and failures are forwarded only while the view reference is set; a
 * loaded adapter is wrapped in a BannerAdapterDelegate together with the request parameters and
 * the view and then handed to the tracker. resetState clears the view, after which the forwarding
 * callbacks do nothing.
 */
package ad.mediation;

import static util.Preconditions.requireNonNull;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdFormat;
import app.ads.BannerAdMutableParam;
import com.naver.gfpsdk.internal.omid.OmidManager;
import app.logging.AdsLog;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

public final class BannerAdMediator extends AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> {

    public static final String TAG = "BannerAdMediator";

    public BannerAdView listener;

    public BannerAdMediator(@NonNull Context context,
                            @NonNull AdParam adRequest,
                            @NonNull BannerAdView listener) {
        super(context, adRequest);
        this.listener = listener;
        OmidManager.activate(context);
    }

    @Override
    public void onAdLoaded(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        BannerAdView listener = this.listener;
        if (listener != null) {
            // The log is kept in responseItems only while a view is attached, so logs arriving
            // after resetState are neither stored nor rendered.
            responseItems.add(log);
            listener.onRender(log);
        }
    }

    public void onCustomEvent(String key, String data) {
        BannerAdView listener = this.listener;
        if (listener != null) {
            listener.onExtraUpdate(key, data);
        }
    }

    public void onPayload(String payload) {
        BannerAdView listener = this.listener;
        if (listener != null) {
            listener.onProviderUpdate(payload);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        listener = null;
    }

    @NonNull
    @Override
    public AdFormat createRequest() {
        return AdFormat.BANNER;
    }

    @Override
    public long getTimeoutMillis() {
        long timeoutMillis = -1;
        BannerAdView listener = this.listener;
        if (listener != null) {
            timeoutMillis = listener.getTimeoutMillis();
        }
        // Example: a view timeout of 5000 is used as is, while 0, a negative value or a cleared
        // view falls back to the default banner timeout from analytics.
        return timeoutMillis > 0 ? timeoutMillis : AdSdk.getAnalytics().getDefaultBannerTimeoutMillis();
    }

    @Override
    public void onMediationFailed(GfpError error) {
        AdsLog.info(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        BannerAdView listener = this.listener;
        if (listener != null) {
            listener.notifyFailedToLoad(error);
        }
    }

    @Override
    public void onAdapterLoaded(@NonNull GfpBannerAdAdapter adapter) {
        // requireNonNull fails here if resetState has already cleared the listener or if no param
        // is set; the wrapper is set on the tracker before attachListener is called.
        tracker.setAdapter(new BannerAdapterDelegate(adapter,
                requireNonNull(this.param),
                requireNonNull(this.listener)));
        tracker.attachListener();
    }
}
