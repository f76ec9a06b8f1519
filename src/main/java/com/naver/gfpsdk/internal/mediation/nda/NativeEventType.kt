/*
 * Maps event name strings to constants. find compares case-insensitively and falls back to
 * NOT_SUPPORTED, so "RESIZE" gives RESIZE while null or an unknown name gives NOT_SUPPORTED.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal enum class NativeEventType(val value: String) {
    RESIZE("resize"),

    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),

    AD_META_CHANGED("adMetaChanged"),

    NOT_SUPPORTED("notSupported");

    companion object {
        @JvmStatic
        fun find(value: String?): NativeEventType =
            values().firstOrNull { entry -> entry.value.equals(value, ignoreCase = true) } ?: NOT_SUPPORTED
    }
}
