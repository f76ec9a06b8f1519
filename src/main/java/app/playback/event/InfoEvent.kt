/*
 * Carries one integer value, posted through PlaybackEventBus's info event stream.
 */
package app.playback.event

class InfoEvent(
   val value: Int
)
