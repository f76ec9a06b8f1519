package com.naver.gfpsdk.internal

/**
 * The client-side sub render type an ad names in its custom parameter "c2sSubRenderType"; an ad
 * without one has NONE.
 */
enum class SubRenderType(val code: String?) {
    NONE(null);

    companion object {
        /** Null gives NONE; a code no constant has gives null. */
        @JvmStatic
        fun fromCode(code: String?): SubRenderType? = values().firstOrNull { it.code == code }
    }
}
