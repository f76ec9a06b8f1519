/*
 * Wraps HistoryApi calls on two services: saving goes through the log-play service, while listing
 * and deleting use the other one. Every call is subscribed on Schedulers.io2(). recordHistory
 * subscribes by itself; the other methods return a Single that does nothing until the caller
 * subscribes.
 */
package app.history

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.history.data.HistoryPaging
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Single
import log.AppLog
import app.rx.schedulers.Schedulers

class HistoryRepository {
    private val pageSize: Int = 20
    private val historyApi: HistoryApi = NetworkModule.getLogPlayService()
    private val deleteApi: HistoryApi = NetworkModule.getSbService()

    /**
     * Fire-and-forget: completion is ignored and errors are only printed, so callers get no
     * result. castId is sent under the channel_id key.
     */
    fun recordHistory(castId: String, episodeId: String, seconds: Int, duration: Int) {
        val map: HashMap<String, Any> = HashMap()
        map["channel_id"] = castId
        map["episode_id"] = episodeId
        map["seconds"] = seconds
        map["duration"] = duration
        AppLog.logWithTag("[HISTORY]", "request $map")
        historyApi.saveHistory(map)
            .subscribeOn(Schedulers.io2())
            .subscribe({ /* ignore response */ }, { it.printStackTrace() })
    }

    /**
     * When limit is omitted it defaults to pageSize, so a call with offset 40 asks for 20 items
     * starting at offset 40.
     */
    fun fetchHistoryPage(sort: String, offset: Int, limit: Int = pageSize): Single<HistoryPaging> {
        return deleteApi.getHistories(offset, limit, sort)
            .subscribeOn(Schedulers.io2())
    }

    /**
     * The ids go in the body as one list under "ids"; an empty list is still sent.
     */
    fun deleteEpisodes(episodeList: List<String>): Single<SuccessResponse> {
        val map: HashMap<String, Any> = HashMap()
        map["ids"] = episodeList
        return deleteApi.deleteHistories(map).subscribeOn(Schedulers.io2())
    }

}
