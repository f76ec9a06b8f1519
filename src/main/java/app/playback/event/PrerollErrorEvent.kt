/*
 * Playback event reporting a preroll error; only the media type is readable, since the preroll
 * field is private.
 */
package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll

class PrerollErrorEvent     // 재생 중인 미디어 종류
   (mediaType: MediaType2, preroll: Preroll?) : PlaybackEvent {
   val mediaType: MediaType2
   private val preroll: Preroll?

   init {
      this.mediaType = mediaType
      this.preroll = preroll
   }
}
