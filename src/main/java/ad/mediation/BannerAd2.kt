/*
 * A banner view whose getMutableParam wraps the view's current banner ad options in a new
 * BannerAdMutableParam on every call, with null as the second argument.
 */
package ad.mediation

import android.content.Context
import app.ads.BannerAdMutableParam

class BannerAd2 : BannerAdView {
    constructor(context: Context, adParam: AdParam): super(context, adParam)
    constructor(context: Context, adParam: AdParam, adMediator: UnifiedAdMediator): super(context, adParam, adMediator)

    override fun getMutableParam(): BannerAdMutableParam {
        val bannerAdOptions = bannerAdOptions
        return BannerAdMutableParam(bannerAdOptions, null)
    }
}
