/*
 * Callbacks a rewarded ad adapter uses to report loading, showing, clicks, closing and completion.
 * Each method receives the reporting adapter, and onAdCompleted also carries the reward item.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

import ad.mediation.RewardItem;

public interface RewardedAdapterListener {
    void onAdLoaded(final GfpRewardedAdAdapter adapter);

    void onAdFailedToLoad(final GfpRewardedAdAdapter adapter, final GfpError error);

    void onAdCompleted(final GfpRewardedAdAdapter adapter, final RewardItem reward);

    void onAdStarted(final GfpRewardedAdAdapter adapter);

    void onAdFailedToShow(final GfpRewardedAdAdapter adapter, final GfpError error);

    void onAdClicked(final GfpRewardedAdAdapter adapter);

    void onAdClosed(final GfpRewardedAdAdapter adapter);
}
