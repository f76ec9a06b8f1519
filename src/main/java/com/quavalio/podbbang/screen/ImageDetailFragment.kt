/*
 * Shows the image at a URL in a full-screen black dialog. Factory.show is the entry point, and it
 * puts the URL in the arguments so onCreateDialog can read it again when the fragment is
 * recreated.
 */
package com.quavalio.podbbang.screen

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

/** A comment's attached image, full screen over the app; a tap closes it. */
class ImageDetailFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val image = ImageView(requireContext())
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { dismiss() }
        // Glide is bound to the fragment, so the load stops with it; requireArguments throws if
        // the fragment was made without Factory's bundle.
        Glide.with(this).load(requireArguments().getString(KEY_URL)).into(image)
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        return dialog
    }

    object Factory {
        private const val TAG = "ImageDetailFragment"

        /** Opens the image; nothing happens without an address or outside a FragmentActivity. */
        fun show(activity: Activity?, url: String?) {
            // Returns silently when the host is null or not a FragmentActivity, and also when the
            // URL is null or empty.
            val host = activity as? FragmentActivity ?: return
            if (url.isNullOrEmpty()) return
            ImageDetailFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
                .show(host.supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val KEY_URL = "KEY_URL"
    }
}
