/*
 * Sends error and crash events to one or more reporting endpoints and replays event files left in
 * the cache. init runs once: it first flushes the stored files, then registers the Dispatcher
 * observers and hands each one the shared BreadcrumbTrail, and the find-by-type getters look these
 * observers up afterwards. Each report builds one NeloEvent per configured report option. It skips
 * sending while the network is offline, otherwise it posts the body on a background task, and a
 * successful HTTP response deletes the event's cached files. Crash reporting blocks the caller for
 * up to 500 ms on a latch while those sends run.
 */
package app.diagnostics

import android.app.Application
import android.content.Context
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.error.EventCategory
import app.logging.AdsLog
import app.task.AsyncTask
import app.task.RequestHolder
import app.util.ClassUtils
import com.naver.ads.internal.NeloEvent
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.network.NetworkType
import network.request.NetworkMonitor
import network.request.Response2

/**
 * NELO 리포팅 담당
 *
 */
object NeloReporter {

    private val TAG: String = NeloReporter::class.java.simpleName
    /**
     * Guards init so that any later call, from any thread, does nothing.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * A single BreadcrumbTrail is given to every observer at init and exposed through both
     * getSharedSettings and getSharedConfig.
     */
    private val sharedConfig = BreadcrumbTrail()
    /**
     * Copy-on-write list, so iteration in the getters and in closeObservers sees a snapshot even
     * while init appends.
     */
    private val observers = CopyOnWriteArrayList<Dispatcher>()

    /**
     * Runs synchronously; each caller wraps it in AsyncTask.supply.
     */
    private fun executeRequest(neloUrl: String, requestBody: String) = NeloRequest.create(neloUrl, requestBody).execute()

    @JvmStatic
    fun closeObservers() {
        // Only observers that implement Closeable are closed, and they remain in the list.
        observers.filterIsInstance<Closeable>().forEach { it.close() }
    }

    @JvmStatic
    fun init(context: Context) {
        // The flag is set before any work, so an exception thrown later still leaves init marked
        // as done.
        if (initialized.compareAndSet(false, true)) {
            // Stored files are flushed before any observer is registered.
            reportRemainedEvents()

            // Activity and fragment callbacks need an Application context; any other context gets
            // only the four observers below.
            if (context is Application) {
                observers.add(ActivityCallbacks(context))

                // The fragment observer is added only when the androidx fragment lifecycle
                // callbacks class is on the classpath.
                if (ClassUtils.isClassAvailable("androidx.fragment.app.FragmentManager\$FragmentLifecycleCallbacks")) {
                    observers.add(FragmentCallbacks(context))
                }
            }

            observers.add(UncaughtExceptionIntegration())
            observers.add(SystemEventsIntegration(context))
            observers.add(NetworkCallbacks(context))
            observers.add(PrivateDnsCrawler(context))

            // Dispatch starts only after every observer is registered, and each one receives the
            // same sharedConfig.
            observers.forEach {
                it.dispatch(sharedConfig)
            }
        }
    }

    private fun logRemainedEventFailure(exception: Exception) {
        AdsLog.logger.error(TAG, "Failed to report the remained nelo events. ${exception.message}")
    }

