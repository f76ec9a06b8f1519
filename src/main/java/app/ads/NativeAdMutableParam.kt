/*
 * Immutable holder that pairs native ad options with an optional click handler and an optional
 * interest listener.
 */
package app.ads

import ad.click.ClickHandler
import ad.mediation.AdOptions
import ad.mediation.FlagListener

data class NativeAdMutableParam(
    val nativeAdOptions: AdOptions,
    val clickHandler: ClickHandler?,
    val userShowInterestListener: FlagListener?
)
