/*
 * Callbacks for more, like, dislike and reply actions on a Reply.
 */
package app.reply

import comment2.Reply

interface CommentActionListener {
    fun onMore(replyment: Reply)
    fun onLike(replyment: Reply)
    fun onDislike(replyment: Reply)
    fun onReply(replyment: Reply)
}
