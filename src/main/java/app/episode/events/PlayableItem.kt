/*
 * Contract for something that can be played, stopped and titled.
 */
package app.episode.events

interface PlayableItem {

    fun play()

    fun stop()

    fun getTitle(): String
}
