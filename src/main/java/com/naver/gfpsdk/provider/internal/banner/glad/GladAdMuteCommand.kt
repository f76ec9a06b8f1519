package com.naver.gfpsdk.provider.internal.banner.glad

internal enum class GladAdMuteCommand(val key: String) {
    // 광고 뮤트 종료
    AD_MUTE_COMPLETED("adMuteCompleted"),

    // 광고를 만지기 시작함
    TOUCH_STARTED("touchStarted"),

    // 광고를 만지는 것이 종료 됨
    TOUCH_ENDED("touchEnded"),

    NOT_SUPPORTED("notSupported");

    companion object {
        /**
         * Keys match ignoring case, and null or unknown keys give NOT_SUPPORTED.
         */
        @JvmStatic
        fun parse(key: String?): GladAdMuteCommand =
            values().find { it.key.equals(key, ignoreCase = true) } ?: NOT_SUPPORTED
    }
}
