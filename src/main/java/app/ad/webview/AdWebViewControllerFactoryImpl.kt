package app.ad.webview

import ad.click.DefaultClickHandler
import android.content.Context
import android.net.Uri
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType

/**
 * The default ad web view: shows the content in a plain [BaseWebView]. The first page load counts
 * as loaded; special URIs are not handled.
 */
class AdWebViewControllerFactoryImpl(
    context: Context,
    renderingOptions: AdWebViewRenderingOptions,
) : BaseAdWebViewAd<BaseWebView>(context, renderingOptions) {
    private var loaded = false

    override fun createAdWebView(): BaseWebView = BaseWebView(applicationContext, renderingOptions)

    override fun fillContentInternal(adWebView: BaseWebView, html: String) {
        adWebView.loadHtml(html)
    }

    override fun handleSuccessToLoad() {
        if (!loaded) {
            loaded = true
            listener?.onAdLoaded()
        }
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        if (!loaded) {
            loaded = true
            listener?.onAdError(errorCode)
        }
    }

    override fun handleAdCommanded(uri: Uri) {
    }

    override fun handleConfigurationChange() {
    }

    /** Creates default ad web views with no base URL and the SDK's own click handling. */
    class Factory : AdWebViewAd.Factory {
        override fun create(context: Context, adWebViewSize: AdWebViewSize): AdWebViewAd =
            AdWebViewControllerFactoryImpl(
                context, AdWebViewRenderingOptions("", adWebViewSize, MraidPlacementType.INLINE, DefaultClickHandler())
            )
    }
}
