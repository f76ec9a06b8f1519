/*
 * Base for a native simple ad whose subclasses supply the media data, an invalidation check, a
 * tracker and alt text. trackView keeps a weak reference to the ad view, tells the callback that
 * tracking is starting, passes the view and the still-live friendly obstruction views to the
 * tracker, and then reports success. untrackView clears the kept view, asks the tracker to stop
 * and notifies the callback. An exception in either path is sent to callback.onApiError as a
 * native rendering error, and friendly obstruction registrations are dropped after every
 * untrackView call.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpNativeSimpleAdView;

import ad.mediation.AdConfig;
import ad.mediation.AdErrorCode;
import ad.mediation.MediaDataProvider;

import app.logging.AdsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NativeSimpleApi implements NativeSimpleAssetProvider {
    public static final String TAG = "NativeSimpleApi";

    // Set in 'trackView' and cleared in 'untrackView'.
    private WeakReference<GfpNativeSimpleAdView> trackedAdView = null;

    protected final AdConfig nativeSimpleAdOptions;
    protected final Callback callback;

    // Views registered as friendly obstructions; passed to the tracker in 'trackView'.
    public final List<WeakReference<View>> friendlyObstructionViews = new ArrayList<>();

    public NativeSimpleApi(final AdConfig adOptions,
                           final Callback callback) {
        this.nativeSimpleAdOptions = adOptions;
        this.callback = callback;
    }

    public abstract MediaDataProvider getMediaData();

    public abstract boolean isAdInvalidated();

    public abstract NativeSimpleAdTracker getTracker();

    public abstract String getMediaAltText();

    /**
     * Builds a new set from the weak references and skips views that have already been garbage
     * collected; a view registered twice appears once because the result is a set.
     */
    private Set<View> collectFriendlyViews() {
        Set<View> views = new HashSet<>();
        for (WeakReference<View> viewRef : friendlyObstructionViews) {
            View view = viewRef.get();
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Registrations accumulate until untrackView clears them, so views registered before trackView
     * are the ones the tracker receives.
     */
    public void registerFriendlyObstructionView(View view) {
        friendlyObstructionViews.add(new WeakReference<>(view));
    }

    public GfpNativeSimpleAdView getTrackedAdView() {
        return trackedAdView != null ? trackedAdView.get() : null;
    }

    /**
     * A second call while a view is still tracked only logs, and the new view replaces the old
     * reference without untracking it. If the tracker throws, onStartTrackingView has already
     * fired and onTrackViewSuccess does not.
     */
    public final void trackView(final GfpNativeSimpleAdView adView) {
        try {
            if (getTrackedAdView() != null) {
                AdsLog.info(TAG, "A 'GfpNativeSimpleAdView' already exists that has been tracked.");
            }
            trackedAdView = new WeakReference<>(adView);

            callback.onStartTrackingView();
            getTracker().trackView(adView, collectFriendlyViews());
            callback.onTrackViewSuccess(adView);
        } catch (Exception e) {
            callback.onApiError(GfpError.create(
                    AdErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.getMessage())
            );
        }
    }

    public final void untrackView(final GfpNativeSimpleAdView adView) {
        try {
            // This is a reference comparison; a mismatch only logs, and the given view is still
            // passed to the tracker.
            if (getTrackedAdView() != adView) {
                AdsLog.info(TAG, "Attempt to 'untrackView' with a different View than previously tracked.");
            }
            // 'trackedAdView' is cleared before the tracker's 'untrackView' call.
            trackedAdView = null;
            getTracker().untrackView(adView);
            callback.onUntrackView();
        } catch (Exception e) {
            callback.onApiError(GfpError.create(
                    AdErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.getMessage())
            );
        }
        // This runs outside the try, so the list is emptied even when the tracker or the callback
        // threw.
        friendlyObstructionViews.clear();
    }

    public interface Callback {
        void onPrepared(final NativeSimpleApi nativeSimpleApi);

        void onStartTrackingView();

        void onUntrackView();

        void onTrackViewSuccess(final View view);

        void onApiError(final GfpError error);
    }
}
