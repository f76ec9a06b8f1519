/*
 * Maps creative-type strings to constants. The lookup ignores case, and a null or unmatched string
 * falls back to NOT_SUPPORTED.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal enum class CreativeType(val rawValue: String) {
    MRAID("mraid"),
    GFP_TAG("gfptag"),
    GLAD_MEDIATOR("glad"),
    GLAD_AD_MUTE("gladAdMute"),
    DATA_URL("data"),
    NOT_SUPPORTED("");

    companion object {
        @JvmStatic
        fun fromRawValue(rawValue: String?): CreativeType {
            return values().find { it.rawValue.equals(rawValue, ignoreCase = true) } ?: NOT_SUPPORTED
        }
    }
}
