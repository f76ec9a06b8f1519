/*
 * Wraps a GfpNativeSimpleAdAdapter for mediation: attachListener starts the adapter's request with
 * the stored parameter. Adapter callbacks, including expandable ad events, are relayed to the
 * attached listener and dropped when none is attached.
 */
package ad.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.StateLogCreator;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;
import com.naver.gfpsdk.mediation.NativeSimpleAdapterListener;
import com.naver.gfpsdk.mediation.NativeSimpleApi;

import app.ads.NativeSimpleAdMutableParam;

final class NativeSimpleAdListener extends AdapterWrapper<GfpNativeSimpleAdAdapter> implements NativeSimpleAdapterListener {

    @NonNull
    public final NativeSimpleAdMutableParam adRequest;

    @NonNull
    public final NativeSimpleAdMediator nativeSimpleAd;

    public NativeSimpleAdListener(
                        @NonNull GfpNativeSimpleAdAdapter adapter,
                        @NonNull NativeSimpleAdMutableParam adRequest,
                        @NonNull NativeSimpleAdMediator nativeSimpleAd) {

        super(adapter);
        this.adRequest = adRequest;
        this.nativeSimpleAd = nativeSimpleAd;
    }

    /**
     * State logs are passed on through the listener's onAdLoaded overload that takes a StateLog.
     */
    @Override
    public void onStateLog(StateLogCreator.StateLog event) {
        if(listener != null) {
            listener.onAdLoaded(event);
        }
    }

    /**
     * Attaching before requestAd matters, because a callback arriving while the request runs would
     * otherwise meet a null listener and be lost.
     */
    @Override
    public void attachListener(@NonNull AdAdapterListener listener) {
        super.attachListener(listener);

        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(GfpNativeSimpleAdAdapter adapter) {
        if(listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(GfpNativeSimpleAdAdapter adapter) {
        if(listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * The api is stored on the mediator object first, and that same object is what the listener
     * receives as the loaded ad.
     */
    @Override
    public void onAdLoaded(GfpNativeSimpleAdAdapter adapter, NativeSimpleApi api) {
        nativeSimpleAd.setApi(api);

        if(listener != null) {
            listener.onNativeAdLoaded(nativeSimpleAd);
        }
    }

    @Override
    public void onAdMuted(GfpNativeSimpleAdAdapter adapter) {
        if(listener != null) {
            listener.onAdMuted();
        }
    }

    /**
     * Expandable events are forwarded with the ad object unchanged.
     */
    @Override
    public void onExpandableAdEvent(GfpNativeSimpleAdAdapter adapter, ExpandableAd ad) {
        if(listener != null) {
            listener.onExpandableAdEvent(ad);
        }
    }

    /**
     * Load errors map to onAdFailed and start errors to onAdError; in AdMediator only the former
     * releases the adapter and resumes picking.
     */
    @Override
    public void onLoadError(GfpNativeSimpleAdAdapter adapter, GfpError error) {
        if(listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onStartError(GfpNativeSimpleAdAdapter adapter, GfpError error) {
        if(listener != null) {
            listener.onAdError(error);
        }
    }

}
