/*
 * Implements WriteReplyFragment's reply callbacks: a submitted reply causes no action, while an
 * update logs a warning with the parent comment id and image flag.
 */
package com.quavalio.podbbang.screen.magazine

import comment2.Reply
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import log.AppLog

class WriteReplyListener : WriteReplyFragment.ReplyWriteListener {

    override fun onReplySubmitted(
        replyment: Reply,
        imageAttached: Boolean
    ) {
    }

    override fun onReplyUpdated(parentCommentId: String?, imageAttached: Boolean) {
        AppLog.instance.logWarning("onWriteComplete parentCommentId : $parentCommentId imageAttached : $imageAttached")
    }
}
