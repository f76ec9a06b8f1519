package com.naver.gfpsdk.provider.internal.banner

import android.net.Uri
import com.naver.gfpsdk.GfpError

/**
 * What an [AdWebView] reports: its commands (special schemes), the page load, clicks and errors.
 */
interface AdWebViewListener {
    fun onAdCommanded(uri: Uri)

    fun onAdLoaded()

    fun onAdClicked(clickThrough: String)

    fun onError(error: GfpError)
}
