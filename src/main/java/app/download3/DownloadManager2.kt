/*
 * Wraps one Fetch instance, set to run a single download at a time over any network type, and
 * turns start, cancel and removal requests into Fetch calls. It also keeps the download database's
 * mapping from episode id to download id in step with those calls. Fetch lifecycle events arrive
 * through a listener registered in init, which logs them and passes start and completion to the
 * one optional DownloadCallback. An error goes through the same cancel-and-reset path a caller
 * would use. Per-download state changes go through one shared adapter, attached to each request in
 * startDownload, which hands them to every registered observer. setCallback should be called
 * before downloads begin, because events that arrive while no callback is set are dropped.
 */
package app.download3

import com.quavalio.podbbang.PbApplication
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import download.DownloadManager2 as DownloadDatabase
import download.DownloadItem
import log.AppLog
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class DownloadManager2 {

    interface DownloadCallback {
        fun onStarted2(downloadId: Int)
        fun onCompleted2(downloadId: Int)
        fun onFailure(downloadId: Int?, episodeId: String?)
    }

    /**
     * Lazy in form, but init reads it at once, so the Fetch instance is built when the manager is
     * constructed.
     */
    private val fetchInstance: Fetch by lazy { createFetch() }
    private val observerAdapter by lazy { createObserverAdapter() }
    /**
     * Observers can be added or removed while ObserverAdapter is iterating, because each forEach
     * walks a snapshot of the list.
     */
    private val observers = CopyOnWriteArrayList<FetchObserver<Download>>()

    private var callback: DownloadCallback? = null

    private val listener = object : FetchListener {
        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            AppLog.instance.logDebug("onStarted() download id = ${download.id}")
            callback?.onStarted2(download.id)
        }

        // Any error cancels and deletes the download and resets its database row by id; onFailure
        // is not called here, only when enqueue fails.
        override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
            AppLog.instance.logInfo("onError() download id = ${download.id}, file = ${download.file}")
            cancelDownload(download.id, null)
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
        }

        override fun onAdded(download: Download) {
            AppLog.instance.logDebug("onAdded() download id = ${download.id}")
        }

        override fun onRemoved(download: Download) {
            AppLog.instance.logDebug("onRemoved() download id = ${download.id}")
        }

        override fun onCompleted(download: Download) {
            AppLog.instance.logDebug("onCompleted() download id = ${download.id}")
            callback?.onCompleted2(download.id)
        }

        override fun onWaitingNetwork(download: Download) {
            AppLog.instance.logDebug("onWaitingNetwork() download id = ${download.id}")
        }

        override fun onCancelled(download: Download) {
            AppLog.instance.logDebug("onCancelled() download id = ${download.id}")
        }

        override fun onDeleted(download: Download) {
            AppLog.instance.logDebug("onDeleted() download id = ${download.id}")
        }

        override fun onPaused(download: Download) {
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            AppLog.instance.logDebug("onQueued() download id = ${download.id}")
        }
    }

    /**
     * A concurrent limit of 1 makes queued requests run one after another, and progress is
     * reported at most every 100 ms.
     */
    private fun createFetch(): Fetch =
        Fetch.Impl.getInstance(
            FetchConfiguration.Builder(PbApplication.context)
                .setDownloadConcurrentLimit(1)
                .setGlobalNetworkType(NetworkType.ALL)
                .setProgressReportingInterval(100L)
                .build()
        )

    private fun createObserverAdapter() = ObserverAdapter()

    init {
        fetchInstance.addListener(listener)
    }

    fun addObserver(observer: FetchObserver<Download>) {
        observers.add(observer)
    }

    /**
     * Any exception from Fetch is caught and dropped, so this call never throws to its caller.
     */
    fun removeFromFetch(downloadId: Int) {
        try {
            fetchInstance.remove(downloadId)
        } catch (e: Exception) {

        }
    }

    fun removeObserver(observer: FetchObserver<Download>) {
        observers.remove(observer)
    }

    // Forwards fetch observer events to all registered observers
    private inner class ObserverAdapter : FetchObserver<Download> {
        override fun onChanged(data: Download, reason: Reason) {
            AppLog.instance.logDebug("fetchObserver download id: ${data.id}, reason: $reason")

            observers.forEach {
                it.onChanged(data, reason)
            }
        }
    }

    /**
     * Only an existing file is deleted, the result of delete is ignored, and any Throwable is
     * swallowed.
     */
    fun deleteFile(filePath: String) {
        try {
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The episode id goes into the request tag, which DownloadStatusTracker needs to be non-empty
     * before it emits anything.
     */
    fun startDownload(episodeId: String, url: String, storePath: String) {

        AppLog.instance.logDebug("episodeId: $episodeId, url: $url, storePath: $storePath")

        val request = Request(url, storePath).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            tag = episodeId
        }


        // request.id is known before enqueue, so the adapter is attached first and can see the
        // earliest state changes for this id.
        fetchInstance.attachFetchObserversForDownload(request.id, observerAdapter)

        fetchInstance.enqueue(
            request,
            { enqueued ->
                AppLog.instance.logDebug("input download id : " + request.id)
                // Stores the id so that cancelDownload can later find the download by its episode
                // key.
                DownloadDatabase.getInstance().updateDownloadId(request.id, episodeId)
            },
            { error ->
                error?.throwable?.printStackTrace()
                // No download id is passed, because none was stored for a failed enqueue.
                callback?.onFailure(null, episodeId)
            })
    }

    fun setCallback(action: DownloadCallback) {
        callback = action
    }

    /**
     * Picks which download to cancel. When a key is given and the database has an item for it,
     * that item's id wins: cancelDownload(7, "ep1") with ep1 stored as 12 cancels 12. If nothing
     * is found, the passed id is used.
     */
    fun cancelDownload(downloadId: Int?, key: String?) {
        AppLog.instance.logDebug("downloadId: $downloadId")

        var downloadItem: Int? = downloadId

        // An empty key still triggers the lookup here, because only null skips it.
        if (downloadItem == null || key != null) {
            val item: DownloadItem? = DownloadDatabase.getInstance().getDownloadItem(key)
            if (item != null) {
                downloadItem = item.downloadId
            }
        }

        // Cancel and delete are guarded separately, so a failed cancel still lets the delete run.
        downloadItem?.let {
            try {
                fetchInstance.cancel(it)
            } catch (e: Exception) {
            }
            try {
                fetchInstance.delete(it)
            } catch (e: Exception) {
            }
        }

        // The key reset takes precedence; a null or empty key falls back to resetting by the
        // resolved id.
        try {
            if (!key.isNullOrEmpty()) {
                DownloadDatabase.getInstance().resetDownloadByKey(key)
            } else if (downloadItem != null) {
                DownloadDatabase.getInstance().resetDownloadById(downloadItem)
            }
        } catch (e: Exception) {
        }
    }
}
