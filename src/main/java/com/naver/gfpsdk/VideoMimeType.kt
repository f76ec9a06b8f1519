/*
 * Maps the supported video MIME strings to a delivery type, streaming or progressive, and offers
 * lookups both by set and by string.
 */
package com.naver.gfpsdk

import androidx.annotation.Keep

@Keep
enum class VideoMimeType(val mimeType: String, val deliveryType: VideoDeliveryType) {
    STREAMING_X_MPEGURL(
        mimeType = "application/x-mpegURL",
        deliveryType = VideoDeliveryType.STREAMING
    ),
    STREAMING_VND_APPLE_MPEGURL(
        mimeType = "application/vnd.apple.mpegurl",
        deliveryType = VideoDeliveryType.STREAMING
    ),
    PROGRESS_MP4(
        mimeType = "video/mp4",
        deliveryType = VideoDeliveryType.PROGRESSIVE
    )
    ;

    companion object {

        /**
         * Each access of these getters rebuilds its set from values(), so nothing is cached.
         */
        @JvmStatic
        val allMimeTypeStrings: Set<String> get() =
                values().map { it.mimeType }.toSet()

        /**
         * Both HLS strings land in this set, and PROGRESS_MP4 does not.
         */
        @JvmStatic
        val hlsMimeTypeStrings: Set<String> get() =
            values().mapNotNull {
                if (it.deliveryType == VideoDeliveryType.STREAMING) it.mimeType else null
            }.toSet()

        @JvmStatic
        val progressMimeTypeStrings: Set<String> get() =
                values().mapNotNull {
                    if (it.deliveryType == VideoDeliveryType.PROGRESSIVE) it.mimeType else null
                }.toSet()

        /**
         * Matching is exact and case-sensitive: "video/mp4" gives PROGRESSIVE, while "VIDEO/MP4"
         * or any unlisted string gives NOT_SUPPORT.
         */
        @JvmStatic
        fun getDeliveryType(mimeType: String): VideoDeliveryType =
                values().find { type -> type.mimeType == mimeType } ?.deliveryType ?: VideoDeliveryType.NOT_SUPPORT
    }
}
