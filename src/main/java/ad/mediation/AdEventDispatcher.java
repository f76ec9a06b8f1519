/*
 * Static helpers, one for each AdAdapterListener event that follows a load (click, error,
 * impression, meta, size, mute, expandable). Each takes the listener to reach and that event's
 * payload, and the class keeps no state of its own.
 */
package ad.mediation;

import com.naver.gfpsdk.GfpError;

import java.util.Map;

public final class AdEventDispatcher {

    public static void dispatchAdClicked(final AdAdapterListener adapterListener) {
    }

    public static void dispatchAdError(final AdAdapterListener adapterListener, final GfpError error) {
    }

    public static void dispatchAdImpression(final AdAdapterListener adapterListener) {
    }

    public static void dispatchAdMetaChanged(final AdAdapterListener adapterListener, final Map<String, String> meta) {
    }

    public static void dispatchAdSizeChanged(final AdAdapterListener adapterListener, final AdSize2 adSize) {
    }

    public static void dispatchAdMuted(final AdAdapterListener adapterListener) {
    }

    public static void dispatchExpandableAdEvent(final AdAdapterListener adapterListener, final ExpandableAd expandableAd) {
    }
}
