/*
 * Bottom-sheet form for writing or editing a review of the AudioBook passed under "OBJECT_CAST",
 * with a half-star rating and a comment of up to 3000 characters. Results go to a
 * CastDetailViewModel shared with the grandparent fragment. Its pendingCastId and pendingMessage
 * decide whether the sheet opens as a new review or as an edit. Each of the three action clicks
 * calls the view model and then dismisses the sheet.
 */
package com.quavalio.podbbang.screen.audiobook

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import app.databinding.ReviewWriteBinding
import app.json.Formatter
import log.AppLog
import app.util2.AppUtils
import app.audiobook.viewmodel.CastDetailViewModel

class AudiobookWriteReviewFragment : BaseBottomSheetDialogFragment<ReviewWriteBinding>(R.layout.fragment_audiobook_write_review) {

    /**
     * Scoped to the parent's parent fragment, so this is the instance that fragment holds.
     * requireParentFragment throws IllegalStateException if the sheet is not nested two levels
     * deep.
     */
    private val viewModel: CastDetailViewModel by lazy {
        ViewModelProvider(this.requireParentFragment().requireParentFragment())[CastDetailViewModel::class.java]
    }

    /**
     * Rating on a 0–10 scale, twice the star count. It starts at 10 to match the 5-star default,
     * because that default is set before the listener is attached and never reaches it.
     */
    private var rating = 10
    private var isEditing = true
    /**
     * Every click handler reads this, so the sheet must be created with an AudioBook under
     * "OBJECT_CAST", as newInstance does.
     */
    private lateinit var audioBook: AudioBook

    // Shows the current length of the comment
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // The input filters run before this, so the count never exceeds 3000.
            binding.ratingValue.text = Formatter.getInstance().formatCount(editable.length.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialogKeyboard)
        if (arguments != null) {
            val audioBook = arguments?.getParcelable<AudioBook>("OBJECT_CAST")
            if (audioBook != null) this.audioBook = audioBook
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        binding.commentInput.addTextChangedListener(textWatcher)

        // Filters run in array order on each edit. LengthFilter cuts inserted text so the total
        // stays at 3000 characters or fewer.
        binding.commentInput.filters = arrayOf(
            InputFilter.LengthFilter(3000),
            AppUtils.emojiFilter
        )

        // Passing false requests no focus, so only the pendingCastId check has an effect here.
        updateReviewState(false)

        binding.submitText.text = "5.0"
        binding.ratingBar.numStars = 5
        binding.ratingBar.rating = 5f
        binding.ratingBar.stepSize = 0.5f
        binding.ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                AppLog.logDebug("Rating onClick() $rating")
                // Converts stars to the 0–10 scale: 3.5 stars, with step 0.5, gives 7.
                this@AudiobookWriteReviewFragment.rating = (2 * rating).toInt()
                binding.submitText.text =
                    String.format("%.1f", rating)
            }

        binding.ratingLabel.setOnClickListener(ViewClickListener {
            val cast = audioBook
            AppLog.logDebug("regist() cast id : ${cast.id}")

            // The blank check runs on untrimmed text, and the sheet dismisses whether or not
            // anything was sent.
            if ((binding.commentInput).text.toString().isNotEmpty()) {
                viewModel.postComment(
                    cast.id,
                    binding.commentInput.text.toString().trim(),
                    this@AudiobookWriteReviewFragment.rating
                )
            }
            dismiss()
        })
        binding.cancelText.setOnClickListener(ViewClickListener {
            val cast = audioBook
            if ((binding.commentInput).text.toString().isNotEmpty()) {
                // An update needs the existing review's id from the view model. Without it,
                // nothing is sent.
                if (!viewModel.pendingCastId.isNullOrEmpty()) {
                    viewModel.updateComment(
                        cast.id,
                        viewModel.pendingCastId!!,
                        binding.commentInput.text.toString().trim(),
                        this@AudiobookWriteReviewFragment.rating
                    )
                }
            }
            dismiss()
        })
        binding.titleText.setOnClickListener(ViewClickListener {
            // Nothing is sent until the confirm callback runs. The callback then calls loadReview
            // with the pending id and closes the sheet.
            DialogManager.showTwoButtonDialog(requireActivity(),
                getString(R.string.audiobook_write_review_delete_alert) , null, null, null, null,
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        val cast = audioBook
                        if (!viewModel.pendingCastId.isNullOrEmpty()) {
                            viewModel.loadReview(cast.id, viewModel.pendingCastId!!)
                        }
                        dismiss()
                    }
                })
        })
    }

    /**
     * Shows the submit label when no pendingCastId is set. Otherwise it shows the option layout
     * and prefills pendingMessage. The editing flag only controls focus.
     */
    private fun updateReviewState(editing: Boolean){
        isEditing = editing

        if(isEditing) {
            binding.commentInput.requestFocus()
        }
        if(!viewModel.pendingCastId.isNullOrEmpty()) {
            binding.ratingLabel.visibility = View.GONE
            binding.optionLayout.visibility = View.VISIBLE
            if(!viewModel.pendingMessage.isNullOrEmpty()) {
                binding.commentInput.setText(viewModel.pendingMessage)
            }
        } else {
            binding.ratingLabel.visibility = View.VISIBLE
            binding.optionLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The bundle survives fragment recreation and is read back in onCreate.
         */
        fun newInstance(cast: AudioBook): AudiobookWriteReviewFragment {
            val instance = AudiobookWriteReviewFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_CAST", cast)
            instance.arguments = bundle
            return instance
        }
    }
}
