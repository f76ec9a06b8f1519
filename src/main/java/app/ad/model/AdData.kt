/*
 * Defines the ad fields as a data class: durations, advertiser and campaign names, and a companion
 * flag, with a custom string form.
 */
package app.ad.model

data class AdData(
    val totalDuration: Long,
    val skipOffset: Long,
    val advertiserName: String?,
    val campaignName: String?,
    val hasCompanion: Boolean
) {

    /**
     * Lists all five fields in declaration order under the fixed "DiloData(" label, not the class
     * name.
     */
    override fun toString(): String =
        "DiloData(" +
                "totalDuration=$totalDuration, " +
                "skipOffset=$skipOffset, " +
                "advertiserName=$advertiserName, " +
                "campaignName=$campaignName, " +
                "hasCompanion=$hasCompanion" +
                ")"

}
