// Stand-in for the IGAWorks AdPopcorn SSP SDK's rewarded video (no ad server here): a load fails with no ad.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private String placementId;
    private IRewardVideoAdEventCallbackListener listener;

    public AdPopcornSSPRewardVideoAd(Context context) { }

    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener l) { listener = l; }

    /** No ad: the listener hears a no-ad error on the main thread. */
    public void loadAd() {
        IRewardVideoAdEventCallbackListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() ->
                l.onRewardVideoAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad for placement " + placementId)));
    }

    /** Nothing was loaded, so nothing plays: the listener hears the show fail. */
    public void showAd() {
        IRewardVideoAdEventCallbackListener l = listener;
        if (l != null) l.onRewardVideoAdOpenFailed();
    }
}
