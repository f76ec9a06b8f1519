package ads.video

/**
 * Video media types a VAST media file may have, by their MIME text.
 */
enum class MimeType(val value: String) {
    MP4("video/mp4"),
    WEBM("video/webm"),
    THREE_GPP("video/3gpp"),
    HLS("application/x-mpegURL"),
}
