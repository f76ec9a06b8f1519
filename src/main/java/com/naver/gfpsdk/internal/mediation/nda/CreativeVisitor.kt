/*
 * Wraps a resolved native ad with an expiry clock and a renderer, and builds that resolved ad from
 * server data in three ways: a slot template, full native assets or media-only assets. The
 * instance part keeps createdAtMillis from construction until render(), which replaces it with
 * Long.MAX_VALUE so isExpired stays false afterwards, and passes feedback, appearance and media
 * info on to the AdSequence renderer. The async builders share one pattern: gather ImageRequest
 * and VideoAdsRequest lists keyed by string, hand them to ResourceRequest.load, and in onSuccess
 * map each loaded response key back to its source asset. Each builder returns its
 * TaskCompletionSource's task at once and completes it later with ResolvedAdContent or the load
 * exception. buildSlot does not use this pattern and returns a SlotTemplate directly.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdImage
import ad.mediation.AdMuteInfo
import ad.mediation.AdapterProvider
import app.ads.GfpMediaDataImpl as MediaData
import ads.NativeAdAppearance
import ad.mediation.AdOptions
import android.content.Context
import android.net.Uri
import android.view.View
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.AdVisual
import com.naver.gfpsdk.internal.AdStyleSlots
import com.naver.gfpsdk.internal.NativeAsset
import com.naver.gfpsdk.internal.NativeAsset.MediaExtensionAsset
import com.naver.gfpsdk.internal.NativeAsset.MediaType
import com.naver.gfpsdk.internal.NativeAsset.NativeDataAssets
import com.naver.gfpsdk.internal.NativeAsset.NativeDataAssets.AssetType
import com.naver.gfpsdk.internal.NativeData
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.NdaImage
import app.imagerequest.ImageRequest
import app.ads.AdStyleSlotsType
import app.ads.GfpMediaDataImpl as DefaultMediaData
import resource.ImageRequestFactory
import app.ads.LoadCallback
import app.ads.NativeAdType
import app.ads.ResourceRequest
import app.ads.ResourceResponse
import resource.VideoAdsRequestFactory
import app.task.RequestHolder
import app.task.TaskCompletionSource
import transform.ImageBlurOptions
import com.naver.gfpsdk.internal.util.Validate
import ads.vast.VastParser

/**
 * Generic over the rendering options its renderer takes; resolvedAd goes to the superclass, and
 * expireMillis and key are kept privately for the expiry check and getKey().
 */
