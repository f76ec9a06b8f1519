package ads.playback

/** How video and thumbnail fill their view: whole picture inside it, or cropped to cover it. */
enum class TransformOption {
    FIT,
    CROP,
}
