// Stand-in for the Fetch2 download library: a working downloader. Each enqueued request is fetched
// over HTTP (HttpURLConnection, on a pool of downloadConcurrentLimit threads) into its file; the
// listeners and the observers attached to a download hear added, queued, started, progress (at most
// every progressReportingInterval ms), completed, error, cancelled, removed and deleted on the main
// thread, with a snapshot of the download.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Reason
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads each enqueued request whole over a fixed pool of HTTP threads, keeping every
 * download's state only in in-memory maps and posting each event to listeners and observers on the
 * main thread. Unlike the Fetch2 library, nothing is saved across instances or app restarts, there
 * is no pause or resume, and each file arrives in a single block.
 */
interface FetchListener {
    fun onAdded(download: Download) {}
    fun onQueued(download: Download, waitingOnNetwork: Boolean) {}
    fun onWaitingNetwork(download: Download) {}
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    fun onCompleted(download: Download) {}
    fun onError(download: Download, error: Error, throwable: Throwable?) {}
    fun onPaused(download: Download) {}
    fun onResumed(download: Download) {}
    fun onCancelled(download: Download) {}
    fun onRemoved(download: Download) {}
    fun onDeleted(download: Download) {}
}

class FetchConfiguration private constructor(
    val appContext: Context,
    val concurrentLimit: Int,
    val globalNetworkType: NetworkType,
    val progressReportingIntervalMillis: Long,
) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext ?: context
        private var concurrentLimit = 1
        private var networkType = NetworkType.ALL
        private var progressInterval = 2000L

        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = maxOf(1, limit) }
        fun setGlobalNetworkType(type: NetworkType) = apply { networkType = type }
        fun setProgressReportingInterval(millis: Long) = apply { progressInterval = maxOf(0L, millis) }
        fun build() = FetchConfiguration(appContext, concurrentLimit, networkType, progressInterval)
    }
}

interface Fetch {
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch
    fun attachFetchObserversForDownload(downloadId: Int, vararg fetchObservers: FetchObserver<Download>): Fetch
    fun removeFetchObserversForDownload(downloadId: Int, vararg fetchObservers: FetchObserver<Download>): Fetch
    fun cancel(id: Int): Fetch
    fun remove(id: Int): Fetch
    fun delete(id: Int): Fetch
    fun close()

    companion object Impl {
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = HttpFetch(fetchConfiguration)
    }
}

private class HttpFetch(private val config: FetchConfiguration) : Fetch {
    private val main = Handler(Looper.getMainLooper())
    private val pool: ExecutorService = Executors.newFixedThreadPool(config.concurrentLimit)
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    private val observers = ConcurrentHashMap<Int, CopyOnWriteArrayList<FetchObserver<Download>>>()
    private val downloads = ConcurrentHashMap<Int, DownloadInfo>()
    private val jobs = ConcurrentHashMap<Int, Future<*>>()

    override fun addListener(listener: FetchListener) = apply { listeners.add(listener) }
    override fun removeListener(listener: FetchListener) = apply { listeners.remove(listener) }

    override fun attachFetchObserversForDownload(downloadId: Int, vararg fetchObservers: FetchObserver<Download>) = apply {
        observers.getOrPut(downloadId) { CopyOnWriteArrayList() }.addAll(fetchObservers)
        downloads[downloadId]?.let { d -> main.post { fetchObservers.forEach { it.onChanged(d, Reason.OBSERVER_ATTACHED) } } }
    }

