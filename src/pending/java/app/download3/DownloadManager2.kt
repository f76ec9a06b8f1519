package app.download3

import com.quavalio.podbbang.PbApplication
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import downloaddb.DownloadDatabase
import download.DownloadItem
import log.AppLog
import zi.q
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class DownloadManager2 {

    interface DownloadCallback {
        fun onStarted2(downloadId: Int)
        fun onCompleted2(downloadId: Int)
        fun onFailure(downloadId: Int?, episodeId: String?)
    }

    private val fetchInstance: qi.b_2 by lazy { createFetch() }
    private val observerAdapter by lazy { createObserverAdapter() }
    /**
     * The copy-on-write list lets observers be added or removed while events are being forwarded,
     * without a concurrent modification error.
     */
    private val observers = CopyOnWriteArrayList<zi.g_2<Download>>()

    private var callback: DownloadCallback? = null

    private val listener = object : qi.i_2 {
        override fun a(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            AppLog.instance.logDebug("onStarted() download id = ${download.id}")
            callback?.onStarted2(download.id)
        }

        override fun b(download: Download, error: qi.a_2, throwable: Throwable?) {
            AppLog.instance.logInfo("onError() download id = ${download.id}, file = ${download.file}")
            // No key is passed, so the database record is reset by download id alone.
            cancelDownload2(download.id, null)
        }

        override fun c(download: Download, downloadedBytes: Long, totalBytes: Long) {
        }

        override fun d(download: Download, downloadBlock: DownloadBlock, blockIndex: Int) {
        }

        override fun f(download: Download) {
            AppLog.instance.logDebug("onAdded() download id = ${download.id}")
        }

        override fun j(download: Download) {
            AppLog.instance.logDebug("onRemoved() download id = ${download.id}")
        }

        override fun l(download: Download) {
            AppLog.instance.logDebug("onCompleted() download id = ${download.id}")
            callback?.onCompleted2(download.id)
        }

        override fun p(download: Download) {
            AppLog.instance.logDebug("onWaitingNetwork() download id = ${download.id}")
        }

        override fun r(download: Download) {
            AppLog.instance.logDebug("onCancelled() download id = ${download.id}")
        }

        override fun t(download: Download) {
            AppLog.instance.logDebug("onDeleted() download id = ${download.id}")
        }

        override fun u(download: Download) {
        }

        override fun w(download: Download, isNew: Boolean) {
            AppLog.instance.logDebug("onQueued() download id = ${download.id}")
        }
    }

    private fun createFetch(): qi.b_2 =
        qi.b_2.a.a(
            qi.c_2.a_2(PbApplication.context)
                .b(1)
                .c(com.tonyodev.fetch2.b_2.ALL)
                .d(100L)
                .a()
        )

    private fun createObserverAdapter() = ObserverAdapter()

    init {
        // The listener is declared above this block because property initializers run in order;
        // declared below, it would still be null here. This also forces the lazy fetch instance to
        // be created when the manager is constructed.
        fetchInstance.d(listener)
    }

    fun addObserver(observer: zi.g_2<Download>) {
        observers.add(observer)
    }

    fun removeFromFetch(downloadId: Int) {
        try {
            fetchInstance.remove(downloadId)
        } catch (e: Exception) {

        }
    }

    fun removeObserver(observer: zi.g_2<Download>) {
        observers.remove(observer)
    }

    // Forwards fetch observer events to all registered observers
    private inner class ObserverAdapter : zi.g_2<Download> {
        override fun a(data: Download, reason: q) {
            AppLog.instance.logDebug("fetchObserver download id: ${data.id}, reason: $reason")

            observers.forEach {
                it.a(data, reason)
            }
        }
    }

    fun deleteFile(filePath: String) {
        try {
            val file = File(filePath)
            if (file.exists()) {
                // A missing file is skipped; the delete result is not checked and any error is
                // ignored.
                file.delete()
            }
        } catch (e: Throwable) {
        }
    }

    fun startDownload(episodeId: String, url: String, storePath: String) {

        AppLog.instance.logDebug("episodeId: $episodeId, url: $url, storePath: $storePath")

        val request = Request(url, storePath).apply {
            k(com.tonyodev.fetch2.c_2.HIGH)
            j(com.tonyodev.fetch2.b_2.ALL)
            l(episodeId)
        }


        fetchInstance.e(request.id, observerAdapter)

        fetchInstance.b(
            request,
            { enqueued ->
                AppLog.instance.logDebug("input download id : " + request.id)
                // Storing the download id against the episode lets a later cancel by episode key
                // find it.
                DownloadDatabase.getInstance().updateDownloadId(request.id, episodeId)
            },
            { error ->
                error?.b()?.printStackTrace()
                // No download id is reported on failure, only the episode id.
                callback?.onFailure(null, episodeId)
            })
    }

    fun setCallback(action: DownloadCallback) {
        callback = action
    }

    fun cancelDownload2(downloadId: Int?, key: String?) {
        AppLog.instance.logDebug("downloadId: $downloadId")

        var downloadItem: Int? = downloadId

        // A non-null key makes the stored download id replace the passed one; with no stored
        // record, the passed id is kept.
        if (downloadItem == null || key != null) {
            val item: DownloadItem? = DownloadDatabase.getInstance().getDownloadItem(key)
            if (item != null) {
                downloadItem = item.downloadId
            }
        }

        downloadItem?.let {
            // Each call has its own try so a failure in the first still lets the second run.
            try {
                fetchInstance.c(it)
            } catch (e: Exception) {
            }
            try {
                fetchInstance.a(it)
            } catch (e: Exception) {
            }
        }

        try {
            // A key takes precedence for the reset; without one, the resolved id is used; with
            // neither, nothing is reset.
            if (!key.isNullOrEmpty()) {
                DownloadDatabase.getInstance().resetDownloadByKey(key)
            } else if (downloadItem != null) {
                DownloadDatabase.getInstance().resetDownloadById(downloadItem)
            }
        } catch (e: Exception) {
        }
    }
}
