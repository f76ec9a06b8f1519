// Stand-in for the Kakao SDK v2's message templates.
package com.kakao.sdk.template.model

data class FeedTemplate(val content: Content, val social: Social? = null)
