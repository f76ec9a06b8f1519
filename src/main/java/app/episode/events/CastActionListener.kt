package app.episode.events

/** The live row of a channel's episode list: its play and reply buttons. */
interface CastActionListener {

    fun onPlayClick()

    fun onReplyClick()
}
