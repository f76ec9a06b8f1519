/*
 * Base class for ad event callbacks whose methods all do nothing, so a subclass overrides only the
 * events it needs.
 */
package ad.mediation;

import com.naver.gfpsdk.GfpError;

import java.util.Map;

public class AdListener2 {
    public void onAdMetaChanged(Map<String, String> meta) {
    }

    public void onAdSizeChanged(AdSize2 size) {
    }

    public void onError(GfpError error, AdLoadTracker responseInfo) {
    }

    public void onExpandableAdEvent(ExpandableAd ad) {
    }

    public void onAdImpression() {
    }

    public void onAdMuted() {
    }

    public void onAdClicked() {
    }

}
