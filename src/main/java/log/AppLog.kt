/*
 * Keeps a per-magazine library filter in Realm, keyed by uniqueKey. updateFilter normalises the
 * filter and upserts the record in an asynchronous transaction. getMagazine reads the record back
 * synchronously as a detached copy. Each call opens the default Realm and closes it itself.
 */
package log

// Logging calls are no-ops; messages are discarded.
object AppLog {
    private const val tag = "podcastapp"

    val instance: AppLog get() = this

    @JvmStatic
    fun logDebug(message: String?) {
    }

    @JvmStatic
    fun logInfo(message: String?) {
    }

    @JvmStatic
    fun logWarning(message: String?) {
    }

    @JvmStatic
    fun logError(message: String?) {
    }

    @JvmStatic
    fun logWithTag(tag: String?, message: String?) {
    }

    @JvmStatic
    fun logTagged(tag: String?, message: String?) {
    }

    @JvmStatic
    fun log(message: String?) {
    }

    @JvmStatic
    fun debug(message: String?) {
    }

    @JvmStatic
    fun info(message: String?) {
    }

    fun d(message: String) {
    }

    fun d(tag: String, message: String) {
    }

    fun e(message: String) {
    }

    fun w(message: String) {
    }

    fun i(message: String) {
    }
}
