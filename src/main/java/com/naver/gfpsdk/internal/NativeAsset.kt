package com.naver.gfpsdk.internal

import org.json.JSONObject

/**
 * The kinds of asset a native ad's data is made of, each parsed from its JSON object.
 */
object NativeAsset {

    internal fun <T> map(obj: JSONObject?, parse: (JSONObject?) -> T?): Map<String, T?> =
        obj?.keys()?.asSequence()?.associateWith { parse(obj.optJSONObject(it)) } ?: emptyMap()

    /** Click and asset trackers, as the ad call's tracking lists give them ({"url": ...}); none is a one-time URL. */
    private fun trackers(obj: JSONObject, key: String): List<NonProgressEventTracker> {
        val array = obj.optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.optString("url")?.ifEmpty { null } }
            .map { NonProgressEventTracker(it, false) }
    }

    /** Where a click on an asset goes (curl, else furl) and the URLs it reports to. */
    data class Link(
        val value: String?,
        val rule: String?,
        val curl: String?,
        val furl: String?,
        val trackers: List<NonProgressEventTracker>
    ) {
        companion object {
            fun parse(json: JSONObject?): Link? = json?.let {
                Link(
                    it.optString("value").ifEmpty { null },
                    it.optString("rule").ifEmpty { null },
                    it.optString("curl").ifEmpty { null },
                    it.optString("furl").ifEmpty { null },
                    trackers(it, "trackers")
                )
            }
        }
    }

    data class Style(val value: String?)

    data class Text(val value: String, val style: Style?, val link: Link?) {
        /** The link a click on this asset follows. */
        fun getTrackingRequest(): Link? = link

        companion object {
            fun parse(json: JSONObject?): Text? = json?.let {
                Text(
                    it.optString("value"),
                    it.optJSONObject("style")?.let { s -> Style(s.optString("value").ifEmpty { null }) },
                    Link.parse(it.optJSONObject("link"))
                )
            }
        }
    }

    data class Icon(val src: String?, val link: Link?) {
        /** The link a click on this asset follows. */
        fun getTrackingRequest(): Link? = link

        companion object {
            fun parse(json: JSONObject?): Icon? = json?.let {
                Icon(it.optString("src").ifEmpty { null }, Link.parse(it.optJSONObject("link")))
            }
        }
    }

    data class Asset(val src: String?, val width: Int, val height: Int, val link: Link?) {
        /** The link a click on this asset follows. */
        fun getTrackingRequest(): Link? = link

        companion object {
            fun parse(json: JSONObject?): Asset? = json?.let {
                Asset(
                    it.optString("src").ifEmpty { null },
                    it.optInt("width"),
                    it.optInt("height"),
                    Link.parse(it.optJSONObject("link"))
                )
            }
        }
    }

    enum class MediaType {
        IMAGE, VIDEO, UNKNOWN;

        companion object {
            /** A missing or unknown type is UNKNOWN. */
            @JvmStatic
            fun parse(type: String?): MediaType = values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UNKNOWN
        }
    }

    /** The main image or video: its source, size, thumbnail (video) and click. */
    data class Media(
        val type: MediaType,
        val src: String,
        val video: String,
        val thumbnail: String,
        val width: Int,
        val height: Int,
        val link: Link?,
        val assets: NativeDataAssets?
    ) {
        /** The link a click on this asset follows. */
        fun getTrackingRequest(): Link? = link

        companion object {
            fun parse(json: JSONObject?): Media? = json?.let {
                Media(
                    MediaType.parse(it.optString("type")),
                    it.optString("src"),
                    it.optString("video"),
                    it.optString("thumbnail"),
                    it.optInt("width"),
                    it.optInt("height"),
                    Link.parse(it.optJSONObject("link")),
                    NativeDataAssets.parse(it.optJSONObject("assets"))
                )
            }
        }
    }

    /** One extension asset: its key, value (text, image URL, VAST ...), size, click and trackers. */
    class MediaExtensionAsset(
        val key: String,
        val value: String,
        val width: Int,
        val height: Int,
        val link: Link?,
        private val trackers: List<NonProgressEventTracker>
    ) {
        fun getTrackers(): List<NonProgressEventTracker> = trackers

        companion object {
            /** The link of the extension asset; null sends its clicks to the assets' default link. */
            fun getAdRequest(asset: MediaExtensionAsset): Link? = asset.link

            fun parse(json: JSONObject): MediaExtensionAsset = MediaExtensionAsset(
                json.optString("key"),
                json.optString("value"),
                json.optInt("width"),
                json.optInt("height"),
                Link.parse(json.optJSONObject("link")),
                trackers(json, "trackers")
            )
        }
    }

    /** The media's extra assets: image assets by key, and extension assets grouped by type. */
    class NativeDataAssets(
        val value: String?,
        private val link: Link?,
        private val entries: Map<String, Asset?>,
        private val types: Map<AssetType, List<MediaExtensionAsset>>
    ) {
        enum class AssetType { TEXTS, IMAGES, VASTS, PROPERTIES, TRACKINGS }

        fun entries(): Map<String, Asset?> = entries

        fun getTypes(): Map<AssetType, List<MediaExtensionAsset>> = types

        /** The link an extension asset without its own follows. */
        fun getTheme(): Link? = link

        companion object {
            /** Type names no AssetType has are left out. */
            fun parse(json: JSONObject?): NativeDataAssets? = json?.let {
                val typesJson = it.optJSONObject("types")
                val types = AssetType.values().mapNotNull { type ->
                    typesJson?.optJSONArray(type.name.lowercase())?.let { array ->
                        type to (0 until array.length()).mapNotNull { i -> array.optJSONObject(i)?.let(MediaExtensionAsset::parse) }
                    }
                }.toMap()
                NativeDataAssets(it.optString("value").ifEmpty { null }, Link.parse(it.optJSONObject("link")), map(it.optJSONObject("entries"), Asset::parse), types)
            }
        }
    }

    data class Config(val isEnabled: Boolean)
}
