/*
 * Base class for in-stream video ad adapters that turn provider playback events into state logs,
 * event reports with the VIDEO creative type, and VideoAdapterListener callbacks. Each playback
 * event method acts only while isActive() is true, while load and start errors are reported
 * without that check. getAdapterListener supplies a stored no-op listener whenever none is set,
 * including after destroy. Subclasses expose their player through getPlayerController.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;

import ad.mediation.AdParam;
import ad.mediation.FillResult;

import app.ads.AdType;
import app.ads.VideoAdMutableParam;

import util.Preconditions;

import app.logging.AdsLog;

public abstract class GfpVideoAdAdapter extends GfpAdAdapter {

    /**
     * Tag for every log line in this class.
     */
    public static final String videoLogTag = GfpVideoAdAdapter.class.getSimpleName();

    /**
     * video ad options.
     */
    @NonNull
    protected VideoAdMutableParam videoAdMutableParam;

    /**
     * Cleared by destroy; getAdapterListener swaps a null value for a no-op listener and keeps it.
     */
    @Nullable
    public VideoAdapterListener videoAdapterListener;

    public GfpVideoAdAdapter(@NonNull Context context,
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
        Preconditions.checkNotNull(null, "Video ad mutable param is null.");
        throw null;
    }

    public final void requestAd(@NonNull VideoAdMutableParam mutableParam,
                                @NonNull VideoAdapterListener adapterListener) {
        throw null;
    }

    public final void adRequested() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adRequested"));
        if(isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Records ATTACHED and reports the attach event; no listener is notified.
     */
    public final void adAttached() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adAttached"));
        if(isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.reportAttached(new EventReporterQueries.Builder().setCreativeType(AdType.VIDEO).build());
        }
    }

    /**
     * Reports the load error and calls onLoadError even when the adapter is inactive, unlike the
     * gated event methods.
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
        // @formatter:on
        getAdapterListener().onLoadError(this, error);
    }

    /**
     * Logs LOADED, reports the ack impression as a normal fill with response timing, then calls
     * onAdLoaded; nothing happens when the adapter is inactive.
     */
    public final void adLoaded() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // @formatter:off
            eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(AdType.VIDEO)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(FillResult.NORMAL)
                    .build());
            // @formatter:on
            getAdapterListener().onAdLoaded(this);
        }
    }

    /**
     * Ungated like adLoadError, but with start-error timing and the listener's onStartError.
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
        // @formatter:on
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Marks RENDERED in the major state log; the separate rendered-impression report comes from
     * adStarted.
     */
    public final void adRequestedToStart() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adRequestedToStart"));
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    /**
     * Sends the rendered impression report, then calls onAdStarted.
     */
    public final void adStarted() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adStarted"));
        if(isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReporterQueries.Builder().setCreativeType(AdType.VIDEO).build());
            getAdapterListener().onAdStarted(this);
        }
    }

    /**
     * Completion, skip, pause and resume only log state and notify the listener; none of them
     * sends an event report.
     */
    public final void adCompleted() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adCompleted"));
        if(isActive()) {
            saveStateLog("COMPLETED");
            getAdapterListener().onAdCompleted(this);
        }
    }

    /**
     * The viewable impression is reported but not passed to the listener.
     */
    public final void adViewableImpression() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adViewableImpression"));
        if(isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReporterQueries.Builder().setCreativeType(AdType.VIDEO).build());
        }
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adClicked"));
        if(isActive()) {
            // Superclass click handling runs before the CLICKED log, the report and onAdClicked.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReporterQueries.Builder().setCreativeType(AdType.VIDEO).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    public final void adSkipped() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adSkipped"));
        if(isActive()) {
            saveStateLog("SKIPPED");
            getAdapterListener().onAdSkipped(this);
        }
    }

    public final void adPaused() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adPaused"));
        if(isActive()) {
            saveStateLog("PAUSED");
            getAdapterListener().onAdPaused(this);
        }
    }

    public final void adResumed() {
        AdsLog.debug(videoLogTag, createEventLogMessage("adResumed"));
        if(isActive()) {
            saveStateLog("RESUMED");
            getAdapterListener().onAdResumed(this);
        }
    }

    @CallSuper
    @Override
    public void destroy() {
        // After superclass teardown, clearing the listener sends any later event to a no-op
        // listener.
        super.destroy();
        videoAdapterListener = null;
    }

    /**
     * Never returns null. The no-op listener created here is stored and reused until another
     * listener is assigned.
     */
    public final VideoAdapterListener getAdapterListener() {
        if (videoAdapterListener == null) {
            videoAdapterListener = new VideoAdapterListener() {
                @Override
                public void onLoadError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError errorInfo) {
                    // no-op
                }

                @Override
                public void onAdLoaded(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdStarted(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onStartError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError errorInfo) {
                    // no-op
                }

                @Override
                public void onAdCompleted(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdClicked(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdSkipped(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdPaused(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdResumed(@NonNull GfpVideoAdAdapter adapter) {
                    // no-op
                }
            };
        }
        return videoAdapterListener;
    }
    /**
     * Adapter return the In-Stream video player controller.
     *
     * @return the In-Stream video player controller.
     */
    @Nullable
    public abstract InStreamVideoPlayerController getPlayerController();
}
