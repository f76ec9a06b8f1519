package app.banner

import com.quavalio.podbbang.components.banner.data.Banners
import ek.n_2
import go.f_2
import go.t_2

interface BannerApi {
    /**
     * magazineId may be null. The app-wide popup sends no magazine.
     */
    @f_2("/da-target")
    fun fetchBanners(
        @t_2("position") position: String,
        @t_2("os") os: String,
        @t_2("app_version") appVersion: String,
        @t_2("magazine_id") magazineId: String?
    ): n_2<Banners>

}
