/*
 * Wraps SplashApi so each splash request is subscribed on the io scheduler, leaving callers to
 * choose the thread that receives the results.
 */
package app.splash

import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.splash.data.Splash
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Single

class SplashRepository {
    private val api = ApiClient.getSplashApi()
    fun fetchSplash(defaultImage: Boolean, type: String): Single<Splash> {
        return api.fetchSplash(defaultImage, type).subscribeOn(Schedulers.io())
    }
}