    /**
     * Fire-and-forget path used by reportError, with no latch to release.
     */
    private fun reportEvent(errorMessage: String, neloEvent: NeloEvent) {
        val networkType = NetworkMonitor.getNetworkType()
        if (networkType != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent)
        } else {
            AdsLog.logger.error(TAG, "$errorMessage network is unreachable.")
        }
    }

    private fun logFailure(errorMessage: String, exception: Exception) {
        AdsLog.logger.error(TAG, "$errorMessage ${exception.message}")
    }

    /**
     * Counting down here keeps a failed event creation from stalling reportCrash's wait.
     */
    private fun logFailureAndCountDown(errorMessage: String, latch: CountDownLatch, exception: Exception) {
        AdsLog.logger.error(TAG, "$errorMessage ${exception.message}")
        latch.countDown()
    }

    @JvmStatic
    fun reportCrash(th: Throwable) {
        // Prefers the context held by ActivityCallbacks and falls back to the application context.
        val context = getActivityCallbacks()?.context ?: SdkCore.getApplicationContext()
        val errorMessage = "Failed to report the crash log."

        if (context != null) {
            // Keeps only the options whose basePackages pass stackTraceHasPrefix; with two options
            // configured and one matching, the latch count is 1, and with none it is 0 and await
            // returns at once.
            val neloReportOptions = NasInitializer.neloReportOptions.filter { th.stackTraceHasPrefix(it.basePackages) }
            // One count per event; the completed send, the offline branch and a creation failure
            // each count down once.
            val latch = CountDownLatch(neloReportOptions.size)
            neloReportOptions.forEach {
                NeloEvent.createCrashEvent(context, it, th)
                    .onSuccess { reportEventAndRelease(latch, errorMessage, it) }
                    .onError { logFailureAndCountDown(errorMessage, latch, it) }
            }

            try {
                // Waits at most 500 ms; a timeout is only logged, and the sends keep running in
                // the background.
                if (!latch.await(500, TimeUnit.MILLISECONDS)) {
                    AdsLog.logger.error(TAG, "$errorMessage timeout.")
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt()
            }
        } else {
            AdsLog.logger.warn(TAG, "$errorMessage context is null.")
        }
    }

    private fun handleSendResult(
        fileNames: List<String>,
        latch: CountDownLatch?,
        holder: RequestHolder<Response2>,
    ) {
        // Both the task and the HTTP response must succeed; otherwise the files stay on disk for a
        // later reportRemainedEvents.
        if (holder.isSuccessful() && holder.result?.rawResponse?.isSuccessful == true) {
            fileNames.forEach {
                // A failed delete is only logged, so that file can be sent again on a later
                // replay.
                if (!CacheFiles.deleteFile(it)) {
                    AdsLog.logger.warn(TAG, "Failed to delete the nelo event file. fileName: $it")
                }
            }
        } else {
            AdsLog.logger.warn(TAG, "Failed to report the nelo event.")
        }
        // Counted down in both branches; the latch is null for sends not tied to reportCrash.
        latch?.countDown()
    }

    private fun reportEventAndRelease(latch: CountDownLatch, errorMessage: String, neloEvent: NeloEvent) {
        val networkType = NetworkMonitor.getNetworkType()
        if (networkType != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent, latch)
        } else {
            AdsLog.logger.error(TAG, "$errorMessage network is unreachable.")
            latch.countDown()
        }
    }

    @JvmStatic
    fun reportError(errorCategory: EventCategory, th: Throwable, data: Map<String, String>) {
        val context = getActivityCallbacks()?.context ?: SdkCore.getApplicationContext()
        val errorMessage = "Failed to report the error log."

        if (context != null) {
            // Unlike reportCrash, every report option gets an event, with no stack filter and no
            // waiting.
            NasInitializer.neloReportOptions.forEach {
                NeloEvent.createErrorEvent(
                    it,
                    errorCategory,
                    th,
                    data
                ).onSuccess { event ->
                    reportEvent(errorMessage, event)
                }.onError { ex ->
                    logFailure(errorMessage, ex)
                }
            }
        } else {
            AdsLog.logger.warn(TAG, "$errorMessage context is null.")
        }
    }

    /**
     * Error logs are told apart from other event files only by the "nelo_error_log_" name prefix.
     */
    private fun reportStoredFiles(files: Array<File>) {
        val errorFiles = mutableListOf<File>()
        val eventFiles = mutableListOf<File>()

        for (file in files) {
            val fileName = file.name
            if (fileName.startsWith("nelo_error_log_")) {
                errorFiles.add(file)
            } else {
                eventFiles.add(file)
            }
        }
        // Only the three error logs with the greatest file names are sent.
        val newFiles = errorFiles.sortedWith { a, b -> compareValues(b.name, a.name) }.take(3)
        // After grouping, files for two URLs give two requests, each body being "[a, b]": that
        // URL's stored bodies joined with ", ".
        val models = newFiles + eventFiles
        val modelsByKey = NeloEvent.groupByNeloUrl(models)
        modelsByKey.forEach {
            val payload = it.value.joinToString(prefix = "[", postfix = "]") { fileModel -> fileModel.requestBody }
            // The file names travel with the request so handleSendResult deletes exactly these
            // files after a successful send.
            sendEventRequest(it.key, payload, it.value.map { fileModel -> fileModel.fileName }.toList())
        }
    }

    /**
     * Like the getters below, this returns the first registered observer of that type, or null
     * before init or when the observer was never added.
     */
    @JvmStatic
    fun getActivityCallbacks() = findCallback(ActivityCallbacks::class.java)

    @JvmStatic
    fun getNetworkCallbacks() = findCallback(NetworkCallbacks::class.java)

    @JvmStatic
    fun getSharedSettings(): Callback = sharedConfig

    @JvmStatic
    fun getFragmentCallbacks() = findCallback(FragmentCallbacks::class.java)

    @JvmStatic
    fun getEnvironmentCallbacks() = findCallback(PrivateDnsCrawler::class.java)

    @JvmStatic
    fun getAppStateCallbacks() = findCallback(SystemEventsIntegration::class.java)

    @JvmStatic
    fun reportRemainedEvents() {
        // While offline nothing is read, and the files wait for the next call.
        if (NetworkMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            // Read and sent on the background thread: a listener added after the read has finished
            // would run on the caller's (main) thread, where the files may not be grouped.
            AsyncTask.supply {
                reportStoredFiles(getOldFiles())
            }.onError { ex ->
                logRemainedEventFailure(ex)
            }
        }
    }

    @JvmStatic
    fun getOldFiles(): Array<File> = CacheFiles.listRecentFiles(604800)

    private fun <T : Dispatcher> findCallback(type: Class<T>): T? {
        return observers.filterIsInstance(type).getOrNull(0)
    }

    private fun sendEvent(neloEvent: NeloEvent, latch: CountDownLatch? = null) {
        // A single event maps to a one-file request, so a successful send deletes just its own
        // file.
        sendEventRequest(neloEvent.neloUrl, neloEvent.requestBody, listOf(neloEvent.fileName), latch)
    }

    private fun sendEventRequest(neloUrl: String, requestBody: String, fileNames: List<String>, latch: CountDownLatch? = null) {
        AsyncTask.supply { executeRequest(neloUrl, requestBody) }
            .onComplete { handleSendResult(fileNames, latch, it) }
    }

    /**
     * Returns the same object as getSharedSettings, typed as BreadcrumbTrail.
     */
    fun getSharedConfig(): BreadcrumbTrail = sharedConfig
}
