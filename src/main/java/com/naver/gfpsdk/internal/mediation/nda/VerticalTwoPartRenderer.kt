/*
 * Combines a media renderer and a slot-grid renderer for one ad into a rich-media unit laid out by
 * SlideLayout. The media part is a video renderer when the asset is video and an auto-play config
 * exists; otherwise it is an image renderer. The slot part exists only when a slots type is given,
 * and construction is rejected unless both parts exist. render and release call the base first,
 * then the media part, then the slot part.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import ad.mediation.AdMediaType
import ad.mediation.AdOptions
import app.ads.AdStyleSlotsType
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.internal.NativeAsset.MediaType
import util.Preconditions

internal class VerticalTwoPartRenderer(
    adInfo: AdInfo?,
    resolvedAd: AdAssetSource,
    nativeAdOptions: AdOptions,
    autoPlayConfig: VideoAutoPlayConfig?,
    slotsType: AdStyleSlotsType?,
) : MediaRenderer(resolvedAd) {

    val mediaRenderer: MediaRenderer? =
        resolvedAd.mediaType.let {
            when (it) {
                // A null config or any exception while building the video renderer gives null
                // here, which then fails the precondition in init.
                MediaType.VIDEO -> autoPlayConfig?.runCatching {
                    NativeVideoAdRenderer(resolvedAd, NdaOptionsResolver.attachCreativeId(adInfo, nativeAdOptions), this)
                }?.getOrNull()
                else -> ImageAdRenderer(resolvedAd, AspectRatioImageView.Factory())
            }
        }

    val slideRenderer: MediaRenderer? = slotsType?.let {
        NativeSlotsAd(resolvedAd, nativeAdOptions, slotsType)
    }

    init {
        Preconditions.checkArgument(slideRenderer != null && mediaRenderer != null, "MediaRenderer is required in VerticalTwoPartMediaRenderer")
    }

    /**
     * The blur asset key depends on which media renderer was chosen; placeholder exposes that
     * asset's drawable, or null when the asset is absent.
     */
    val blurImage = when(mediaRenderer) {
        is NativeVideoAdRenderer -> resolvedAd.getImageAsset("main_blur_video_thumbnail_image")
        else -> resolvedAd.getImageAsset("main_blur_image")
    }

    override val placeholder: Drawable? get() = blurImage?.imageValue?.drawable

    override val mediaKind: AdMediaType get() {
        return AdMediaType.RICH_MEDIA
    }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderCallback.AdEventListener) {
        super.render(context, renderingOptions, callback)
        mediaRenderer?.render(context, renderingOptions, callback)
        slideRenderer?.render(context, renderingOptions, callback)
    }

    override fun release() {
        super.release()
        mediaRenderer?.release()
        slideRenderer?.release()
    }

    override fun createMediaView(context: Context): ViewGroup {
        return SlideLayout(context)
    }
}
