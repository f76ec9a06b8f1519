package app.episode.events

/**
 * Taps on a live channel row: its play button and its reply button.
 */
interface CastActionListener {

    fun onPlayClick()

    fun onReplyClick()
}
