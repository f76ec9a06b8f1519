package sync

/** How many elements a [BoundedQueue] keeps. */
class SizePolicy(val maxSize: Int)

/**
 * A thread-safe queue that drops its oldest elements so that it never holds more than the policy
 * allows.
 */
class BoundedQueue<E>(private val policy: SizePolicy) : SynchronizedQueue<E>(java.util.ArrayDeque()) {

    override fun add(element: E): Boolean = offer(element)

    override fun offer(element: E): Boolean = synchronized(lock) {
        while (collection.size >= policy.maxSize) collection.poll()
        collection.offer(element)
    }
}
