/*
 * Declares the keyed asset lookups of a resolved ad, plus a factory that answers them from maps
 * and request lists filled during resolution. Each lookup is a plain map read, so an unknown key
 * gives null. The button and extra lookups try the VAST map before the video resource map. Video
 * and image requests are matched by the "tag" string in their user data or extra.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads.AdStyleSlotsType
import app.imagerequest.ImageRequest
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.NativeAsset.MediaType

/**
 * What a resolved ad shows: its assets by key, and destroy to release it.
 */
internal interface ResolvedAdContent {
    fun getNativeAsset(key: String): MarkupResource?

    fun getTextAsset(key: String): AdTextResource?

    fun getLinkAsset(key: String): TrackingResource?

    fun getImageAsset(key: String): ImageResource?

    fun getButtonAsset(key: String): VastResource?

    fun destroy()
}

/**
 * The asset source of a resolved ad, built from the loaded resources by key. Requests are found
 * by the tag they were built with.
 */
internal fun ResolvedAdContent(
    mediaType: MediaType? = null,
    imageRequests: List<ImageRequest> = emptyList(),
    videoAdsRequests: List<VideoAdsRequest> = emptyList(),
    text: Map<String, AdTextResource> = emptyMap(),
    images: Map<String, ImageResource> = emptyMap(),
    vasts: Map<String, VastResource> = emptyMap(),
    videoResources: Map<String, VastResource> = emptyMap(),
    properties: Map<String, PropertyResource> = emptyMap(),
    tracking: Map<String, TrackingResource> = emptyMap(),
    markup: Map<String, MarkupResource> = emptyMap(),
    layoutType: AdStyleSlotsType? = null,
    slots: List<SlotTemplate> = emptyList(),
): AdAssetSource =
    object : AdAssetSource {
        // The layout type is returned as the request info; it is null when none is given.
        override val requestInfo: AdStyleSlotsType? = layoutType

        override fun getLinkAsset(eventKey: String) = tracking[eventKey]

        override fun getImageAsset(assetKey: String) = images[assetKey]

        override fun getTextAsset(assetKey: String) = text[assetKey]

        // A key present in both maps gives the VAST map's entry.
        override fun getButtonAsset(buttonKey: String) = vasts[buttonKey] ?: videoResources[buttonKey]

        override fun getNativeAsset(videoKey: String) = markup[videoKey]

        // Returns the first request whose tag equals the key; a request with no user data or no
        // tag never matches.
        override fun getVideoAdsRequest(videoKey: String) =
            videoAdsRequests.find { it.getUserData()?.getString("tag") == videoKey }

        // Image requests are matched the same way, by the tag in their extra.
        override fun getTrackingAsset(trackingKey: String) =
            imageRequests.find { it.extra?.getString("tag") == trackingKey }

        // The extra asset lookup is the same as the button lookup.
        override fun getExtraAsset(assetKey: String) = getButtonAsset(assetKey)

        override val assetKeys: List<SlotTemplate> = slots

        override fun getMetaAsset(metaKey: String) = properties[metaKey]

        // A null media type reads as UNKNOWN.
        override val mediaType: MediaType = mediaType ?: MediaType.UNKNOWN
    }
