/*
 * Wraps a MutableCollection so that its operations run while holding a lock object supplied by the
 * caller. Because the lock is passed in, subclasses and outside code can synchronize on the same
 * object and group several calls into one atomic step.
 */
package sync

/**
 * A class for thread-safe [MutableCollection].
 */
open class SynchronizedCollection<E>(
    protected open val collection: MutableCollection<E>,
    protected val lock: Any
) : MutableCollection<E> {

    override fun add(element: E) = synchronized(lock) { collection.add(element) }

    override fun addAll(elements: Collection<E>) = synchronized(lock) { collection.addAll(elements) }

    override fun clear() = synchronized(lock) { collection.clear() }

    override fun contains(element: E) = synchronized(lock) { collection.contains(element) }

    override fun containsAll(elements: Collection<E>) = synchronized(lock) { collection.containsAll(elements) }

    override fun isEmpty() = synchronized(lock) { collection.isEmpty() }

    override fun iterator() = collection.iterator()

    override fun remove(element: E) = synchronized(lock) { collection.remove(element) }

    /**
     * The argument is copied into a set inside the lock, so membership is checked against that
     * set, and repeated elements in the argument collapse to one.
     */
    override fun removeAll(elements: Collection<E>) = synchronized(lock) {
        collection.removeAll(elements.toSet())
    }

    override fun retainAll(elements: Collection<E>) = synchronized(lock) {
        collection.retainAll(elements.toSet())
    }

    /**
     * Read under the lock so the size is consistent with concurrent adds and removes.
     */
    override val size: Int get() = synchronized(lock) { collection.size }

    override fun toString() = synchronized(lock) { collection.toString() }
}
