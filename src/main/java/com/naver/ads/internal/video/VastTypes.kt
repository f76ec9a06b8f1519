package com.naver.ads.internal.video

/** Values of VAST attributes. */
object VastTypes {
    /** A <Mezzanine>'s mediaType attribute. */
    enum class MediaType(val value: String) {
        MEDIA_TYPE_2D("2D");

        companion object {
            fun fromString(value: String?): MediaType? = values().find { it.value.equals(value, true) }
        }
    }
}
