/*
 * Retrofit declarations of the cash endpoints that CashRepository calls. Every method is a POST
 * returning an RxJava Single, and every method takes a body map that the converter serializes as
 * the request body. Only sendSupport also fills placeholders in its URL from path arguments.
 */
package cash

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.cash.data.CashChargeProduct
import com.quavalio.podbbang.components.cash.data.EpisodeCashInfo
import com.quavalio.podbbang.components.cash.data.EpisodePayDownload
import com.quavalio.podbbang.module.network.data.res.Error
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CashService {
    @POST("/cash/charge_item")
    fun getChargeProducts(@Body map: HashMap<String, Any>): Single<CashChargeProduct>

    @POST("/cash/episode/info")
    fun getEpisodeCashInfo(@Body map: HashMap<String, Any>): Single<EpisodeCashInfo>

    @POST("/cash/episode/paydownload")
    fun getEpisodePayDownload(@Body map: HashMap<String, Any>): Single<EpisodePayDownload>

    @POST("/cash/episode")
    fun purchaseEpisode(@Body map: HashMap<String, Any>): Single<Error>

    /**
     * The argument named episodeNo fills the playlist_id segment. The body map allows null values,
     * such as a missing support message.
     */
    @POST("/channels/{channel_id}/playlists/{playlist_id}/supports")
    fun sendSupport(@Path("channel_id") channelNo: String, @Path("playlist_id") episodeNo: String, @Body map: HashMap<String, Any?>): Single<JsonElement>
}
