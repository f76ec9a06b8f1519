package app.splash

import com.quavalio.podbbang.components.splash.data.Splash
import ek.n_2
import go.f_2
import go.t_2

/**
 * SplashRepository obtains its instance from ApiClient.getSplashApi() instead of constructing one.
 */
interface SplashApi {

    @f_2("/splash")
    fun fetchSplash(@t_2("default_image") defaultImage: Boolean, @t_2("type") type: String): n_2<Splash>
}
