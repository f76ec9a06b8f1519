package ads.vast

/**
 * Per-request settings of a VAST parse: wrapper redirects, fetch timeout, multiple ads and the
 * AdChoices requirement (1 = an AdChoices URL is needed).
 */
interface VastParseOptions {
    val maxRedirects: Int
    val loadTimeoutMillis: Long
    val allowMultipleAds: Boolean
    val adChoiceRequirement: Int
    val defaultAdChoiceUrl: String?
}
