// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill,
// except a NAM-bound ad, which (as the SSP's NAM mediation) is loaded through the mediation SDK.
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;
import com.naver.gfpsdk.GfpAdLoader;
import com.naver.gfpsdk.GfpNativeSimpleAdView;
import com.naver.gfpsdk.GfpError;
import ad.mediation.AdConfig;
import ad.mediation.AdListener2;
import ad.mediation.AdLoadTracker;
import ad.mediation.AdParam;

public class AdPopcornSSPNativeAd extends FrameLayout {
    private String placementId;
    private AdPopcornSSPViewBinder viewBinder;
    private NAMViewBinder namViewBinder;
    private INativeAdEventCallbackListener listener;

    public AdPopcornSSPNativeAd(Context context) { super(context); }
    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public void setAdPopcornSSPViewBinder(AdPopcornSSPViewBinder binder) { viewBinder = binder; }
    public void setNamViewBinder(NAMViewBinder binder) { namViewBinder = binder; }
    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener l) { listener = l; }

    /**
     * With a NAM binder, the load is handed to the mediation SDK for the binder's native-simple ad view
     * in this layout (placement = ad unit id); the SDK's error becomes a no-ad error, on the main thread. Else: no ad.
     */
    public void loadAd() {
        GfpNativeSimpleAdView namView = namViewBinder == null ? null : findViewById(namViewBinder.nativeAdViewId);
        if (namView != null) {
            new GfpAdLoader.Builder(getContext(), new AdParam.AdParamBuilder().setAdUnitId(placementId).build())
                    .withNativeSimpleAd(new AdConfig.Builder().build(), ad -> {
                        namView.setNativeSimpleAd(ad);
                        if (listener != null) listener.onNativeAdLoadSuccess();
                    })
                    .withAdListener(new AdListener2() {
                        @Override
                        public void onError(GfpError error, AdLoadTracker responseInfo) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (listener != null) listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, error.getErrorMessage()));
                            });
                        }
                    })
                    .build().loadAd();
            return;
        }
        INativeAdEventCallbackListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() ->
                l.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad for placement " + placementId)));
    }
}
