package ads.video

/** Playback state of a video ad as its views see it. */
enum class AdState {
    STATE_NONE,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_ENDED,
}
