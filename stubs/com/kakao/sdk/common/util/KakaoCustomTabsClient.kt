// Stand-in for the Kakao SDK v2's KakaoCustomTabsClient: opens the address in the default browser.
package com.kakao.sdk.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object KakaoCustomTabsClient {
    @JvmStatic
    fun openWithDefault(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
