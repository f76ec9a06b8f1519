/*
 * Banner form of the base adapter. requestAd stores the caller's options, click handler and
 * listener, then starts the shared request flow. When the subclass calls adLoaded, the adapter
 * moves through LOADED and RENDERED, starts view observation on the banner view, reports the load
 * and hands the view to the listener. Visibility callbacks from the base observer become attach,
 * rendered-impression and viewable-impression reports. Click, mute, size and meta notifications
 * are forwarded only while the adapter is active. Errors are reported with their elapsed times
 * before the listener is told.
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
import ad.mediation.AdParam;
import ad.mediation.AdSize2;
import ad.mediation.BannerAdOptions;
import com.naver.gfpsdk.HostParam;
import ad.mediation.FillResult;
import ad.mediation.FlagListener;
import ad.mediation.SizeMode;

import app.ads.AdType;
import app.ads.BannerAdMutableParam;

import util.Preconditions;

import app.logging.AdsLog;

import java.util.Map;

/**
 * This class is responsible for handling a banner ad and
 * notifying a {@link BannerAdapterListener}.
 */
public abstract class GfpBannerAdAdapter extends GfpAdAdapter {
    public static final String TAG = "GfpBannerAdAdapter";

    protected BannerAdOptions bannerAdOptions;
    protected HostParam hostParam;
    /**
     * May be null before requestAd and after destroy; callers go through getAdapterListener, which
     * substitutes a no-op listener.
     */
    public BannerAdapterListener adapterListener;

