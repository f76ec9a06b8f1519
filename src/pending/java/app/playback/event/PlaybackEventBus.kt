package app.playback.event

import app.rx.schedulers.AppSchedulers
import cl.a_2
import cl.b_2
import ek.j_2

/**
 * A single process-wide bus, with playback events and info events kept on separate streams.
 */
object PlaybackEventBus {
   private val playbackEvents: a_2<PlaybackEvent> = a_2.S()
   private val infoEvents: b_2<InfoEvent> = b_2.S()

   /**
    * Both observe methods hand the same single executor from AppSchedulers to L and y.
    */
   fun observePlaybackEvents(): j_2<PlaybackEvent> {
      return playbackEvents.L(AppSchedulers.singleExecutor()).y(AppSchedulers.singleExecutor())
   }

   fun observeInfoEvents(): j_2<InfoEvent> {
      return infoEvents.L(AppSchedulers.singleExecutor()).y(AppSchedulers.singleExecutor())
   }

   /**
    * Posting does not switch threads itself and can be called from any caller.
    */
   fun postPlaybackEvent(event: PlaybackEvent) {
      playbackEvents.e(event)
   }

   fun postInfoEvent(event: InfoEvent) {
      infoEvents.e(event)
   }
}
