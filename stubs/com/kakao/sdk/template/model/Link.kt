// Stand-in for the Kakao SDK v2's message templates.
package com.kakao.sdk.template.model

data class Link(val webUrl: String? = null, val mobileWebUrl: String? = null)
