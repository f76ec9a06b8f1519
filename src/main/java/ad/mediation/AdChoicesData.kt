package ad.mediation

/**
 * What an ad's choices menu offers: the ad menu only, the privacy page only, or both.
 */
sealed class AdChoicesData {
    object Default : AdChoicesData()

    data class PrivacyOnly(val privacyUrl: String) : AdChoicesData()

    data class WithPrivacy(val privacyUrl: String) : AdChoicesData()
}
