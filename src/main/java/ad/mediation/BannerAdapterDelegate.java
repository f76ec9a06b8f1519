/*
 * Bridges a GfpBannerAdAdapter's callbacks to the banner container view and to the mediation
 * listener. attachListener hands the listener to the superclass and then starts the adapter's ad
 * request with this object as callback. Most callbacks first update the container (adding the
 * view, notifying clicks, impressions, size, meta and mute changes) and then forward to the
 * listener if one is set. destroy runs the superclass teardown and empties the container.
 */
package ad.mediation;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.BannerAdMutableParam;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.mediation.BannerAdapterListener;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

import util.ViewUtils;

final class BannerAdapterDelegate extends AdapterWrapper<GfpBannerAdAdapter> implements BannerAdapterListener {

    public final BannerAdMutableParam adRequest;
    public final BannerAdView container;

    public BannerAdapterDelegate(@NonNull GfpBannerAdAdapter adapter,
                                 BannerAdMutableParam adRequest,
                                 BannerAdView container) {
        super(adapter);
        this.adRequest = adRequest;
        this.container = container;
    }

    @Override
    public void onAdClicked(@NonNull GfpBannerAdAdapter adapter) {
        container.notifyClicked();
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void attachListener(@NonNull AdAdapterListener listener) {
        super.attachListener(listener);
        // The ad request starts only after the superclass has received the listener, so callbacks
        // coming back from requestAd can be forwarded to it.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing all views keeps the destroyed ad's view from staying on screen inside the
        // container.
        container.removeAllViews();
    }

    @Override
    public void onAdImpression(@NonNull GfpBannerAdAdapter adapter) {
        container.notifyImpression();
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onStartError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error) {
        container.notifyError(error);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpBannerAdAdapter adapter, @NonNull View view, AdSize2 adSize) {
        // The view is detached from any previous parent first, because Android's addView throws
        // IllegalStateException for a child that already has a parent.
        ViewUtils.removeFromParent(view);
        container.setGravity(Gravity.CENTER);
        container.addView(view);
        // The container is told the size before the listener receives it as the loaded ad.
        container.notifyLoaded(adSize);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onNativeAdLoaded(container);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpBannerAdAdapter gfpBannerAdAdapter, GfpError error) {
        // Unlike the other callbacks, a load error is not reported to the container; only the
        // listener hears of it.
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onAdMetaChanged(@NonNull GfpBannerAdAdapter adapter, @NonNull Map<String, String> meta) {
        container.notifyMetaChanged(meta);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdMetaChanged(meta);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpBannerAdAdapter adapter) {
        container.notifyMuted();
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onAdSizeChanged(@NonNull GfpBannerAdAdapter adapter, @NonNull AdSize2 adSize) {
        container.notifySizeChanged(adSize);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdSizeChanged(adSize);
        }
    }

    @Override
    public void onStateLog(@NonNull com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        // State logs go to the container's render handling first and then to the listener's
        // onAdLoaded.
        container.onRender(log);
        AdAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(log);
        }
    }
}
