package ads.playback

/** What an [AdPlayer] is doing with its media. */
enum class PlaybackState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    ENDED,
}
