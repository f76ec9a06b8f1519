/*
 * Renders banner creatives through an AdWebViewController and relays its callbacks to the base
 * banner adapter. preRequestAd must run before doRequestAd, because it fills the lateinit adm
 * markup and response size that doRequestAd reads. The adm is used as is when it already holds an
 * html element; otherwise it is spliced into the ad's template. Impression and destroy calls flow
 * down to the controller, while the inner listener turns controller events into the base class's
 * loaded, clicked, muted, size, meta and error reports.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import ad.mediation.AdParam
import com.naver.gfpsdk.Gfp
import com.naver.gfpsdk.GfpBannerAdSize
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.services.adcall.AdSize
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.internal.util.Validate
import com.naver.gfpsdk.provider.internal.banner.AdWebViewController
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType
import extensions.toHostParam
import extensions.toTheme
import java.util.regex.Pattern

@Provider(
    creativeType = CreativeType.BANNER, renderType = [RenderType.NDA_BANNER, RenderType.NDA_BANNER_JS]
)
class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    private lateinit var responseSize: AdSize
    private lateinit var adm: String
    private var adWebViewController: AdWebViewController? = null

    override fun getAdSize(): GfpBannerAdSize? {
        return adWebViewController?.bannerAdSize
    }

    override fun getAdView(): View? {
        return adWebViewController?.view
    }

    /**
     * Builds the web view options from the response size, base URL, layout type and banner
     * options, then loads the prepared markup and marks the ad as requested; getAdView and
     * getAdSize return null until this has run.
     */
    override fun doRequestAd() {
        val options = AdWebViewController.AdWebViewOptions(
            responseSize,
            getBaseUrl(),
            layoutType,
            bannerAdOptions.toHostParam(),
            bannerAdOptions.toTheme(),
            MraidPlacementType.INLINE
        )

        adWebViewController =
            AdWebViewController(context, options, AdWebViewControllerListener()).apply {
                loadHtml(adm)
            }

        adRequested()
    }

    override fun preRequestAd() {
        super.preRequestAd()

        val adm = Validate.checkStringNotBlank((adInfo.adm as CharSequence).trim().toString(), "Adm is blank.")
        // Order of replacements matters: the template's own placeholders are filled first and the
        // adm goes in last, so placeholder text that appears inside the adm is left untouched. For
        // example, an adm of "<div>x</div>" has no html element and is wrapped, while
        // "<html><body/></html>" is kept as is.
        this.adm = if (ADM_HTML_REGEX.matcher(adm).matches()) {
            adm
        } else {
            // Adm is not a full HTML document, so it is wrapped into the template
            val (privacyUrl, muteUrl) = adInfo.adChoice?.let { it.privacy to it.mute } ?: ("" to "")

            // Without ad choice data, both the privacy and mute placeholders are replaced with
            // empty strings.
            val template = adInfo.template
            Validate.checkStringNotBlank(template, "Template is blank.")
                .replace(SDK_INIT_CODE_REPLACE_KEY, SDK_INIT_CODE_REPLACE_VALUE)
                .replace(PRIVACY_REPLACE_KEY, privacyUrl)
                .replace(MUTE_REPLACE_KEY, muteUrl)
                .also {
                    // Runs after the other placeholders are filled, and fails the request with a
                    // state error when the template has no adm slot.
                    Validate.checkState(
                        it.contains(REPLACE_ADM_TARGET_STRING),
                        "Template has no target string for replacing adm."
                    )
                }
                .replace(oldValue = REPLACE_ADM_TARGET_STRING, newValue = adm)
        }

        responseSize = Validate.checkAdSize(adInfo.responseSize, "Response size")
    }

    /**
     * Forwards to the controller only when the base class returns true, so the web content is told
     * of an impression exactly when the base reports one.
     */
    override fun adRenderedImpression(): Boolean {
        val impressed = super.adRenderedImpression()
        if (impressed) {
            adWebViewController?.adRenderedImpressed()
        }
        return impressed
    }

    override fun adViewableImpression(): Boolean {
        val impressed = super.adViewableImpression()
        if (impressed) {
            adWebViewController?.adViewableImpressed()
        }
        return impressed
    }

    /**
     * The base cleanup runs first; the controller is then destroyed and cleared, so getAdView and
     * getAdSize return null afterwards.
     */
    override fun destroy() {
        super.destroy()
        adWebViewController?.destroy()
        adWebViewController = null
    }

    private fun getBaseUrl(): String {
        // A host URL from the APS parameter takes precedence over the SDK's default server URL.
        return adParam.apsParam?.hostUrl ?: Gfp.Api.getGfpServerUrl()
    }

    inner class AdWebViewControllerListener : AdWebViewController.AdWebViewControllerListener {

        override fun onAdLoaded() {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            adLoaded()
        }

        override fun onAdMuted() {
            GfpLogger.d(LOG_TAG, "onAdMuted")
            adMuted()
        }

        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

        /**
         * This click is reported only when s2sClickHandler says it handled the click-through URL;
         * otherwise nothing is logged or reported.
         */
        override fun onAdClicked(clickThrough: String) {
            if (s2sClickHandler.handleClick(context, clickThrough)) {
                GfpLogger.d(LOG_TAG, "onAdClicked")
                adClicked()
            }
        }

        override fun onAdSizeChanged() {
            GfpLogger.d(LOG_TAG, "onAdSizeChanged")
            adSizeChanged()
        }

        override fun onAdMetaChanged(params: Map<String, String>) {
            GfpLogger.d(LOG_TAG, "onAdMetaChanged")
            adMetaChanged(params)
        }

        override fun onError(error: GfpError) {
            GfpLogger.e(
                LOG_TAG,
                "onError errorCode: %d, errorSubCode: %s, errorMessage: %s",
                error.errorCode, error.errorSubCode, error.errorMessage
            )
            adError(error)
        }

        /**
         * An unload from the web content tears down the whole adapter through destroy, not only
         * the controller.
         */
        override fun onAdUnloaded() {
            GfpLogger.d(LOG_TAG, "onAdUnloaded")
            destroy()
        }
    }

    companion object {
        private val LOG_TAG = NdaBannerAdapter::class.java.simpleName
        private const val SDK_INIT_CODE_REPLACE_KEY = "<!--{{SDK_INIT_CODE}}-->"
        private const val SDK_INIT_CODE_REPLACE_VALUE =
            "<script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
        private const val PRIVACY_REPLACE_KEY = "%%PRIV_URL%%"
        private const val MUTE_REPLACE_KEY = "%%MUTE_URL%%"
        private const val REPLACE_ADM_TARGET_STRING = "{{adm}}"
        /**
         * DOTALL lets the match span line breaks; the markup must contain "<html", at least one
         * more character, then "</html>".
         */
        private val ADM_HTML_REGEX = Pattern.compile(".*<html[\\s\\S]+</html>.*", Pattern.DOTALL)
    }
}
