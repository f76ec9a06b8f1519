package com.naver.gfpsdk.internal

import com.naver.gfpsdk.internal.NativeAsset.Config
import com.naver.gfpsdk.internal.NativeAsset.Icon
import com.naver.gfpsdk.internal.NativeAsset.Media
import com.naver.gfpsdk.internal.NativeAsset.Text
import org.json.JSONObject

/**
 * The assets of a native ad as the ad call gives them (the ad info's "native" object): the
 * standard texts, the icon, the main media, and extra texts and images by key.
 */
class NativeData(
    val title: Text?,
    val body: Text?,
    val advertiser: Text?,
    val callToAction: Text?,
    val notice: Text?,
    val texts: Map<String, Text?>,
    val icon: Icon?,
    val images: Map<String, Icon?>,
    val media: Media?,
    val config: Config?,
    /** The ad's background styles (default, dark, rich). */
    val styleSet: StyleSet? = null
) {
    companion object {
        /** Null for a null object; a missing asset is null, missing maps are empty. */
        @JvmStatic
        fun parse(json: JSONObject?): NativeData? = json?.let {
            NativeData(
                title = Text.parse(it.optJSONObject("title")),
                body = Text.parse(it.optJSONObject("body")),
                advertiser = Text.parse(it.optJSONObject("advertiser")),
                callToAction = Text.parse(it.optJSONObject("callToAction")),
                notice = Text.parse(it.optJSONObject("notice")),
                texts = NativeAsset.map(it.optJSONObject("texts"), Text::parse),
                icon = Icon.parse(it.optJSONObject("icon")),
                images = NativeAsset.map(it.optJSONObject("images"), Icon::parse),
                media = Media.parse(it.optJSONObject("media")),
                config = it.optJSONObject("config")?.let { c -> Config(c.optBoolean("enabled")) },
                styleSet = StyleSet.from(it.optJSONObject("style"))
            )
        }
    }
}
