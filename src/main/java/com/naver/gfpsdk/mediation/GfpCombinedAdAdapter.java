/*
 * Base for mediation adapters whose single request can fill with either a banner view or a native
 * ad. The creativeType field records which kind arrived. requestAd stores the banner and native
 * options, the click handler and the listener, then calls internalRequestAd; preRequestAd requires
 * all three to be non-null. Subclasses then report progress through adRequested, one of the two
 * adLoaded overloads and the tracking and impression methods. Each of these logs, returns early
 * when isActive() is false, saves a state log, sends a report to eventReporter and, for some
 * events, notifies the listener. destroy drops the listener and resets creativeType;
 * getAdapterListener supplies a no-op listener whenever none is set.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;

import ad.mediation.AdErrorCode;
import ad.mediation.AdOptions;
import ad.mediation.AdParam;
import ad.mediation.AdSize2;
import ad.mediation.BannerAdOptions;
import ad.mediation.FillResult;

import app.ads.AdType;
import app.ads.UnifiedAdMutableParam;

import util.Preconditions;

import app.logging.AdsLog;

public abstract class GfpCombinedAdAdapter extends GfpAdAdapter {

    public static final String TAG = "GfpCombinedAdAdapter";


    protected BannerAdOptions bannerAdOptions;
    protected AdOptions nativeAdOptions;

    /**
     * Starts as UNKNOWN and is set to BANNER or NATIVE by the matching adLoaded overload; destroy
     * resets it. Every report reads it, so events sent before a load carry UNKNOWN.
     */
    public AdType creativeType = AdType.UNKNOWN;


    /**
     * Assigned by requestAd and nulled by destroy; callbacks read it through getAdapterListener,
     * so they never dereference a null field.
     */
    protected CombinedAdapterListener adapterListener;


    public GfpCombinedAdAdapter(Context context, AdParam adParam, Ad2 ad, EventReporter eventReporter, Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    @Override
    public void preRequestAd() {
        super.preRequestAd();

        // These three are normally assigned by requestAd; if any is still null, Preconditions
        // throws and the request does not go ahead.
        Preconditions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    @Override
    public void destroy() {
        super.destroy();

        // Once this is null, later callbacks go to the no-op listener that getAdapterListener
        // installs, not to the previous host.
        adapterListener = null;

        creativeType = AdType.UNKNOWN;


    }

    /**
     * adLoaded() treats a null view as no fill; the same view is also handed to the view observer
     * and to the listener.
     */
    public abstract View getBannerAdView();

    /**
     * Attached to the attach, impression and click reports for both creative types, not only for
     * banners.
     */
    public abstract AdSize2 getBannerAdSize();


    /**
     * Installs an empty listener when the field is null, so events fired before requestAd or after
     * destroy do not throw. It also stores that listener in the field, so a later preRequestAd
     * null check passes with the no-op in place.
     */
    public final CombinedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new CombinedAdapterListener() {
                @Override
                public void onAdLoaded(GfpCombinedAdAdapter adapter, View bannerAdView, AdSize2 adSize) {

                }

                @Override
                public void onAdLoaded(GfpCombinedAdAdapter adapter, NativeNormalApi nativeAd) {

                }

                @Override
                public void onLoadError(GfpCombinedAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onStartError(GfpCombinedAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onAdClicked(GfpCombinedAdAdapter adapter) {

                }

                @Override
                public void onAdImpression(GfpCombinedAdAdapter adapter) {

                }
            };
        }
        return adapterListener;
    }


    public final AdType getCreativeType() {
        return creativeType;
    }


    /**
     * Everything is stored before internalRequestAd runs, so any code it reaches sees this
     * request's options, click handler and listener. mutableAdParam must be non-null.
     */
    public final void requestAd(final UnifiedAdMutableParam mutableAdParam, final CombinedAdapterListener listener) {
        bannerAdOptions = mutableAdParam.getBannerAdOptions();
        nativeAdOptions = mutableAdParam.getNativeAdOptions();
        clickHandler = mutableAdParam.getClickHandler();

        adapterListener = listener;

        internalRequestAd();
    }


    @Override
    public void onAttached() {
        adAttached();
    }


    public final void adAttached() {
        // The debug log is written even when the adapter is inactive; the isActive check below
        // only blocks the state log and the report.
        AdsLog.debug(TAG, createEventLogMessage(String.format("adAttached[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveStateLog("ATTACHED");
        eventReporter.reportAttached(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build());
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Here the listener's onAdImpression is tied to the viewable impression; adRenderedImpression
     * reports to eventReporter but does not notify the listener.
     */
    public void adViewableImpression() {
        AdsLog.debug(TAG, createEventLogMessage(String.format("adViewableImpression[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
        eventReporter.reportViewableImpression(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build());

        getAdapterListener().onAdImpression(this);
    }

    /**
     * Banner fill path. It validates the subclass's banner view, marks the ad both loaded and
     * rendered, starts viewability observation and notifies the listener with the view and its
     * size.
     */
    public final void adLoaded() {
        AdsLog.debug(TAG, createEventLogMessage("adLoaded[Banner]"));

        if (!isActive()) {
            return;
        }

        // Set before the null check, so a no-fill result still leaves creativeType as BANNER.
        creativeType = AdType.BANNER;

        // A missing view becomes a LOAD_NO_FILL_ERROR passed to adError, and no LOADED or RENDERED
        // state is saved.
        if (getBannerAdView() == null) {
            this.adError(
                    GfpError.create(
                            AdErrorCode.LOAD_NO_FILL_ERROR,
                            "GFP_NO_FILL",
                            "Banner ad view is null."));
            return;
        }

        // A banner already has its view, so LOADED and RENDERED are recorded together. The native
        // path records RENDERED later, in startTrackingView.
        saveMajorStateLog("LOADED");
        saveMajorStateLog("RENDERED");

        startViewObserver(getBannerAdView()); // rendered

        // Bundle.getLong returns 0 when "adcall_response_time" is absent, so the report then
        // carries 0 instead of failing.
        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(creativeType)
                .setBannerAdSize(getBannerAdSize())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setEventTrackingStatType(FillResult.NORMAL)
                .build());
        getAdapterListener().onAdLoaded(this, getBannerAdView(), getBannerAdSize());
    }

    /**
     * Unlike the success events, this path has no isActive check: the error is always reported and
     * forwarded to onLoadError.
     */
    @Override
    public void adLoadError(GfpError error) {
        eventReporter.reportLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    public final void adLoaded(NativeNormalApi nativeAd) {
        // The log reads getCreativeType before NATIVE is assigned, so a first load logs UNKNOWN.
        AdsLog.debug(TAG, createEventLogMessage(String.format("adLoaded[%s]", getCreativeType())));
        if (!isActive()) {
            return;
        }

        creativeType = AdType.NATIVE;

        // Only LOADED is recorded here. RENDERED comes from startTrackingView, and viewability
        // observation starts in trackViewSuccess once the native view is registered.
        saveMajorStateLog("LOADED");

        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(creativeType)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setEventTrackingStatType(FillResult.NORMAL)
                .build());
        getAdapterListener().onAdLoaded(this, nativeAd);
    }





    public final void startTrackingView() {
        AdsLog.debug(TAG, createEventLogMessage(String.format("startTrackingView[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveMajorStateLog("RENDERED");
    }

    public final void trackViewSuccess(View view) {
        AdsLog.debug(TAG, createEventLogMessage(String.format("trackViewSuccess[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveStateLog("TRACKED_VIEW");
        startViewObserver(view); // activated

    }



    public final void untrackView() {
        AdsLog.debug(TAG, createEventLogMessage(String.format("untrackView[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // The observer is paused before UNTRACKED_VIEW is saved, so no viewability events follow
        // the untracked state.
        pauseViewObserver();
        saveStateLog("UNTRACKED_VIEW");
    }

    public final void adRequested() {
        AdsLog.debug(TAG, createEventLogMessage("adRequested"));

        if (!isActive()) {
            return;
        }

        saveStateLog("REQUESTED_TO_PROVIDER");
    }

    /**
     * No isActive check here either: the start error is always reported and forwarded to
     * onStartError.
     */
    @Override
    public void adStartError(GfpError error) {
        eventReporter.reportStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Records and reports the rendered impression only; the host's impression callback comes from
     * adViewableImpression.
     */
    public final void adRenderedImpression() {
        AdsLog.debug(TAG, createEventLogMessage(String.format("adRenderedImpression[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        saveStateLog("OCCURRED_RENDERED_IMPRESSION");
        eventReporter.reportRenderedImpression(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build());
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(TAG, createEventLogMessage(String.format("adClicked[%s]", getCreativeType())));

        if (!isActive()) {
            return;
        }

        // The base click handling runs only while active, and it runs before this class's own
        // state log, report and listener call.
        super.adClicked();

        saveStateLog("CLICKED");

        eventReporter.reportClicked(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .setBannerAdSize(getBannerAdSize())
                .build());

        getAdapterListener().onAdClicked(this);
    }




}
