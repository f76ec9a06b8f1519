/*
 * Non-cancelable dialog shown at app exit that displays an image banner or a native AdMob ad, then
 * lets the user finish the task. It attaches to the view model's finishSubject and then calls
 * subscribeAppEnd. Each emitted FinishBanner goes to showBanner, which chooses by banner type. The
 * default banner is kept in a field so a failed ad load can fall back to it. Image banners are
 * sized by resizeBannerFrame and open their link through MainActivity.
 */
package com.quavalio.podbbang.screen.banner

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.ImageBanner
import app.databinding.AppFinishBannerDialogBinding
import app.json.Formatter
import app.rx.schedulers.Schedulers
import app.util2.AppUtils

class FinishAppBannerDialog : DialogFragment() {

    private lateinit var binding: AppFinishBannerDialogBinding
    /**
     * Default banner from the latest emission, used when the native ad fails to load.
     */
    private var banner: ImageBanner? = null
    /**
     * If set through setNativeAd before a banner arrives, loadAdMobNative renders it without a
     * request. finishApp clears it.
     */
    private var nativeAd: NativeAd? = null

    private val viewModel: FinishBannerViewModel by lazy {
        ViewModelProvider(this)[FinishBannerViewModel::class.java]
    }
    private val disposables = CompositeDisposable()
    private val analytics = AnalyticsLogger()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AppFinishBannerDialogBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            // The empty listener consumes taps on the root so they do nothing.
            root.setOnClickListener(ViewClickListener { })
        }
        // Back presses and outside taps cannot dismiss. Only the buttons, a banner click or
        // finishApp close the dialog.
        this.isCancelable = false
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear ends the subscriptions but leaves the container usable, unlike dispose.
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    override fun onDestroyView() {
        // Frees the native ad view while the binding is still in place.
        binding.nativeAdView?.nativeAdView?.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // Clips the button layout's children to its outline.
        binding.buttonLayout.setClipToOutline(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeBanners()
        setupButtons()

        analytics.logPageView("ENDING")
        // Called after observeBanners, so the observer is attached before the view model starts
        // producing banners.
        viewModel.subscribeAppEnd()
    }

    private fun loadAdMobNative() {

        // An ad handed in through setNativeAd is rendered on a white background with no network
        // request.
        if (nativeAd != null) {
            val styles = NativeTemplateStyle.Builder()
                .withMainBackgroundColor(ColorDrawable(0xFFFFFFFF.toInt()))
                .build()

            binding.nativeAdView?.setStyles(styles)
            binding.nativeAdView?.setNativeAd(nativeAd)
            binding.adContainer.visibility = View.VISIBLE
        } else {
            val adLoader = AdLoader.Builder(PbApplication.context, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd { nativeAd: NativeAd ->
                    this.nativeAd = nativeAd
                    val styles = NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(ColorDrawable(0xFFFFFFFF.toInt()))
                        .build()

                    binding.nativeAdView?.setStyles(styles)
                    binding.nativeAdView?.setNativeAd(nativeAd)
                    binding.adContainer.visibility = View.VISIBLE
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // On failure the ad area is hidden and the default banner image is shown,
                        // if one arrived. With no default, nothing further is shown.
                        binding.adContainer.visibility = View.GONE
                        banner?.let { loadBannerImage(it) }
                    }
                })
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setRequestCustomMuteThisAd(true)
                        .build()
                ).build()

            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        }
    }

    fun setNativeAd(adMob: NativeAd) {
        nativeAd = adMob
    }

    private fun showBanner(imageBanner: ImageBanner?, defaultBanner: ImageBanner?) {
        // IMAGE loads the image and NETWORK with provider ADMOB shows a native ad, while SDK only
        // hides the ad area. Any other or missing type falls back to defaultBanner, and with no
        // default the app finishes at once.
        if (imageBanner != null && !imageBanner.type.isNullOrEmpty() && imageBanner.type == "IMAGE") {
            binding.adContainer.visibility = View.GONE
            loadBannerImage(imageBanner)
            return
        }
        if (imageBanner != null && !imageBanner.type.isNullOrEmpty() && imageBanner.type == "NETWORK" && imageBanner.provider == "ADMOB") {
            loadAdMobNative()
            return
        }
        if (imageBanner != null && !imageBanner.type.isNullOrEmpty() && imageBanner.type == "SDK") {
            binding.adContainer.visibility = View.GONE
            return
        }
        if (defaultBanner != null) {
            loadBannerImage(defaultBanner)
            return
        }
        finishApp()
    }

    private fun finishApp() {
        analytics.logPageView("END")
        nativeAd = null
        dismiss()
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity.
        activity?.finishAffinity()
    }

    private fun loadBannerImage(banner: ImageBanner) {
        val app = PbApplication.instance.currentActivity
        // Nothing is shown when no activity is current or the app is in the background. This also
        // keeps the non-null assertion in resizeBannerFrame from failing.
        if (app == null || !PbApplication.instance.isAppForegrounded) {
            return
        }

        resizeBannerFrame()
        val resource = Glide.with(PbApplication.context).load(Uri.parse(banner.imageUrl))
            .placeholder(R.drawable.default_popup_image)
        resource.into(binding.closeImage)

        // Impression logging and the click handler apply only when the image URL is non-empty. A
        // click does nothing without a link URL.
        if (!banner.imageUrl.isNullOrEmpty()) {
            analytics.logBannerView("APP_END", banner.bannerId)
            binding.bannerFrame.setOnClickListener(ViewClickListener {
                if (!banner.linkUrl.isNullOrEmpty()) {
                    analytics.logBannerClick("APP_END", banner.bannerId)
                    // The dialog dismisses before the VIEW intent reaches MainActivity. Any other
                    // host activity gets no navigation.
                    dismiss()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.linkUrl))
                    (activity as? MainActivity)?.handleIntent(intent)
                }
            })
        }
    }

    private fun resizeBannerFrame() {
        val utils = AppUtils.getInstance()
        val activity = PbApplication.instance.currentActivity!!
        val buttonSize = Formatter.getInstance().dimenToPx(activity.resources, 80)

        val marginSize = Formatter.getInstance().dimenToPx(activity.resources, 40)
        val statusBarHeight = utils.getStatusBarHeight(PbApplication.context)
        val screenSize = utils.getDisplaySize(activity)
        // Integer division drops the remainder before scaling, so a 1080 px width gives 10 and a
        // width of 850.
        val maxWidth = screenSize[0] / 100
        // Height left after the margin, the status bar and the button strip, each in pixels.
        val maxHeight = screenSize[1] - marginSize - statusBarHeight - buttonSize

        // Keep the 640:1000 image ratio within 85% of the screen width and the free height
        var width = maxWidth * IMAGE_RATIO
        var height = maxHeight
        val scaledWidth = height * IMAGE_WIDTH / IMAGE_HEIGHT
        // Example: dimenToPx gives 240 and 120, the status bar is 72 px and the screen is
        // 1080x2340. Then maxHeight is 1908 and scaledWidth is 1221, which exceeds 850. So width
        // stays 850 and height becomes 850*1000/640 = 1328.
        if (scaledWidth > width) {
            height = maxWidth * IMAGE_RATIO * IMAGE_HEIGHT / IMAGE_WIDTH
        } else {
            width = scaledWidth
        }

        val layoutParams = binding.buttonLayout.layoutParams
        layoutParams.width = width
        // The layout also holds the button strip, so buttonSize is added: 1328 + 240 = 1568 in the
        // example above.
        layoutParams.height = height + buttonSize
        binding.buttonLayout.layoutParams = layoutParams
    }

    private fun observeBanners() {
        disposables.add(viewModel.finishSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ banners: FinishBannerViewModel.FinishBanner ->
                banner = banners.defaultImageBanner
                showBanner(banners.imageBanner, banner)
            }) { throwable: Throwable -> throwable.printStackTrace() })
    }

    private fun setupButtons() {
        // messageText ends the app, while titleText only closes the dialog.
        binding.messageText.setOnClickListener(ViewClickListener { finishApp() })
        binding.titleText.setOnClickListener(ViewClickListener { dismiss() })
    }

    companion object {
        private const val IMAGE_WIDTH = 640
        private const val IMAGE_HEIGHT = 1000
        /**
         * Percent of the screen width the banner may use.
         */
        private const val IMAGE_RATIO = 85

        fun newInstance(): FinishAppBannerDialog {
            return FinishAppBannerDialog()
        }
    }
}
