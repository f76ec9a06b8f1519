package app.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Where the task library's callbacks run.
 */
object WorkExecutor {
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs callbacks on the main thread. */
    @JvmStatic
    fun callbackExecutor(): Executor = Executor { mainHandler.post(it) }
}
