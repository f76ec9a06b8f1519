package com.naver.gfpsdk.provider.internal.banner

/**
 * Ad WebView Scheme enum.
 */
enum class AdWebViewScheme(val key: String) {
    MRAID("mraid"),
    GLAD_MEDIATOR("glad"),
    GLAD_AD_MUTE("gladAdMute"),
    NOT_SUPPORTED("");

    companion object {
        /**
         * 해당 scheme의 UrlScheme을 반환합니다.
         *
         * @param scheme scheme
         * @return UrlScheme UrlScheme
         */
        @JvmStatic
        fun parse(scheme: String?): AdWebViewScheme {
            // The match ignores case, so "MRAID" maps to MRAID. A null or unknown scheme gives
            // NOT_SUPPORTED.
            return values().firstOrNull {
                it.key.equals(scheme, ignoreCase = true)
            } ?: NOT_SUPPORTED
        }
    }
}
