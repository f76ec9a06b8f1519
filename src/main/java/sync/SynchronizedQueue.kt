/*
 * Adds the Queue operations to the synchronized collection wrapper. Each call shares the same lock
 * as the inherited methods. If no lock is given, a fresh private Object is used.
 */
package sync

import java.util.Queue

/**
 * A class for thread-safe [Queue].
 */
@Suppress("KDocMissingDocumentation")
open class SynchronizedQueue<E>(queue: Queue<E>, lock: Any = Object()) :
    SynchronizedCollection<E>(queue, lock), Queue<E> {

    /**
     * The cast holds because the constructor only ever hands a Queue to the superclass.
     */
    override val collection: Queue<E>
        get() = super.collection as Queue<E>

    override fun element() = synchronized(lock) { collection.element() }

    /**
     * The identity check skips locking when compared with itself; otherwise the wrapped queue is
     * compared with other.
     */
    override fun equals(other: Any?) =
        other === this || synchronized(lock) { collection == other }

    override fun hashCode() = synchronized(lock) { collection.hashCode() }

    override fun offer(element: E) = synchronized(lock) { collection.offer(element) }

    override fun peek() = synchronized(lock) { collection.peek() }

    override fun poll() = synchronized(lock) { collection.poll() }

    override fun remove() = synchronized(lock) { collection.remove() }
}
