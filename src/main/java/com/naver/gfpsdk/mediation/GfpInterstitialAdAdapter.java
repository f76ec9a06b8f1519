/*
 * Base for interstitial mediation adapters that load a full-screen ad, may let it expire and allow
 * it to be shown once. requestAd stores the options and listener, then calls internalRequestAd;
 * preRequestAd requires both to be non-null. adLoaded reports the fill, notifies the listener and,
 * unless getExpirationDelay returns -1, schedules a task that sets the expired flag. showAd
 * cancels that task and marks the ad as shown; a second call reports a rendering error instead.
 * isAdInvalidated combines the expired flag, the shown flag and isActive; destroy and
 * stopAllAction cancel the pending expiry.
 */
package com.naver.gfpsdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;

import ad.mediation.AdErrorCode;
import ad.mediation.AdParam;
import ad.mediation.FillResult;
import ad.mediation.InterstitialAdOptions;

import app.ads.AdType;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import util.Preconditions;
import util.RequestTimer;

import app.logging.AdsLog;

public abstract class GfpInterstitialAdAdapter extends GfpAdAdapter {
    public final static String TAG = "GfpInterstitialAdAdapter";
    /**
     * Returned by getExpirationDelay to turn expiry off: adLoaded schedules nothing when the delay
     * equals -1.
     */
    protected final static Long INVALID_EXPIRE_TIME = -1L;


    public InterstitialAdapterListener adapterListener;
    protected InterstitialAdOptions interstitialAdOptions;

    /**
     * Set only by the expiry task and read by isAdInvalidated.
     */
    public final AtomicBoolean expired = new AtomicBoolean(false);
    /**
     * Set by the first accepted showAd; any later showAd call is rejected with a rendering error.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);
    /**
     * Holds the single expiry task and is built on a main-looper Handler. showAd, stopAllAction
     * and destroy cancel it.
     */
    public final RequestTimer scheduler = new RequestTimer(new Handler(Looper.getMainLooper()));


