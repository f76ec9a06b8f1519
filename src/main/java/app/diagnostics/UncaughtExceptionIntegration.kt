/*
 * Installs a ChainedExceptionHandler that wraps the current default handler. The companion flag is
 * shared by all instances, so the handler is installed at most once per process, however often
 * dispatch runs.
 */
package app.diagnostics

import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import java.util.concurrent.atomic.AtomicBoolean

internal class UncaughtExceptionIntegration() : Dispatcher {
    override fun dispatch(hub: Callback) {
        if (installed.compareAndSet(false, true)) {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(ChainedExceptionHandler(previous))
        }
    }

    private companion object {
        val installed = AtomicBoolean(false)
    }
}
