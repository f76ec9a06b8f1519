/*
 * Observes Event2 values so onEventUnhandled runs once per event. Null events and events already
 * handled are skipped.
 */
package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<out Event2<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandled: (T) -> Unit) = observe(owner, FunctionObserver<Event2<T>?> { event -> event?.getContentIfNotHandled()?.let { onEventUnhandled(it) } })
