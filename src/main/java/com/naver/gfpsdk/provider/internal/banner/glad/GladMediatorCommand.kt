/*
 * Maps command strings from the ad script to known commands by matching keys case-insensitively;
 * for example, "RESIZE" gives RESIZE, and any unknown string yields NOT_SUPPORTED.
 */
package com.naver.gfpsdk.provider.internal.banner.glad

internal enum class GladMediatorCommand(val key: String) {
    RESIZE("resize"),
    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),
    AD_META_CHANGED("adMetaChanged"),
    NOT_SUPPORTED("notSupported"),
    ;

    companion object {
        @JvmStatic
        fun parse(command: String): GladMediatorCommand {
            return values().find { it.key.equals(command, ignoreCase = true) } ?: NOT_SUPPORTED
        }
    }
}