    public GfpInterstitialAdAdapter(Context context, AdParam adParam, Ad2 ad, EventReporter eventReporter, Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    @Override
    public void preRequestAd() {
        super.preRequestAd();

        Preconditions.checkNotNull(interstitialAdOptions, "Interstitial ad options is null.");
        // Normally both are assigned by requestAd; a null value makes Preconditions throw before
        // the request continues.
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }


    @Override
    public void destroy() {
        super.destroy();

        // Cancelling here stops a pending expiry task from setting expired after the adapter is
        // torn down.
        scheduler.cancel();
        adapterListener = null;
    }

    public abstract boolean isLoaded();


    /**
     * Falls back to an empty listener when none is set, so callbacks fired after destroy are
     * dropped instead of throwing.
     */
    public final InterstitialAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new InterstitialAdapterListener() {
                @Override
                public void onAdLoaded(GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdFailedToLoad(GfpInterstitialAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onAdStarted(GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdFailedToShow(GfpInterstitialAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onAdClicked(GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdClosed(GfpInterstitialAdAdapter adapter) {

                }
            };
        }
        return adapterListener;
    }

    public AdType getCreativeType() {
        // The creative type is derived from the ad's code on every call; nothing is cached.
        return AdType.fromCode(ad.getCreativeType());
    }

    /**
     * True as soon as any one condition holds. For example, with a 3600 delay and no showAd within
     * that time, expired becomes true; after an accepted showAd the ad is invalid at once, even if
     * it has not expired.
     */
    public boolean isAdInvalidated() {
        return expired.get() || !isActive() || showAdCalled.get();
    }




    public final void requestAd(final InterstitialAdOptions innerInterstitialAdOptions, final InterstitialAdapterListener listener) {
        this.interstitialAdOptions = innerInterstitialAdOptions;
        this.adapterListener = listener;

        internalRequestAd();
    }


    /**
     *
     * @return the time, expressed in seconds, for the ad to expire from the moment the ad is loaded.
     *      If this time expires and the ad is not shown, the ad will have 'expired' status.
     *      When 'expired' status is reached, {@code isAdInvalidated()} will return true.
     */
    public abstract Long getExpirationDelay();


    /**
     * Unlike the banner path, an interstitial's RENDERED state is recorded at attach time,
     * alongside ATTACHED.
     */
    public final void adAttached() {
        AdsLog.debug(TAG, createEventLogMessage("adAttached"));

        if (!isActive()) {
            return;
        }

        saveStateLog("ATTACHED");
        saveMajorStateLog("RENDERED");
        eventReporter.reportAttached(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .build());
    }


    public final void adClosed() {
        AdsLog.debug(TAG, createEventLogMessage("adClosed"));

        if (!isActive()) {
            return;
        }

        saveStateLog("CLOSED");
        getAdapterListener().onAdClosed(this);
    }

    public final void adViewableImpression() {
        AdsLog.debug(TAG, createEventLogMessage("adViewableImpression"));

        if (!isActive()) {
            return;
        }

        saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
        eventReporter.reportViewableImpression(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .build());
    }


    /**
     * Reports the fill, notifies onAdLoaded, then starts the expiry countdown, so the listener
     * hears about the load before the timer begins.
     */
    public final void adLoaded() {
        AdsLog.debug(TAG, createEventLogMessage("adLoaded"));

        if (!isActive()) {
            return;
        }


        saveMajorStateLog("LOADED");
        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setEventTrackingStatType(FillResult.NORMAL)
                .build());
        getAdapterListener().onAdLoaded(this);

        // A delay of -1 skips scheduling, so the ad never expires. Any other value, for example
        // 3600, is passed to the scheduler as-is, and the log text treats it as seconds.
        if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
            scheduler.schedule(getExpirationDelay(), () -> {
                AdsLog.info(TAG, String.format(Locale.US,"%s expired since it was not shown within %d seconds of it being loaded.", this.getClass().getSimpleName(), getExpirationDelay()));
                // Only flips the flag; the host has to read isAdInvalidated to find out the ad
                // expired, because no listener callback is made.
                expired.set(true);
            });
        }
    }



    @Override
    public void adLoadError(GfpError error) {
        // This path has no isActive check: the load error is always reported and sent to
        // onAdFailedToLoad.
        eventReporter.reportLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToLoad(this, error);
    }


    public boolean showAd(final Activity activityContext) {
        // adAttached runs before the duplicate check, so every call, including a rejected second
        // one, records attach and rendered states while active.
        adAttached();
        if (showAdCalled.get()) {
            // On a repeat call the rendering error goes through adError and false is returned; the
            // timer and flags stay as they are.
            adError(GfpError.create(
                    AdErrorCode.INTERSTITIAL_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD",
                    String.format("%s has already been tried or shown.", this.getClass().getSimpleName())));
            return false;
        }
        // The timer is cancelled before the ad is marked shown, so an ad that is being shown
        // cannot later flip to expired.
        scheduler.cancel();
        showAdCalled.set(true);

        // Returns true only for the first call.
        return true;
    }

    public final void adRequested() {
        AdsLog.debug(TAG, createEventLogMessage("adRequested"));

        if (!isActive()) {
            return;
        }

        saveStateLog("REQUESTED_TO_PROVIDER");
    }

    @Override
    public void adStartError(GfpError error) {
        // Reported without an isActive check and forwarded to onAdFailedToShow, because start
        // errors here are show failures.
        eventReporter.reportStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToShow(this, error);
    }



    @Override
    public void stopAllAction() {
        super.stopAllAction();

        // Beyond the base behaviour, stopping also drops the pending expiry task.
        scheduler.cancel();
    }

    public final void adStarted() {
        AdsLog.debug(TAG, createEventLogMessage("adStarted"));

        if (!isActive()) {
            return;
        }


        // adStarted is where the interstitial's rendered impression is recorded, and it is also
        // the one place onAdStarted is fired.
        saveStateLog("OCCURRED_RENDERED_IMPRESSION");
        eventReporter.reportRenderedImpression(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .build());
        getAdapterListener().onAdStarted(this);
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(TAG, createEventLogMessage("adClicked"));

        if (!isActive()) {
            return;
        }

        super.adClicked();

        saveStateLog("CLICKED");
        eventReporter.reportClicked(new EventReporterQueries.Builder()
                .setCreativeType(getCreativeType())
                .build());
        getAdapterListener().onAdClicked(this);
    }
}
