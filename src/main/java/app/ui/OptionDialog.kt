/*
 * A dialog hosted by MainActivity with three tap targets. Tapping rootLayout only closes it. The
 * message text and the confirm text each close the dialog and then open a different ApiUrls page
 * through the activity.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import api.ApiUrls
import app.databinding.CertifyDialogBinding
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity

class OptionDialog(private val activity: MainActivity) : Dialog(activity) {
    private lateinit var binding: CertifyDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is created in onCreate, so binding must not be read before the dialog is
        // created.
        binding = CertifyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rootLayout.setOnClickListener(ViewClickListener(::onCloseClick))
        binding.messageText.setOnClickListener(ViewClickListener(::onOptionOneClick))
        binding.confirmText.setOnClickListener(ViewClickListener(::onOptionTwoClick))
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOptionOneClick(view: View) {
        // The dialog is dismissed first, so it is already closing when the activity opens the
        // page.
        dismiss()

        activity?.openWebPage(ApiUrls.getOptionOneUrl())
    }

    private fun onOptionTwoClick(view: View) {
        dismiss()

        activity?.openWebPage(ApiUrls.getOptionTwoUrl())
    }
}
