/*
 * Binds a native ad view tree without data binding. bind takes the root view, which must be an
 * AdPopcornSSPNativeAd, finds the nested ad content view and a GfpNativeSimpleAdView child, and
 * returns a holder with all three. If either child is absent, it throws NullPointerException
 * naming the resource of the first missing ID.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.quavalio.podbbang.R;
import com.naver.gfpsdk.GfpNativeSimpleAdView;

import androidx.viewbinding.ViewBindings;

public final class NativeAdBinding {
    @NonNull
    public final AdPopcornSSPNativeAd adView;

    @NonNull
    public final NativeAdBinding2 adContent;

    @NonNull
    public final GfpNativeSimpleAdView gfpAdView;

    /**
     * Holds the same object as adView, because bind passes the cast root for both.
     */
    @NonNull
    private final AdPopcornSSPNativeAd popcornAdView;

    private NativeAdBinding(@NonNull AdPopcornSSPNativeAd rootView, @NonNull AdPopcornSSPNativeAd adView,
                               @NonNull NativeAdBinding2 adContent, @NonNull GfpNativeSimpleAdView gfpAdView) {
        this.popcornAdView = rootView;
        this.adView = adView;
        this.adContent = adContent;
        this.gfpAdView = gfpAdView;
    }

    @NonNull
    public static NativeAdBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a successful lookup returns from inside it, and any missing view sets id
        // and breaks out to the throw below.
        missingId: {
            // Throws ClassCastException if the root is not an AdPopcornSSPNativeAd.
            AdPopcornSSPNativeAd popcornAdView = (AdPopcornSSPNativeAd) rootView;
            id = R.id.apssp_native_ad_view;
            View adContent_item = ViewBindings.findChildViewById(rootView, R.id.apssp_native_ad_view);
            if (adContent_item != null) {
                NativeAdBinding2 adContent = NativeAdBinding2.bind(adContent_item);
                GfpNativeSimpleAdView gfpAdView = (GfpNativeSimpleAdView) ViewBindings.findChildViewById(
                        rootView, R.id.gfp_native_simple_ad);
                if (gfpAdView != null) {
                    return new NativeAdBinding((AdPopcornSSPNativeAd) rootView, popcornAdView, adContent, gfpAdView);
                }
                id = R.id.gfp_native_simple_ad;
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
