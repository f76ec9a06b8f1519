/*
 * Holds the playback options for video ads and serves as a VastConfig through maxBitrateKbps and
 * mimeTypes, so the same object can drive media file selection. The Builder starts from an
 * existing options object, lets callers change fields through public vars or chained setters, and
 * build produces a new immutable copy. The default mime type list is computed once and shared by
 * every default instance.
 */
package ads.video

import app.ad.webview.AdWebViewAd
import app.ad.webview.AdWebViewControllerFactoryImpl
import ad.click.ClickHandler
import ad.click.DefaultClickHandler
import ad.controller.AdControllerView
import com.naver.gfpsdk.internal.mediation.nda.FadingControlView
import com.naver.ads.video.player.CompanionAdControllerView

/**
 * With the default maxBitrateKbps of -1, every positive bitrate counts as above the target in the
 * bitrate comparator, so media files are compared by their plain values.
 */
data class VideoAdsRenderingOptions(
    override val maxBitrateKbps: Int = -1,
    override val mimeTypes: List<MimeType> = DEFAULT_MIME_TYPES,
    val enablePreloading: Boolean = true,
    val loadVideoTimeout: Long = 8000L,
    val adOverlayViewFactory: AdControllerView.AdOverlayViewFactory = FadingControlView.FadingControlViewFactory(),
    val companionAdViewFactory: CompanionAdControllerView.Factory? = null, // null: no companion view
    val adWebViewControllerFactory: AdWebViewAd.Factory = AdWebViewControllerFactoryImpl.Factory(),
    val clickHandler: ClickHandler = DefaultClickHandler(),
    val autoPrepareNextAd: Boolean = true
) : VastConfig {

    /**
     * Seeding from an existing instance means that any field left untouched carries over unchanged
     * into build.
     */
    class Builder(options: VideoAdsRenderingOptions) {
        var maxBitrateKbps: Int = options.maxBitrateKbps
        var mimeTypes: List<MimeType> = options.mimeTypes
        var enablePreloading: Boolean = options.enablePreloading
        var loadVideoTimeout: Long = options.loadVideoTimeout
        var adOverlayViewFactory: AdControllerView.AdOverlayViewFactory = options.adOverlayViewFactory
        var adWebViewControllerFactory: AdWebViewAd.Factory = options.adWebViewControllerFactory
        var companionAdViewFactory: CompanionAdControllerView.Factory? = options.companionAdViewFactory
        var clickHandler: ClickHandler = options.clickHandler
        var autoPrepareNextAd: Boolean = options.autoPrepareNextAd

        /**
         * Starts from an instance made entirely of constructor defaults.
         */
        constructor() : this(VideoAdsRenderingOptions())

        /**
         * Each setter returns this for chaining, while fields without a setter, such as
         * maxBitrateKbps or mimeTypes, are set through their public vars.
         */
        fun adOverlayViewFactory(adOverlayViewFactory: AdControllerView.AdOverlayViewFactory): Builder {
            this.adOverlayViewFactory = adOverlayViewFactory
            return this
        }

        /**
         * Arguments are passed by position in constructor order, with companionAdViewFactory
         * before adWebViewControllerFactory even though the vars are declared the other way round,
         * so any change to the constructor must be matched here.
         */
        fun build(): VideoAdsRenderingOptions = VideoAdsRenderingOptions(
            maxBitrateKbps,
            mimeTypes,
            enablePreloading,
            loadVideoTimeout,
            adOverlayViewFactory,
            companionAdViewFactory,
            adWebViewControllerFactory,
            clickHandler,
            autoPrepareNextAd
        )

        fun clickHandler(clickHandler: ClickHandler): Builder {
            this.clickHandler = clickHandler
            return this
        }

        fun companionAdViewFactory(companionAdViewFactory: CompanionAdControllerView.Factory): Builder {
            this.companionAdViewFactory = companionAdViewFactory
            return this
        }

        fun loadVideoTimeout(loadVideoTimeout: Long): Builder {
            this.loadVideoTimeout = loadVideoTimeout
            return this
        }
    }

    companion object {
        /**
         * Contains every MimeType constant in declaration order.
         */
        private val DEFAULT_MIME_TYPES = MimeType.values().toList()

        val defaultMimeTypes: List<MimeType>
            get() = DEFAULT_MIME_TYPES
    }
}
