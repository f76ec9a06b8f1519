// Stand-in for the Kakao SDK v2's message templates.
package com.kakao.sdk.template.model

data class Social(val likeCount: Int? = null, val commentCount: Int? = null)
