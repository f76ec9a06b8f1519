/*
 * Banner ad callbacks with empty default bodies, so a subclass overrides only the events it
 * handles; each receives the BannerAd involved.
 */
package ad.mediation;

import com.naver.gfpsdk.GfpError;

import java.util.Map;

public class AdListenerAdapter {

    public void onAdLoaded(BannerAd ad) {
    }

    public void onAdClicked(BannerAd ad) {
    }

    public void onError(BannerAd ad, GfpError error) {
    }

    public void onAdImpression(BannerAd ad) {
    }

    public void onAdMetaChanged(BannerAd ad, Map<String, String> meta) {
    }

    public void onAdSizeChanged(BannerAd ad) {
    }

    public void onAdMuted(BannerAd ad) {
    }
}
