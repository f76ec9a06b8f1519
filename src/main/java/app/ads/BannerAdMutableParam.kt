/*
 * Groups banner options with an optional click handler and interest flag listener.
 */
package app.ads

import ad.mediation.BannerAdOptions
import ad.mediation.FlagListener
import ad.click.ClickHandler

data class BannerAdMutableParam(
    val bannerAdOptions: BannerAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: FlagListener? = null
)
