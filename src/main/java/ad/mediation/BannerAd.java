package ad.mediation;

import androidx.annotation.Nullable;

/**
 * 배너 광고를 나타냅니다.
 */
public interface BannerAd extends AdMarker {

    /**
     * Receives the ad once its banner view has loaded.
     */
    interface BannerListener {

        void onBannerAdViewLoaded(BannerAd2 ad);
    }

    /**
     * 배너 사이즈를 반환합니다.
     */
    @Nullable
    AdSize2 getBannerAdSize();
}
