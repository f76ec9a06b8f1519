/*
 * Base class for adapters that load and show a full-screen rewarded ad from a mediated provider.
 * It turns provider events into state logs, event reports typed by the ad's creative code, and
 * RewardedAdapterListener callbacks. requestAd stores the options and listener, then starts the
 * request; preRequestAd checks that both are set. After adLoaded, an expiry timer built on a
 * main-looper Handler marks the ad expired unless showAd cancels it first. showAd allows one
 * successful show per adapter, isAdInvalidated combines the expiry flag, the active state and that
 * show flag, and stopAllAction and destroy cancel the timer.
 */
package com.naver.gfpsdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;

import ad.mediation.RewardedAdOptions;
import ad.mediation.AdErrorCode;
import ad.mediation.RewardItem;
import ad.mediation.AdParam;
import ad.mediation.FillResult;

import app.ads.AdType;
import app.ads.RewardedAdMutableParam;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import util.Preconditions;
import util.RequestTimer;

import app.logging.AdsLog;

public abstract class GfpRewardedAdAdapter extends GfpAdAdapter {

    /**
     * Tag for every log line this class writes.
     */
    public static final String rewardedLogTag = GfpRewardedAdAdapter.class.getSimpleName();

    /**
     * Constant defining an expireTime value for sanity checking.
     */
    protected static final Long INVALID_EXPIRE_TIME = -1L;

    /**
     * Constant defining an elapsed time value for sanity checking.
     */
    protected static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;

    /**
     * Set to true once the ad has expired.
     */
    public final AtomicBoolean expiredFlag = new AtomicBoolean(false);

    /**
     * Used to determine if show ad method was called.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);

    /**
     * Set by requestAd; preRequestAd fails while it is still null.
     */
    @NonNull
    protected RewardedAdOptions rewardedAdOptions;

    /**
     * Nulled by destroy; getAdapterListener replaces a null value with a stored no-op listener.
     */
    @Nullable
    public RewardedAdapterListener rewardedAdapterListener;

    /**
     * Triggers ad expiration events
     */
    public final RequestTimer expiryScheduler = new RequestTimer(new Handler(Looper.getMainLooper()));

    public GfpRewardedAdAdapter(@NonNull Context context,
                                @NonNull AdParam adParam,
                                @NonNull Ad2 ad,
                                @NonNull EventReporter eventReporter,
                                @NonNull Bundle options) {
        super(context, adParam, ad, eventReporter, options);
    }

    @CallSuper
    @Override
    public void preRequestAd() {
        super.preRequestAd();
        Preconditions.checkNotNull(rewardedAdOptions, "Rewarded ad options is null.");
        Preconditions.checkNotNull(rewardedAdapterListener, "Adapter listener is null.");
    }

    /**
     * Both fields must be set before internalRequestAd, since preRequestAd checks them and the
     * event methods notify this listener.
     */
    public final void requestAd(@NonNull RewardedAdMutableParam rewardedAdMutableParam,
                                @NonNull RewardedAdapterListener adapterListener) {
        this.rewardedAdOptions = rewardedAdMutableParam.getRewardedAdOptions();
        this.rewardedAdapterListener = adapterListener;

        internalRequestAd();
    }

    public final void adRequested() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Called at the start of every showAd call. Attach is therefore logged, RENDERED is recorded
     * in the major state log, and the attach report is sent even when the show is then refused as
     * a repeat.
     */
    public final void adAttached() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adAttached"));
        if(isActive()) {
            saveStateLog("ATTACHED");
            saveMajorStateLog("RENDERED");
            eventReporter.reportAttached(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
        }
    }

    /**
     * Reports the error and calls onAdFailedToLoad without checking isActive(). Once destroy has
     * nulled the listener, the call reaches a no-op listener.
     */
    @CallSuper
    @Override
    public void adLoadError(@NonNull GfpError error) {
        // @formatter:off
        eventReporter.reportLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToLoad(this, error);
        // @formatter:on
    }

