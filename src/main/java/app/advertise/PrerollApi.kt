/*
 * Retrofit interface for episode and live preroll requests. Both send Connection: close, so the
 * HTTP connection is not kept alive after the response. The companion object holds tag strings.
 */
package app.advertise

import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PrerollApi {

    @POST("/cm/api/v6/preroll.php")
    @Headers("Connection: close")
    fun fetchPreroll(@Body params: HashMap<String, Any>): Single<Preroll>

    @POST("/cm/api/v6/live.php")
    @Headers("Connection: close")
    fun fetchLivePreroll(@Body params: HashMap<String, Any>): Single<Preroll>

    companion object PrerollTags {
        private val liveTag = "live"
        val diloTag = "dilo"
        val audioTag = "audio"
    }
}
