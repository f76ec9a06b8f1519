/*
 * Fetches popup banners for the app-wide and magazine bottom slots and picks one to show. Each
 * call runs the request on the io2 scheduler and drops an empty list. It then picks one banner at
 * random and passes it through validateBanner, which checks BannerStore's record and TimeFormatter
 * to see whether the banner's period has elapsed. A rejected pick completes the Maybe empty, and
 * no other banner in the list is tried.
 */
package app.banner

import app.banner.cache.BannerStore
import app.rx.schedulers.Schedulers
import app.util2.TimeFormatter
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Maybe
import log.AppLog

class BannerRepository {

    private val api: BannerApi = ApiClient.fbService

    fun getAppBottomPopupBanner(): Maybe<Banner> {
        return api.fetchBanners(
            position = "POPUP_APP_BOTTOM",
            os = "android",
            appVersion = "7.24.2",
            magazineId = null
        )
            .subscribeOn(
                Schedulers.instance.io2()
            )
            .filter { it.banners.isNotEmpty() }
            .flatMap { banners ->
                val banner = validateBanner(banners.banners.random())
                // A rejection by validateBanner becomes an empty Maybe, not an error.
                if (banner == null) Maybe.empty()
                else Maybe.just(banner)
            }
    }

    fun getMagazineBottomPopupBanner(magazineId: String): Maybe<Banner> {
        return api.fetchBanners(
            position = "POPUP_MAGAZINE_BOTTOM",
            os = "android",
            appVersion = "7.24.2",
            magazineId = magazineId
        )
            .subscribeOn(
                Schedulers.instance.io2()
            )
            .filter { it.banners.isNotEmpty() }
            .flatMap { banners ->
                val banner = validateBanner(banners.banners.random())
                if (banner == null) Maybe.empty()
                else Maybe.just(banner)
            }
    }

    // Checks the stored record of the banner; null means the banner must not be shown now.
    private fun validateBanner(banner: Banner): Banner? {
        // A period of 0 skips the stored record entirely, so such a banner passes on every call.
        if (banner.period == 0) {
            AppLog.instance.logDebug("period == 0")
            return banner
        }
        val dbBanner = BannerStore.findByUniqueKey(banner.no)
        if (dbBanner == null) {
            AppLog.instance.logDebug("dbBanner is null")
            return banner
        }
        // A negative stored count blocks the banner whatever its period.
        if (dbBanner.count < 0) {
            AppLog.instance.logDebug("dbBanner period < 0")
            return null
        }
        if (dbBanner.label.isNullOrEmpty()) {
            return null
        }

        // The stored label is read by TimeFormatter as a time. While label plus period still lies
        // in the future, the banner stays hidden.
        val addDate = TimeFormatter.addPeriod(dbBanner.label, banner.period)
        AppLog.instance.logDebug("addDate : $addDate")
        if (TimeFormatter.isFuture(addDate)) {
            AppLog.instance.logDebug("is future")
            return null
        }
        return banner
    }
}
