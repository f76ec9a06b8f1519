package app.ads

/**
 * Where an [Initializer] stands: not started (or failed and may retry), running, done, or failed
 * for good.
 */
enum class InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    SUCCESS,
    FAIL,
    FAIL_NO_RETRY
}
