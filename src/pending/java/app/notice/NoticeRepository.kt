package app.notice

import app.rx.schedulers.AppSchedulers
import com.quavalio.podbbang.module.network.ApiClient
import ek.n_2

class NoticeRepository {
    private val api = ApiClient.getNoticeApi()

    fun fetchNoticeTitles(): n_2<String?> {
        // Asks for only one notice; the mapped value is its title, or null when the list is empty.
        return api.getNotices("android", 1)
            .u(AppSchedulers.io())
            .n { it.data.firstOrNull()?.title }
    }
}
