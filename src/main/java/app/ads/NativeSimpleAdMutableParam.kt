/*
 * Immutable holder that pairs simple native ad config with an optional click handler and an
 * optional interest listener.
 */
package app.ads

import ad.click.ClickHandler
import ad.mediation.AdConfig
import ad.mediation.FlagListener

data class NativeSimpleAdMutableParam(
    val nativeSimpleAdOptions: AdConfig,
    val clickHandler: ClickHandler?,
    val userShowInterestListener: FlagListener?
)
