package app.ad.webview

import ad.click.ClickHandler

/**
 * What a web view needs to show markup: the page's base URL and the handler its clicks go to.
 */
interface WebViewRenderingOptions {
    val baseUrl: String
    val clickHandler: ClickHandler
}
