package event

import app.rx.schedulers.Schedulers
import cl.b_2
import ek.j_2

object EventBus {

    private val subject: b_2<Event2> = b_2.S()

    /**
     * Observe incoming events.
     * Events are subscribed to and delivered on the single executor. See [Schedulers]
     *
     * @return an observable for [Event2]  objects
     */
    fun observeEvents(): j_2<Event2> {
        // Both scheduler calls use the same single executor, as the note above says.
        return subject.x { identity(it) }
            .L(Schedulers.instance.singleExecutor())
            .y(Schedulers.instance.singleExecutor())
    }

    /**
     * Returns its argument unchanged. observeEvents is its only caller.
     */
    private fun identity(it: Event2) = it

    /**
     * Post an event to all observers.
     *
     * @param event the event to post
     */
    fun post(event: Event2){
        subject.e(event)
    }
}
