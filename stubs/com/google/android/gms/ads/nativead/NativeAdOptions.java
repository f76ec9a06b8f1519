// Stand-in for the Google Mobile Ads SDK (no ad server here): every load ends in a no-fill error.
package com.google.android.gms.ads.nativead;

/**
 * Carries only the AdChoices placement and the custom-mute flag, unlike the SDK's options, which
 * also hold video and media aspect-ratio settings.
 */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;
    private final int adChoicesPlacement;
    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(Builder b) {
        adChoicesPlacement = b.adChoicesPlacement;
        customMuteThisAdRequested = b.customMuteThisAd;
    }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }
    public boolean shouldRequestCustomMuteThisAd() { return customMuteThisAdRequested; }

    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private boolean customMuteThisAd;

        public Builder setAdChoicesPlacement(int placement) { adChoicesPlacement = placement; return this; }
        public Builder setRequestCustomMuteThisAd(boolean request) { customMuteThisAd = request; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(this); }
    }
}
