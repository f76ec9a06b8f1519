/*
 * Callbacks through which GfpNativeSimpleAdAdapter reports load, load error, start error,
 * impression, click, mute and expandable-ad events, each passing the adapter itself. The adapter
 * substitutes a no-op implementation when none is set.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

import ad.mediation.ExpandableAd;

public interface NativeSimpleAdapterListener {
    void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter,
                     @NonNull GfpError error);

    void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adapter,
                    @NonNull NativeSimpleApi ad);

    void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter);

    void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter);

    void onAdMuted(@NonNull GfpNativeSimpleAdAdapter nativeAdAdapter);

    void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter,
                      @NonNull GfpError error);

    void onExpandableAdEvent(@NonNull final GfpNativeSimpleAdAdapter adapter,
                             @NonNull ExpandableAd expandableAd);
}
