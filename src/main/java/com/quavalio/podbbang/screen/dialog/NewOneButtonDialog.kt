/*
 * Shows a full-screen, one-button dialog with an optional title and message, whose button text
 * falls back to the confirm string. onCreateDialog supplies a BackKeyAwareDialog so the back key
 * closes it, and onViewCreated makes it cancelable and binds the texts and click handler. Every
 * way of closing it ends in onDismiss, which calls dismissListener, so that listener must be set
 * before the dialog is shown. confirmListener is called only when it is set and the button is
 * tapped.
 */
package com.quavalio.podbbang.screen.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.billing.InAppPurchase
import app.databinding.SimpleTextBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFullDialogFragment
import log.AppLog

class NewOneButtonDialog : BaseFullDialogFragment<SimpleTextBinding>(R.layout.dialog_confirm) {

    var title: String? = null
    var message: String? = null
    var buttonText: String? = null
    var confirmListener: OnOkListener? = null
    var dismissListener: OnOkListener? = null

    private val helper = lazy { createHelper() }

    private fun createHelper(): InAppPurchase {
        val activity = requireActivity()
        return InAppPurchase(activity)
    }

    /**
     * internal
     */
    private fun bindViews() {
        // title
        if (!title.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = title

        } else {
            binding.countText.visibility = View.GONE
        }

        // description
        if (!message.isNullOrEmpty()) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = message

        } else {
            binding.subtitleText.visibility = View.GONE
        }

        // button
        if (!buttonText.isNullOrEmpty()) {
            binding.titleText.text = buttonText

        } else {
            binding.titleText.text = getString(R.string.confirm)
        }

        // With no confirmListener, the button only closes the dialog through onDismissClicked.
        if (confirmListener != null) {
            binding.titleText.setOnClickListener(ViewClickListener { v -> onButtonClicked(v) })

        } else {
            binding.titleText.setOnClickListener(ViewClickListener { v -> onDismissClicked(v) })
        }
    }

    private fun onButtonClicked(v: View?) {
        // Calls dismissListener before dismiss and confirmListener after it; both use !!, and this
        // handler is bound only when confirmListener is non-null.
        dismissListener!!.onClicked()
        dismiss()
        confirmListener!!.onClicked()
    }

    private fun onDismissClicked(v: View?) {
        dismissListener!!.onClicked()
        dismiss()
    }

    /**
     * override
     */
    class BackKeyAwareDialog(context: Context, theme: Int) : Dialog(context, theme) {
        /**
         * Dismisses directly on back; the fragment's onDismiss still runs, because DialogFragment
         * listens for the dialog's dismissal.
         */
        override fun onBackPressed() {
            AppLog.instance.logWarning("onBackPressed")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is this DialogFragment's current theme resource.
        return BackKeyAwareDialog(requireContext(), theme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        AppLog.instance.logWarning("onDismiss")

        // Runs for every kind of dismissal, including the back key and both button handlers.
        dismissListener!!.onClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Allows cancelling; BackKeyAwareDialog closes on the back key either way.
        setCancelable(true) // enable escape

        bindViews()
    }

    interface OnOkListener {
        fun onClicked()
    }
}