internal abstract class CreativeVisitor<TRenderingOptions : NativeAdRenderingOptions>(
    val resolvedAd: AdAssetSource,
    val resolveResult: NativeAdResolveResult,
    private val expireMillis: Long,
    private val key: String?,
    private val renderer: AdSequence<TRenderingOptions>,
) : RenderableAd<TRenderingOptions>(resolvedAd) {
    /**
     * Holds the construction time until render() overwrites it with Long.MAX_VALUE, which
     * isExpired treats as "never expires"; no other shown code changes it.
     */
    private var createdAtMillis: Long = System.currentTimeMillis()
    private val trackedViews = mutableListOf<View>()

    /**
     * A zero or negative expireMillis turns expiry off. Otherwise the comparison is strict: with
     * expireMillis 60000 and creation at t, a check at t+60000 returns false and a check at
     * t+60001 returns true.
     */
    val isExpired: Boolean
        get() {
            if (expireMillis <= 0 || createdAtMillis == Long.MAX_VALUE) return false
            val elapsedMillis = System.currentTimeMillis() - createdAtMillis
            return elapsedMillis > expireMillis
        }

    override fun getRenderer(): AdSequence<TRenderingOptions> {
        return renderer
    }

    /**
     * The sentinel is written before super.render is called and is never restored, so the ad stays
     * non-expiring even if the superclass call throws.
     */
    override fun render(
        context: Context,
        renderingOptions: TRenderingOptions,
    ) {
        // Once rendered, the ad no longer expires.
        createdAtMillis = Long.MAX_VALUE
        super.render(context, renderingOptions)
    }

    /**
     * Passes the mute info to the renderer unchanged; this class keeps no feedback state of its
     * own.
     */
    fun handleFeedback(feedback: AdMuteInfo) {
        renderer.handleFeedback(feedback)
    }

    fun getKey(): String? = key

    /**
     * Comes entirely from the renderer, so it may be null whenever the renderer has no appearance.
     */
    fun getAppearance(): NativeAdAppearance? = renderer.getAppearance()

    /**
     * Builds a new media-data object on each call from the renderer's current media type, aspect
     * ratio and video controller, so callers get a snapshot rather than a live view.
     */
    fun getRenderInfo(): MediaData =
        DefaultMediaData(renderer.getMediaType(), renderer.getAspectRatio(), renderer.getVideoController())

    /**
     * Only releases the renderer; createdAtMillis is left alone, so a rendered ad stays
     * non-expiring after a refresh.
     */
    fun refresh() {
        getRenderer().release()
    }

    companion object {
        /**
         * One shared factory built with the argument 2.0; buildAssetResolution gets it through
         * getDefaultImageOptions for every default asset request.
         */
        private val DEFAULT_IMAGE_OPTIONS = ImageRequestFactory(2.0)

        /**
         * Callers that go on to read native fields use this so that a missing nativeData fails
         * here with a clear message instead of later.
         */
        @JvmStatic
        fun getNativeDataOf(adInfo: AdInfo): NativeData =
            Validate.checkNotNull(adInfo.nativeData, "Native data is null.")

        /**
         * Null when either adStyle or its slots is missing.
         */
        @JvmStatic
        fun getLayoutOf(adInfo: AdInfo): AdStyleSlots? = adInfo.adStyle?.slots

        /**
         * This value becomes the createId of the "main_image" resource in both
         * buildNativeAdResolution and buildMediaResolution.
         */
        @JvmStatic
        fun getMediaKey(nativeData: NativeData): String? =
            nativeData.media?.assets?.value

        /**
         * A null type and an unrecognised code both reach the same Validate check, so both report
         * the same message.
         */
        @JvmStatic
        fun resolveAdStyleType(adInfo: AdInfo): NativeAdType =
            Validate.checkNotNull(NativeAdType.fromCode(adInfo.adStyle?.type), "AdStyleType is null or invalid.")

        @JvmStatic
        fun getStyle(adInfo: AdInfo): AdVisual? {
            return adInfo.adStyle?.visual
        }

        /**
         * Blank URLs count as absent. Both present gives Both, only a video URL gives Link, only
         * an image VAST URL gives Image, and neither gives null. A null adExtra also gives null.
         * For example, videoUrl "v" with a blank imageVastUrl yields Link("v"), and
         * VastWrapper.load is not called.
         */
        @JvmStatic
        fun createStyle(
            adInfo: AdInfo,
            context: Context,
        ): NativeAdAppearance? =
            adInfo.adExtra?.let { extra ->
                val videoUrl = extra.videoUrl.takeIf(String::isNotBlank)
                val imageVastUrl = extra.imageVastUrl.takeIf(String::isNotBlank)
                when {
                    videoUrl != null && imageVastUrl != null -> {
                        NativeAdAppearance.Both(
                            videoUrl = videoUrl,
                            imageVastResolver = VastWrapper.load(context, imageVastUrl),
                        )
                    }

                    videoUrl != null -> {
                        NativeAdAppearance.Link(videoUrl = videoUrl)
                    }

                    imageVastUrl != null -> {
                        NativeAdAppearance.Image(
                            imageVastResolver = VastWrapper.load(context, imageVastUrl),
                        )
                    }

                    else -> null
                }
            }

        @JvmStatic
        fun getIconKey(nativeData: NativeData): String? = nativeData.icon?.link?.value

        /**
         * Always returns a ResourceRequest, empty when the icon or its src is missing or blank, so
         * buildNativeAdResolution can concatenate its lists without null checks.
         */
        private fun buildIconAssets(
            icon: NativeAsset.Icon?,
            imageOptions: ImageRequestFactory,
            key: String,
        ): ResourceRequest =
            icon?.src?.takeIf(String::isNotBlank)?.let { src ->
                ResourceRequest(
                    imageRequests =
                        listOf(
                            imageOptions.buildRequest(Uri.parse(src), key),
                        ),
                )
            } ?: ResourceRequest()

        /**
         * Unlike buildIconAssets this returns null for a missing or blank src; both callers drop
         * those with mapNotNull, and the key passed in becomes the response key used later for
         * lookup.
         */
        fun buildImageAssets(
            asset: NativeAsset.Asset?,
            imageRequestFactory: ImageRequestFactory,
            key: String,
        ): ResourceRequest? =
            asset?.src?.takeIf(String::isNotBlank)?.let { src ->
                ResourceRequest(
                    imageRequests =
                        listOf(
                            imageRequestFactory.buildRequest(Uri.parse(src), key),
                        ),
                )
            }

        /**
         * The fixed keys set here ("main_image", "main_video", the thumbnail keys and their blur
         * variants) are the keys the onSuccess handlers later match on. A null media or
         * MediaType.UNKNOWN yields an empty request.
         */
        private fun buildMediaAssets(
            media: NativeAsset.Media?,
            imageOptions: ImageRequestFactory,
            videoOptions: VideoAdsRequestFactory,
            supportImageSize: Boolean,
        ): ResourceRequest {
            val imageRequests = mutableListOf<ImageRequest>()
            val videoRequests = mutableListOf<VideoAdsRequest>()
            if (media != null) {
                when (media.type) {
                    MediaType.IMAGE -> {
                        // A blank src adds nothing, including the blur variant, because the blur
                        // request lives inside the same let block.
                        media.src.takeIf(String::isNotBlank)?.let { src ->
                            imageRequests.add(
                                imageOptions.buildRequest(Uri.parse(src), "main_image"),
                            )
                            // The blur copy loads the same URI under a second key, so a successful
                            // load gives two response images from one source.
                            if (supportImageSize) {
                                imageRequests.add(
                                    imageOptions.buildRequest(
                                        Uri.parse(src),
                                        "main_blur_image",
                                        ImageBlurOptions(15, 10),
                                    ),
                                )
                            }
                        }
                    }

                    MediaType.VIDEO -> {
                        // The video string is wrapped as a VAST XML source, so it is handed over
                        // as VAST XML content rather than opened as a media file URL.
                        media.video.takeIf(String::isNotBlank)?.let { url ->
                            videoRequests.add(
                                videoOptions.buildRequest(
                                    VastRequestSource.XmlSource(url),
                                    "main_video",
                                ),
                            )
                            // The thumbnail is only checked inside the video block, so a VIDEO
                            // media with a blank video string loads no thumbnail either.
                            media.thumbnail.takeIf(String::isNotBlank)?.let { src ->
                                imageRequests.add(
                                    imageOptions.buildRequest(Uri.parse(src), "main_video_thumbnail_image"),
                                )
                                if (supportImageSize) {
                                    imageRequests.add(
                                        imageOptions.buildRequest(
                                            Uri.parse(src),
                                            "main_blur_video_thumbnail_image",
                                            ImageBlurOptions(15, 10),
                                        ),
                                    )
                                }
                            }
                        }
                    }

                    MediaType.UNKNOWN -> {}
                }
            }
            return ResourceRequest(imageRequests, videoRequests)
        }

        /**
         * Each map key is used unchanged as the request key; buildNativeAdResolution's else branch
         * depends on this to find the asset again through nativeData.images[key]. Entries whose
         * icon is null or whose src is blank are skipped.
         */
        private fun buildImageMap(
            map: Map<String, NativeAsset.Icon?>,
            imageOptions: ImageRequestFactory,
        ): ResourceRequest {
            val imageRequests =
                map.mapNotNull { (key, icon) ->
                    icon?.src?.takeIf(String::isNotBlank)
                        ?.let { src -> imageOptions.buildRequest(Uri.parse(src), key) }
                }.toMutableList()
            return ResourceRequest(imageRequests = imageRequests)
        }

        fun getDefaultImageOptions(): ImageRequestFactory = DEFAULT_IMAGE_OPTIONS

        /**
         * Works synchronously and loads nothing. It checks the AdInfo, NativeData and media chain,
         * needs a positive media width and height, maps the style's visual key to a
         * SlotTemplateType and gathers tracking, image and text resources into one SlotTemplate.
         */
        @Throws(ResolveException::class)
        fun buildSlot(
            ad: Ad,
            slotWidth: Int,
            slotHeight: Int,
            theme: AdapterProvider,
            layoutType: AdStyleSlotsType? = null,
        ): SlotTemplate {
            val adInfo = Validate.checkNotNull(ad.adInfo, "AdInfo is null.")
            val nativeData = Validate.checkNotNull(adInfo.nativeData, "NativeData is null.")
            val mediaInfo = Validate.checkNotNull(nativeData.media, "Media is null.")
            val mediaWidth = Validate.checkGreaterThan(mediaInfo.width, 0, "Invalid media width.")
            val mediaHeight = Validate.checkGreaterThan(mediaInfo.height, 0, "Invalid media height.")
            val style = Validate.checkNotNull(getStyle(adInfo), "AdStyle is null for Slot.")
            val trackingMap: MutableMap<String, TrackingResource> = mutableMapOf()
            val visualKey = style.visualKey
            // runCatching turns any failure of the lookup, including a null result rejected by
            // Validate, into a ResolveException carrying the visual key. The original cause is not
            // kept.
            val type =
                runCatching {
                    Validate.checkNotNull(SlotTemplateType.findByVisualKey(visualKey))
                }.getOrElse {
                    throw ResolveException(
                        "GFP_NOT_SUPPORTED_VISUAL_KEY",
                        "Not supported slot visual key. $visualKey",
                    )
                }

            // A tracking entry is only added when its URL list is non-empty, so a slot with no 1px
            // impression URLs has no "slot_impression_1px" key at all.
            ad.eventTracking
                ?.vImp1px
                ?.takeIf { it.isNotEmpty() }
                ?.let { urls ->
                    trackingMap["slot_impression_1px"] =
                        TrackingResource(
                            key = "slot_impression_1px",
                            trackers = urls,
                        )
                }
            ad.eventTracking
                ?.viewableImpressions
                ?.takeIf { it.isNotEmpty() }
                ?.let { urls ->
                    trackingMap["slot_viewable_imp"] =
                        TrackingResource(
                            key = "slot_viewable_imp",
                            trackers = urls,
                        )
                }

            val imageResources: MutableMap<String, ImageResource> = mutableMapOf()
            // The icon entry is optional, but "main_image" is always added. Both entries use the
            // media's validated width and height and a scale of 2.0.
            nativeData.icon?.let { icon ->
                imageResources["icon"] =
                    ImageResource(
                        key = "icon",
                        adRequest = icon.getTrackingRequest(),
                        image =
                            AdImage(
                                null,
                                uri = Uri.parse(icon.src),
                                scale = 2.0,
                                width = mediaWidth,
                                height = mediaHeight,
                            ),
                        createId = icon.link?.value,
                    )
            }
            imageResources["main_image"] =
                ImageResource(
                    key = "main_image",
                    adRequest = mediaInfo.getTrackingRequest(),
                    image =
                        AdImage(
                            null,
                            uri = Uri.parse(mediaInfo.src),
                            scale = 2.0,
                            width = mediaWidth,
                            height = mediaHeight,
                        ),
                    createId = mediaInfo.assets?.value,
                )

            // The template gets the caller's slot size separately from the media size validated
            // above; the two are not compared here.
            return SlotTemplate(
                ResolvedAdContent(
                    mediaType = mediaInfo.type,
                    text = getAssetsMap(nativeData, theme),
                    images = imageResources,
                    tracking = trackingMap,
                    layoutType = layoutType,
                ),
                slotWidth,
                slotHeight,
                type,
            )
        }

        /**
         * The five fixed text fields come first and nativeData.texts after them. associateBy keeps
         * the last entry for a repeated key, so an expandable text keyed "title" replaces the
         * default title. Null texts are skipped.
         */
        private fun getAssetsMap(
            nativeData: NativeData,
            theme: AdapterProvider,
        ): Map<String, AdTextResource> {
            val defaultTextList =
                listOf(
                    "title" to nativeData.title,
                    "body" to nativeData.body,
                    "advertiser" to nativeData.advertiser,
                    "call_to_action" to nativeData.callToAction,
                    "notice" to nativeData.notice,
                ).mapNotNull { (key, text) ->
                    text?.let { buildTextResource(it, key, theme) }
                }
            val expandableTextList =
                nativeData.texts.mapNotNull { (key, text) ->
                    text?.let { buildTextResource(it, key, theme) }
                }
            return (defaultTextList + expandableTextList).associateBy { it.key }.toMap()
        }

        /**
         * The style is taken from text.style?.value, so a text without a style gets a null style;
         * the tracking request and value come straight from the asset.
         */
        private fun buildTextResource(
            text: NativeAsset.Text,
            key: String,
            theme: AdapterProvider,
        ): AdTextResource =
            AdTextResource(
                key = key,
                adRequest = text.getTrackingRequest(),
                text = text.value,
                theme = theme,
                style = text.style?.value,
            )

        /**
         * Returns the task at once; it completes only when ResourceRequest.load calls back. Media
         * is requested only when options.stretched is true, blur variants only when imageSize > 0,
         * and the image list is ordered icon, then media, then the images map.
         */
        @JvmStatic
        fun buildNativeAdResolution(
            nativeData: NativeData,
            nativeAdOptions: AdOptions,
            imageRequestFactory: ImageRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestFactory,
            layoutType: AdStyleSlotsType?,
            slots: List<SlotTemplate>,
        ): RequestHolder<AdAssetSource> {
            val taskSource = TaskCompletionSource<AdAssetSource>()
            val iconRequest = buildIconAssets(nativeData.icon, imageRequestFactory, "icon")
            val mediaRequest =
                if (nativeAdOptions.stretched) {
                    buildMediaAssets(
                        media = nativeData.media,
                        imageOptions = imageRequestFactory,
                        videoOptions = videoAdsRequestFactory,
                        supportImageSize = nativeAdOptions.imageSize > 0,
                    )
                } else {
                    ResourceRequest()
                }
            val imageMapRequest =
                buildImageMap(
                    map = nativeData.images,
                    imageOptions = imageRequestFactory,
                )
            val mergedImageRequests =
                (iconRequest.imageRequests + mediaRequest.imageRequests) +
                    imageMapRequest.imageRequests
            val mergedVideoRequests =
                iconRequest.videoAdsRequests +
                    mediaRequest.videoAdsRequests
            // The video pre-optimisation options keep their defaults except for the max bitrate,
            // which is taken from the caller's video options.
            ResourceRequest(
                imageRequests = mergedImageRequests,
                videoAdsRequests = mergedVideoRequests,
                videoAdsOptimizationOptions =
                    VastParser.PreOptimizationOptions().copy(
                        maxBitrateKbps = nativeAdOptions.videoOptions.maxBitrateKbps,
                    ),
            ).let { resourceRequest ->
                ResourceRequest.load(resourceRequest, object : LoadCallback {
                    override fun onSuccess(
                        request: ResourceRequest,
                        response: ResourceResponse,
                    ) {
                        // Texts are built only on success, using the theme resolved from the
                        // options, so a failed load produces no text resources either.
                        val texts = getAssetsMap(nativeData, NdaOptionsResolver.resolveNativeTheme(nativeAdOptions))
                        val images = mutableMapOf<String, ImageResource>()
                        val vasts = mutableMapOf<String, VastResource>()
                        // Response keys pick the source asset. "main_image" and "icon" map to
                        // media and icon; any other key is looked up in nativeData.images. Blur
                        // and thumbnail keys such as "main_blur_image" are not in that map, so
                        // they end up with a null adRequest and a null createId.
                        response.images.forEach { (key, image) ->
                            val imageResource =
                                when (key) {
                                    "main_image" -> {
                                        ImageResource(
                                            key = key,
                                            adRequest = nativeData.media?.getTrackingRequest(),
                                            image = image,
                                            createId = getMediaKey(nativeData),
                                        )
                                    }

                                    "icon" -> {
                                        ImageResource(
                                            key = key,
                                            adRequest = nativeData.icon?.getTrackingRequest(),
                                            image = image,
                                            createId = getIconKey(nativeData),
                                        )
                                    }

                                    else -> {
                                        val imageAsset = nativeData.images[key]
                                        ImageResource(
                                            key = key,
                                            adRequest = imageAsset?.getTrackingRequest(),
                                            image = image,
                                            createId = imageAsset?.link?.value,
                                        )
                                    }
                                }
                            images[key] = imageResource
                        }
                        // Every loaded VAST gets the media's tracking request, because in this
                        // method the only video requests come from buildMediaAssets.
                        response.vasts.forEach { (key, vast) ->
                            vasts[key] =
                                VastResource(
                                    key = key,
                                    adRequest = nativeData.media?.getTrackingRequest(),
                                    vast = vast,
                                )
                        }
                        // The result carries the original request lists together with the loaded
                        // resources and the slots passed in.
                        taskSource.setResult(
                            ResolvedAdContent(
                                mediaType = nativeData.media?.type,
                                imageRequests = resourceRequest.imageRequests,
                                videoAdsRequests = resourceRequest.videoAdsRequests,
                                text = texts,
                                images = images,
                                vasts = vasts,
                                layoutType = layoutType,
                                slots = slots,
                            ),
                        )
                    }

                    override fun onError(
                        request: ResourceRequest,
                        exception: Exception,
                    ) {
                        // No partial result is set on failure; the task completes only with the
                        // exception.
                        taskSource.setException(exception)
                    }
                })
            }
            return taskSource.task
        }

        /**
         * Validates media, width and height before any loading, so a bad size fails synchronously
         * instead of through the task. Only image requests are loaded: media.assets entries, then
         * the media's own images, with blur turned off. For VIDEO media only the thumbnail is
         * loaded, because the video requests of buildMediaAssets are dropped.
         */
        @JvmStatic
        fun buildMediaResolution(
            nativeData: NativeData,
            imageRequestFactory: ImageRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestFactory,
        ): RequestHolder<AdAssetSource> {
            val taskSource = TaskCompletionSource<AdAssetSource>()
            val media = Validate.checkNotNull(nativeData.media, "Media is null.")
            val width = Validate.checkGreaterThan(media.width, 0, "Invalid media width.")
            val height = Validate.checkGreaterThan(media.height, 0, "Invalid media height.")

            // A null media.assets gives an empty list through orEmpty, so only the media's own
            // images are requested.
            val textIcon = media.assets?.entries()?.mapNotNull { (key, asset) ->
                buildImageAssets(
                    asset = asset,
                    imageRequestFactory = imageRequestFactory,
                    key = key,
                )
            }?.flatMap {
                it.imageRequests
            }.orEmpty()

            val imageRequests = textIcon +
                buildMediaAssets(
                    media = media,
                    imageOptions = imageRequestFactory,
                    videoOptions = videoAdsRequestFactory,
                    supportImageSize = false,
                ).imageRequests

            val images = mutableMapOf<String, ImageResource>()
            val request = ResourceRequest(imageRequests = imageRequests)
            ResourceRequest.load(
                request,
                object : LoadCallback {
                    override fun onSuccess(
                        request: ResourceRequest,
                        response: ResourceResponse,
                    ) {
                        response.images.forEach { (key, image) ->
                            val imageResource =
                                if (key == "main_image") {
                                    ImageResource(
                                        key = key,
                                        adRequest = media.getTrackingRequest(),
                                        image =
                                            NdaImage(
                                                Validate.checkNotNull(response.getImage("main_image")),
                                                width,
                                                height,
                                            ),
                                        createId = getMediaKey(nativeData),
                                    )
                                } else {
                                    // Asset-keyed images use their own width and height. createId
                                    // falls back to media.assets.value when the link is blank, and
                                    // createRule comes from the link. Other keys, such as
                                    // "main_video_thumbnail_image", get a plain resource with no
                                    // tracking or createId.
                                    val imageAsset = media.assets?.entries()?.get(key)
                                    if (imageAsset != null) {
                                        ImageResource(
                                            key = key,
                                            adRequest = imageAsset.getTrackingRequest(),
                                            image =
                                                NdaImage(
                                                    image,
                                                    imageAsset.width,
                                                    imageAsset.height,
                                                ),
                                            createId =
                                                imageAsset.link?.value?.takeIf(String::isNotBlank)
                                                    ?: media.assets?.value,
                                            createRule = imageAsset.link?.rule,
                                        )
                                    } else {
                                        ImageResource(
                                            key = key,
                                            image = image,
                                        )
                                    }
                                }
                            images[key] = imageResource
                        }
                        taskSource.setResult(
                            ResolvedAdContent(
                                mediaType = media.type,
                                imageRequests = request.imageRequests,
                                images = images,
                            ),
                        )
                    }

                    override fun onError(
                        request: ResourceRequest,
                        exception: Exception,
                    ) {
                        taskSource.setException(exception)
                    }
                },
            )
            return taskSource.task
        }

        /**
         * Default image requests are first built for every asset entry. If a required key is
         * missing, the task fails at once and nothing is loaded. Otherwise each asset type fills
         * its own map, and required images and VASTs are added to the request using the
         * requirement's settings.
         */
        @JvmStatic
        fun buildAssetResolution(
            assets: NativeDataAssets,
            requiredAssetsProvider: AssetRequirements.RequiredAssets,
        ): RequestHolder<AdAssetSource> {
            val taskSource = TaskCompletionSource<AdAssetSource>()
            val imageRequests = mutableListOf<ImageRequest>()
            assets.entries()
                .mapNotNull { (key, asset) ->
                    buildImageAssets(
                        asset = asset,
                        imageRequestFactory = getDefaultImageOptions(),
                        key = key,
                    )
                }
                .flatMap { it.imageRequests }
                .takeIf(List<ImageRequest>::any)
                ?.let(imageRequests::addAll)

            // Checks the grouped types against the requirements before any per-type work, so a
            // rejected set leaves every result map empty.
            if (hasRequiredAssets(requiredAssetsProvider, assets.getTypes())) {
                val texts = mutableMapOf<String, AdTextResource>()
                val images = mutableMapOf<String, ImageResource>()
                val vasts = mutableMapOf<String, VastResource>()
                val properties = mutableMapOf<String, PropertyResource>()
                val tracking = mutableMapOf<String, TrackingResource>()

                val imageExtensionMap = mutableMapOf<String, MediaExtensionAsset>()
                val vastMap: MutableMap<String, MediaExtensionAsset> = mutableMapOf()
                val vastRequests = mutableListOf<VideoAdsRequest>()

                assets.getTypes().forEach { (type, assetList) ->
                    when (type) {
                        // Each text asset's own ad request is used when it has one; otherwise the
                        // theme of the whole asset set is used.
                        AssetType.TEXTS -> {
                            val textList = assetList.associate {
                                Pair(
                                    it.key,
                                    AdTextResource(
                                        key = it.key,
                                        adRequest = MediaExtensionAsset.getAdRequest(it) ?: assets.getTheme(),
                                        text = it.value,
                                    ),
                                )
                            }
                            texts.putAll(textList)
                        }

                        // Only image keys listed in imageRequirements are requested again. Each
                        // requirement tag gets its own request and its own imageExtensionMap
                        // entry, so one asset with two tags is loaded twice. onSuccess later reads
                        // response.getImage(tag), so the request built here must carry that tag as
                        // its key.
                        AssetType.IMAGES -> {
                            assetList.forEach {
                                val requiredImages = requiredAssetsProvider.imageRequirements[it.key]

                                if (requiredImages != null) {
                                    requiredImages.forEach { requiredImage ->
                                        imageExtensionMap[requiredImage.tag] = it
                                        val imageUri =
                                            Uri.parse(it.value)
                                        imageRequests.add(
                                            requiredImage.buildRequest(imageUri),
                                        )
                                    }
                                }
                            }
                        }

                        // Only VAST keys with a requirement are requested. They are keyed by asset
                        // key, and onSuccess reads them back with getVast under the same key.
                        AssetType.VASTS -> {
                            assetList.forEach {
                                val requiredVast = requiredAssetsProvider.vastRequirements[it.key]
                                if (requiredVast != null) {
                                    vastMap[it.key] = it
                                    vastRequests.add(
                                        requiredVast.toVideoAdsRequest(
                                            VastRequestSource.XmlSource(it.value),
                                        ),
                                    )
                                }
                            }
                        }

                        // Properties and tracking need no loading; they go straight from asset
                        // values into their maps.
                        AssetType.PROPERTIES -> {
                            val propertyList = assetList.associate {
                                Pair(
                                    it.key,
                                    PropertyResource(
                                        key = it.key,
                                        content = it.value,
                                    ),
                                )
                            }
                            properties.putAll(propertyList)
                        }

                        AssetType.TRACKINGS -> {
                            val trackingList = assetList.associate {
                                Pair(
                                    it.key,
                                    TrackingResource(
                                        key = it.key,
                                        trackers = it.getTrackers(),
                                    ),
                                )
                            }
                            tracking.putAll(trackingList)
                        }

                        else -> Unit
                    }
                }

                ResourceRequest(
                    imageRequests = imageRequests,
                    videoAdsRequests = vastRequests,
                ).let { resourceRequest ->
                    ResourceRequest.load(resourceRequest, object : LoadCallback {
                        override fun onSuccess(
                            request: ResourceRequest,
                            response: ResourceResponse,
                        ) {
                            // Every requirement tag must have a loaded image; Validate checks each
                            // lookup, so one missing response image stops the rest of this
                            // callback before the result is set.
                            imageExtensionMap.forEach { (key, imageAsset) ->
                                val image = Validate.checkNotNull(response.getImage(key))

                                images[key] =
                                    ImageResource(
                                        key = key,
                                        adRequest =
                                            MediaExtensionAsset.getAdRequest(imageAsset)
                                                ?: assets.getTheme(),
                                        image = image,
                                    )
                            }

                            // Images loaded for the assets themselves rather than for required extension keys.
                            val extensionImageMap = response.images.filterNot {
                                imageExtensionMap.containsKey(it.key)
                            }
                            // Keys with no matching entry in assets.entries() are skipped. The
                            // others are sized from their asset, and createId falls back to
                            // assets.value when the link is blank.
                            extensionImageMap.forEach { (key, image) ->
                                assets.entries()[key]?.let { imageAsset ->
                                    images[key] =
                                        ImageResource(
                                            key = key,
                                            adRequest = imageAsset.getTrackingRequest(),
                                            image =
                                                NdaImage(
                                                    image,
                                                    imageAsset.width,
                                                    imageAsset.height,
                                                ),
                                            createId =
                                                imageAsset.link?.value?.takeIf(String::isNotBlank)
                                                    ?: assets.value,
                                            createRule = imageAsset.link?.rule,
                                        )
                                }
                            }
                            // As with images, each VAST entry recorded must be in the response;
                            // its ad request falls back to the asset set's theme.
                            vastMap.forEach { (key, vastAsset) ->
                                val vast = Validate.checkNotNull(response.getVast(key))

                                vasts[key] =
                                    VastResource(
                                        key = key,
                                        adRequest =
                                            MediaExtensionAsset.getAdRequest(vastAsset)
                                                ?: assets.getTheme(),
                                        vast = vast,
                                    )
                            }
                            // The request lists in the result are the same mutable lists that were
                            // loaded, including default and required image requests.
                            taskSource.setResult(
                                ResolvedAdContent(
                                    imageRequests = imageRequests,
                                    videoAdsRequests = vastRequests,
                                    text = texts,
                                    images = images,
                                    vasts = vasts,
                                    properties = properties,
                                    tracking = tracking,
                                ),
                            )
                        }

                        override fun onError(
                            request: ResourceRequest,
                            exception: Exception,
                        ) {
                            taskSource.setException(exception)
                        }
                    })
                }
            } else {
                // The task fails at once with this exception and ResourceRequest.load is never
                // called.
                taskSource.setException(IllegalArgumentException("Required asset is missing."))
            }
            return taskSource.task
        }

        /**
         * Only types present in the map are checked. For each one, every required key must appear
         * among that type's asset keys. Example: required texts {"title","body"} with only "title"
         * present gives an intersection of 1 against 2, so false. Types with no requirement
         * compare 0 to 0 and pass.
         */
        private fun hasRequiredAssets(
            requiredAssetsProvider: AssetRequirements.RequiredAssets,
            assets: Map<AssetType, List<MediaExtensionAsset>>,
        ) = assets.entries.all { (type, assetsList) ->
            val assetKeyList = assetsList.map(MediaExtensionAsset::key).toList()
            val requirementList: Set<String> =
                when (type) {
                    AssetType.TEXTS -> requiredAssetsProvider.texts
                    AssetType.IMAGES -> requiredAssetsProvider.images
                    AssetType.VASTS -> requiredAssetsProvider.vasts
                    AssetType.PROPERTIES -> requiredAssetsProvider.properties
                    else -> setOf()
                }
            assetKeyList.intersect(requirementList).size == requirementList.size
        }
    }
}
