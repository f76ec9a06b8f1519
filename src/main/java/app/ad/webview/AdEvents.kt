package app.ad.webview

import com.naver.gfpsdk.internal.mediation.nda.AdEvent

// Default no-op handlers for ad events.
fun trackEvent(event: AdEvent, params: Map<String, Any>) {}

/**
 * These functions do nothing, and their arguments are never read.
 */
fun trackImpression(event: AdEvent) {}

fun trackClick(event: AdEvent) {}

fun trackClose(event: AdEvent) {}
