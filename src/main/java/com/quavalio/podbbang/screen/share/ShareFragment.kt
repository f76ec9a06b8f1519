/*
 * Bottom sheet with the same four share options as ShareBottomSheet, plus a close footer the
 * caller can hide and a listener the caller can set to hear about a completed share. Both settings
 * are plain fields, not arguments, so the caller should set them after newInstance and before the
 * view is created. They fall back to their defaults if Android recreates the fragment. onCreate
 * restores the Share from the arguments, and setupViews then reads it.
 */
package com.quavalio.podbbang.screen.share

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.ViewClickListener as ClickListener
import base.OnClosedListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import app.databinding.LinearGroupBinding
import app.share.ShareHelper

class ShareFragment : BaseBottomSheetDialogFragment<LinearGroupBinding>(R.layout.fragment_link_share) {
    companion object {
        /**
         * Stores the Share under OBJECT_SHARE for onCreate.
         */
        fun newInstance(share: Share): ShareFragment {
            return ShareFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("OBJECT_SHARE", share)
                }
            }
        }
    }

    private lateinit var share: Share

    /**
     * Read only once, in setupViews; a change made after the view exists has no effect until the
     * view is created again.
     */
    private var closeHidden: Boolean = false
    /**
     * Called only after the Kakao, Facebook or Twitter option is used. It is not called when the
     * footer, the link option or back closes the sheet.
     */
    private var closeListener: OnClosedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            // The !! fails with a NullPointerException if OBJECT_SHARE is missing.
            share = it.getParcelable<Share>("OBJECT_SHARE")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        // When the footer is hidden, it also gets no click listener.
        if (closeHidden) {
            binding.footerLayout.visibility = View.GONE
        } else {
            binding.footerLayout.visibility = View.VISIBLE
            binding.footerLayout.setOnClickListener(ClickListener {
                dismiss()
            })
        }

        // "A" and "J" both mark the share as a cast share; other values leave isShareCast
        // unchanged.
        if (share.castType == "A") {
            share.isShareCast = true
        } else if (share.castType == "J") {
            share.isShareCast = true
        }

        // The link option neither notifies the listener nor dismisses the sheet.
        binding.headerLayout.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.LINK)
        })
        binding.tabLayout.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.KAKAO)
            // The order is share, then notify, then dismiss.
            closeListener?.onClosed()
            this.dismiss()
        })
        binding.contentLayout.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.FACEBOOK)
            closeListener?.onClosed()
            this.dismiss()
        })
        binding.bottomLayout.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.TWITTER)
            closeListener?.onClosed()
            this.dismiss()
        })
        // Unlike ShareBottomSheet, the Kakao option is shown here whatever castType is.
        binding.tabLayout.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the activity result to ShareHelper.facebook so its share callback can finish.
        ShareHelper.facebook.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Passing null removes the listener.
     */
    fun setCloseListener(listener: OnClosedListener?) {
        closeListener = listener
    }

    fun setCloseHidden(hidden: Boolean) {
        closeHidden = hidden
    }
}
