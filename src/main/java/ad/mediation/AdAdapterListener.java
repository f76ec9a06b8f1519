/*
 * Callback contract through which a mediation adapter reports loads, native loads, clicks,
 * impressions, errors, metadata and size changes, mutes and expandable-ad events.
 */
package ad.mediation;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.StateLogCreator.StateLog;

import java.util.Map;

/**
 * Receives the events of a mediation adapter.
 */
interface AdAdapterListener {

    void onAdLoaded(StateLog data);

    void onAdFailed(GfpError errorCode);

    void onNativeAdLoaded(AdMarker result);

    void onAdClicked();

    void onAdError(GfpError error);

    void onAdImpression();

    void onAdMetaChanged(Map<String, String> meta);

    void onAdSizeChanged(AdSize2 finalAdSize);

    void onAdMuted();

    void onExpandableAdEvent(ExpandableAd expandableAd);
}
