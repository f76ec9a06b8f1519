package app.ad.webview

/**
 * What an ad web view reports to its owner. Owners that show no resizable banner (a companion ad)
 * implement only load, error and click.
 */
interface AdWebViewListener {
    fun onAdLoaded()

    fun onAdError(errorCode: AdWebViewErrorCode)

    fun onAdClicked()

    fun onAdUnloaded() {}

    fun onAdResize() {}

    fun onAdMetaChanged(params: Map<String, String>) {}

    fun onAdMuted() {}
}
