/*
 * Immutable value holding a media file's URL, bitrate, dimensions, type, optional delivery and a
 * maximum-bitrate setting.
 */
package ads.vast

import com.naver.gfpsdk.video.internal.vast.model.Delivery as MediaDelivery

data class ResolvedAdMediaInfo(
    val mediaUrl: String,
    val mediaBitrate: Int,
    val mediaWidth: Int,
    val mediaHeight: Int,
    val mediaType: String,
    val mediaDelivery: MediaDelivery?,
    val maxBitrateKbps: Int
)
