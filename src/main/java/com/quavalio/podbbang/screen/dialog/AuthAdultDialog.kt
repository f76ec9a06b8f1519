/*
 * Shows an adult-verification dialog that colors the real-name phrase inside its description and
 * sends its two tappable areas to different outcomes. setupViews runs from onViewCreated, so the
 * binding exists when the span and click handlers are set. A listener given to setCloseListener
 * beforehand is called only when the container is tapped; tapping the content text opens the
 * transparent dialog instead.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import base.OnClosedListener
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import app.databinding.CommentHeaderBinding

class AuthAdultDialog : BaseDialogFragment<CommentHeaderBinding>(R.layout.dialog_auth_adult) {

    private var closeListener: OnClosedListener? = null

    private fun setupViews() {
        val realName = getString(R.string.mobile_auth_realname)
        val descriptionString = getString(R.string.auth_adult_description_2)
        // The colored span starts at the first place the real-name string appears in the
        // description and covers exactly its length.
        val realNameStartIndex = descriptionString.indexOf(realName)
        val spannable = SpannableString(descriptionString)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorDE3255)),
            realNameStartIndex,
            realNameStartIndex + realName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.nameText.setText(spannable)
        binding.containerLayout.setOnClickListener(ViewClickListener {
            dismiss()
            closeListener?.onClosed()
        })
        binding.contentText.setOnClickListener(ViewClickListener {
            dismiss()
            DialogManager.showTransparentDialog(activity)
        })
    }

    fun setCloseListener(listener: OnClosedListener) {
        this.closeListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
