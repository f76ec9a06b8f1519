package com.naver.gfpsdk.internal

import org.json.JSONObject

/**
 * The ad server's answer to one ad call: the ads of the waterfall in the order they are tried,
 * with the settings that apply to all of them. An answer with no ads is a no-fill.
 */
internal data class AdCallResponse(
    val requestId: String?,
    val ads: List<Ad2>,
    val eventTracking: EventTracking?,
    val activeViewConfig: ActiveViewConfig?,
    val gfpNo: Int,
    val videoSkipMin: Int,
    val videoSkipAfter: Int
) {
    companion object {
        /** Ads that fail to parse are left out; missing keys take org.json's opt defaults. */
        @JvmStatic
        fun parse(json: JSONObject): AdCallResponse {
            val ads = json.optJSONArray("ads")
            return AdCallResponse(
                requestId = json.optString("requestId").ifEmpty { null },
                ads = (0 until (ads?.length() ?: 0)).mapNotNull { Ad2.parse(ads?.optJSONObject(it)) },
                eventTracking = EventTracking.parse(json.optJSONObject("eventTracking")),
                activeViewConfig = ActiveViewConfig.parse(json.optJSONObject("activeViewConfig")),
                gfpNo = json.optInt("gfpNo"),
                videoSkipMin = json.optInt("videoSkipMin"),
                videoSkipAfter = json.optInt("videoSkipAfter")
            )
        }
    }
}

/**
 * When an ad counts as viewed and how its video starts by itself.
 */
internal data class ActiveViewConfig(
    val impressionType: String?,
    val videoAutoPlayConfig: VideoAutoPlayConfig?,
    val videoAdChoice: Int
) {
    companion object {
        fun parse(json: JSONObject?): ActiveViewConfig? = json?.let {
            ActiveViewConfig(
                impressionType = it.optString("impressionType").ifEmpty { null },
                videoAutoPlayConfig = VideoAutoPlayConfig.parse(it.optJSONObject("videoAutoPlayConfig")),
                videoAdChoice = it.optInt("videoAdChoice")
            )
        }
    }
}
