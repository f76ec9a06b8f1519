// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
package com.igaworks.ssp.part.nativead.binder;

/** View ids of the native ad's own layout. */
public class AdPopcornSSPViewBinder {
    public final int nativeAdViewId, mainImageViewId, descViewId, titleViewId, callToActionId;

    private AdPopcornSSPViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        mainImageViewId = b.mainImageViewId;
        descViewId = b.descViewId;
        titleViewId = b.titleViewId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int nativeAdViewId;
        private int mainImageViewId, descViewId, titleViewId, callToActionId;

        public Builder(int nativeAdViewId) { this.nativeAdViewId = nativeAdViewId; }

        public Builder mainImageViewId(int id) { mainImageViewId = id; return this; }
        public Builder descViewId(int id) { descViewId = id; return this; }
        public Builder titleViewId(int id) { titleViewId = id; return this; }
        public Builder callToActionId(int id) { callToActionId = id; return this; }
        public AdPopcornSSPViewBinder build() { return new AdPopcornSSPViewBinder(this); }
    }
}
