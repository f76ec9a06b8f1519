// Stand-in for the Kakao SDK v2's message templates.
package com.kakao.sdk.template.model

data class Content(val title: String?, val imageUrl: String?, val link: Link, val description: String? = null)
