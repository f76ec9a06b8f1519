/*
 * Contract for a SCAR ad adapter: initialize and set consent on the ad SDK, load ads and signals
 * for an ad description with listeners that report the results, show a loaded ad by placement, and
 * load a banner sized in dp into a given layout.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import scarmodel.DownloadInfoAndEpisodeAndCast;
import scarmodel.ScarInitConfig;

import scarsdk.DefaultLabelOption;

public interface ScarAdapter {
    void initialize(Context context, String gameId, ScarInitConfig scarInitConfig, DefaultLabelOption defaultLabelOption);

    void setConsent(Context context, boolean canCollectPersonalInfo, DefaultLabelOption defaultLabelOption);

    void loadAd(Context context, DownloadInfoAndEpisodeAndCast ad, ScarLoadListener scarLoadListener);

    void showAd(Activity activity, String adUnitId, String placementId);

    void loadSignals(Context context, DownloadInfoAndEpisodeAndCast ad, ScarSignalsListener scarSignalsListener);

    void loadBanner(Context context, RelativeLayout relativeLayout, DownloadInfoAndEpisodeAndCast downloadInfoAndEpisodeAndCast, int widthInDp, int heightInDp, ScarBannerListener scarBannerListener);
}
