/*
 * Playback event reporting that a preroll started; subscribers can read only the media type, and
 * the preroll stays private.
 */
package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll

class PrerollStartedEvent(mediaType: MediaType2, preroll: Preroll?) : PlaybackEvent {
   val mediaType: MediaType2
   private val preroll: Preroll?

   init {
      this.mediaType = mediaType
      this.preroll = preroll
   }
}
