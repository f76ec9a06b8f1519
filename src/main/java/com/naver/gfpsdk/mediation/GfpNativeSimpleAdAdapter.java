/*
 * Base class for adapters that deliver a native simple ad from a mediated provider and turn its
 * lifecycle into state logs, event reports and listener callbacks. requestAd stores the
 * per-request options, click handler, interest listener and adapter listener before it starts the
 * request, and preRequestAd checks that the options and listener are set. The provider's
 * NativeSimpleApi reports back through the Callback methods, which mostly delegate to the matching
 * event methods. Most of those act only while isActive() is true, report through eventReporter
 * with the current resolveResult, and notify the listener from getNativeAdapterListener. destroy
 * drops the listener, the resolve result and the tracked view.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.VideoAutoPlayConfig;

import ad.mediation.AdParam;
import ad.mediation.ExpandableAd;
import ad.mediation.AdConfig;
import ad.mediation.FillResult;
import ad.mediation.FlagListener;

import app.ads.AdType;
import app.ads.NativeSimpleAdMutableParam;

import java.lang.ref.WeakReference;

import util.Preconditions;

import app.logging.AdsLog;

public abstract class GfpNativeSimpleAdAdapter extends GfpAdAdapter implements NativeSimpleApi.Callback {

    /**
     * Tag for every debug and info log line written by this class.
     */
    public static final String nativeLogTag = GfpNativeSimpleAdAdapter.class.getSimpleName();

    /**
     * Assigned from the mutable param in requestAd, which also reads isExtraEnabled() from it;
     * preRequestAd fails while it is still null.
     */
    @NonNull
    protected AdConfig nativeSimpleAdOptions;

    @Nullable
    protected FlagListener userShowInterestListener;

    /**
     * Receives load, impression, click, mute, error and expandable events. destroy sets it to
     * null, and getNativeAdapterListener then installs a no-op listener in its place.
     */
    @Nullable
    public NativeSimpleAdapterListener nativeAdapterListener;

    /**
     * Attached to most native event reports. This class only reads it and clears it in destroy.
     */
    @Nullable
    public NativeAdResolveResult resolveResult;

    /**
     * Weak handle to the view passed to onTrackViewSuccess, so the adapter does not keep that view
     * reachable on its own. It is cleared on untrack and on destroy.
     */
    @Nullable
    public WeakReference<View> trackedViewRef = null;

    /**
     * Never null once the constructor finishes: it holds either the parcelable stored under
     * "video_auto_play_config" in the options bundle or a default instance.
     */
    @Nullable
    protected VideoAutoPlayConfig autoPlayConfig = null;

    public GfpNativeSimpleAdAdapter(@NonNull Context context,
                                    @NonNull AdParam adParam,
                                    @NonNull Ad2 ad,
                                    @NonNull EventReporter eventReporter,
                                    @NonNull Bundle options) {
        super(context, adParam, ad, eventReporter, options);

        // A missing key and a key mapped to null both fall through to the default below, so
        // subclasses can use autoPlayConfig without a null check.
        if (options.containsKey("video_auto_play_config")) {
            autoPlayConfig = options.getParcelable("video_auto_play_config");
        }

        if (autoPlayConfig == null) {
            autoPlayConfig = new VideoAutoPlayConfig();
        }
    }

    @CallSuper
    @Override
    public void preRequestAd() {
        super.preRequestAd();
        Preconditions.checkNotNull(nativeSimpleAdOptions, "Native simple ad options is null.");
        Preconditions.checkNotNull(nativeAdapterListener, "Adapter listener is null.");
    }

    /**
     * Copies everything this request needs from the mutable param into fields before
     * internalRequestAd. This lets the checks in preRequestAd and the later event methods see this
     * request's options and listener.
     */
    public final void requestAd(@NonNull NativeSimpleAdMutableParam adMutableParam, @NonNull NativeSimpleAdapterListener adapterListener) {
        nativeSimpleAdOptions = adMutableParam.getNativeSimpleAdOptions();
        clickHandler = adMutableParam.getClickHandler();
        userShowInterestListener = adMutableParam.getUserShowInterestListener();
        nativeAdapterListener = adapterListener;
        // Background view observing follows the extra flag in the options.
        activateObservingOnBackground = nativeSimpleAdOptions.isExtraEnabled();
        internalRequestAd();
    }

    /**
     * Reached through onStartTrackingView. It marks the ad as RENDERED in the major state log,
     * with no event report or listener call.
     */
    public void startTrackingView() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("startTrackingView"));
        if(isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    /**
     * Saves TRACKED_VIEW and hands the view to startViewObserver. onTrackViewSuccess calls this
     * before it stores the weak reference.
     */
    public void trackViewSuccess(@NonNull View view) {
        AdsLog.debug(nativeLogTag, createEventLogMessage("trackViewSuccess"));
        if(isActive()) {
            saveStateLog("TRACKED_VIEW");
            startViewObserver(view);
        }
    }

    /**
     * Pauses the observer before logging UNTRACKED_VIEW; onUntrackView then drops the tracked view
     * reference.
     */
    public void untrackView() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("untrackView"));
        if(isActive()) {
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

    /**
     * Reports the attach event with the NATIVE creative type and the current resolve result; no
     * listener is notified.
     */
    public void adAttached() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adAttached"));
        if(isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.reportAttached(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).setNativeAdResolveResult(resolveResult).build());
        }
    }

    /**
     * Only records REQUESTED_TO_PROVIDER in the state log; no event is reported.
     */
    public final void adRequested() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Unlike the success events, this reports and notifies without checking isActive(). A load
     * error after deactivation therefore still reaches eventReporter and the listener, which is a
     * no-op once destroy has cleared the field.
     */
    @CallSuper
    @Override
    public void adLoadError(@NonNull GfpError error) {
        // @formatter:off
        eventReporter.reportLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setNativeAdResolveResult(resolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        // @formatter:on
        getNativeAdapterListener().onLoadError(this, error);
    }


    /**
     * Reached from onPrepared with the provider's NativeSimpleApi. It logs LOADED, reports the ack
     * impression as a normal fill with response timing, and hands the api to onAdLoaded. It does
     * nothing if the adapter is no longer active.
     */
    public final void adLoaded(NativeSimpleApi api) {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // @formatter:off
            eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(AdType.NATIVE)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(FillResult.NORMAL)
                    .setNativeAdResolveResult(resolveResult)
                    .build());
            // @formatter:on
            getNativeAdapterListener().onAdLoaded(this, api);
        }
    }

    /**
     * Same ungated pattern as adLoadError, but with start-error timing and onStartError on the
     * listener.
     */
    @CallSuper
    @Override
    public void adStartError(@NonNull GfpError error) {
        // @formatter:off
        eventReporter.reportStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setNativeAdResolveResult(resolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        // @formatter:on
        getNativeAdapterListener().onStartError(this, error);
    }

    /**
     * The rendered impression is reported but, unlike the viewable impression, is not forwarded to
     * the listener.
     */
    public void adRenderedImpression() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adRenderedImpression"));
        if(isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).setNativeAdResolveResult(resolveResult).build());
        }
    }

    /**
     * Reached from onActiveView; the viewable impression is the one that triggers the listener's
     * onAdImpression.
     */
    public void adViewableImpression() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adViewableImpression"));
        if(isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).setNativeAdResolveResult(resolveResult).build());
            getNativeAdapterListener().onAdImpression(this);
        }
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adClicked"));
        if(isActive()) {
            // Superclass click handling runs first, before the state log, the report and the
            // listener call.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).setNativeAdResolveResult(resolveResult).build());
            getNativeAdapterListener().onAdClicked(this);
        }
    }

    public final void adMuted() {
        AdsLog.debug(nativeLogTag, createEventLogMessage("adMuted"));
        if(isActive()) {
            saveStateLog("MUTED");
            // This query carries no resolve result, unlike the other native event reports here.
            eventReporter.reportMuted(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).build());
            getNativeAdapterListener().onAdMuted(this);
        }
    }

    /**
     * Reports with an empty query and runs whether or not the adapter is active, with no log line.
     */
    public final void lazyRenderMediaFailed() {
        // @formatter:off
        eventReporter.reportLazyRenderMediaFailed(new EventReporterQueries.Builder()
                .build());
        // @formatter:on
    }

    @CallSuper
    @Override
    public void destroy() {
        // Once the superclass teardown has run and the listener field is dropped, later callbacks
        // go to a fresh no-op listener from getNativeAdapterListener.
        super.destroy();
        nativeAdapterListener = null;
        resolveResult = null;

        if (trackedViewRef != null) {
            View view = trackedViewRef.get();

            // If the tracked view is still alive and is a ViewGroup, its children are removed; a
            // collected reference yields null and skips this step.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }

            // Clearing and nulling the reference keeps a later destroy or onUntrackView from
            // acting on it again.
            trackedViewRef.clear();
            trackedViewRef = null;
        }
    }

    /**
     * Returns the listener handed in with the request, or null when none was given.
     */
    @Nullable
    @Override
    public FlagListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    // begin - implements 'NativeSimpleApi.Callback'
    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    public void onTrackViewSuccess(@NonNull View view) {
        trackViewSuccess(view);
        // The reference is stored after trackViewSuccess runs, so destroy can later empty this
        // view.
        trackedViewRef = new WeakReference<>(view);
    }

    @Override
    public void onUntrackView() {
        untrackView();

        // The null check covers an untrack that arrives before any track success or after destroy.
        if (trackedViewRef != null) {
            trackedViewRef.clear();
            trackedViewRef = null;
        }
    }

    @Override
    public void onPrepared(NativeSimpleApi api) {
        adLoaded(api);
    }

    @Override
    public final void onActiveView() {
         adViewableImpression();
    }

    @Override
    public void onApiError(@NonNull GfpError error) {
        // The error's code, sub code and message are logged before the error goes to adError in
        // the superclass.
        AdsLog.info(nativeLogTag, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        adError(error);
    }
    // end - implements 'NativeSimpleApi.Callback'

    /**
     * Forwards the {@link ExpandableAd} event to the adapter listener.
     */
    public final void expandableAdEventFired(ExpandableAd expandableAd) {
        AdsLog.debug(nativeLogTag, createEventLogMessage("expandableAdEvent") + expandableAd.getType().name());
        if (isActive()) {
            getNativeAdapterListener().onExpandableAdEvent(this, expandableAd);
        }
    }

    /**
     * Never returns null: when no listener is set, it creates and stores an anonymous listener
     * whose methods do nothing, so the event methods can call it unconditionally. Because the
     * no-op listener is stored, a preRequestAd null check on nativeAdapterListener that runs after
     * this method will pass.
     */
    @NonNull
    public NativeSimpleAdapterListener getNativeAdapterListener() {
        if (nativeAdapterListener == null) {
            nativeAdapterListener = new NativeSimpleAdapterListener() {
                @Override
                public void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                    // no-op
                }

                @Override
                public void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull NativeSimpleApi ad) {
                    // no-op
                }

                @Override
                public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adapter) {
                    // no-op
                }

                @Override
                public void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull ExpandableAd expandableAd) {
                    // no-op
                }

                @Override
                public void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                    // no-op
                }
            };
        }
        return nativeAdapterListener;
    }
}
