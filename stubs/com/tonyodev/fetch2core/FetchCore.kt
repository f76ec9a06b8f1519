// Stand-in for the Fetch2 download library's core types (fetch2core): the observer and callback
// interfaces, the reason an observer is told about, and a download block (one block per download here).
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}

fun interface FetchObserver<T> {
    fun onChanged(data: T, reason: Reason)
}

enum class Reason {
    NOT_SPECIFIED, DOWNLOAD_ADDED, DOWNLOAD_QUEUED, DOWNLOAD_STARTED, DOWNLOAD_WAITING_ON_NETWORK,
    DOWNLOAD_PROGRESS_CHANGED, DOWNLOAD_COMPLETED, DOWNLOAD_ERROR, DOWNLOAD_PAUSED, DOWNLOAD_RESUMED,
    DOWNLOAD_CANCELLED, DOWNLOAD_REMOVED, DOWNLOAD_DELETED, DOWNLOAD_BLOCK_UPDATED, OBSERVER_ATTACHED
}

interface DownloadBlock {
    val downloadId: Int
    val downloadedBytes: Long
}