    /**
     * Logs LOADED, reports the ack impression as a normal fill, and notifies the listener. Only
     * after that does it start the expiry timer, so the delay counts from the load notification.
     */
    public final void adLoaded() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // @formatter:off
            eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(getCreativeType())
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(FillResult.NORMAL)
                    .build());
            // @formatter:on
            getAdapterListener().onAdLoaded(this);

            // getExpirationDelay() must not return null, since longValue() is called on it.
            // Because one side is a primitive long, the boxed constant is unboxed and compared by
            // value. Example: a delay of -1 schedules nothing, while a delay of 30000 goes
            // unchanged to expiryScheduler.schedule with expireAd as the action.
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
                expiryScheduler.schedule(getExpirationDelay(), this::expireAd);
            }
        }
    }

    /**
     * Same ungated report as adLoadError, but with start-error timing, ending in the listener's
     * onAdFailedToShow.
     */
    @CallSuper
    @Override
    public void adStartError(@NonNull GfpError error) {
        // @formatter:off
        eventReporter.reportStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToShow(this, error);
        // @formatter:on
    }

    /**
     * This rendered impression is what drives onAdStarted; the viewable impression below only
     * reports.
     */
    public final void adStarted() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adStarted"));
        if(isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adViewableImpression() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adViewableImpression"));
        if(isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
        }
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adClicked"));
        if(isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * elapsedTimeMillis goes unchanged into the closed report; this method does not measure it.
     */
    public final void adClosed(Long elapsedTimeMillis) {
        AdsLog.debug(rewardedLogTag, createEventLogMessage("adClosed"));
        if(isActive()) {
            saveStateLog("CLOSED");
            // @formatter:off
            eventReporter.reportClosed(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setElapsedTimeMillis(elapsedTimeMillis)
                    .build());
            // @formatter:on
            getAdapterListener().onAdClosed(this);
        }
    }

    /**
     * The reward type and amount are logged with the default locale before the isActive() check,
     * so the debug line appears even for an inactive adapter. The reward item is then passed to
     * onAdCompleted.
     */
    public final void adCompleted(RewardItem adNetwork) {
        AdsLog.debug(rewardedLogTag, createEventLogMessage(String.format(Locale.getDefault(),
                "adCompleted: type[%s], amount[%d]", adNetwork.getType(), adNetwork.getAmount())));

        if(isActive()) {
            saveStateLog("COMPLETED");
            eventReporter.reportCompleted(new EventReporterQueries.Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdCompleted(this, adNetwork);
        }
    }

    /**
     * Sets the same flag that expireAd sets when the timer fires, but it does not cancel the
     * timer.
     */
    public void adExpired() {
        expiredFlag.set(true);
    }

    /**
     * Maps the ad's creative code through AdType.fromCode. Every event query in this class uses
     * this value, so reports carry the ad's own creative type rather than a fixed one.
     */
    public AdType getCreativeType() {
        return AdType.fromCode(ad.getCreativeType());
    }

    /**
     * Cancels the expiry timer after the superclass stops its actions, so a stopped adapter is not
     * marked expired later.
     */
    @Override
    public void stopAllAction() {
        super.stopAllAction();
        expiryScheduler.cancel();
    }

    /**
     * After superclass teardown, cancels the timer and drops the listener; later callbacks go to a
     * no-op listener.
     */
    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        expiryScheduler.cancel();
        rewardedAdapterListener = null;
    }

    /**
     * Returns true only on the first call: that call cancels the expiry timer, so a shown ad is
     * not flagged expired afterwards, and sets showAdCalled. Any later call reports
     * REWARDED_RENDERING_ERROR through adError and returns false.
     */
    @CallSuper
    public boolean showAd(@NonNull Activity activity) {
        adAttached();

        if (showAdCalled.get()) {
            // @formatter:off
            adError(GfpError.create(AdErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD",
                    String.format("%s has already been tried or shown.", getClass().getSimpleName())));
            // @formatter:on
            return false;
        }

        expiryScheduler.cancel();
        showAdCalled.set(true);
        return true;
    }

    /**
     * Determine whether to display the ad.
     *
     * @return {@code true} if {@link #showAd} can be invoked, {@code false} others.
     */
    public abstract boolean isLoaded();

    /**
     * True once any of three conditions holds: the ad expired, the adapter is no longer active, or
     * showAd has already passed its check. Example: a loaded, active ad whose timer fired gives
     * true even though showAd was never called.
     */
    public boolean isAdInvalidated() {
        return expiredFlag.get() || !isActive() || showAdCalled.get();
    }

    /**
     * Returns the delay after loading before the ad expires.
     *
     * @return the expiration delay, or {@link #INVALID_EXPIRE_TIME} if the ad does not expire
     */
    public abstract Long getExpirationDelay();

    /**
     * Used to take action when the ad has expired.
     */
    private void expireAd() {
        // Locale.US keeps the number formatting fixed whatever the device locale; the count shown
        // is getExpirationDelay().
        AdsLog.info(rewardedLogTag, String.format(Locale.US,
                "%s expired since it was not shown within %d seconds of it being loaded.",
                getClass().getSimpleName(), getExpirationDelay()));

        expiredFlag.set(true);
    }

    /**
     * Never returns null: it stores and returns a no-op listener when none is set, so the event
     * methods need no null checks.
     */
    public final RewardedAdapterListener getAdapterListener() {
        if (rewardedAdapterListener == null) {
            rewardedAdapterListener = new RewardedAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpRewardedAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdFailedToLoad(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError error) {
                    // no-op
                }

                @Override
                public void onAdStarted(@NonNull GfpRewardedAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdFailedToShow(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError error) {
                    // no-op
                }

                @Override
                public void onAdCompleted(@NonNull GfpRewardedAdAdapter adapter, @NonNull RewardItem adNetwork) {
                    // no-op
                }

                @Override
                public void onAdClicked(@NonNull GfpRewardedAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdClosed(@NonNull GfpRewardedAdAdapter adapter) {
                    // no-op
                }
            };
        }
        return rewardedAdapterListener;
    }
}
