package log

// Logging calls are no-ops; messages are discarded.
object AppLog {
    private const val tag = "podcastapp"

    fun d(message: String) {
    }

    /**
     * The tag argument is discarded along with the message.
     */
    fun d(tag: String, message: String) {
    }

    fun e(message: String) {
    }

    fun w(message: String) {
    }

    fun i(message: String) {
    }
}
