/*
 * Playback event reporting that a preroll loaded, exposing the media type and an optional preroll
 * to subscribers.
 */
package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll

class PrerollLoadedEvent(mediaType: MediaType2, preroll: Preroll?) : PlaybackEvent {
   val mediaType: MediaType2
   val preroll: Preroll?

   init {
      this.mediaType = mediaType
      this.preroll = preroll
   }
}
