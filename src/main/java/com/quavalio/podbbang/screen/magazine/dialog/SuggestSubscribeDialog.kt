/*
 * Shows a non-cancelable dialog that suggests subscribing to a magazine, with the magazine name in
 * brackets ahead of a fixed description string. The caller sets magazineId and label before
 * showing it, and both survive recreation by round-tripping through the saved-state bundle.
 * Confirm dismisses the dialog and, for a non-empty id, asks the hosting MainActivity to open that
 * magazine's detail screen. On resume, the window is widened and its background made transparent.
 */
package com.quavalio.podbbang.screen.magazine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import app.util2.AppUtils
import com.quavalio.podbbang.databinding.DialogMagazineSuggestSubscribeBinding

class SuggestSubscribeDialog : DialogFragment() {
    private lateinit var binding: DialogMagazineSuggestSubscribeBinding

    lateinit var magazineId: String
    /** The magazine's name, shown in brackets before the description; set with magazineId. */
    var label: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMagazineSuggestSubscribeBinding.inflate(inflater, container, false)
        // Restores the values written in onSaveInstanceState, because a recreated fragment starts
        // with fresh fields.
        savedInstanceState?.getString("magazineId")?.let { magazineId = it }
        savedInstanceState?.getString("label")?.let { label = it }
        // Back presses and outside taps no longer close the dialog, so only the two buttons
        // dismiss it.
        isCancelable = false

        binding.idDescription.text = ("[" + label + "]" + PbApplication.context.resources.getString(R.string.magazine_suggest_subscribe_description))

        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            dismiss()
            // An empty id only closes the dialog.
            if (magazineId.isNotEmpty()) {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.showMagazineDetail(magazineId, null, null)
            }
        }
        return binding.root
    }

    /**
     * dialog size controlling
     */
    override fun onResume() {
        super.onResume()


        val params: WindowManager.LayoutParams? = dialog?.window?.attributes

        // The width is 90% of the first screen-size value, so 1080 becomes 972.
        params?.width = (AppUtils.getInstance().getScreenSize()[0] * 0.9).toInt()

        dialog?.window?.attributes = params as WindowManager.LayoutParams


        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check avoids reading magazineId before it has been assigned.
        if (::magazineId.isInitialized) outState.putString("magazineId", magazineId)
        outState.putString("label", label)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
