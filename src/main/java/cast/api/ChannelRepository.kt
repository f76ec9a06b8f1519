package cast.api

import app.rx.schedulers.Schedulers
import cast.Cast2
import com.quavalio.podbbang.module.network.ApiClient

/**
 * Looks channels up by id (POST /cast, each id sent as {no, update: 0}) and hands them to the
 * caller as Cast2 records on the main thread. A failure goes to the optional Callback.
 */
class ChannelRepository private constructor() {

    interface Callback {
        fun onFailure()

        /** Declared for callers that implement it; no look-up here is cancelled. */
        fun onCancel() {}
    }

    fun requestPodcasts(ids: List<String>, onResult: (List<Cast2>) -> Unit, callback: Callback?) {
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        params["casts"] = ids.map { hashMapOf<String, Any?>("no" to it, "update" to 0) }
        ApiClient.getContentApi().getCasts(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ paging ->
                onResult(paging.casts.map { cast ->
                    Cast2().apply {
                        uniqueKey = cast.no
                        title = cast.title
                        adminNos = cast.adminNos
                        type = cast.type
                    }
                })
            }, {
                it.printStackTrace()
                callback?.onFailure()
            })
    }

    /** The same look-up; its callers (a magazine's comment screen) take the channel list it gives. */
    fun checkSubscribed(ids: List<String>, onResult: (List<Cast2>) -> Unit, callback: Callback?) =
        requestPodcasts(ids, onResult, callback)

    fun getCasts(ids: List<String>, onResult: (List<Cast2>) -> Unit, callback: Callback?) =
        requestPodcasts(ids, onResult, callback)

    fun loadChannels(ids: List<String>, onResult: (List<Cast2>) -> Unit, callback: Callback?) =
        requestPodcasts(ids, onResult, callback)

    /** Whether the member is one of the channel's admins (adminNos of its /cast answer). */
    fun isOperator(memberNo: String?, cast: Cast2?): Boolean = cast?.adminNos?.contains(memberNo) == true

    /** The /cast data names no owner apart from the admins, so an admin is the channel's owner. */
    fun isCastOwner(memberNo: String?, cast: Cast2?): Boolean = isOperator(memberNo, cast)

    /** The operator check under the names other versions of the comment row use. */
    fun isSupporter(memberNo: String?, cast: Cast2?): Boolean = isOperator(memberNo, cast)

    fun castAdminInfo(memberNo: String?, cast: Cast2?): Boolean = isOperator(memberNo, cast)

    /** The owner check under the names other versions of the comment row use. */
    fun isSupportedBy(memberNo: String?, cast: Cast2?): Boolean = isCastOwner(memberNo, cast)

    fun isSupported(memberNo: String?, cast: Cast2?): Boolean = isCastOwner(memberNo, cast)

    companion object {
        private val instance = ChannelRepository()

        @JvmStatic
        fun getInstance(): ChannelRepository = instance
    }
}
