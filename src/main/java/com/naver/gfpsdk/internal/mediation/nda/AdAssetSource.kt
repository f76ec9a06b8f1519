/*
 * Declares key-based lookups for a native ad's assets, each returning null when nothing matches,
 * along with the slot templates, request info and media type. The companion's createProvider wraps
 * a source in a private adapter that implements NativeAssetProvider by fixed keys. Text getters
 * read getTextAsset(key)?.text. "WithOption" getters convert the same text asset with
 * toTagResource. Image getters read getImageAsset(key)?.imageValue. The adapter keeps no state and
 * queries the source on every call, so each answer reflects what the source returns at that
 * moment.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads.AdStyleSlotsType
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.NativeAsset.MediaType
import com.naver.gfpsdk.mediation.NativeAssetProvider
import app.imagerequest.ImageRequest
import ad.mediation.BackgroundColorProvider
import ad.mediation.ButtonStyle
import ad.mediation.SizedDrawable

/**
 * 네이티브 광고에 필요한 리소스 요청을 위한 에셋 소스
 */
internal interface AdAssetSource {
    val requestInfo: AdStyleSlotsType?

    // 에셋 조회
    fun getLinkAsset(eventKey: String): TrackingResource?

    fun getImageAsset(assetKey: String): ImageResource?

    fun getTextAsset(assetKey: String): AdTextResource?

    fun getButtonAsset(buttonKey: String): VastResource?

    fun getNativeAsset(videoKey: String): MarkupResource?

    fun getVideoAdsRequest(videoKey: String): VideoAdsRequest?

    fun getTrackingAsset(trackingKey: String): ImageRequest?

    fun getExtraAsset(assetKey: String): VastResource?

    val assetKeys: List<SlotTemplate>

    fun getMetaAsset(metaKey: String): PropertyResource?

    val mediaType: MediaType

    companion object {
        /**
         * Each call builds a new adapter over the same source with no caching, so two providers
         * made from one source read the same assets.
         */
        fun AdAssetSource.createProvider(): NativeAssetProvider = AssetProviderAdapter(this)

        /**
         * AdAssetSource를 SDK 공개 인터페이스인 [NativeAssetProvider]로 변환하는 어댑터
         *
         * AdAssetSource의 에셋을 NativeAssetProvider 인터페이스 형태로 제공
         */
        private class AssetProviderAdapter(
            private val source: AdAssetSource
        ) : NativeAssetProvider {
            // These keys are fixed strings. A key the source does not know yields null through the
            // nullable chain rather than failing.
            override fun getTitle(): String? = resolveText("title")
            override fun getNotice(): String? = resolveText("notice")
            override fun getAdvertiserName(): String? = resolveText("advertiser")
            override fun getBody(): String? = resolveText("body")
            override fun getCallToAction(): String? = resolveText("call_to_action")
            override fun getSocialContext(): String? = resolveText("social_context")
            override fun getIcon(): SizedDrawable? = resolveImage("icon")
            override fun getImage(): SizedDrawable? = resolveImage("main_image")

            // 옵션 지원
            override fun getTitleWithOption(): ButtonStyle? = resolveTextWithOption("title")
            override fun getNoticeWithOption(): ButtonStyle? = resolveTextWithOption("notice")
            override fun getAdvertiserNameWithOption(): ButtonStyle? = resolveTextWithOption("advertiser")
            override fun getBodyWithOption(): ButtonStyle? = resolveTextWithOption("body")
            override fun getCallToActionWithOption(): ButtonStyle? = resolveTextWithOption("call_to_action")
            override fun getSocialContextWithOption(): ButtonStyle? = resolveTextWithOption("social_context")

            // 확장 필드 - SDK 표준 타입으로 변환
            override fun getExtraText(key: String): String? = resolveText(key)
            // The return type is inferred from resolveTextWithOption, so it is ButtonStyle? like
            // the named option getters. The caller's key is passed through unchanged.
            override fun getExtraTextWithOption(key: String) = resolveTextWithOption(key)
            override fun getExtraImage(key: String): SizedDrawable? = resolveImage(key)

            // 옵션 스타일 미지원
            override fun getAdStyleOption(): BackgroundColorProvider? = null

            // Null propagates from either the missing asset or its text.
            fun resolveText(key: String): String? = source.getTextAsset(key)?.text

            fun resolveTextWithOption(key: String): ButtonStyle? = source.getTextAsset(key)?.toTagResource()

            // An image asset that exists but has no imageValue also gives null.
            fun resolveImage(key: String): SizedDrawable? = source.getImageAsset(key)?.imageValue
        }
    }
}
