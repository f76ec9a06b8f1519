package overlay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Shows or hides the overlay that covers the player controls while an ad plays. */
interface OverlayEvent

class OverlayShowEvent : OverlayEvent

class OverlayHideEvent : OverlayEvent

class OverlayCancelEvent : OverlayEvent

object OverlayEventBus {
    private val subject = PublishSubject.create<OverlayEvent>()

    fun observe(): Observable<OverlayEvent> = subject

    fun post(event: OverlayEvent) {
        subject.onNext(event)
    }
}
