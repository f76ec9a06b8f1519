/*
 * Carries one ad's durations, advertiser, campaign and companion flag as AdItem.
 */
package app.ad.model

class AdItemImpl(
    val totalDuration: Long,
    val skipOffset: Long,
    val advertiserName: String?,
    val campaignName: String?,
    val hasCompanion: Boolean
) : AdItem
