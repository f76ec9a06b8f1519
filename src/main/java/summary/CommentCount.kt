package summary

import app.json.Formatter

/** The number of comments shown in the comment screen's header. */
class CommentCount(val count: Int?) {
    val formattedCount: String get() = Formatter.formatCount(count)
}
