// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
package com.igaworks.ssp.part.nativead.binder;

/** View id of the mediated native ad view. */
public class NAMViewBinder {
    public final int nativeAdViewId;

    private NAMViewBinder(int nativeAdViewId) { this.nativeAdViewId = nativeAdViewId; }

    public static class Builder {
        private final int nativeAdViewId;

        public Builder(int nativeAdViewId) { this.nativeAdViewId = nativeAdViewId; }

        public NAMViewBinder build() { return new NAMViewBinder(nativeAdViewId); }
    }
}
