/*
 * Shared base for SCAR adapters. Initialization and consent are forwarded to sdkWrapper, which is
 * not set here and must be assigned before initialize or setConsent is called. showAd looks up the
 * ad for a placement in adsByPlacement and shows it through Threads.run. A missing ad is reported
 * to the error handler as a no-ad error and nothing is shown.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import scarmodel.ScarAd;
import scarmodel.ScarInitConfig;

import scarsdk.DefaultLabelOption;
import scarsdk.ScarSdkWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseScarAdapter implements ScarAdapter {
    protected ScarSdkWrapper sdkWrapper;

    /**
     * Concurrent map keyed by placement id. Nothing here adds to it; showAd only reads it.
     */
    protected Map<String, ScarAd> adsByPlacement = new ConcurrentHashMap<>();
    protected ErrorHandler<AdapterError> errorHandler;
    protected ScarAd currentAd;

    public BaseScarAdapter(ErrorHandler<AdapterError> errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void initialize(Context context, String gameId, ScarInitConfig scarInitConfig, DefaultLabelOption defaultLabelOption) {
        sdkWrapper.initialize(context, gameId, scarInitConfig, defaultLabelOption);
    }

    @Override
    public void setConsent(Context context, boolean canCollectPersonalInfo, DefaultLabelOption defaultLabelOption) {
        sdkWrapper.setConsent(context, canCollectPersonalInfo, defaultLabelOption);
    }

    @Override
    public void showAd(final Activity activity, String adUnitId, String placementId) {
        final ScarAd ad = adsByPlacement.get(placementId);
        if (ad == null) {
            errorHandler.handleError(ScarError.noAdError(placementId, adUnitId, "Could not find ad for placement '" + placementId + "'."));
            return;
        }
        // Set before the runnable is posted. The runnable shows the local captured here, not this
        // field.
        currentAd = ad;

        Threads.run(new Runnable() {
            @Override
            public void run() {
                ad.show(activity);
            }
        });
    }
}
