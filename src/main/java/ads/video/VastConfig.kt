package ads.video

/**
 * How the media file of a resolved VAST ad is chosen: the bitrate aimed at and the accepted types.
 */
interface VastConfig {
    val maxBitrateKbps: Int
    val mimeTypes: List<MimeType>
}
