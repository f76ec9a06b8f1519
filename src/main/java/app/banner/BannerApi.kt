/*
 * Declares a Retrofit GET that returns one Banners result for a placement; Retrofit leaves out the
 * magazine_id query when it is null.
 */
package app.banner

import com.quavalio.podbbang.components.banner.data.Banners
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface BannerApi {
    @GET("/da-target")
    fun fetchBanners(
        @Query("position") position: String,
        @Query("os") os: String,
        @Query("app_version") appVersion: String,
        @Query("magazine_id") magazineId: String?
    ): Single<Banners>

}
