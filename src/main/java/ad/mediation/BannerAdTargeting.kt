package ad.mediation

import org.json.JSONObject

/**
 * The host's parameters a banner request carries (the ad theme among them); the ad page receives
 * them as one JSON object.
 */
class BannerAdTargeting private constructor(val params: Map<String, String>) {

    /** The parameters as a JSON object string. */
    val metaParameter: String
        get() = JSONObject(params).toString()

    class Builder {
        private val params = LinkedHashMap<String, String>()

        fun addParam(key: String, value: String): Builder = apply { params[key] = value }

        fun build(): BannerAdTargeting = BannerAdTargeting(params.toMap())
    }
}
