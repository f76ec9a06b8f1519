/*
 * Acts as an app-wide hub where producers post playback and info events and subscribers observe
 * them on the single executor. Playback events come from a BehaviorSubject, so each new subscriber
 * first gets the latest posted event. Info events come from a PublishSubject, so they reach only
 * subscribers present when posted.
 */
package app.playback.event

import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object PlaybackEventBus {
   private val playbackEvents: BehaviorSubject<PlaybackEvent> = BehaviorSubject.create()
   private val infoEvents: PublishSubject<InfoEvent> = PublishSubject.create()

   /**
    * Both observe methods pass the same single executor to subscribeOn and observeOn.
    */
   fun observePlaybackEvents(): Observable<PlaybackEvent> {
      return playbackEvents.subscribeOn(Schedulers.singleExecutor()).observeOn(Schedulers.singleExecutor())
   }

   fun observeInfoEvents(): Observable<InfoEvent> {
      return infoEvents.subscribeOn(Schedulers.singleExecutor()).observeOn(Schedulers.singleExecutor())
   }

   fun postPlaybackEvent(event: PlaybackEvent) {
      playbackEvents.onNext(event)
   }

   fun postInfoEvent(event: InfoEvent) {
      infoEvents.onNext(event)
   }
}
