package app.error

/** The area an error report comes from. */
enum class EventCategory {
    VIDEO_ERROR;

    fun categoryName(): String = name
}
