/*
 * Base for native mediation adapters. It also acts as the NativeNormalApi callback, turning that
 * API's events into state logs, eventReporter reports and NativeAdapterListener calls. The
 * constructor reads an optional autoplay config from the extras. requestAd stores the native
 * options, click handler, show-interest listener and adapter listener, then calls
 * internalRequestAd. The callbacks follow a fixed order: onPrepared marks the ad loaded,
 * onStartTrackingView marks it rendered, onTrackViewSuccess starts viewability observation and
 * keeps a weak reference to the view, and onUntrackView pauses observation and drops that
 * reference. destroy empties the ad view's inner media container and clears the reference.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpNativeAdView;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.VideoAutoPlayConfig;

import ad.mediation.AdOptions;
import ad.mediation.AdParam;
import ad.mediation.FillResult;
import ad.mediation.FlagListener;

import app.ads.AdType;
import app.ads.NativeAdMutableParam;

import java.lang.ref.WeakReference;

import util.Preconditions;
import util.ViewUtils;

import app.logging.AdsLog;

public abstract class GfpNativeAdAdapter extends GfpAdAdapter implements NativeNormalApi.Callback {
    public static final String TAG = "GfpNativeAdAdapter";
    /**
     * Never null once the constructor has run: it comes from the extras when present, otherwise a
     * default instance is created.
     */
    protected VideoAutoPlayConfig autoPlayConfig;


    protected AdOptions nativeAdOptions;

    public NativeAdapterListener adapterListener;
    /**
     * Weak, so the adapter does not keep the host's ad view alive. It is set by onTrackViewSuccess
     * and cleared by onUntrackView and destroy.
     */
    public WeakReference<View> adViewReference = null;

    /**
     * Taken from the request parameters by requestAd and exposed through
     * getUserShowInterestListener.
     */
    protected FlagListener userShowInterestListener;

    @Override
    public void preRequestAd() {
        super.preRequestAd();

        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        // requestAd normally sets both values; a null value makes Preconditions throw before the
        // request continues.
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }


    @Override
    public void destroy() {
        super.destroy();

        adapterListener = null;

        // Cleanup is needed only if a tracked view is still referenced. The media container is
        // emptied only when the view is still reachable and is a GfpNativeAdView.
        if (adViewReference != null) {
            View adView = adViewReference.get();
            if (adView instanceof GfpNativeAdView) {
                GfpNativeAdView nativeAdView = (GfpNativeAdView)adView;
                // Child views of the container tagged "gfp__ad__inner_ad_view" are removed, so
                // media views the adapter inserted do not stay in the host's layout.
                ViewGroup mediaContainer = nativeAdView.findViewGroupByTag("gfp__ad__inner_ad_view");
                if (mediaContainer != null) {
                    ViewUtils.removeChildViews(mediaContainer);
                }
            }
            adViewReference.clear();
            adViewReference = null;
        }
    }

    @Override
    public FlagListener getUserShowInterestListener() {
        return userShowInterestListener;
    }


    /**
     * Installs an empty listener when none is set, so callbacks after destroy reach a no-op
     * instead of a null reference.
     */
    public final NativeAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeAdapterListener() {
                @Override
                public void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeAd) {

                }

                @Override
                public void onLoadError(GfpNativeAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onStartError(GfpNativeAdAdapter adapter, GfpError error) {

                }

                @Override
                public void onAdClicked(GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdImpression(GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdMuted(GfpNativeAdAdapter adapter) {

                }
            };
        }
        return adapterListener;
    }


    /**
     * extraParameters must be non-null, because containsKey is called on it directly.
     */
    public GfpNativeAdAdapter(Context context, AdParam adParam, Ad2 ad, EventReporter eventReporter, Bundle extraParameters) {
        super(context, adParam, ad, eventReporter, extraParameters);

        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }

        // This covers both a missing key and a key mapped to null; either way a default config is
        // used.
        if (autoPlayConfig == null) {
            autoPlayConfig = new VideoAutoPlayConfig();
        }
    }



    /**
     * mutableAdParam and its native options must be non-null, because getAutoPlay is called on the
     * options before internalRequestAd runs.
     */
    public final void requestAd(final NativeAdMutableParam mutableAdParam, final NativeAdapterListener listener) {
        nativeAdOptions = mutableAdParam.getNativeAdOptions();
        clickHandler = mutableAdParam.getClickHandler();

        userShowInterestListener = mutableAdParam.getUserShowInterestListener();

        adapterListener = listener;

        // The base field activateObservingOnBackground follows the autoplay option, for example
        // true when the request enables autoplay.
        activateObservingOnBackground = nativeAdOptions.getAutoPlay();
        internalRequestAd();
    }


    @Override
    public void onAttached() {
        // This base attach hook only forwards to adAttached, which reports the attach with
        // creative type NATIVE.
        adAttached();
    }

    public final void adAttached() {
        AdsLog.debug(TAG, createEventLogMessage("adAttached"));

        if (!isActive()) {
            return;
        }

        saveStateLog("ATTACHED");
        eventReporter.reportAttached(new EventReporterQueries.Builder()
                .setCreativeType(AdType.NATIVE)
                .build());
    }

    @Override
    public void onUntrackView() {
        // The reference is cleared even when untrackView returns early because the adapter is
        // inactive.
        untrackView();

        // clear common view reference
        if (adViewReference != null) {
            adViewReference.clear();
            adViewReference = null;
        }
    }

    public final void untrackView() {
        AdsLog.debug(TAG, createEventLogMessage("untrackView"));

        if (!isActive()) {
            return;
        }

        // The observer is paused before UNTRACKED_VIEW is saved, so observation stops first and no
        // viewability events follow the untracked state.
        pauseViewObserver();
        saveStateLog("UNTRACKED_VIEW");
    }



    @Override
    public void onStartTrackingView() {
        // This callback only forwards to startTrackingView, which records RENDERED while the
        // adapter is active.
        startTrackingView();
    }

    public final void startTrackingView() {
        AdsLog.debug(TAG, createEventLogMessage("startTrackingView"));

        if (!isActive()) {
            return;
        }

        saveMajorStateLog("RENDERED");
    }


    @Override
    public void onTrackViewSuccess(View view) {
        // The weak reference is stored even if trackViewSuccess returns early, so destroy can
        // still clean up this view's media container.
        trackViewSuccess(view);

        // store common view reference
        adViewReference = new WeakReference<>(view);
    }

    public final void trackViewSuccess(View view) {
        AdsLog.debug(TAG, createEventLogMessage("trackViewSuccess"));

        if (!isActive()) {
            return;
        }

        saveStateLog("TRACKED_VIEW");
        // Viewability observation starts on the tracked view; the resulting onActiveView leads to
        // adViewableImpression.
        startViewObserver(view); // activated

    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * The listener's onAdImpression fires on the viewable impression; adRenderedImpression only
     * reports it.
     */
    public void adViewableImpression() {
        AdsLog.debug(TAG, createEventLogMessage("adViewableImpression"));

        if (!isActive()) {
            return;
        }

        saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
        eventReporter.reportViewableImpression(new EventReporterQueries.Builder()
                .setCreativeType(AdType.NATIVE)
                .build());

        getAdapterListener().onAdImpression(this);
    }



    @Override
    public void onPrepared(NativeNormalApi nativeAd) {
        // The API's prepared callback is what turns into the loaded event and the listener's
        // onAdLoaded.
        adLoaded(nativeAd);
    }

    public final void adLoaded(NativeNormalApi nativeAd) {
        AdsLog.debug(TAG, createEventLogMessage("adLoaded"));
        if (!isActive()) {
            return;
        }

        saveMajorStateLog("LOADED");
        eventReporter.reportAckImpression(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getAckImpressionTimeMillis())
                .setCreativeType(AdType.NATIVE)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .setEventTrackingStatType(FillResult.NORMAL)
                .build());
        getAdapterListener().onAdLoaded(this, nativeAd);
    }

    public final void adMuted() {
        AdsLog.debug(TAG, createEventLogMessage("adMuted"));
        if (!isActive()) {
            return;
        }

        // Reported only while active; both the mute report and onAdMuted carry creative type
        // NATIVE.
        saveStateLog("MUTED");
        eventReporter.reportMuted(new EventReporterQueries.Builder()
                .setCreativeType(AdType.NATIVE)
                .build());

        getAdapterListener().onAdMuted(this);
    }

    @Override
    public void onApiError(GfpError error) {
        // The log text names a track-view failure, but every API error takes this path into
        // adError.
        AdsLog.info(TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        adError(error);
    }

    /**
     * 네트워크 별 광고 로드 에러 발생시 처리
     * @param error model
     */
    @Override
    public void adLoadError(GfpError error) {
        // Reported without an isActive check and always forwarded to onLoadError.
        eventReporter.reportLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onLoadError(this, error);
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
        // Also unconditional: the start error is reported and passed to onStartError.
        eventReporter.reportStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onStartError(this, error);
    }

    public final void adRenderedImpression() {
        AdsLog.debug(TAG, createEventLogMessage("adRenderedImpression"));

        if (!isActive()) {
            return;
        }

        // Reports the rendered impression without notifying the listener.
        saveStateLog("OCCURRED_RENDERED_IMPRESSION");
        eventReporter.reportRenderedImpression(new EventReporterQueries.Builder()
                .setCreativeType(AdType.NATIVE)
                .build());
    }

    @Override
    public final void adClicked() {
        AdsLog.debug(TAG, createEventLogMessage("adClicked"));

        if (!isActive()) {
            return;
        }

        // The base click handling runs only while active, and before this class's own state log,
        // report and listener call.
        super.adClicked();

        saveStateLog("CLICKED");

        eventReporter.reportClicked(new EventReporterQueries.Builder()
                .setCreativeType(AdType.NATIVE)
                .build());
        getAdapterListener().onAdClicked(this);
    }

    public final void lazyRenderMediaFailed() {
        // Sends an empty query with no isActive check, no state log and no listener call.
        eventReporter.reportLazyRenderMediaFailed(new EventReporterQueries.Builder().build());
    }
}
