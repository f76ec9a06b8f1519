package ad.mediation

/**
 * What an ad's choices menu offers: the ad menu only, the privacy page only, or both. The ad
 * menu's items are the mute reasons a user can pick.
 */
sealed class AdChoicesData {
    data class Default(val feedbacks: List<AdMuteInfo>) : AdChoicesData(), AdListProvider {
        override fun getItems(): List<AdMuteInfo> = feedbacks
    }

    data class PrivacyOnly(val privacyUrl: String) : AdChoicesData()

    data class WithPrivacy(val privacyUrl: String, val feedbacks: List<AdMuteInfo>) : AdChoicesData(), AdListProvider {
        override fun getItems(): List<AdMuteInfo> = feedbacks
    }
}