    public GfpBannerAdAdapter(Context context, AdParam adParam, Ad2 ad, EventReporter eventReporter, Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    /**
     * All mutable parameters must be stored before internalRequestAd, because preRequestAd checks
     * the options and listener, and the observer reads the background flag and interest listener.
     */
    public final void requestAd(BannerAdMutableParam mutableParam, BannerAdapterListener listener) {
        adapterListener = listener;
        bannerAdOptions = mutableParam.getBannerAdOptions();
        clickHandler = mutableParam.getClickHandler();
        userShowInterestListener = mutableParam.getUserShowInterestListener();
        layoutType = bannerAdOptions.getSizeType();
        hostParam = bannerAdOptions.getExtras();

        // Adaptive banners keep being observed while the app is in the background.
        activateObservingOnBackground = bannerAdOptions.isAdaptive();

        internalRequestAd();
    }

    /**
     * Get banner ad view
     *
     * @return Ready to use ad view
     */
    public abstract View getAdView();

    /**
     * Get size of ad view
     *
     * @return AdSize
     */
    public abstract AdSize2 getAdSize();

    @Override
    public void preRequestAd() {
        // The base check runs first, so a missing AdInfo is reported before missing banner options
        // or listener.
        super.preRequestAd();

        // Either failure is turned into a LOAD_PARAM_ERROR by internalRequestAd rather than
        // escaping to the caller.
        Preconditions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * Call back from child when the ad view is ready to user
     */
    public final void adLoaded() {
        AdsLog.debug(TAG, createEventLogMessage("adLoaded"));

        // A load arriving after destroy is ignored, with no state change, report or callback.
        if (!isActive()) {
            return;
        }

        // A missing view is treated as no fill; the state is still REQUESTED, so adError routes it
        // to adLoadError.
        if (getAdView() == null) {
            adError(GfpError.create(AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Banner ad view is null."));
            return;
        }

        // LOADED cancels the timeout and stamps the load time; RENDERED follows at once and stamps
        // the time later used for start-error durations.
        saveMajorStateLog("LOADED");
        saveMajorStateLog("RENDERED");

        // Observation starts before the load is reported, so attach and impression tracking cover
        // the view from the start.
        startViewObserver(getAdView());

        // The response time is loaded minus requested time; the ad-call response time is 0 when
        // the extras bundle has no such key.
        eventReporter.reportLoaded(
                new EventReporterQueries.Builder()
                        .setCreativeType(AdType.BANNER)
                        .setBannerAdSize(getAdSize())
                        .setResponseTimeMillis(getAckImpressionTimeMillis())
                        .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                        .setEventTrackingStatType(FillResult.NORMAL)
                        .build());

        // The listener is told last, after state, observation and reporting are all in place.
        getAdapterListener().onAdLoaded(this, getAdView(), getAdSize());
    }

    @Override
    public void adLoadError(GfpError error) {
        // The reported time runs from the request to this error, for example 4000 ms when a 4000
        // ms timeout fires.
        eventReporter.reportLoadError(
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getLoadErrorTimeMillis())
                        .setError(error)
                        .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                        .build());

        // The owner hears of the error only after the event reporter has it.
        getAdapterListener().onLoadError(this, error);
    }

    @Override
    public void adStartError(GfpError error) {
        // Measured from the RENDERED stamp, so an error right after rendering reports close to 0.
        eventReporter.reportStartError(
                new EventReporterQueries.Builder()
                        .setResponseTimeMillis(getStartErrorTimeMillis())
                        .setError(error)
                        .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                        .build());

        getAdapterListener().onStartError(this, error);
    }

    public final void adRequested() {
        AdsLog.debug(TAG, createEventLogMessage("adRequested"));

        // Only a state log is added; no event is reported and the listener is not called.
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Call when the size of ad view is changed
     */
    public final void adSizeChanged() {
        AdsLog.debug(TAG, createEventLogMessage("adSizeChanged") + getAdSize());

        // The size passed to the listener is read again from the subclass at call time.
        if (isActive()) {
            getAdapterListener().onAdSizeChanged(this, getAdSize());
        }
    }

    public final void adAttached() {
        AdsLog.debug(TAG, createEventLogMessage("adAttached"));
        if (!isActive()) {
            return;
        }
        // Triggered by the base observer's intersection callback through onAttached.
        saveStateLog("ATTACHED");
        eventReporter.reportAttached(
                new EventReporterQueries.Builder()
                        .setCreativeType(AdType.BANNER)
                        .setBannerAdSize(getAdSize())
                        .build());
    }

    @Override
    public FlagListener getUserShowInterestListener() {
        // Returns whatever requestAd stored, possibly null, in which case no visibility-interest
        // updates are sent.
        return userShowInterestListener;
    }

    @Override
    public void destroy() {
        // The base destroy runs first so the DESTROYED state log still reaches the log listener
        // before the adapter listener is cleared.
        super.destroy();

        adapterListener = null;
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    /**
     * Subclasses return true when the 1px view observation should not report the rendered
     * impression.
     */
    public boolean hasImpressionCallback() {
        return false;
    }

    /**
     * Call this method to notify successful impression by displaying the ad view.<br>
     */
    public boolean adRenderedImpression() {
        AdsLog.debug(TAG, createEventLogMessage("adRenderedImpression"));

        // Returns false when nothing was reported because the adapter was destroyed.
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(
                    new EventReporterQueries.Builder()
                            .setCreativeType(AdType.BANNER)
                            .setBannerAdSize(getAdSize())
                            .build());
            return true;
        }
        return false;
    }

    @Override
    public final void onImpress1px() {
        // Skipped when the subclass declares its own impression callback, so the impression is not
        // reported from this path.
        if (!hasImpressionCallback()) {
            adRenderedImpression();
        }
    }

    /**
     * Call this method to notify ad viewable impression.<br>
     */
    public boolean adViewableImpression() {
        AdsLog.debug(TAG, createEventLogMessage("adViewableImpression"));

        // Fired by onActiveView once the configured visible ratio and duration are met.
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(
                    new EventReporterQueries.Builder()
                            .setCreativeType(AdType.BANNER)
                            .setBannerAdSize(getAdSize())
                            .build());
            // Only the viewable impression, not the rendered one, raises onAdImpression on the
            // listener.
            getAdapterListener().onAdImpression(this);
            return true;
        }
        return false;
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Call this method to notify ad clicked.
     */
    @Override
    public final void adClicked() {
        AdsLog.debug(TAG, createEventLogMessage("adClicked"));

        if (isActive()) {
            // Recording the click time here lets a later return to visibility be reported as a
            // bounce; clicks after destroy record nothing.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(
                    new EventReporterQueries.Builder()
                            .setCreativeType(AdType.BANNER)
                            .setBannerAdSize(getAdSize())
                            .build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Call this method to notify ad muted.
     */
    public void adMuted() {
        AdsLog.debug(TAG, createEventLogMessage("adMuted"));

        // Mutes after destroy are dropped entirely.
        if (isActive()) {
            saveStateLog("MUTED");
            eventReporter.reportMuted(
                    new EventReporterQueries.Builder()
                            .setCreativeType(AdType.BANNER)
                            .setBannerAdSize(getAdSize())
                            .build());
            getAdapterListener().onAdMuted(this);
        }
    }

    /**
     * Call this method to notify ad meta changed.
     */
    public final void adMetaChanged(Map<String, String> configMap) {
        AdsLog.debug(TAG, createEventLogMessage("adMetaChanged") + configMap);
        // The map is passed to the listener unchanged and is not reported to the event reporter.
        if (isActive()) {
            getAdapterListener().onAdMetaChanged(this, configMap);
        }
    }


    public final BannerAdapterListener getAdapterListener() {
        // Installs a listener that ignores every callback, so calls made without a listener, such
        // as after destroy, do nothing instead of failing.
        if (adapterListener == null) {
            adapterListener = new BannerAdapterListener() {
                @Override
                public void onAdLoaded(GfpBannerAdAdapter adapter, View adView, AdSize2 size) {
                }

                @Override
                public void onLoadError(GfpBannerAdAdapter adapter, GfpError error) {
                }

                @Override
                public void onStartError(GfpBannerAdAdapter adapter, GfpError error) {
                }

                @Override
                public void onAdSizeChanged(GfpBannerAdAdapter adapter, AdSize2 size) {
                }

                @Override
                public void onAdImpression(GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdMuted(GfpBannerAdAdapter adapter) {
                }

                @Override
                public void onAdMetaChanged(GfpBannerAdAdapter adapter, Map<String, String> configMap) {
                }
            };
        }

        return adapterListener;
    }

    protected SizeMode layoutType;
    /**
     * Set by requestAd and read by startViewObserver through getUserShowInterestListener when the
     * observer is built.
     */
    protected FlagListener userShowInterestListener;
}
