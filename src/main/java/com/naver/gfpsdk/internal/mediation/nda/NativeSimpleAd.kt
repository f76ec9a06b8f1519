package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdConfig
import ad.mediation.AdMediaType
import ad.mediation.AdMuteInfo
import ad.mediation.MediaDataProvider
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.ads.Marker
import app.ads.NativeAdType
import app.task.AsyncTask
import app.task.RequestHolder
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.NativeAsset
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.nda.R
import resource.VideoAdsRequestFactory
import util.Preconditions

/**
 * An NDA native-simple ad: the ad's main image (its media), drawn into the simple ad view's media
 * view, a click on it going to the media's link. Only the BANNER_IMAGE ad style is one.
 */
internal class NativeSimpleAd(
    resolvedAd: AdAssetSource,
    resolveResult: NativeAdResolveResult,
    expireMillis: Long,
    mediaKey: String?,
    val mediaAltText: String,
    renderer: AdSequence<NativeSimpleAdRenderingOptions>,
) : CreativeVisitor<NativeSimpleAdRenderingOptions>(resolvedAd, resolveResult, expireMillis, mediaKey, renderer) {

    val mediaData: MediaDataProvider
        get() = getRenderInfo()

    val isAdInvalidated: Boolean
        get() = isExpired

    fun findImageResource(key: String) = getImageAsset(key)

    /** The view is given up; the ad stays and can be tracked again. */
    fun untrackView() = refresh()

    companion object {
        @JvmStatic
        fun createAdAsync(
            context: Context,
            adInfo: AdInfo,
            nativeSimpleAdOptions: AdConfig,
            autoPlayConfig: VideoAutoPlayConfig?,
            maxRedirect: Int,
        ): RequestHolder<NativeSimpleAd> = AsyncTask.callInBackground { resolve(context, adInfo, maxRedirect) }

        /**
         * The style must be BANNER_IMAGE and the media must have a positive size; only its image
         * is loaded. A failure fails the returned holder.
         */
        private fun resolve(context: Context, adInfo: AdInfo, maxRedirect: Int): NativeSimpleAd {
            val adStyleType = CreativeVisitor.resolveAdStyleType(adInfo)
            Preconditions.checkArgument(adStyleType == NativeAdType.BANNER_IMAGE, "Not supported ad style type. $adStyleType.")
            val nativeData = CreativeVisitor.getNativeDataOf(adInfo)
            val media = Preconditions.checkNotNull(nativeData.media, "Media is null.")
            val resolvedAd = Preconditions.checkNotNull(
                AsyncTask.await(
                    CreativeVisitor.buildMediaResolution(
                        nativeData,
                        CreativeVisitor.getDefaultImageOptions(),
                        VideoAdsRequestFactory(maxRedirect),
                    )
                )
            )
            return NativeSimpleAd(
                resolvedAd,
                NativeAdResolveResult.NOT_PREMIUM,
                adInfo.expireMillis,
                CreativeVisitor.getMediaKey(nativeData),
                // The title describes the image; without one the localized default is used.
                nativeData.title?.value?.takeIf { it.isNotBlank() }
                    ?: context.resources.getString(R.string.gfp__ad__native_image_ad_desc),
                NativeSimpleAdRenderer(resolvedAd, media),
            )
        }
    }
}

/**
 * Puts the main image into the ad view's media view and sends clicks on the clickable views to
 * the media's link (curl, else furl).
 */
internal class NativeSimpleAdRenderer(
    resolvedAd: AdAssetSource,
    private val media: NativeAsset.Media,
) : BaseAdRenderer<NativeSimpleAdRenderingOptions>(resolvedAd), AdSequence<NativeSimpleAdRenderingOptions> {

    private var imageView: ImageView? = null
    private var clickableViews: Collection<View> = emptyList()

    override fun render(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        callback: AdRenderCallback.AdEventListener,
    ) {
        super.render(context, renderingOptions, callback)
        val mediaView = renderingOptions.adView.mediaView
        mediaView.removeAllViews()
        imageView = ImageView(context).also {
            it.setImageDrawable(resolvedAd.getImageAsset("main_image")?.imageValue?.drawable)
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            mediaView.addView(it)
        }
        clickableViews = renderingOptions.clickableViews.values
        val urls = listOfNotNull(media.link?.curl, media.link?.furl).toTypedArray()
        clickableViews.forEach { view ->
            view.setOnClickListener {
                if (clickHandler.handleClick(it.context, *urls)) onAdClicked()
            }
        }
    }

    override fun release() {
        super.release()
        clickableViews.forEach { it.setOnClickListener(null) }
        clickableViews = emptyList()
        imageView?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
        imageView = null
    }

    /** A simple ad has no feedback form of its own: the feedback mutes it. */
    override fun handleFeedback(feedback: AdMuteInfo) = onAdMuted()

    override fun getMediaType(): AdMediaType = AdMediaType.IMAGE

    override fun getAspectRatio(): Float = if (media.height > 0) media.width.toFloat() / media.height else -1f

    override fun getVideoController(): Marker? = null
}
