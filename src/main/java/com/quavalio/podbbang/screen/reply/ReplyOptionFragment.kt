/*
 * Shows a sheet of comment actions whose rows are shown or hidden by who wrote the comment.
 * configure must hand over the reply and listener before the view is created. They are plain
 * fields, not arguments, so a sheet without a reply dismisses itself at once. Each visible row
 * dismisses the sheet and then reports the chosen action to the listener, except copy, which
 * writes the text to the clipboard itself.
 */
package com.quavalio.podbbang.screen.reply

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefs.MyInfoManager
import cast.Cast2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import comment2.Reply

/**
 * The sheet of a comment's actions: reply, edit and delete one's own comment, copy its text, blind
 * or report another's. Replying is offered only where the issue (if any) allows comments.
 */
class ReplyOptionFragment : BottomSheetDialogFragment() {

    interface ReplyActionListener {
        fun onReply(replyment: Reply)
        fun onDelete(deleteReplyment: Reply)
        fun onEdit(replyment: Reply)
        fun onBlind(replyment: Reply)
        fun onReport(replymentId: String)
    }

    private var cast: Cast2? = null
    private var reply: Reply? = null
    private var listener: ReplyActionListener? = null

    fun configure(cast: Cast2, reply: Reply, listener: ReplyActionListener) {
        this.cast = cast
        this.reply = reply
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reply_option, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val reply = reply ?: return dismiss()
        // The comment counts as the member's own only when its profileNo is non-empty and equals
        // the stored member number. Own comments get edit and delete; others get blind and report.
        val mine = !reply.profileNo.isNullOrEmpty() && reply.profileNo == MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        val issue: MagazineIssue? = arguments?.getParcelable(KEY_ISSUE)
        // No issue, or an issue without permissions, allows replying.
        val canReply = issue?.permissions?.commentAction ?: true
        option(view, R.id.id_reply_option_write_recomment, canReply) { listener?.onReply(reply) }
        option(view, R.id.id_reply_option_modify, mine) { listener?.onEdit(reply) }
        option(view, R.id.id_reply_option_delete, mine) { listener?.onDelete(reply) }
        option(view, R.id.id_reply_option_copy_text, true) {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", reply.comment))
        }
        option(view, R.id.id_reply_option_blind_or_release, !mine) { listener?.onBlind(reply) }
        // Report passes only the comment id, not the whole reply.
        option(view, R.id.id_reply_option_report_reply, !mine) { listener?.onReport(reply.no) }
        view.findViewById<View>(R.id.id_close).setOnClickListener { dismiss() }
    }

    private fun option(root: View, id: Int, shown: Boolean, action: () -> Unit) {
        val row = root.findViewById<View>(id)
        row.visibility = if (shown) View.VISIBLE else View.GONE
        row.setOnClickListener {
            // Dismissal comes before the action, so the sheet is closing whatever the listener
            // does next.
            dismiss()
            action()
        }
    }

    companion object {
        private const val KEY_ISSUE = "OBJECT_MAGAZINE_ISSUE"

        /**
         * A null issue is still stored under the key and reads back as null.
         */
        fun newInstance(issue: MagazineIssue?): ReplyOptionFragment = ReplyOptionFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_ISSUE, issue) }
        }
    }
}
