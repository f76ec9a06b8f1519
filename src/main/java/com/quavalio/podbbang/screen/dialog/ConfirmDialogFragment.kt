/*
 * Shows a simple confirm dialog with an optional title and message and one button whose text falls
 * back to the confirm string. Callers set title, message, buttonText and listener before the view
 * is created, because bindTexts reads them once, from onViewCreated. The button closes the dialog
 * and then calls the listener, but only when one is set.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import app.billing.InAppPurchase
import app.databinding.SimpleTextBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment

class ConfirmDialogFragment : BaseDialogFragment<SimpleTextBinding>(R.layout.dialog_confirm) {

    var title: String? = null
    var message: String? = null
    var buttonText: String? = null
    var listener: OnConfirmListener? = null

    private val helper = lazy { createHelper() }

    private fun createHelper(): InAppPurchase {
        val activity = requireActivity()
        return InAppPurchase(activity)
    }

    /**
     * internal
     */
    private fun bindTexts() {
        // Null and empty both hide the title view, so no blank gap is left.
        if(!title.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = title
            
        } else {
            binding.countText.visibility = View.GONE
        }
        
        if(!message.isNullOrEmpty()) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = message
            
        } else {
            binding.subtitleText.visibility = View.GONE
        }
        
        if(!buttonText.isNullOrEmpty()) {
            binding.titleText.text = buttonText
            
        } else {
            binding.titleText.text = getString(R.string.confirm)
        }
        
        // The listener is checked here, once; setting it after the view exists does not change the
        // handler.
        if(listener != null) {
            binding.titleText.setOnClickListener(ViewClickListener { v -> onConfirmClicked(v) })
            
        } else {
            binding.titleText.setOnClickListener(ViewClickListener { v -> onCancelClicked(v) })
        }
    }

    private fun onConfirmClicked(v: View?) {
        // dismiss runs before the callback, so the listener is invoked after the dialog has been
        // asked to close.
        dismiss()
        listener!!.onClicked()
    }

    private fun onCancelClicked(v: View?) {
        dismiss()
    }

    /**
     * override
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindTexts()
    }

    interface OnConfirmListener {
        fun onClicked()
    }
}
