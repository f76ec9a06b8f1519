package app.ad.webview

/**
 * Why an ad web view could not show its ad; the message goes into the error reported upward.
 */
enum class AdWebViewErrorCode(val message: String) {
    FAILED_TO_LOAD("Failed to load the ad."),
    WEBVIEW_NOT_AVAILABLE("WebView is not available."),
    RENDER_PROCESS_GONE_WITH_CRASH("Render process is gone with crash."),
    RENDER_PROCESS_GONE_UNSPECIFIED("Render process is gone.")
}
