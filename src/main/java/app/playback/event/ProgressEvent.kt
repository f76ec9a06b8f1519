/*
 * Playback event carrying a position; its media type is stored privately and is not readable.
 */
package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2

class ProgressEvent(mediaType: MediaType2, position: Int) : PlaybackEvent {
   private val mediaType: MediaType2
   val position: Int

   init {
      this.mediaType = mediaType
      this.position = position
   }
}
