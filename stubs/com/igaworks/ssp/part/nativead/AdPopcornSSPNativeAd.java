// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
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

    /** No ad: the listener hears a no-ad error. */
    public void loadAd() {
        INativeAdEventCallbackListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() ->
                l.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad for placement " + placementId)));
    }
}
