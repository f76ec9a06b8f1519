/*
 * Static helpers for the Unity adapter: they find the Activity behind a Context, read the game and
 * placement ids from the SDK request map, and look up the test-mode flag in the Unity provider
 * options.
 */
package com.naver.gfpsdk.provider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpSdk;
import com.naver.gfpsdk.internal.util.Validate;

import java.util.Map;

class UnityUtils {
    static final String GAME_ID_KEY = "GAME_ID";
    static final String PLACEMENT_ID_KEY = "PLACEMENT_ID";

    private UnityUtils() {
    }

    /**
     * Walks down through ContextWrapper base contexts until it finds an Activity; for example, a
     * wrapper whose base is an Activity returns that Activity. When no Activity is found, or the
     * walk throws, it ends in a ClassCastException.
     */
    static @NonNull Activity getActivity(@NonNull Context context) {
        try {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        } catch (Exception e) {
            // NOP.
        }
        throw new ClassCastException("Can't get Activity from Context. Can't call UnityAds");
    }

    /**
     * Both a null map and a blank value go through Validate checks, and the value returned is the
     * one produced by checkStringNotBlank.
     */
    static String getGameId(Map<String, String> sdkRequestInfo) {
        Validate.checkNotNull(sdkRequestInfo, "SdkRequestInfo is null.");
        String gameId = sdkRequestInfo.get(GAME_ID_KEY);
        return Validate.checkStringNotBlank(gameId, "GameId is blank.");
    }

    static String getPlacementId(Map<String, String> sdkRequestInfo) {
        Validate.checkNotNull(sdkRequestInfo, "SdkRequestInfo is null.");
        String placementId = sdkRequestInfo.get(PLACEMENT_ID_KEY);
        return Validate.checkStringNotBlank(placementId, "PlacementId is blank.");
    }

    /**
     * Stays false when the options are missing, are not UnityProviderOptions, or the lookup
     * throws.
     */
    static boolean isTestMode() {
        boolean isTestMode = false;
        try {
            GfpProviderOptions options = GfpSdk.getSdkProperties().findProviderOptions(ProviderType.UNITY);
            if (options instanceof UnityProviderOptions) {
                isTestMode = ((UnityProviderOptions) options).isTestMode();
            }
        } catch (Exception ignored) {
        }
        return isTestMode;
    }
}
