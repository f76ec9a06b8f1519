/*
 * Adapter errors for SCAR, all in the "GMA" domain and built by static factories. Most factories
 * pass a message as the format string, followed by the placement id, ad unit id and message as
 * arguments. internalSignalsError passes only the message as an argument. unsupportedError binds
 * its String to the format overload, so it has no arguments.
 */
package com.unity3d.scar.adapter.common;

import scarmodel.DownloadInfoAndEpisodeAndCast;

public class ScarError extends AdapterError {

    static final String DOMAIN = "GMA";

    /**
     * Chosen only when the second argument is not a String, because a String second argument
     * selects the more specific format overload below.
     */
    public ScarError(ScarErrorCode errorCode, Object...args) {
        super(errorCode, null /* message */, args);
    }

    public ScarError(ScarErrorCode errorCode, String format, Object...args) {
        super(errorCode, format, args);
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public static ScarError unsupportedError(String message) {
        return new ScarError(ScarErrorCode.SCAR_UNSUPPORTED, message);
    }

    public static ScarError queryNotFoundError(DownloadInfoAndEpisodeAndCast ad) {
        // Requires a non-null ad; placement "p1" gives "Missing queryInfoMetadata for ad p1".
        String message = String.format("Missing queryInfoMetadata for ad %s", ad.getPlacementId());
        return new ScarError(ScarErrorCode.QUERY_NOT_FOUND_ERROR, message, ad.getPlacementId(), ad.getAdUnitId(), message);
    }

    public static ScarError adNotLoadedError(DownloadInfoAndEpisodeAndCast ad) {
        String message = String.format("Cannot show ad that is not loaded for placement %s", ad.getPlacementId());
        return new ScarError(ScarErrorCode.AD_NOT_LOADED_ERROR, message, ad.getPlacementId(), ad.getAdUnitId(), message);
    }

    public static ScarError internalLoadError(DownloadInfoAndEpisodeAndCast ad, String message) {
        return new ScarError(ScarErrorCode.INTERNAL_LOAD_ERROR, message, ad.getPlacementId(), ad.getAdUnitId(), message);
    }

    public static ScarError internalShowError(DownloadInfoAndEpisodeAndCast ad, String message) {
        return new ScarError(ScarErrorCode.INTERNAL_SHOW_ERROR, message, ad.getPlacementId(), ad.getAdUnitId(), message);
    }

    public static ScarError internalSignalsError(String message) {
        // The message serves as both the format and its only argument, with no placement or ad
        // unit id.
        return new ScarError(ScarErrorCode.INTERNAL_SIGNALS_ERROR, message, message);
    }

    public static ScarError noAdError(String placementId, String adUnitId, String message) {
        return new ScarError(ScarErrorCode.NO_AD_ERROR, message, placementId, adUnitId, message);
    }
}
