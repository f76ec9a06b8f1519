/*
 * Stores each processed breadcrumb in a BoundedQueue built with SizePolicy(75), then passes the
 * same event to every listener in observers, in list order.
 */
package app.diagnostics

import app.analytics.event.Callback
import app.analytics.event.LogEvent
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import sync.BoundedQueue
import sync.SizePolicy

class BreadcrumbTrail : Callback {
    val breadcrumbs: Queue<LogEvent> = BoundedQueue(SizePolicy(75))
    val observers: MutableList<Callback.Listener> = CopyOnWriteArrayList()

    override fun process(breadcrumb: LogEvent) {
        breadcrumbs.add(breadcrumb)
        observers.forEach { it.accept(breadcrumb) }
    }

    companion object
}
