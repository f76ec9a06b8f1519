/*
 * Fetches ad banners through BannerApi and reduces each response to what gets shown: one random
 * image banner plus an optional sub-banner, one multimedia banner with a fallback, or a random or
 * full list of thumbnail banners. Each public method builds a POST body map, subscribes the
 * request on the io scheduler and maps the response with a private helper. An empty result becomes
 * an empty Maybe, or Unit for the single thumbnail.
 */
package app.advertise

import com.quavalio.podbbang.components.advertise.data.ImageBanner
import com.quavalio.podbbang.components.advertise.data.ImageBanners
import com.quavalio.podbbang.components.advertise.data.MultipleBanner
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanners
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import app.rx.schedulers.Schedulers

class BannerRepository {

    private val bannerApi = ApiClient.bannerApi

    fun getImageBanners(position: String, castNo: String? = null): Maybe<Pair<ImageBanner, ImageBanner?>> {
        val params = HashMap<String, Any>().apply {
            put("position", position)
            // castNo is sent only when it is non-null and non-empty. version is always 2.
            if (!castNo.isNullOrEmpty()) put("castNo", castNo)
            put("version", 2)
        }
        return bannerApi.fetchImageBanners(params)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { toImageBannerMaybe(it) }
    }

    fun getMultipleBanner(castId: String, position: String): Maybe<ImageBanner> {
        val params = HashMap<String, Any>().apply {
            put("castNo", castId)
            put("position", position)
        }
        return bannerApi.fetchMultipleBanners(params)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { toMultipleBannerMaybe(it) }
    }

    /**
     * Emits Unit (no banner) when there are no banners, and otherwise one random banner. Because the
     * result is typed Any?, the caller must cast it.
     */
    fun getThumbNailBanner(position: String): Single<Any?> {
        val params = HashMap<String, Any>().apply {
            put("position", position)
        }
        return bannerApi.fetchThumbNailBanners(params)
            .subscribeOn(Schedulers.io())
            .map { firstThumbNail(it) }
    }

    fun getThumbNailBanners(position: String): Maybe<List<ThumbNailBanner>> {
        val params = HashMap<String, Any>().apply {
            put("position", position)
        }
        return bannerApi.fetchThumbNailBanners(params)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { toThumbNailMaybe(it) }
    }

    private fun toImageBannerMaybe(imageBanners: ImageBanners): Maybe<Pair<ImageBanner, ImageBanner?>> {
        // random() throws NoSuchElementException on an empty list, so an empty banners list
        // reaches subscribers as an error rather than as an empty Maybe.
        val randomBanner = imageBanners.banners.random()
        return Maybe.just(Pair(randomBanner, imageBanners.subBanner))
    }

    private fun toMultipleBannerMaybe(multipleBanner: MultipleBanner): Maybe<ImageBanner> {
        // The order of the branches matters. A random regular banner wins. The first fallback is
        // used only when there are no regular banners, and with neither the Maybe completes
        // without a value.
        return when {
            multipleBanner.banners.isNotEmpty() -> Maybe.just(multipleBanner.banners.random())
            multipleBanner.fallbackBanners.isNotEmpty() -> Maybe.just(multipleBanner.fallbackBanners[0])
            else -> Maybe.empty()
        }
    }

    private fun firstThumbNail(thumbNailBanners: ThumbNailBanners): Any? {
        return if (thumbNailBanners.banners.isNotEmpty()) {
            thumbNailBanners.banners.random()
        } else {
            // A Single cannot emit null, so Unit stands for no banner here.
            Unit
        }
    }

    private fun toThumbNailMaybe(thumbNailBanners: ThumbNailBanners): Maybe<List<ThumbNailBanner>> {
        // An empty list completes the Maybe empty instead of emitting an empty list.
        return if (thumbNailBanners.banners.isNotEmpty()) {
            Maybe.just(thumbNailBanners.banners)
        } else {
            Maybe.empty()
        }
    }
}
