// Stand-in for the Kakao SDK v2's WebSharerClient: builds the web share page address for a feed
// template (title, description, image and link as query parameters).
package com.kakao.sdk.link

import android.net.Uri
import com.kakao.sdk.template.model.FeedTemplate

class WebSharerClient private constructor() {
    fun defaultTemplateUri(defaultTemplate: FeedTemplate): Uri {
        val content = defaultTemplate.content
        return Uri.parse("https://sharer.kakao.com/talk/friends/picker/link").buildUpon()
            .appendQueryParameter("title", content.title ?: "")
            .appendQueryParameter("description", content.description ?: "")
            .appendQueryParameter("image_url", content.imageUrl ?: "")
            .appendQueryParameter("link", content.link.mobileWebUrl ?: content.link.webUrl ?: "")
            .build()
    }

    companion object {
        val instance: WebSharerClient by lazy { WebSharerClient() }
    }
}
