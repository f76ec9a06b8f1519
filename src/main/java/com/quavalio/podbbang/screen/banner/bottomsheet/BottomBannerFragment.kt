/*
 * Shows one banner in a bottom sheet that cannot be cancelled. newInstance packs the banner and a
 * position label into arguments, and onCreate unpacks them. onViewCreated then calls bindViews,
 * which loads the image, logs a view, sets up the opt-out checkbox and wires the link tap. Tapping
 * the content area closes the sheet, and saves the banner to BannerStore first if the box is
 * checked.
 */
package com.quavalio.podbbang.screen.banner.bottomsheet

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import base.ViewClickListener
import app.banner.cache.BannerStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import app.databinding.SelectableItemBinding

class BottomBannerFragment :
    BaseBottomSheetDialogFragment<SelectableItemBinding>(R.layout.bottom_sheet_popup_banner) {
    companion object {
        /**
         * These keys must match the ones onCreate reads. position goes unchanged into the view and
         * click analytics events.
         */
        fun newInstance(banner: Banner, position: String): BottomBannerFragment {
            val fragment = BottomBannerFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_BANNER", banner)
            bundle.putString("POSITION", position)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val analyticsLogger = AnalyticsLogger()

    /**
     * Assigned only in onCreate from arguments, so the fragment must be built through newInstance
     * before bindViews reads these.
     */
    private lateinit var banner: Banner
    private lateinit var position: String

    private fun bindViews() {
        binding.contentLayout.setOnClickListener(ViewClickListener {
            if(binding.checkBox.isChecked) {
                BannerStore.save(banner)
            }
            dismiss()
        })

        // Load with proper dimensions from banner if available
        try {
            // Crops to fill, then rounds only the top-left and top-right corners by 20.
            val options = MultiTransformation(CenterCrop(),
                GranularRoundedCorners(
                    20f, 20f, 0f, 0f))

            // Height follows width at 3:4 when a width is set. For example, 800 gives 800 * 3 / 4
            // = 600. Otherwise it falls back to 720 by 540.
            val width = if (banner.width > 0) banner.width else 720
            val height = if (banner.width > 0) (banner.width * 3 / 4) else 540
            
            Glide.with(requireContext())
                .load(banner.image)
                .override(width, height)
                .apply(RequestOptions.bitmapTransform(options))
                .into(binding.iconImage)

            // This sits inside the try, so an exception while starting the load also skips the
            // view event.
            analyticsLogger.logBannerView(position, banner.no)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // period picks the opt-out label. 0 hides the option and a negative value means never
        // again. 1 means today, and any larger value fills the day count, so 3 gives
        // not_show_for_days with 3.
        if(banner.period == 0) {
            binding.leftLayout.setVisibility(View.GONE)
        } else {
            if(banner.period < 0) {
                binding.titleText
                    .setText(getString(R.string.do_not_show_again))
            } else if(banner.period == 1) {
                binding.titleText
                    .setText(getString(R.string.not_show_today))
            } else {
                binding.titleText
                    .setText(getString(R.string.not_show_for_days, banner.period))
            }

            binding.leftLayout.setOnClickListener(ViewClickListener {
                binding.checkBox.setChecked(!binding.checkBox.isChecked)
            })

            binding.leftLayout.setVisibility(View.VISIBLE)
        }

        if(!banner.link.isNullOrEmpty()) {
            binding.iconImage.setOnClickListener(ViewClickListener {
                // Log banner click
                analyticsLogger.logBannerClick(position, banner.no)

                // The sheet is dismissed first. The intent is routed only when the host is
                // MainActivity, and the checkbox is not saved on this path.
                dismiss()
                val parsedUri = Uri.parse(banner.link)
                val intent = Intent(Intent.ACTION_VIEW, parsedUri)

                val activity = activity
                if (activity is MainActivity) {
                    val mainActivity: MainActivity = activity
                    mainActivity.handleIntent(intent)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so it replaces the SheetDialog style the base sets.
        setStyle(STYLE_NORMAL, R.style.SheetDialogTransparent)

        if(arguments != null) {
            banner = arguments!!.getParcelable("OBJECT_BANNER")!!
            position = arguments!!.getString("POSITION")!!
        }

        // Back press and outside taps do nothing, so the sheet closes only through the click
        // handlers in bindViews.
        setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }
}
