/*
 * Bridges one GfpNativeAdAdapter to an AdAdapterListener: attaching a listener starts the
 * adapter's request, and each adapter callback is forwarded to the listener when one is attached.
 */
package ad.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.StateLogCreator;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.NativeAdapterListener;
import com.naver.gfpsdk.mediation.NativeNormalApi;

import app.ads.NativeAdMutableParam;

final class NativeAdListener2 extends AdapterWrapper<GfpNativeAdAdapter> implements NativeAdapterListener {

    @NonNull
    public final NativeAdMutableParam adRequest;

    @NonNull
    public final NativeAdWrapper nativeAd;

    public NativeAdListener2(
                        @NonNull GfpNativeAdAdapter adapter,
                        @NonNull NativeAdMutableParam adRequest,
                        @NonNull NativeAdWrapper nativeAd) {

        super(adapter);
        this.adRequest = adRequest;
        this.nativeAd = nativeAd;
    }

    /**
     * Each state log is handed to the listener's onAdLoaded overload that takes a StateLog.
     */
    @Override
    public void onStateLog(StateLogCreator.StateLog event) {
        if(listener != null) {
            listener.onAdLoaded(event);
        }
    }

    /**
     * The listener is stored before requestAd, so callbacks the adapter delivers during or after
     * the request are not dropped by the null checks.
     */
    @Override
    public void attachListener(@NonNull AdAdapterListener listener) {
        super.attachListener(listener);

        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(GfpNativeAdAdapter adapter) {
        if(listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(GfpNativeAdAdapter adapter) {
        if(listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * The api is set on the wrapper before notifying, so the listener receives a native ad that
     * already holds it.
     */
    @Override
    public void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi api) {
        nativeAd.setNativeApi(api);

        if(listener != null) {
            listener.onNativeAdLoaded(nativeAd);
        }
    }

    @Override
    public void onAdMuted(GfpNativeAdAdapter adapter) {
        if(listener != null) {
            listener.onAdMuted();
        }
    }

    /**
     * A load error goes to onAdFailed, which in AdMediator abandons this adapter and lets the
     * picker continue loading; a start error only goes to onAdError.
     */
    @Override
    public void onLoadError(GfpNativeAdAdapter adapter, GfpError error) {
        if(listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onStartError(GfpNativeAdAdapter adapter, GfpError error) {
        if(listener != null) {
            listener.onAdError(error);
        }
    }

}
