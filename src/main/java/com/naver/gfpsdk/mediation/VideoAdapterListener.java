/*
 * The callback set a video adapter reports into. It covers loading, starting, and the failure of
 * either, plus pause, resume, completion, skip and click. Every parameter is annotated @NonNull.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

/**
 * Receives video adapter outcomes.
 */
public interface VideoAdapterListener {
    void onLoadError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError errorInfo);

    void onAdLoaded(@NonNull GfpVideoAdAdapter adapter);

    void onAdStarted(@NonNull GfpVideoAdAdapter adapter);

    void onStartError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError errorInfo);

    void onAdCompleted(@NonNull GfpVideoAdAdapter adapter);

    void onAdClicked(@NonNull GfpVideoAdAdapter adapter);

    void onAdSkipped(@NonNull GfpVideoAdAdapter adapter);

    void onAdPaused(@NonNull GfpVideoAdAdapter adapter);

    void onAdResumed(@NonNull GfpVideoAdAdapter adapter);
}
