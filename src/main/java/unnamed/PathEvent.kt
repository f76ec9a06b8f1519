package unnamed

/** The `path` query of a deep link, posted on the event bus when the link is handled. */
data class PathEvent(val path: String)
