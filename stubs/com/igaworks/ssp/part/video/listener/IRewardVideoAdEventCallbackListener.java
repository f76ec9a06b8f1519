// Stand-in for the IGAWorks AdPopcorn SSP SDK's rewarded-video listener (no ad server here).
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void onRewardVideoAdLoaded();
    void onRewardVideoAdLoadFailed(SSPErrorCode errorCode);
    void onRewardVideoAdOpenFailed();
    void onRewardVideoPlayCompleted(boolean completed);
    void onRewardVideoAdClosed();
}
