/*
 * Playback event reporting that a preroll ended, exposing the media type and an optional preroll
 * to subscribers.
 */
package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll

class PrerollEndedEvent(mediaType: MediaType2, preroll: Preroll?) : PlaybackEvent {
   val mediaType: MediaType2
   val preroll: Preroll?

   init {
      this.mediaType = mediaType
      this.preroll = preroll
   }
}
