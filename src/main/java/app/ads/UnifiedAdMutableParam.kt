/*
 * Bundles the options for banner, native and simple native ads with one click handler and one
 * interest listener. Each to…Param method picks its own format's options and passes the same
 * handler and listener references along.
 */
package app.ads

import ad.click.ClickHandler
import ad.mediation.AdConfig
import ad.mediation.AdOptions
import ad.mediation.BannerAdOptions
import ad.mediation.FlagListener

/**
 * 배너, 네이티브, 네이티브 심플 광고에서 공통으로 사용할 수 있는 파라미터
 * 각 상품전용 파라미터로 변경하여 사용할 수 있습니다.
 */
data class UnifiedAdMutableParam(
    val bannerAdOptions: BannerAdOptions,
    val nativeAdOptions: AdOptions,
    val nativeSimpleAdOptions: AdConfig,
    val clickHandler: ClickHandler?,
    val userShowInterestListener: FlagListener?,
) {
    /**
     * [UnifiedAdMutableParam]을 [BannerAdMutableParam]으로 변경합니다.
     */
    fun toBannerParam(): BannerAdMutableParam {
        // Drops both native option sets, so only bannerAdOptions is carried over.
        return BannerAdMutableParam(
            bannerAdOptions = bannerAdOptions,
            clickHandler = clickHandler,
            userShowInterestListener = userShowInterestListener,
        )
    }

    /**
     * [UnifiedAdMutableParam]을 [NativeAdMutableParam]으로 변경합니다.
     */
    fun toNativeParam(): NativeAdMutableParam {
        // Carries only nativeAdOptions, dropping the banner and simple native options.
        return NativeAdMutableParam(
            nativeAdOptions = nativeAdOptions,
            clickHandler = clickHandler,
            userShowInterestListener = userShowInterestListener,
        )
    }

    /**
     * [UnifiedAdMutableParam]을 [NativeSimpleAdMutableParam]으로 변경합니다.
     */
    fun toNativeSimpleParam(): NativeSimpleAdMutableParam {
        // Carries only nativeSimpleAdOptions, together with the shared handler and listener.
        return NativeSimpleAdMutableParam(
            nativeSimpleAdOptions = nativeSimpleAdOptions,
            clickHandler = clickHandler,
            userShowInterestListener = userShowInterestListener,
        )
    }
}
