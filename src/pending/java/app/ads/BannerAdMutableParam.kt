package app.ads

import ad.mediation.BannerAdOptions
import ad.mediation.UserShowInterestListener
import ad.click.ClickHandler

/**
 * The click handler and interest listener are optional and default to null.
 */
data class BannerAdMutableParam(
    val bannerAdOptions: BannerAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: UserShowInterestListener? = null
)
