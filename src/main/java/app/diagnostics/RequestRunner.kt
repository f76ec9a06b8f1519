/*
 * Runs an HTTP request task and waits for it off the main thread. A timeout of zero or less blocks
 * on the immediate queue, and any other timeout waits on the timed queue for that many
 * milliseconds.
 */
package app.diagnostics

import app.http.HttpRequest
import app.http.HttpResponse
import app.task.DeferredQueue
import util.Preconditions
import java.util.concurrent.TimeUnit

internal object RequestRunner {

    @JvmStatic
    fun execute(request: HttpRequest, timeout: Long): HttpResponse {
        Preconditions.checkNotMainThread()
        return if (timeout <= 0L) {
            HttpRequestTask(DeferredQueue.immediateQueue, request)
                .apply(DeferredQueue.immediateQueue::enqueue)
                .get2()
        } else {
            HttpRequestTask(DeferredQueue.timedQueue, request)
                .apply(DeferredQueue.timedQueue::enqueue)
                .getWithTimeout(timeout, TimeUnit.MILLISECONDS)
        }
    }
}
