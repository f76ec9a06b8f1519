/*
 * Declares the Retrofit endpoint that fetches splash data as a Single.
 */
package app.splash

import com.quavalio.podbbang.components.splash.data.Splash
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SplashApi {

    @GET("/splash")
    fun fetchSplash(@Query("default_image") defaultImage: Boolean, @Query("type") type: String): Single<Splash>
}
