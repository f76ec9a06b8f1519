package ad.mediation

/**
 * Every occurrence of the placeholder is replaced, and code is inserted without URL encoding.
 */
class AdMuteInfo(muteUrl: String, code: String, val description: String, val index: Int) {

    // Replaces the ${ADMUTE_REASON} placeholder with the given code
    val muteUrl: String = muteUrl.replace("\${ADMUTE_REASON}", code)

    companion object
}
