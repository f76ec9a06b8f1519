/*
 * Bottom sheet for writing a memo on a bookmark, in one of two modes chosen by whether a Bookmark
 * argument is present. Without one, it shows the seconds it was given and its button calls
 * addBookmark with the cast id, episode id, seconds and trimmed text. With one, it prefills the
 * existing message and its button calls updateMemo for that bookmark's id. It listens to
 * memoUpdateSuccess: success shows a confirm dialog whose button dismisses the sheet, and failure
 * dismisses it at once.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.SearchInputBinding
import app.json.Formatter
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.util2.TimeFormatter

class WriteBookmarkFragment: BaseBottomSheetDialogFragment<SearchInputBinding>(R.layout.bottom_sheet_mainplayer_write_bookmark) {
    companion object Factory {

        /**
         * A null bookmark selects write mode, and a non-null one selects edit mode; castId may be
         * null, as it is when opened from BookmarkMoreFragment.
         */
        fun newInstance(castId: String?, episodeId: String?, seconds: Int, bookmark: Bookmark?): WriteBookmarkFragment {
            val fragment = WriteBookmarkFragment()
            val args = Bundle()
            args.putString("KEY_CAST", castId)
            args.putString("KEY_EPISODE", episodeId)
            args.putInt("BOOKMARK_SECONDS", seconds)
            args.putParcelable("OBJECT_BOOKMARK", bookmark)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Closes the owning sheet when the success dialog's button is pressed.
     */
    class DismissListener (
        fragment: WriteBookmarkFragment
    ) : ConfirmDialogFragment.OnConfirmListener {
        private val fragment = fragment

        override fun onClicked() {
            fragment.dismiss()
        }
    }

    private var castId: String? = null
    private var episodeId: String? = null
    /**
     * Filled in onCreate with getInt and a default of 0, so a missing key gives 0.
     */
    private var seconds: Int? = 0
    private var bookmark: Bookmark? = null

    private val viewModel: BookmarkViewModel by lazy { createViewModel() }

    private fun createViewModel(): BookmarkViewModel {
        return BookmarkViewModel.getViewModel(this)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {
            // After each edit, sourceText shows the formatted current length, so twelve typed
            // characters give the formatted "12".
            binding.sourceText.text = Formatter.getInstance().format(editable.length.toString())
        }
    }

    /***
     * Item click handler
     */

    private fun onSaveClick(v: View) {
        val id = bookmark?.id

        // Updates only when the passed bookmark has a non-empty id; otherwise the click does
        // nothing.
        if (!id.isNullOrEmpty()) {
            viewModel.updateMemo(episodeId, bookmark!!.id, binding.inputField.text.toString().trim())
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onSubmitClick(v: View) {
        val castId = this.castId
        val episodeId = this.episodeId
        val seconds = this.seconds
        // Adds only when both ids are non-empty; otherwise the click is silently ignored.
        if (!castId.isNullOrEmpty() && !episodeId.isNullOrEmpty() && seconds != null) {
            viewModel.addBookmark(castId, episodeId, seconds, binding.inputField.text.toString().trim())
        }
    }

    /***
     * Event subscriber
     */

    private fun subscribeSaveResult() {
        disposables.add(viewModel
            .memoUpdateSuccess
            .observeOn(Schedulers.mainThread())
            .subscribe({ onSaveResult(it) }, { logError(it) }))
    }

    private fun onSaveResult(success: Boolean) {
        when {
            success -> {
                // The message follows the mode: write success when no bookmark was passed, and
                // modify success when editing.
                val messageId = when (bookmark) {
                    null -> {
                        R.string.bookmark_write_success
                    }
                    else -> {
                        R.string.bookmark_modify_success
                    }
                }
                DialogManager.showConfirmDialog(
                    activity,
                    getString(messageId),
                    null,
                    null,
                    DismissListener(this)
                )
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /***
     * Lifecycle
     */

    private fun setupViews() {
        // The watcher is attached before any prefill below, so text set in edit mode updates the
        // length display immediately.
        binding.inputField.addTextChangedListener(textWatcher)

        val lengthFilter = InputFilter.LengthFilter(30)
        val emojiFilter = AppUtils.emojiFilter
        // Filters run in array order, the 30-character cap and then the emoji filter; assigning
        // the array replaces any filters set in the layout.
        binding.inputField.filters = arrayOf(lengthFilter, emojiFilter)
        binding.counterText.setOnClickListener(ViewClickListener { onCloseClick(it) })
        // The mode decides the time label, the button text and which click handler the button
        // gets.
        when (bookmark) {
            null -> {
                val seconds = this.seconds
                if (seconds != null) {
                    binding.label.text = TimeFormatter.format(seconds)
                }
                binding.targetText.text = getString(R.string.bookmark_write)
                binding.targetText.setOnClickListener(ViewClickListener { onSubmitClick(it) })
            }
            else -> {
                val bookmark = bookmark!!
                binding.label.text = TimeFormatter.format(bookmark.seconds)
                binding.targetText.text = getString(R.string.bookmark_modify)
                // Only a non-empty message is prefilled; otherwise the field stays as the layout
                // defines it.
                if (!bookmark.message.isNullOrEmpty()) {
                    binding.inputField.setText(bookmark.message)
                }
                binding.targetText.setOnClickListener(ViewClickListener { onSaveClick(it) })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the keyboard-friendly sheet style, which must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.SheetDialogKeyboard);

        // Every value stays at its field default when no arguments were supplied.
        if (arguments != null) {
            this.castId = arguments?.getString("KEY_CAST")
            this.episodeId = arguments?.getString("KEY_EPISODE")
            this.seconds = arguments?.getInt("BOOKMARK_SECONDS", 0)
            this.bookmark = arguments?.getParcelable("OBJECT_BOOKMARK")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes to the save result before the views are wired, so the button can only trigger
        // a request once the listener is in place.
        subscribeSaveResult()
        setupViews()

    }
}
