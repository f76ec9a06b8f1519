/*
 * Markup ad content with its base URL and response size, identified by the AdResource key.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ad.webview.AdWebViewSize

internal data class MarkupResource(
    override val key: String,
    val markup: String,
    val baseUrl: String,
    val responseSize: AdWebViewSize,
) : AdResource
