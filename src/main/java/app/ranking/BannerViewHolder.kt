/*
 * Binds a native ad and ranking metadata into one ranking list row. bindBanner sets the placement,
 * registers a view binder that maps the ad's image, description, title and call-to-action onto
 * layout ids, fills the description and date texts from constructor strings, attaches a no-op
 * event listener and a second view binder, and then starts the ad load. Every binder and the
 * listener are set before loadAd, so the ad view is fully configured when the load begins.
 */
package app.ranking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import app.databinding.RankAdItemBinding
import app.ranking2.RankingRepository
import app.util2.TimeFormatter
import log.AppLog

class BannerViewHolder(
    private val binding: RankAdItemBinding,
    private val callback: BannerListener?,
    private val getTotalCount: String,
    private val getCreatedAt: String,
    private val rankOption: String,
    private val pagingRepository: RankingRepository = RankingRepository()
) : RecyclerView.ViewHolder(binding.root) {

    fun bindBanner(adData: ThumbNailBanner?) {

        val adpopcornSSPMediationNativeAd = binding.adBanner.adView
        val placementId = "YOUR_PLACEMENT_ID"

        adpopcornSSPMediationNativeAd.setPlacementId(placementId)
        AppLog.logInfo("1 adpopcornSSPMediationNativeAd : $adpopcornSSPMediationNativeAd")

        val apsspMediationViewBinder = AdPopcornSSPViewBinder.Builder(R.id.apssp_native_ad_view)
            .mainImageViewId(R.id.apssp_native_ad_main_image1)
            .descViewId(R.id.apssp_native_ad_desc1)
            .titleViewId(R.id.apssp_native_ad_title1)
            .callToActionId(R.id.apssp_native_ad_ctatext1)
            .build()
        AppLog.logInfo("2 apsspMediationViewBinder : $apsspMediationViewBinder")
        adpopcornSSPMediationNativeAd.setAdPopcornSSPViewBinder(apsspMediationViewBinder)

        // getTotalCount is a non-null String, so this block runs on every bind.
        if (getTotalCount != null) {
            // Only priceText's visibility changes here; its text is never set in this class.
            binding.descriptionText.visibility = View.VISIBLE
            binding.priceText.visibility = View.VISIBLE
            binding.descriptionText.text = getTotalCount.toString()
        }

        // An empty date string leaves rankspan and text at whatever visibility they had before.
        if (getCreatedAt != null && getCreatedAt.isNotEmpty()) {
            binding.rankspan.visibility = View.VISIBLE
            binding.text.visibility = View.VISIBLE
            // hourly rankings show the created time and daily or weekly rankings show the date;
            // any other option leaves rankspan's previous text in place while still making it
            // visible.
            when (rankOption) {
                "hourly" -> {
                    binding.rankspan.text =
                        TimeFormatter.formatTime(getCreatedAt, "")
                }
                "daily", "weekly" -> {
                    binding.rankspan.text =
                        TimeFormatter.formatDate(getCreatedAt, "")
                }
            }
        }

        // All callbacks are empty, so load success, failure, clicks and impressions have no effect
        // on the row.
        adpopcornSSPMediationNativeAd.setNativeAdEventCallbackListener(object :
            INativeAdEventCallbackListener {
            override fun onNativeAdLoadSuccess() {}
            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode) {}
            override fun onAdHidden() {}
            override fun onClicked() {}
            override fun onImpression() {}
        })

        val gfpSSPViewBinder3 = NAMViewBinder.Builder(R.id.gfp_native_simple_ad).build()

        // Set on the same ad view as the first binder, before the load starts.
        binding.adBanner.adView.setNamViewBinder(gfpSSPViewBinder3)

        adpopcornSSPMediationNativeAd.loadAd()
    }

    /**
     * Has no members; the callback passed to the constructor is stored but never called here.
     */
    interface BannerListener {

    }
}
