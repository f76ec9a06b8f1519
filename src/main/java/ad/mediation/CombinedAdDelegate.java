/*
 * Wraps a GfpCombinedAdAdapter, which can deliver either a view-based ad or a native API, and
 * routes each to the matching handler. attachListener hands the listener to the superclass and
 * then starts the request with this object as callback. A view result is placed in the banner
 * container and a native result is stored in the native handler, and in both cases that handler is
 * passed to the listener as the loaded ad. Clicks, impressions and errors go only to the listener,
 * not to the container, and destroy empties the container.
 */
package ad.mediation;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.UnifiedAdMutableParam;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.mediation.CombinedAdapterListener;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.NativeNormalApi;

import util.ViewUtils;

class CombinedAdDelegate extends AdapterWrapper<GfpCombinedAdAdapter> implements CombinedAdapterListener {

    public final UnifiedAdMutableParam adRequest;
    public final BannerAdView container;
    public final NativeAdWrapper nativeHandler;

    public CombinedAdDelegate(@NonNull GfpCombinedAdAdapter adapter,
                              UnifiedAdMutableParam adRequest,
                              BannerAdView container,
                              NativeAdWrapper nativeHandler) {
        super(adapter);
        this.adRequest = adRequest;
        this.container = container;
        this.nativeHandler = nativeHandler;
    }

    @Override
    public void attachListener(@NonNull AdAdapterListener listener) {
        super.attachListener(listener);
        // The request is issued only after the superclass has the listener, so early callbacks can
        // be forwarded.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        container.removeAllViews();
    }

    @Override
    public void onStateLog(@NonNull com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(log);
        }
    }

    @Override
    public void onAdClicked(@NonNull GfpCombinedAdAdapter adapter) {
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpCombinedAdAdapter adapter) {
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull View view, AdSize2 adSize) {
        // Detaching first avoids the exception Android raises when a view that still has a parent
        // is added.
        ViewUtils.removeFromParent(view);
        container.setGravity(Gravity.CENTER);
        container.addView(view);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onNativeAdLoaded(container);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull NativeNormalApi api) {
        // The API is stored on the handler before the listener receives the handler, so the
        // listener sees a handler with its API already set.
        nativeHandler.setNativeApi(api);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onNativeAdLoaded(nativeHandler);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
