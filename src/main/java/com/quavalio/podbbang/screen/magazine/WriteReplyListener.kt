/*
 * A reply-writing callback that ignores submitted replies and, when a reply is updated, only logs
 * the parent comment id and the image flag.
 */
package com.quavalio.podbbang.screen.magazine

import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import comment2.Reply
import log.AppLog

class WriteReplyListener internal constructor() : WriteReplyFragment.ReplyWriteListener {
    override fun onReplySubmitted(replyment: Reply, imageAttached: Boolean) {
    }

    override fun onReplyUpdated(parentCommentId: String?, imageAttached: Boolean) {
        AppLog.logWarning("onWriteComplete parentCommentId : $parentCommentId imageAttached : $imageAttached")
    }

}
