// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
package com.igaworks.ssp.part.nativead.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface INativeAdEventCallbackListener {
    void onNativeAdLoadSuccess();
    void onNativeAdLoadFailed(SSPErrorCode errorCode);
    void onImpression();
    void onClicked();
    void onAdHidden();
}
