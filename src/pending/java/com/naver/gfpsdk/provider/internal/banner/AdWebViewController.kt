/*
 * Hosts an ad WebView inside a FrameLayout container and routes its events between the Glad and
 * MRAID controllers and one outer listener. Construction registers a configuration observer,
 * creates the primary AdWebView together with its GladController, and applies the initial size as
 * centered layout params. loadHtml attaches the web view and loads markup; when the page finishes,
 * InternalAdWebViewListener creates an MraidController if the page loaded MRAID, notifies Glad,
 * and reports the load once. Commands are dispatched by URI scheme, and controller callbacks are
 * forwarded to the outer listener. After destroy every reference is null, so calls become no-ops
 * and loadHtml reports an internal error.
 */
package com.naver.gfpsdk.provider.internal.banner

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ad.mediation.SizeMode as BannerViewLayoutType
import ad.mediation.AdSize2 as GfpBannerAdSize
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import ad.mediation.ThemeMode as GfpTheme
import com.naver.gfpsdk.HostParam
import com.naver.gfpsdk.internal.GfpLogger
import app.ad.webview.AdWebViewSize as AdSize
import com.naver.gfpsdk.provider.internal.banner.glad.GladController
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidController
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType

internal class AdWebViewController(
    private val context: Context,
    private val adWebViewOptions: AdWebViewOptions,
    private val listener: AdWebViewControllerListener
) {
    data class AdWebViewOptions(
        val adSize: AdSize,
        val baseUrl: String,
        val layoutType: BannerViewLayoutType,
        val hostParam: HostParam,
        val theme: GfpTheme,
        val placementType: MraidPlacementType,
    )

    interface AdWebViewControllerListener {
        fun onAdLoaded()
        fun onAdUnloaded()
        fun onAdClicked()
        fun onAdClicked(clickThrough: String)
        fun onAdMetaChanged(meta: Map<String, String>)
        fun onAdMuted()
        fun onAdSizeChanged()
        fun onError(error: GfpError)
    }

    /**
     * Callers receive the container rather than the web view, so the views the controllers add to
     * the container stay inside what the caller attaches.
     */
    internal val view: View
        get() = adWebViewContainer

    /**
     * Declared before the other properties because initializers run in declaration order, and both
     * GladController and the adSize setter use the container.
     */
    internal val adWebViewContainer = FrameLayout(context)

    /**
     * Until the first MRAID page load, mraidController is null, so configuration changes are
     * ignored. destroy unregisters the observer.
     */
    private var configurationChangeObserver: ConfigurationChangeObserver? = ConfigurationChangeObserver(
        context, object : ConfigurationChangeObserver.Callback {
            override fun onConfigurationChanged() {
                mraidController?.handleConfigurationChange()
            }
        }).apply {
        register()
    }

    /**
     * The initializer stores the value without running the setter, which is why init assigns it
     * again. The setter converts to pixels, centers the container, and notifies onAdSizeChanged
     * only when the new size differs from the previous one.
     */
    internal var adSize: AdSize = adWebViewOptions.adSize
        set(value) {
            val (width, height) = value.getWidthPx(context) to value.getHeightPx(context)
            adWebViewContainer.layoutParams = RelativeLayout.LayoutParams(width, height).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            field.also {
                field = value
                if (it != value) {
                    listener.onAdSizeChanged()
                }
            }
        }

    /**
     * Must stay above adWebView: its null initializer runs first, and adWebView's also block then
     * sets it. Reordering the two would reset the controller to null.
     */
    private var gladController: GladController? = null

    private var adWebView: AdWebView? = AdWebView(context).apply {
        baseUrl = adWebViewOptions.baseUrl
        setAdWebViewListener(InternalAdWebViewListener())
    }.also { adWebView ->
        gladController = GladController(
            context,
            adWebViewContainer,
            adWebViewOptions,
            adWebView,
            GladControllerListener()
        )
    }

    internal var mraidController: MraidController? = null

    /**
     * Runs the setter so that the container has layout params from construction onward.
     */
    init {
        adSize = adWebViewOptions.adSize
    }

    /**
     * A rendered impression goes to both Glad and OMID, while a viewable impression goes to Glad
     * only.
     */
    internal fun adRenderedImpressed() {
        gladController?.handleRenderedImpression()
        adWebView?.invokeOmidImpression()
    }

    internal fun adViewableImpressed() {
        gladController?.handleViewableImpression()
    }

    /**
     * A width of MATCH_PARENT (-1) sets the third argument, for example an adSize of (-1, 50)
     * gives true.
     */
    internal val bannerAdSize: GfpBannerAdSize
        get() = GfpBannerAdSize(
            adSize.width,
            adSize.height,
            adSize.width == LayoutParams.MATCH_PARENT
        )

    /**
     * Controllers are destroyed before the web view they wrap. Nulling each reference turns later
     * ?. calls into no-ops.
     */
    internal fun destroy() {
        gladController?.destroy()
        gladController = null

        mraidController?.destroy()
        mraidController = null

        adWebView?.destroy()
        adWebView = null

        adWebViewContainer.removeAllViews()

        configurationChangeObserver?.unregister()
        configurationChangeObserver = null
    }

    /**
     * If destroy has already run, no view is added and the outer listener receives INTERNAL_ERROR
     * instead.
     */
    internal fun loadHtml(html: String) {
        adWebView?.run {
            adWebViewContainer.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            loadHtml(html)
        } ?: run {
            listener.onError(
                GfpError.create(
                    GfpErrorType.INTERNAL_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Unable to next process after the WebView is destroyed."
                )
            )
        }
    }

    /**
     * Passed to MraidController as a factory for a secondary web view. Its MRAID commands go to
     * the two-part handlers. Glad schemes are only logged here, and errors reach the outer
     * listener without the once-only guard.
     */
    internal fun createTwoPartAdWebView(): AdWebView = AdWebView(context).apply {
        baseUrl = adWebViewOptions.baseUrl
        setAdWebViewListener(object : AdWebViewListener {
            override fun onAdCommanded(uri: Uri) {
                when (AdWebViewScheme.parse(uri.scheme)) {
                    AdWebViewScheme.MRAID -> mraidController?.handleTwoPartCommand(uri)
                    AdWebViewScheme.GLAD_MEDIATOR, AdWebViewScheme.GLAD_AD_MUTE,
                    AdWebViewScheme.NOT_SUPPORTED -> {
                        GfpLogger.w(LOG_TAG, "${uri.scheme} is not supported scheme.")
                    }
                    else -> Unit
                }
            }

            override fun onAdLoaded() {
                if (mraidLoaded) {
                    mraidController?.handleTwoPartPageLoad()
                }
            }

            override fun onAdClicked(clickThrough: String) {
                listener.onAdClicked(clickThrough)
            }

            override fun onError(error: GfpError) {
                listener.onError(error)
            }
        })
    }

    /**
     * The loaded flag lets only the first outcome through. A page load followed by an error
     * reports onAdLoaded only, and an error followed by a page load reports onError only.
     */
    inner class InternalAdWebViewListener : AdWebViewListener {
        private var loaded = false

        private fun loaded() {
            if (!loaded) {
                // OMID measurement starts before the outer listener hears of the load.
                adWebView?.invokeOmidStartMeasurement()
                listener.onAdLoaded()
                loaded = true
            }
        }

        private fun failedToLoad(error: GfpError) {
            if (!loaded) {
                listener.onError(error)
                loaded = true
            }
        }

        override fun onAdCommanded(uri: Uri) {
            when (AdWebViewScheme.parse(uri.scheme)) {
                AdWebViewScheme.MRAID -> mraidController?.handleCommand(uri)
                AdWebViewScheme.GLAD_MEDIATOR,
                AdWebViewScheme.GLAD_AD_MUTE -> gladController?.handleCommand(uri)
                AdWebViewScheme.NOT_SUPPORTED -> {
                    GfpLogger.w(LOG_TAG, "${uri.scheme} is not supported scheme.")
                }
                else -> Unit
            }
        }

        /**
         * MraidController exists only from this point, and only when the page loaded MRAID. Glad
         * is then told of the page load either way.
         */
        override fun onAdLoaded() {
            adWebView?.run {
                if (mraidLoaded) {
                    mraidController = MraidController(
                        this@AdWebViewController.context,
                        adWebViewContainer,
                        adWebViewOptions,
                        this,
                        this@AdWebViewController::createTwoPartAdWebView,
                        MraidControllerListener()
                    ).also { it.handlePageLoad() }
                }
                gladController?.handlePageLoad()
                loaded()
            } ?: run {
                failedToLoad(
                    GfpError.create(
                        GfpErrorType.INTERNAL_ERROR,
                        "GFP_INTERNAL_ERROR",
                        "Unable to next process after the WebView is destroyed."
                    )
                )
            }
        }

        override fun onAdClicked(clickThrough: String) {
            listener.onAdClicked(clickThrough)
        }

        override fun onError(error: GfpError) {
            failedToLoad(error)
        }
    }

    inner class GladControllerListener : GladController.GladControllerListener {
        /**
         * Width and height checks are lambdas picked per layout type. With FLUID_WIDTH and a
         * resize to (-1, 0), the width is accepted and the height falls back, giving AdSize(-1,
         * original height). With FIXED, -1 is rejected as a width.
         */
        override fun onResize(width: Int, height: Int) {
            val layoutType = adWebViewOptions.layoutType
            val hasCorrectWidth: () -> Boolean =
                { width > 0 }
            val hasCorrectHeight: () -> Boolean =
                { height > 0 }
            val (validWidth, validHeight) =
                when (layoutType) {
                    BannerViewLayoutType.FIXED ->
                        hasCorrectWidth to hasCorrectHeight
                    BannerViewLayoutType.FLUID_WIDTH ->
                        ({ width == LayoutParams.MATCH_PARENT || hasCorrectWidth() }) to hasCorrectHeight
                    BannerViewLayoutType.FLUID_HEIGHT ->
                        hasCorrectWidth to { height == LayoutParams.MATCH_PARENT || hasCorrectHeight() }
                    BannerViewLayoutType.FLUID ->
                        ({ width == LayoutParams.MATCH_PARENT || hasCorrectWidth() }) to
                            { height == LayoutParams.MATCH_PARENT || hasCorrectHeight() }
                }
            // A dimension the layout type does not accept falls back to the requested ad size.
            adSize = AdSize(
                if (!validWidth()) adWebViewOptions.adSize.width else width,
                if (!validHeight()) adWebViewOptions.adSize.height else height
            )
        }

        /**
         * Meta changes and mute requests from Glad pass straight to the outer listener.
         */
        override fun onAdMetaChanged(params: Map<String, String>) {
            listener.onAdMetaChanged(params)
        }

        override fun onAdMuted() {
            listener.onAdMuted()
        }
    }

    /**
     * MRAID clicks, with or without a click-through URL, and unload events pass straight to the
     * outer listener.
     */
    inner class MraidControllerListener : MraidController.MraidControllerListener {
        override fun onAdClicked(clickThrough: String) {
            listener.onAdClicked(clickThrough)
        }

        override fun onAdClicked() {
            listener.onAdClicked()
        }

        override fun onAdUnloaded() {
            listener.onAdUnloaded()
        }
    }

    companion object {
        /**
         * Tag for the warnings logged when a URI scheme is not supported.
         */
        private val LOG_TAG = AdWebViewController::class.java.simpleName
    }
}
