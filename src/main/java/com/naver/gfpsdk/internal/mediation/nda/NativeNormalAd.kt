/*
 * Builds native normal ads in two ways: asynchronously from ad info, or directly from an already
 * resolved template ad. The async path checks that the style is banner or feed native and turns
 * any slots layout into slot templates. It then waits for asset resolution, picks a media
 * renderer, and wraps everything in a NativeAdRenderer together with style, theme and ad choices.
 * The template path skips all of this and always uses an image renderer with no style and no ad
 * choices. adChoicesData is read through the renderer.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads.AdStyleSlotsType
import app.ads.NativeAdType
import app.ads.Orientation
import app.logging.AdsLog
import app.task.RequestHolder
import app.task.AsyncTask
import app.task.AsyncTask.await
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.StyleSet
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import util.Preconditions
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.nda.R
import ad.mediation.AdChoicesData
import ad.mediation.AdOptions
import resource.VideoAdsRequestFactory

internal class NativeNormalAd(
    resolvedAd: AdAssetSource,
    resolveResult: NativeAdResolveResult,
    expireMillis: Long,
    mediaKey: String?,
    val description: String?,
    private val renderer: NativeAdRenderer,
    val mediaInfo: StyleSet?
) : CreativeVisitor<NativeNormalAdRenderingOptions>(resolvedAd, resolveResult, expireMillis, mediaKey, renderer) {

    val adChoicesData: AdChoicesData?
        get() = renderer.adChoicesData

    companion object {
        private const val TAG = "NativeNormalAd"

        @JvmStatic
        fun createAsync(
            context: Context,
            adInfo: AdInfo,
            nativeAdOptions: AdOptions,
            autoPlayConfig: VideoAutoPlayConfig,
            slotsLoadingLimit: Int
        ): RequestHolder<NativeNormalAd> {
            // resolveNativeAd runs through callInBackground, which is where it blocks on await for
            // the asset resolution.
            return AsyncTask.callInBackground {
                resolveNativeAd(adInfo, slotsLoadingLimit, nativeAdOptions, autoPlayConfig, context)
            }
        }

        private fun resolveNativeAd(
            assets: AdInfo,
            slotsLoadingLimit: Int,
            options: AdOptions,
            videoAutoPlayConfig: VideoAutoPlayConfig,
            context: Context
        ): NativeNormalAd {
            val nativeAdFactory = CreativeVisitor
            val adStyleType = nativeAdFactory.resolveAdStyleType(assets)

            // Any style type other than banner native or feed native stops resolution here with
            // this message.
            Preconditions.checkArgument(
                adStyleType == NativeAdType.BANNER_NATIVE || adStyleType == NativeAdType.FEED_NATIVE,
                "Not supported ad style type. $adStyleType."
            )

            val layout = nativeAdFactory.getLayoutOf(assets)
            var slotsAdsType: AdStyleSlotsType? = null
            val layoutType = layout?.type
            val slotsResolveResults: MutableList<SlotTemplate> = mutableListOf()
            // Slots are built only when the layout has a type; otherwise slotsAdsType stays null,
            // the slot list stays empty, and createMediaRenderer takes its non-slots branch.
            if (layoutType != null) {
                try {
                    // A failed lookup, where checkNotNull throws NullPointerException, becomes
                    // GFP_NOT_SUPPORTED_SLOTS_TYPE, and a failed validator, where checkState
                    // throws IllegalStateException, becomes GFP_INVALID_SLOTS_RESPONSE.
                    slotsAdsType = Preconditions.checkNotNull(AdStyleSlotsType.find(layoutType, assets.adStyle?.id))
                    Preconditions.checkState(slotsAdsType.validator.invoke(assets.ads))
                } catch (e: NullPointerException) {
                    throw ResolveException(
                        "GFP_NOT_SUPPORTED_SLOTS_TYPE",
                        "Not supported slots type. $layoutType"
                    )
                } catch (e: IllegalStateException) {
                    throw ResolveException(
                        "GFP_INVALID_SLOTS_RESPONSE",
                        "Invalid slots response for $slotsAdsType."
                    )
                }

                // Each selected ad is passed with its index and the list size, e.g. three ads give
                // slots built with (0, 3), (1, 3) and (2, 3).
                val adList = slotsAdsType.adsSelector.invoke(assets.ads)
                val adListSize = adList.size
                adList.forEachIndexed { index, ad ->
                    slotsResolveResults.add(
                        nativeAdFactory.buildSlot(
                            ad,
                            index,
                            adListSize,
                            NdaOptionsResolver.resolveNativeTheme(options),
                            slotsAdsType
                        )
                    )
                }
            } else {
                slotsAdsType = null
            }

            // The video requests follow the ad's VAST redirect limit.
            val slotsOptions = VideoAdsRequestFactory(slotsLoadingLimit)

            val nativeImageAsset = nativeAdFactory.getNativeDataOf(assets)
            val iconImageOption = nativeAdFactory.getDefaultImageOptions()

            // A null resolution from await stops resolution here.
            val adResolve = Preconditions.checkNotNull(await(
                nativeAdFactory.buildNativeAdResolution(
                    nativeImageAsset,
                    options,
                    iconImageOption,
                    slotsOptions,
                    slotsAdsType,
                    slotsResolveResults.toList()
                ))
            )

            val mediaRenderer =
                createMediaRenderer(slotsAdsType, adResolve, options, assets, videoAutoPlayConfig)

            // If options are skippable and every renderer attempt returned null, resolution stops
            // with this exception.
            if (options.skippable && mediaRenderer == null) {
                throw IllegalStateException("MediaRenderer is required.")
            }

            // A null or blank icon key falls back to the localized native image description
            // string.
            val iconDescription = nativeAdFactory.getIconKey(nativeImageAsset)
                ?.takeIf { it.isNotBlank() }
                ?: context.resources.getString(R.string.gfp__ad__native_image_ad_desc)

            // Ads from this path are always NOT_PREMIUM and expire at the ad info's expireMillis.
            return NativeNormalAd(
                adResolve,
                NativeAdResolveResult.NOT_PREMIUM,
                assets.expireMillis,
                nativeAdFactory.getMediaKey(nativeImageAsset),
                iconDescription,
                NativeAdRenderer(
                    adResolve,
                    nativeAdFactory.createStyle(assets, context),
                    NdaOptionsResolver.resolveNativeTheme(options),
                    mediaRenderer,
                    createAdChoicesData(context, assets)
                ),
                nativeImageAsset.styleSet
            )
        }

        @JvmStatic
        fun createFromTemplate(
            resolvedAdForTemplate: ResolvedAd2,
            nativeAdOptions: AdOptions
        ): NativeNormalAd {
            // The main image createId becomes the media key and the icon createId the description;
            // the expiry is -1, and there is no style set and no ad choices.
            val mainImageText =
                resolvedAdForTemplate.getImageAsset("main_image")?.createId
            val iconText =
                resolvedAdForTemplate.getImageAsset("icon")?.createId

            return NativeNormalAd(
                resolvedAdForTemplate,
                NativeAdResolveResult.NOT_PREMIUM,
                -1,
                mainImageText,
                iconText,
                NativeAdRenderer(
                    resolvedAdForTemplate, null,
                    NdaOptionsResolver.resolveNativeTheme(nativeAdOptions),
                    ImageAdRenderer(resolvedAdForTemplate, AspectRatioImageView.Factory()),
                    null
                ),
                null
            )
        }

        /**
         * The ad menu comes with the ad's mute URL (its mute reasons built from it), the privacy
         * page with a privacy URL; an ad with neither has no ad choices.
         */
        private fun createAdChoicesData(context: Context, adInfo: AdInfo): AdChoicesData? {
            // A blank mute URL counts as absent, so no mute feedback options are built.
            val muteUrl = adInfo.adUrlInfo?.muteUrl?.takeIf { it.isNotBlank() }
            // privUrl wins when it is non-blank; otherwise privacyInfo's URL is used, and it too
            // must be non-blank, e.g. an empty privUrl plus a set privacyUrl gives PrivacyOnly
            // when there is no mute URL.
            val privacyUrl = (adInfo.adUrlInfo?.privUrl?.takeIf { it.isNotBlank() } ?: adInfo.privacyInfo?.privacyUrl)
                ?.takeIf { it.isNotBlank() }
            // A null result from createMuteFeedbackOptions is handled as if there were no mute
            // URL.
            val feedbacks = muteUrl?.let { NdaOptionsResolver.createMuteFeedbackOptions(context, it) }
            return when {
                feedbacks != null && privacyUrl != null -> AdChoicesData.WithPrivacy(privacyUrl, feedbacks)
                feedbacks != null -> AdChoicesData.Default(feedbacks)
                privacyUrl != null -> AdChoicesData.PrivacyOnly(privacyUrl)
                else -> null
            }
        }

        // Picks the media renderer by slots layout; falls back to an image renderer when video fails.
        private fun createMediaRenderer(
            slotsAdsType: AdStyleSlotsType?,
            adResolve: AdAssetSource,
            options: AdOptions,
            assets: AdInfo,
            videoAutoPlayConfig: VideoAutoPlayConfig
        ): MediaRenderer? {
            // HORIZONTAL_LINE slots get VerticalTwoPartRenderer and other slots get NativeSlotsAd;
            // in both slots branches a failure is logged and yields null, with no image fallback.
            return if (slotsAdsType?.layout?.orientation == Orientation.HORIZONTAL_LINE) {
                kotlin.runCatching {
                    VerticalTwoPartRenderer(
                        assets,
                        adResolve,
                        options,
                        videoAutoPlayConfig,
                        slotsAdsType
                    )
                }.onFailure {
                    AdsLog.logger.debug(TAG, "Failed to create VerticalTwoPartMediaRenderer(${it.message}")
                }.getOrNull()
            } else if (slotsAdsType != null) {
                kotlin.runCatching {
                    NativeSlotsAd(adResolve, options, slotsAdsType)
                }.onFailure {
                    AdsLog.logger.debug(TAG, "Failed to create SlotsRenderer(${it.message}")
                }.getOrNull()
            } else {
                // With no slots, a video renderer is tried first and an image renderer only if
                // that returns null.
                kotlin.runCatching {
                    NativeVideoAdRenderer(
                        adResolve,
                        attachCreativeId(assets, options),
                        videoAutoPlayConfig
                    )
                }.onFailure {
                    AdsLog.logger.debug(TAG, "Failed to create OutStreamVideoRenderer(${it.message}")
                }.getOrNull()
                    ?: kotlin.runCatching {
                        ImageAdRenderer(adResolve, AspectRatioImageView.Factory())
                    }.onFailure {
                        AdsLog.logger.debug(TAG, "Failed to create ImageRenderer(${it.message}")
                    }.getOrNull()
            }
        }

        /**
         * Sets the ad's creativeId on the video options' QoE tracking info when that info exists,
         * then returns the video options in either case.
         */
        fun attachCreativeId(
            adInfo: AdInfo,
            nativeAdOptions: AdOptions
        ) = nativeAdOptions.videoOptions.qoeTrackingInfo?.also {
            it.creativeId = adInfo.creativeId
        }.let {
            nativeAdOptions.videoOptions
        }
    }
}
