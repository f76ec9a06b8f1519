/*
 * Retrofit interface for three banner endpoints under /api/v6. Each one sends a map the caller
 * builds as the POST body and returns a Single of the parsed banner response, which
 * BannerRepository then reduces.
 */
package app.advertise

import com.quavalio.podbbang.components.advertise.data.ImageBanners
import com.quavalio.podbbang.components.advertise.data.MultipleBanner
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanners
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface BannerApi {

    @POST("/api/v6/imagebanner.php")
    fun fetchImageBanners(@Body params: HashMap<String, Any>): Single<ImageBanners>

    @POST("/api/v6/multimediabanner.php")
    fun fetchMultipleBanners(@Body params: HashMap<String, Any>): Single<MultipleBanner>

    @POST("/api/v6/thumbnailad.php")
    fun fetchThumbNailBanners(@Body params: HashMap<String, Any>): Single<ThumbNailBanners>

}
