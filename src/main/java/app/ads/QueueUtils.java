/*
 * Static helpers that empty a BlockingQueue into a new list and report an outcome to a
 * CompletionListener. drainQueue and complete forward to drainToList and completeWith.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public final class QueueUtils {

    public static final List drainQueue(BlockingQueue queue) {
        return drainToList(queue);
    }

    public static final void complete(CompletionListener listener, Throwable error) {
        completeWith(listener, error);
    }

    public static final <E> List<E> drainToList(BlockingQueue<E> queue) {
        ArrayList tempList = new ArrayList();
        // drainTo removes the elements available right now without blocking, so an empty queue
        // yields an empty list.
        queue.drainTo(tempList);
        return tempList;
    }

    public static final void completeWith(CompletionListener listener, Throwable t) {
        // A null throwable means success; any other value goes to onError.
        if (t == null) {
            listener.onComplete();
        } else {
            listener.onError(t);
        }
    }

}
