/*
 * Wraps the cash and support network calls. Each method builds a request body map, passes it to
 * the CashService taken from ApiClient, and returns the resulting Single set to subscribe on
 * Schedulers.instance.io2(). Nothing is sent until a caller subscribes, and the service reference
 * is the only state kept. The product, episode info, download and purchase calls put
 * ApiClient.getAuthParams() under "auth". sendSupport does not add auth and passes its ids as URL
 * path values instead.
 */
package cash

import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.cash.data.CashChargeProduct
import com.quavalio.podbbang.components.cash.data.EpisodeCashInfo
import com.quavalio.podbbang.components.cash.data.EpisodePayDownload
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.data.res.Error
import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.Single

class CashRepository {
    /**
     * Read once when the repository is constructed, so every call on this instance goes through
     * the same service object.
     */
    private val mService: CashService = ApiClient.cashService

    /**
     * 캐시 상품 목록 가져오기
     */
    fun getChargeProducts(): Single<CashChargeProduct> {
        val param = HashMap<String, Any>()
        // getAuthParams is evaluated when this method is called and the Single is built, not later
        // at subscription time.
        param["auth"] = ApiClient.getAuthParams()

        return mService.getChargeProducts(param)
            .subscribeOn(Schedulers.instance.io2())
    }

    /**
     * 에피소드 캐시 결제 정보 가져오기
     */
    fun getEpisodeCashInfo(episodeId: String): Single<EpisodeCashInfo> {
        val param = HashMap<String, Any>()
        param["auth"] = ApiClient.getAuthParams()
        param["episodeNo"] = episodeId

        return mService.getEpisodeCashInfo(param)
            .subscribeOn(Schedulers.instance.io2())
    }

    /**
     * 에피소드 유료 다운로드 정보 가져오기
     */
    fun getEpisodePayDownload(episodeId: String): Single<EpisodePayDownload> {
        val param = HashMap<String, Any>()
        param["auth"] = ApiClient.getAuthParams()
        param["episodeNo"] = episodeId

        return mService.getEpisodePayDownload(param)
            .subscribeOn(Schedulers.instance.io2())
    }

    /**
     * 회차 결제
     */
    fun purchaseEpisode(episodeId: String, itemCash: Int): Single<Error> {
        val param = HashMap<String, Any>()
        param["auth"] = ApiClient.getAuthParams()
        param["episodeNo"] = episodeId
        // The price is sent as "episodeCash" next to "episodeNo". The response is typed as Error
        // rather than a purchase result.
        param["episodeCash"] = itemCash

        return mService.purchaseEpisode(param)
            .subscribeOn(Schedulers.instance.io2())
    }

    /**
     *  후원하기
     */
    fun sendSupport(castId: String, playlistId: String, amount: Int, message: String?): Single<JsonElement> {

        // The map is typed Any? so a null message can be stored in the body.
        val param = HashMap<String, Any?>()
        param["cash"] = amount
        param["message"] = message

        // castId and playlistId fill the channel_id and playlist_id path segments.
        return mService.sendSupport(castId, playlistId, param)
            .subscribeOn(Schedulers.instance.io2())
    }

}
