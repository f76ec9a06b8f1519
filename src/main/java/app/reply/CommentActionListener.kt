package app.reply

import comment2.Reply

/**
 * Callbacks for the four per-comment actions. Each one receives the targeted Reply.
 */
interface CommentActionListener {
    fun onCommentEdit(comment: Reply)
    fun onCommentDelete(comment: Reply)
    fun onCommentReply(comment: Reply)
    fun onCommentReport(comment: Reply)
}
