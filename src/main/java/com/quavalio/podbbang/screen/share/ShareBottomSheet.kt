/*
 * Bottom sheet that shares a Share object through four channels via ShareHelper.shareWithReferral.
 * onCreate restores the Share from the arguments and applies the rounded sheet style. setupViews
 * reads that Share, so it depends on onCreate having run first. Activity results go to
 * ShareHelper.facebook so a Facebook share can complete.
 */
package com.quavalio.podbbang.screen.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.ViewClickListener as ClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import app.databinding.ItemThumbnailBinding
import app.share.ShareHelper

class ShareBottomSheet : BaseBottomSheetDialogFragment<ItemThumbnailBinding>(R.layout.bottom_sheet_share) {

    companion object {
        /**
         * Puts the Share into the arguments under OBJECT_SHARE, where onCreate expects it.
         */
        fun newInstance(share: Share): ShareBottomSheet {
            return ShareBottomSheet().apply {
                this.arguments = Bundle().apply {
                    putParcelable("OBJECT_SHARE", share)
                }
            }
        }
    }

    /**
     * Set only in onCreate; reading it when no arguments were supplied throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var share: Share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialogRoundTop)
        this.arguments?.let {
            // The !! turns a missing OBJECT_SHARE entry into a NullPointerException while the
            // sheet is being created.
            share = it.getParcelable<Share>("OBJECT_SHARE")!!
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ?. skips forwarding when ShareHelper.facebook is null.
        ShareHelper.facebook?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.title.setOnClickListener(ClickListener {
            this.dismiss()
        })

        // Both "A" and "J" set isShareCast to true, and any other value leaves it as it was. This
        // runs before any click handler can pass the share on.
        if (share.castType == "A") {
            share.isShareCast = true
        } else if (share.castType == "J") {
            share.isShareCast = true
        }

        // The link option keeps the sheet open; the other three dismiss it after sharing.
        binding.layout.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.LINK)
        })
        binding.arrow.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.KAKAO)
            this.dismiss()
        })
        binding.photo.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.FACEBOOK)
            this.dismiss()
        })
        binding.state.setOnClickListener(ClickListener {
            ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.TWITTER)
            this.dismiss()
        })

        // The arrow view, which is the Kakao option, is hidden when castType is "A" and shown for
        // every other value.
        if (share.castType == "A") {
            binding.arrow.visibility = View.GONE
        } else {
            binding.arrow.visibility = View.VISIBLE
        }
    }
}
