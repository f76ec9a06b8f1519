/*
 * Adapts a native ad from the NDA network to the mediation native adapter lifecycle. preRequestAd
 * builds the NdaNativeAd with this adapter as its callback, and doRequestAd starts its load and
 * reports the request. On load success the ad goes to NdaNativeApi.prepare, which checks its
 * assets. On a click, the URLs go to the server-to-server click handler, and trackers and the
 * click are reported only if that handler took them and the adapter is still active. destroy
 * unregisters and drops the ad.
 */
package com.naver.gfpsdk.provider;

import android.content.Context;
import android.os.Bundle;

import ad.mediation.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.GfpLogger;
import com.naver.gfpsdk.internal.NonProgressEventTracker;
import com.naver.gfpsdk.internal.Ad2;
import app.ads.AdType;
import app.ads.AdNetwork;

import java.util.List;

@Provider(
    creativeType = AdType.NATIVE,
    renderType = AdNetwork.NDA_NATIVE_NORMAL
)
public class NdaNativeAdapter extends GfpNativeAdAdapter implements NdaNativeAdBase.NativeAdCallback {
    private static final String LOG_TAG = NdaNativeAdapter.class.getSimpleName();
    /**
     * Created in preRequestAd and cleared in destroy, so doRequestAd and onLoadSucceeded depend on
     * preRequestAd having run first.
     */
    NdaNativeAd nativeAd;

    public NdaNativeAdapter(Context context, AdParam adParam, Ad2 ad,
        EventReporter eventReporter,
        Bundle nativeAdOptions) {
        super(context, adParam, ad, eventReporter, nativeAdOptions);
    }

    @Override
    public void onPrivacyClicked() {
    }

    @Override
    public void onLoadSucceeded() {
        // This adapter is passed as the callback, so NdaNativeApi answers through onPrepared or
        // onApiError; a missing asset becomes a no-fill error, not a thrown exception.
        NdaNativeApi.prepare(nativeAdOptions, nativeAd, this);
    }

    @Override
    public void onError(GfpError error, NativeSimpleApi.RichMediaFetchResult richMediaFetchResult) {
        adError(error);
    }

    @Override
    public void onAssetClicked(List<NonProgressEventTracker> trackers, String... clickUrls) {
        // An empty varargs array means there is no landing URL, so the click is logged and dropped
        // without reporting trackers or adClicked.
        if (clickUrls.length <= 0) {
            GfpLogger.w(LOG_TAG, "Click through list is empty.");
            return;
        }

        if (getS2sClickHandler().handleClick(context, clickUrls)) {
            postProcessLandingEvent(trackers);
        }
    }

    @Override
    public void onAdMuted(String mutedMessage) {
    }

    @Override
    public void destroy() {
        super.destroy();

        if (nativeAd != null) {
            nativeAd.unregister();
            nativeAd = null;
        }
    }

    @Override
    protected void preRequestAd() throws Exception {
        super.preRequestAd();

        nativeAd = new NdaNativeAd(context, adInfo, eventReporter, nativeAdOptions, this);
    }

    /**
     * 광고 로딩을 시작합니다.
     */
    @Override
    protected void doRequestAd() {
        nativeAd.loadAd();
        adRequested();
    }

    @Override
    protected void onImpress1px() {
        super.onImpress1px();

        adRenderedImpression();
    }

    public void postProcessLandingEvent(
        List<NonProgressEventTracker> trackers) {
        // Stops clicks that arrive after destroy or once the adapter is no longer active from
        // being reported.
        if (isActive()) {
            eventReporter.reportViaTrackers(trackers);
            adClicked();
        }
    }
}
