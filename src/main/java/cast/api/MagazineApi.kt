/*
 * Declares a form-encoded POST that sends an auth header plus channel and member ids and returns
 * MagazineCategoryData as a Single.
 */
package cast.api

import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MagazineApi {

  /**
   * channelUid and memberUid go in the form body, not the URL.
   */
  @FormUrlEncoded
  @POST("/magazine_category/v1")
  fun fetchMagazineCategories(@Header("auth") auth: String,
                              @Field("channel_uid") channelUid: Int,
                              @Field("member_uid") memberUid: Int) : Single<MagazineCategoryData>

}
