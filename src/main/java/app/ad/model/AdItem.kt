package app.ad.model

/**
 * The ad being played, as [AdHolder] hands it to the player screens.
 */
interface AdItem
