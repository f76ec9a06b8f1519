package com.quavalio.podbbang.screen.audiobook

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.audiobook.viewmodel.CastDetailViewModel
import app.databinding.SectionHeaderBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment

/**
 * Options for the user's own review (layout fragment_audiobook_reply_option): modify hands over to
 * the caller's action (the write sheet in edit mode), delete removes the pending review, close
 * dismisses. Binding fields: contentLayout = modify, headerLayout = delete, title = close.
 */
class AudioBookReplyOptionFragment :
    BaseBottomSheetDialogFragment<SectionHeaderBinding>(R.layout.fragment_audiobook_reply_option) {

    interface ReplyActionListener {
        fun onAction()
    }

    private var cast: AudioBook? = null
    private var listener: ReplyActionListener? = null

    // The review's view model lives with the audiobook screen, two levels up.
    private val viewModel: CastDetailViewModel by lazy {
        ViewModelProvider(requireParentFragment().requireParentFragment())[CastDetailViewModel::class.java]
    }

    fun setCastAndAction(cast: AudioBook, listener: ReplyActionListener) {
        this.cast = cast
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentLayout.setOnClickListener(ViewClickListener {
            dismiss()
            listener?.onAction()
        })
        binding.headerLayout.setOnClickListener(ViewClickListener {
            val book = cast
            val reviewId = viewModel.pendingCastId
            if (book != null && !reviewId.isNullOrEmpty()) viewModel.loadReview(book.id, reviewId)
            dismiss()
        })
        binding.title.setOnClickListener(ViewClickListener { dismiss() })
    }

    companion object Factory {
        fun newInstance(cast: AudioBook): AudioBookReplyOptionFragment =
            AudioBookReplyOptionFragment().apply { this.cast = cast }
    }
}
