/*
 * Requests one Android notice on the IO scheduler and emits the title of the first notice
 * returned, or null when the list is empty.
 */
package app.notice

import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Single

class NoticeRepository {
    private val api = ApiClient.getNoticeApi()

    fun fetchNoticeTitles(): Single<String?> {
        return api.getNotices("android", 1)
            .subscribeOn(Schedulers.io())
            .map { it.data.firstOrNull()?.title }
    }
}
