/*
 * Shows a dialog with an optional title and subtitle and up to five buttons. Each button is
 * configured by text, listener and color properties that the caller sets before the view is
 * created. bindViews reads them all once, from onViewCreated: a button with null or empty text has
 * its whole row hidden, a button with no listener only dismisses, and a null color keeps the
 * layout's text color. Every button tap dismisses the dialog first, then calls the button's
 * listener if one was set.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import app.databinding.DetailInfoBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment

class MultiButtonDialog : BaseDialogFragment<DetailInfoBinding>(R.layout.dialog_multi_button) {

    var title: String? = null
    var subtitle: String? = null
    var button1Text: String? = null
    var button1Listener: OnButtonListener? = null
    /**
     * A color int such as 0xFFFF0000.toInt(), which is what TextView.setTextColor takes; a
     * resource id would be read as a color value.
     */
    var button1Color: Int? = null
    var button2Text: String? = null
    var button2Listener: OnButtonListener? = null
    var button2Color: Int? = null
    var button3Text: String? = null
    var button3Listener: OnButtonListener? = null
    var button3Color: Int? = null
    var button4Text: String? = null
    var button4Listener: OnButtonListener? = null
    var button4Color: Int? = null
    var button5Text: String? = null
    var button5Listener: OnButtonListener? = null
    var button5Color: Int? = null

    /**
     * internal
     */
    private fun bindViews() {

        // title
        if (!title.isNullOrEmpty()) {
            // The title is shown in footerText and the subtitle in sixthLabel.
            binding.footerText.visibility = View.VISIBLE
            binding.footerText.text = title

        } else {
            binding.footerText.visibility = View.GONE
        }


        // subtitle
        if (!subtitle.isNullOrEmpty()) {
            binding.sixthLabel.visibility = View.VISIBLE
            binding.sixthLabel.text = subtitle

        } else {
            binding.sixthLabel.visibility = View.GONE
        }


        // button 1 text
        if (!button1Text.isNullOrEmpty()) {
            binding.firstLabel.text = button1Text

        } else {
            // Hides the whole row, not just the label, so an unused slot takes no space; with only
            // button1Text and button2Text set, rows 3 to 5 are gone.
            binding.firstLayout.visibility = View.GONE
        }

        // button 2 text
        if (!button2Text.isNullOrEmpty()) {
            binding.secondLabel.text = button2Text

        } else {
            binding.secondLayout.visibility = View.GONE
        }

        // button 3 text
        if (!button3Text.isNullOrEmpty()) {
            binding.thirdLabel.text = button3Text

        } else {
            binding.thirdLayout.visibility = View.GONE
        }

        // button 4 text
        if (!button4Text.isNullOrEmpty()) {
            binding.fourthLabel.text = button4Text

        } else {
            binding.fourthLayout.visibility = View.GONE
        }

        // button 5 text
        if (!button5Text.isNullOrEmpty()) {
            binding.fifthLabel.text = button5Text

        } else {
            binding.fifthLayout.visibility = View.GONE
        }



        // button 1 listener
        if (button1Listener != null) {
            // Checked once at bind time; a listener assigned after onViewCreated is never used,
            // because the dismiss-only handler is already attached.
            binding.firstLabel.setOnClickListener(ViewClickListener { v -> onButton1Clicked(v) })

        } else {
            binding.firstLabel.setOnClickListener(ViewClickListener { v -> onButton1Dismissed(v) })
        }

        // button 2 listener
        if (button2Listener != null) {
            binding.secondLabel.setOnClickListener(ViewClickListener { v -> onButton2Clicked(v) })

        } else {
            binding.secondLabel.setOnClickListener(ViewClickListener { v -> onButton2Dismissed(v) })
        }

        // Buttons 3 to 5 follow the same rule as 1 and 2: a handler with a callback when a
        // listener exists, and dismiss-only otherwise.
        if (button3Listener != null) {
            binding.thirdLabel.setOnClickListener(ViewClickListener { v -> onButton3Clicked(v) })

        } else {
            binding.thirdLabel.setOnClickListener(ViewClickListener { v -> onButton3Dismissed(v) })
        }

        if (button4Listener != null) {
            binding.fourthLabel.setOnClickListener(ViewClickListener { v -> onButton4Clicked(v) })

        } else {
            binding.fourthLabel.setOnClickListener(ViewClickListener { v -> onButton4Dismissed(v) })
        }

        if (button5Listener != null) {
            binding.fifthLabel.setOnClickListener(ViewClickListener { v -> onButton5Clicked(v) })

        } else {
            binding.fifthLabel.setOnClickListener(ViewClickListener { v -> onButton5Dismissed(v) })
        }

        // Applied after the texts and listeners are set; a null color keeps the color from the
        // layout.
        button1Color?.let { binding.firstLabel.setTextColor(it) }
        button2Color?.let { binding.secondLabel.setTextColor(it) }
        button3Color?.let { binding.thirdLabel.setTextColor(it) }
        button4Color?.let { binding.fourthLabel.setTextColor(it) }
        button5Color?.let { binding.fifthLabel.setTextColor(it) }
    }

    private fun onButton1Clicked(v: View?) {
        // dismiss comes before the callback, so a listener that opens another dialog does so after
        // this one has been asked to close.
        dismiss()
        button1Listener!!.onClicked()
    }

    /**
     * Used when button1Listener is null, so the tap only closes the dialog.
     */
    private fun onButton1Dismissed(v: View?) {
        dismiss()
    }

    private fun onButton2Clicked(v: View?) {
        dismiss()
        button2Listener!!.onClicked()
    }

    private fun onButton2Dismissed(v: View?) {
        dismiss()
    }

    private fun onButton3Clicked(v: View?) {
        dismiss()
        button3Listener!!.onClicked()
    }

    private fun onButton3Dismissed(v: View?) {
        dismiss()
    }

    private fun onButton4Clicked(v: View?) {
        dismiss()
        button4Listener!!.onClicked()
    }

    private fun onButton4Dismissed(v: View?) {
        dismiss()
    }

    private fun onButton5Clicked(v: View?) {
        dismiss()
        button5Listener!!.onClicked()
    }

    private fun onButton5Dismissed(v: View?) {
        dismiss()
    }

    /**
     * override
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

    interface OnButtonListener {
        fun onClicked()
    }
}
