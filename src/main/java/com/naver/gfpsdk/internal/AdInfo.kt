package com.naver.gfpsdk.internal

import ad.mediation.AdSize2
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * An ad's own settings from the ad call: how long its provider may take to load it, and what the
 * ad is made of (markup, VAST, native assets, style, the provider's request keys). The parts are
 * read from the ad-info JSON it was parsed from, which is also what goes into a parcel.
 */
data class AdInfo(val timeoutMillis: Long, private val source: String = "{}") : Parcelable {

    private val json: JSONObject by lazy { JSONObject(source) }

    /** The ad markup (HTML) of a banner. */
    val adm: String get() = json.optString("adm")

    /** The HTML page the markup is put into when it is not a whole document. */
    val template: String get() = json.optString("template")

    /** The base URL the markup is loaded with. */
    val baseUrl: String get() = json.optString("baseUrl")

    val responseSize: ResponseSize? by lazy {
        json.optJSONObject("responseSize")?.let { ResponseSize(it.optInt("width"), it.optInt("height")) }
    }

    val adUrlInfo: AdUrlInfo? by lazy {
        json.optJSONObject("adUrlInfo")?.let { AdUrlInfo(it.optString("privUrl"), it.optString("muteUrl")) }
    }

    /** The VAST document of a video ad. */
    val vast: String get() = json.optString("vast")

    val vastTimeout: Long get() = json.optLong("vastTimeout")

    val videoLoadTimeout: Long get() = json.optLong("videoLoadTimeout")

    val rewardInfo: RewardedInfo? by lazy { RewardedInfo.parse(json.optJSONObject("reward")) }

    val privacyInfo: PrivacyInfo? by lazy {
        json.optJSONObject("privacyInfo")?.let { PrivacyInfo(it.optString("privacyUrl").ifEmpty { null }) }
    }

    val nativeData: NativeData? by lazy { NativeData.parse(json.optJSONObject("native")) }

    val adStyle: AdStyle? by lazy { AdStyle.from(json.optJSONObject("adStyle")) }

    val adExtra: AdExtra? by lazy {
        json.optJSONObject("adExtra")?.let { AdExtra(it.optString("videoUrl"), it.optString("imageVastUrl")) }
    }

    val creativeId: String? get() = json.optString("creativeId").ifEmpty { null }

    /** How long after loading the ad may still be shown; 0 or less, for ever. */
    val expireMillis: Long get() = json.optLong("expireMillis")

    /** Extra keys the ad server sends along, e.g. "c2sSubRenderType". */
    val customParams: Map<String, String> by lazy { stringMap(json.optJSONObject("customParam")) }

    /** The provider's own request keys (placement, unit, bid payload ...). */
    val sdkRequestInfo: Map<String, String> by lazy { stringMap(json.optJSONObject("sdkRequestInfo")) }

    /** The sizes the ad was requested in, as the other networks' adapters ask for them. */
    val requestSizes: List<AdSize2> by lazy {
        val array = json.optJSONArray("requestSizes")
        (0 until (array?.length() ?: 0)).mapNotNull { i ->
            array?.optJSONObject(i)?.let { AdSize2(it.optInt("width"), it.optInt("height")) }
        }
    }

    /** The bid price handed to the network as targeting; blank when none. */
    val bidPrice: String get() = json.optString("bidPrice")

    /** The ads of a slots layout, each built as an ad of the call. */
    internal val ads: List<Ad2> by lazy {
        val array = json.optJSONArray("ads")
        (0 until (array?.length() ?: 0)).mapNotNull { Ad2.parse(array?.optJSONObject(it)) }
    }

    data class ResponseSize(val width: Int, val height: Int)

    data class AdUrlInfo(val privUrl: String, val muteUrl: String)

    data class PrivacyInfo(val privacyUrl: String?)

    data class AdExtra(val videoUrl: String, val imageVastUrl: String)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timeoutMillis)
        out.writeString(source)
    }

    companion object {
        private const val KEY_TIMEOUT = "timeout"

        private fun stringMap(obj: JSONObject?): Map<String, String> =
            obj?.keys()?.asSequence()?.associateWith { obj.optString(it) } ?: emptyMap()

        /** Null for a null object; a missing timeout is 0, no timer. */
        fun parse(json: JSONObject?): AdInfo? = json?.let { AdInfo(it.optLong(KEY_TIMEOUT), it.toString()) }

        /** As parse, but an ad without its own timeout takes the ad call's. */
        fun parseWithSettings(json: JSONObject?, adRequestSettings: AdCall.AdRequestSettings?): AdInfo? =
            json?.let { AdInfo(it.optLong(KEY_TIMEOUT, adRequestSettings?.timeoutMillis ?: 0L), it.toString()) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdInfo> {
            override fun createFromParcel(parcel: Parcel): AdInfo = AdInfo(parcel.readLong(), parcel.readString() ?: "{}")

            override fun newArray(size: Int): Array<AdInfo?> = arrayOfNulls(size)
        }
    }
}
