// Stand-in for the Google Mobile Ads SDK (no ad server here): every load ends in a no-fill error.
package com.google.android.gms.ads.formats;

public final class AdManagerAdViewOptions {
    private AdManagerAdViewOptions() {}

    public static final class Builder {
        public AdManagerAdViewOptions build() { return new AdManagerAdViewOptions(); }
    }
}