    override fun removeFetchObserversForDownload(downloadId: Int, vararg fetchObservers: FetchObserver<Download>) = apply {
        observers[downloadId]?.removeAll(fetchObservers.toSet())
    }

    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?) = apply {
        // Only the global GLOBAL_OFF setting is checked, and it fails the request at once with
        // UNKNOWN. A request's own networkType is never consulted and onWaitingNetwork never
        // fires, whereas Fetch2 waits for a network that matches the request's type.
        if (config.globalNetworkType == NetworkType.GLOBAL_OFF) {
            main.post { func2?.call(Error.UNKNOWN) }
            return@apply
        }
        jobs.remove(request.id)?.cancel(true)
        val added = DownloadInfo(request.id, request.url, request.file, request.tag, request.priority, request.networkType, Status.ADDED)
        update(added, Reason.DOWNLOAD_ADDED) { it.onAdded(added) }
        val queued = added.copy(status = Status.QUEUED)
        update(queued, Reason.DOWNLOAD_QUEUED) { it.onQueued(queued, false) }
        main.post { func?.call(request) }
        jobs[request.id] = pool.submit { run(queued) }
    }

    override fun cancel(id: Int) = apply {
        jobs.remove(id)?.cancel(true)
        val d = downloads[id] ?: return@apply
        if (d.status == Status.QUEUED || d.status == Status.DOWNLOADING || d.status == Status.ADDED) {
            val cancelled = d.copy(status = Status.CANCELLED)
            update(cancelled, Reason.DOWNLOAD_CANCELLED) { it.onCancelled(cancelled) }
        }
    }

    override fun remove(id: Int) = apply {
        jobs.remove(id)?.cancel(true)
        val d = downloads.remove(id) ?: return@apply
        val removed = d.copy(status = Status.REMOVED)
        notify(removed, Reason.DOWNLOAD_REMOVED) { it.onRemoved(removed) }
        observers.remove(id)
    }

    override fun delete(id: Int) = apply {
        jobs.remove(id)?.cancel(true)
        val d = downloads.remove(id) ?: return@apply
        File(d.file).delete()
        val deleted = d.copy(status = Status.DELETED)
        notify(deleted, Reason.DOWNLOAD_DELETED) { it.onDeleted(deleted) }
        observers.remove(id)
    }

    override fun close() {
        pool.shutdownNow()
    }

    /** Runs on a pool thread: fetches the url into the file, reporting as it goes. */
    private fun run(start: DownloadInfo) {
        var current = start.copy(status = Status.DOWNLOADING)
        if (!isCurrent(start.id, Status.QUEUED)) return
        val block = object : DownloadBlock {
            override val downloadId = start.id
            // In this stub the block always reports zero downloaded bytes, unlike Fetch2's blocks,
            // which track the progress of each segment.
            override val downloadedBytes get() = 0L
        }
        update(current, Reason.DOWNLOAD_STARTED) { it.onStarted(current, listOf(block), 1) }
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(start.url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 20_000
                readTimeout = 20_000
                instanceFollowRedirects = true
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                fail(current, if (code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL, IOException("HTTP $code for ${start.url}"))
                return
            }
            val total = connection.contentLengthLong
            val file = File(start.file)
            file.parentFile?.mkdirs()
            val startedAt = System.currentTimeMillis()
            var lastReport = 0L
            var downloaded = 0L
            val out = try {
                // The file is always rewritten from its first byte. Fetch2 can resume a partial
                // file with a range request, which this stub never sends.
                file.outputStream()
            } catch (e: IOException) {
                fail(current, Error.FILE_NOT_CREATED, e)
                return
            }
            connection.inputStream.use { input ->
                out.use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        if (Thread.currentThread().isInterrupted || !isCurrent(start.id, Status.DOWNLOADING)) return
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        downloaded += n
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= config.progressReportingIntervalMillis) {
                            lastReport = now
                            val elapsed = maxOf(1L, now - startedAt)
                            val speed = downloaded * 1000 / elapsed
                            val eta = if (total > 0 && speed > 0) (total - downloaded) * 1000 / speed else -1L
                            val progress = current.copy(downloaded = downloaded, total = total)
                            current = progress
                            update(progress, Reason.DOWNLOAD_PROGRESS_CHANGED) { it.onProgress(progress, eta, speed) }
                        }
                    }
                }
            }
            if (!isCurrent(start.id, Status.DOWNLOADING)) return
            val done = current.copy(status = Status.COMPLETED, downloaded = downloaded, total = if (total > 0) total else downloaded)
            update(done, Reason.DOWNLOAD_COMPLETED) { it.onCompleted(done) }
        } catch (e: UnknownHostException) {
            fail(current, Error.UNKNOWN_HOST, e)
        } catch (e: SocketTimeoutException) {
            fail(current, Error.CONNECTION_TIMED_OUT, e)
        } catch (e: IOException) {
            fail(current, Error.UNKNOWN, e)
        } finally {
            connection?.disconnect()
            jobs.remove(start.id)
        }
    }

    private fun isCurrent(id: Int, status: Status) = downloads[id]?.status == status

    private fun fail(d: DownloadInfo, error: Error, throwable: Throwable) {
        if (!isCurrent(d.id, Status.DOWNLOADING)) return
        error.throwable = throwable
        val failed = d.copy(status = Status.FAILED, error = error)
        update(failed, Reason.DOWNLOAD_ERROR) { it.onError(failed, error, throwable) }
    }

    /** Stores the new state, then tells listeners and observers on the main thread. */
    private fun update(d: DownloadInfo, reason: Reason, event: (FetchListener) -> Unit) {
        downloads[d.id] = d
        notify(d, reason, event)
    }

    private fun notify(d: DownloadInfo, reason: Reason, event: (FetchListener) -> Unit) {
        val attached = observers[d.id]?.toList().orEmpty()
        main.post {
            listeners.forEach(event)
            attached.forEach { it.onChanged(d, reason) }
        }
    }
}
