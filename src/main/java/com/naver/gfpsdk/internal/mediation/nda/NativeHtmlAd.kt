/*
 * Builds a markup (HTML) ad from AdInfo and exposes the web view controller that renders it. The
 * companion create validates the markup, wraps fragments in the server template and checks the
 * response size. It then packs the result into one ResolvedAdContent that is shared by the ad and
 * its MarkupAdController. The instance methods all go through the controller's webViewController,
 * so they return null or do nothing while it is null.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.internal.AdInfo
import util.Preconditions
import app.ad.webview.AdWebViewSize
import java.util.regex.Pattern

/**
 * Internal class to configure and display ad markup (HTML) contents.
 */
internal class NativeHtmlAd(
    resolvedAd: AdAssetSource,
    private val renderer: MarkupAdController,
) : RenderableAd<MarkupAdRenderingOptions>(resolvedAd) {

    override fun getRenderer(): AdRenderCallback<MarkupAdRenderingOptions> = renderer

    /**
     * Start rendering markup ad view.
     */
    fun startRendering() {
        getRendererView()?.onPauseAd()
    }

    /**
     * Stop rendering markup ad view.
     */
    fun stopRendering() {
        getRendererView()?.onResumeAd()
    }

    fun getAdInfo() = getRendererView()?.layoutSize
    fun getAdWebViewContainer() = getRendererView()?.adWebViewContainer

    private fun getRendererView() = renderer.webViewController

    companion object {
        /**
         * Creates the ad from [adInfo]. Markup that is not a full HTML document is put into the template.
         */
        @JvmStatic
        internal fun create(adInfo: AdInfo): NativeHtmlAd {
            // The markup is trimmed first, so whitespace-only markup counts as blank, and the
            // trimmed text is what gets inserted.
            val adm = Preconditions.checkNotBlank(
                adInfo.adm.trim(),
                "Ad Markup is blank."
            )

            val result: String
            // Markup that does not match as a whole html document is wrapped in the template.
            if (!HTML_PATTERN.matcher(adm).matches()) {
                // Without adUrlInfo, both URL placeholders are replaced with empty strings.
                val urls = adInfo.adUrlInfo?.run {
                    Pair(privUrl, muteUrl)
                } ?: Pair("", "")

                val template = Preconditions
                    .checkNotBlank(adInfo.template, "Template is blank.")
                    .replace(SDK_INIT_CODE_PLACEHOLDER, GLAD_BRIDGE_SCRIPT)
                    .replace(PRIV_URL_PLACEHOLDER, urls.first)
                    .replace(MUTE_URL_PLACEHOLDER, urls.second)
                // A template without the adm placeholder is rejected; otherwise every occurrence
                // of the placeholder receives the markup.
                Preconditions.checkArgument(
                    template.contains(ADM_PLACEHOLDER),
                    "Template has no target string for replacing adm."
                )
                result = template.replace(ADM_PLACEHOLDER, adm)
            } else {
                result = adm
            }

            val size = Preconditions.checkNotNull(adInfo.responseSize, "Response size is null.")
            // Both dimensions must be positive; for example, a 320 by 0 size is rejected.
            Preconditions.checkArgument(size.width > 0 && size.height > 0, "Invalid response size.")

            // The markup is stored under the key main_markup, together with baseUrl and the
            // response size as its web view size.
            val resolvedAd = ResolvedAdContent(
                markup = mapOf(
                    "main_markup" to MarkupResource(
                        "main_markup",
                        result,
                        adInfo.baseUrl,
                        AdWebViewSize(
                            width = size.width,
                            height = size.height
                        )
                    )
                )
            )

            return NativeHtmlAd(resolvedAd, MarkupAdController(resolvedAd))
        }

        private const val ADM_PLACEHOLDER = "{{adm}}"
        private const val SDK_INIT_CODE_PLACEHOLDER = "<!--{{SDK_INIT_CODE}}-->"
        private const val GLAD_BRIDGE_SCRIPT = "<script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
        private const val PRIV_URL_PLACEHOLDER = "%%PRIV_URL%%"
        private const val MUTE_URL_PLACEHOLDER = "%%MUTE_URL%%"
        /**
         * matches() needs the whole string to match, but the leading and trailing .* with DOTALL
         * let any markup containing lowercase <html, at least one character, then </html> count as
         * a full document. Markup such as <div>x</div> or <HTML>...</HTML> is wrapped in the
         * template instead.
         */
        private val HTML_PATTERN = Pattern.compile(".*<html[\\s\\S]+</html>.*", Pattern.DOTALL)
    }
}
