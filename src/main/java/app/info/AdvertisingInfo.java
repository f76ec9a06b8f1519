/*
 * An immutable holder for the advertising id, the limit-ad-tracking flag and the app set id, set
 * once in the constructor and read through accessors.
 */
package app.info;

import androidx.annotation.Nullable;

/**
 * The device's advertising identity as the SDK reports it; every part may be unknown.
 */
public final class AdvertisingInfo {
    @Nullable private final String adId;
    /**
     * This field is a primitive, so unlike the two ids it cannot be null.
     */
    private final boolean limitAdTrackingEnabled;
    @Nullable private final String appSetId;

    public AdvertisingInfo(@Nullable String adId, boolean limitAdTrackingEnabled, @Nullable String appSetId) {
        this.adId = adId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.appSetId = appSetId;
    }

    @Nullable
    public String adId() {
        return adId;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    @Nullable
    public String appSetId() {
        return appSetId;
    }
}
