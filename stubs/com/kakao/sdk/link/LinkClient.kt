// Stand-in for the Kakao SDK v2's LinkClient (no KakaoTalk here): sharing to the app is never
// available, so callers take the web sharer path; a direct call answers an error.
package com.kakao.sdk.link

import android.content.Context
import com.kakao.sdk.link.model.LinkResult
import com.kakao.sdk.template.model.FeedTemplate

class LinkClient private constructor() {
    fun isKakaoLinkAvailable(context: Context): Boolean = false

    fun defaultTemplate(context: Context, defaultTemplate: FeedTemplate, callback: (LinkResult?, Throwable?) -> Unit) {
        callback(null, IllegalStateException("KakaoTalk is not installed"))
    }

    companion object {
        val instance: LinkClient by lazy { LinkClient() }
    }
}
