/*
 * Carries the JS-tag flag, size mode, host parameters and resolved theme for an ad web view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.HostParam
import ad.mediation.SizeMode
import ad.mediation.ThemeMode

data class NdaAdWebViewRenderingOptions(
    val useJsTag: Boolean,
    val layoutType: SizeMode,
    val hostParam: HostParam,
    val resolvedTheme: ThemeMode,
)
