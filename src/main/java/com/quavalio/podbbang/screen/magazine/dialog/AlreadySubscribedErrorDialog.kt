/*
 * Shows a dismissible notice with an optional title, sign-in provider icon, subtitle block and
 * message. Callers set the four values through the setters before the view is created.
 * onViewCreated then reads them once in bindContent, so later setter calls do not change what is
 * shown. Each null or empty value hides its view, and tapping labelText closes the dialog.
 */
package com.quavalio.podbbang.screen.magazine.dialog

import android.os.Bundle
import android.view.View
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import app.databinding.ItemInfoBinding

class AlreadySubscribedErrorDialog : BaseDialogFragment<ItemInfoBinding>(R.layout.dialog_already_subscribed) {
    private var title: String? = null
    private var message: String? = null
    /**
     * Single-letter code matched in bindContent. Any code outside the six handled letters leaves
     * the layout's own image in place.
     */
    private var iconType: String? = null
    private var subtitle: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setIconType(iconType: String?) {
        this.iconType = iconType
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        if (title.isNullOrEmpty()) {
            binding.badgeText.visibility = View.GONE
        } else {
            binding.badgeText.visibility = View.VISIBLE
            binding.badgeText.text = title
        }

        // Icon for the sign-in provider code
        if (!iconType.isNullOrEmpty()) {
            // Only these six codes swap the icon. For example, "K" sets the round kakao drawable,
            // while "X" matches no branch and changes nothing.
            when (iconType) {
                "F" -> binding.iconImage.setImageResource(R.drawable.ic_info_facebook)
                "N" -> binding.iconImage.setImageResource(R.drawable.new_icon_sns_round_naver)
                "K" -> binding.iconImage.setImageResource(R.drawable.new_icon_sns_round_kakao)
                "A" -> binding.iconImage.setImageResource(R.drawable.new_icon_sns_round_apple)
                "T" -> binding.iconImage.setImageResource(R.drawable.ic_twitter_new)
                "E" -> binding.iconImage.setImageResource(R.drawable.new_icon_sns_round_email)
            }
        }

        // The subtitle controls the whole container, not only subText, so an empty subtitle
        // collapses the block instead of showing a blank row.
        if (subtitle.isNullOrEmpty()) {
            binding.container.visibility = View.GONE
        } else {
            binding.subText.text = subtitle
            binding.container.visibility = View.VISIBLE
        }

        if (message.isNullOrEmpty()) {
            binding.valueText.visibility = View.GONE
        } else {
            binding.valueText.text = message
            binding.valueText.visibility = View.VISIBLE
        }

        // ViewClickListener wraps the method reference. dismissDialog ignores the clicked view and
        // only calls dismiss.
        binding.labelText.setOnClickListener(ViewClickListener(this@AlreadySubscribedErrorDialog::dismissDialog))
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }
}
