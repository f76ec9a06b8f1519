package com.naver.ads.video.vast.raw

/** One VAST <Extension> element: its type attribute and its raw content. */
data class Extension(val type: String?, val content: String?)
