// Stand-in for the Fetch2 download library's value types: a request (url to file), the download
// state the listeners and observers are handed, and its enums.
package com.tonyodev.fetch2

enum class Status { NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED }

enum class NetworkType { GLOBAL_OFF, ALL, WIFI_ONLY, UNMETERED }

enum class Priority { LOW, NORMAL, HIGH }

enum class Error {
    NONE, UNKNOWN, FILE_NOT_CREATED, CONNECTION_TIMED_OUT, UNKNOWN_HOST, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL;

    /** The cause of the last failure reported with this error. */
    @Volatile
    var throwable: Throwable? = null
}

/** A file to fetch; its id is derived from the url and the file path, so it is known before enqueueing. */
class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    var tag: String? = null
}

interface Download {
    val id: Int
    val url: String
    val file: String
    val tag: String?
    val priority: Priority
    val networkType: NetworkType
    val status: Status
    val error: Error
    val downloaded: Long
    /** Content length in bytes, or -1 while unknown. */
    val total: Long
    /** Percent done (0..100), or -1 while the size is unknown. */
    val progress: Int
}

internal data class DownloadInfo(
    override val id: Int,
    override val url: String,
    override val file: String,
    override val tag: String?,
    override val priority: Priority,
    override val networkType: NetworkType,
    override val status: Status = Status.NONE,
    override val error: Error = Error.NONE,
    override val downloaded: Long = 0,
    override val total: Long = -1,
) : Download {
    override val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else if (status == Status.COMPLETED) 100 else -1
}
