/*
 * Wraps MagazineApi in methods that turn booleans and optional prev/next issue numbers into the
 * query arguments each endpoint expects. Callers pass ids plus offset and limit, and the
 * repository picks the endpoint variant and passes null for filters it wants Retrofit to omit. It
 * returns the Single without subscribing, so no request starts until a caller subscribes. Only
 * fetchProducts reshapes the response, unwrapping the paging wrapper to its list.
 */
package app.magazine3

import com.quavalio.podbbang.components.base.ActionButton
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.CanSubscribe
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.Product
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.module.network.ApiClient

import io.reactivex.rxjava3.core.Single

import app.rx.schedulers.Schedulers

import java.util.HashMap

/**
 * Every method chains its request with Schedulers.instance.io(). None of them keeps state or
 * caches results between calls.
 */
class MagazineRepository {
    /**
     * Obtained once when the repository is constructed and reused for every call on that instance.
     */
    private val api: MagazineApi = ApiClient.getMagazineApi()

    fun fetchMagazine(magazineId: String): Single<Magazine> {
        return this.api.getMagazine(magazineId).subscribeOn(Schedulers.instance.io())
    }

    fun fetchIssueList(magazineId: String, offset: Int, limit: Int, withEpisodes: Boolean, prevIssueNo: String?, nextIssueNo: String?): Single<SummaryPaging<MagazineIssue>> {
        // When withEpisodes is true, the call goes through getIssues with with=episodes; when it
        // is false, getIssuesPage is used and no with key is sent. Both paths pass null for
        // is_paid and can_pay, so neither filter reaches the URL.
        val request = if (withEpisodes) this.api.getIssues(magazineId, offset, limit, null, null, "episodes", prevIssueNo, nextIssueNo) else this.api.getIssuesPage(magazineId, offset, limit, null, null, prevIssueNo, nextIssueNo)
        return request.subscribeOn(Schedulers.instance.io())
    }

    fun fetchIssue(magazineId: String, issueId: String, withDescription: Boolean = true, withVideo: Boolean = false, withState: Boolean = true): Single<MagazineIssue> {
        // Builds a comma-separated with list, adding a comma before each item except the first.
        // The defaults give "description,state", withVideo=true gives "description,video,state",
        // and withDescription=false with the other defaults gives "state".
        val sb = StringBuilder()
        if (withDescription) {
            sb.append("description")
        }
        if (withVideo) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append("video")
        }
        if (withState) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append("state")
        }
        return this.api.getIssue(magazineId, issueId, sb.toString()).subscribeOn(Schedulers.instance.io())
    }

    fun fetchPaidIssuesSorted(magazineId: String?, offset: Int, limit: Int, sort: String): Single<SummaryPaging<MagazineIssue>> {
        return this.api.getPaidIssues(magazineId, offset, limit, sort).subscribeOn(Schedulers.instance.io())
    }

    /**
     * Filters on is_paid and always sends can_pay=false, while fetchIssues below does the reverse:
     * it sends can_pay and omits is_paid.
     */
    fun fetchIssuesPaid(magazineId: String, offset: Int, limit: Int, isPaid: Boolean, prevIssueNo: String?, nextIssueNo: String?): Single<SummaryPaging<MagazineIssue>> {
        return this.api.getIssuesPage(magazineId, offset, limit, isPaid, false, prevIssueNo, nextIssueNo).subscribeOn(Schedulers.instance.io())
    }

    fun fetchIssues(magazineId: String, offset: Int, limit: Int, canPay: Boolean, prevIssueNo: String?, nextIssueNo: String?): Single<SummaryPaging<MagazineIssue>> {
        return this.api.getIssuesPage(magazineId, offset, limit, null, canPay, prevIssueNo, nextIssueNo).subscribeOn(Schedulers.instance.io())
    }

    fun fetchCanSubscribe(magazineId: String): Single<CanSubscribe> {
        return this.api.getCanSubscribe(magazineId).subscribeOn(Schedulers.instance.io())
    }

    fun fetchSubscribeOptions(magazineId: String): Single<SubscribeOptions> {
        return this.api.getSubscribeOptions(magazineId).subscribeOn(Schedulers.instance.io())
    }

    fun fetchProducts(magazineId: String, issueId: String): Single<List<Product>> {
        // Discards the paging fields and emits only the data list of products.
        return this.api.getProducts(magazineId, issueId).map { it.data }.subscribeOn(Schedulers.instance.io())
    }

    fun purchaseIssue(magazineId: String, issueId: String, productId: String): Single<MagazineIssue> {
        // productId is put in the map only when it is non-empty; otherwise the body is still
        // posted, just without that key.
        val params = HashMap<String, Any>()
        if (productId.isNotEmpty()) {
            params["productId"] = productId
        }
        return this.api.createPayment(magazineId, issueId, params).subscribeOn(Schedulers.instance.io())
    }

    fun fetchEpisodes(magazineId: String, issueId: String): Single<SummaryPaging<MagazineEpisode>> {
        return this.api.getEpisodes(magazineId, issueId).subscribeOn(Schedulers.instance.io())
    }

    fun fetchEpisode(magazineId: String, issueId: String, episodeId: String, withDescription: Boolean = true): Single<MagazineEpisode> {
        // Single-option form of fetchIssue's with list, holding "description" only when
        // withDescription is true.
        val sb = StringBuilder()
        if (withDescription) {
            sb.append("description")
        }
        return this.api.getEpisode(magazineId, issueId, episodeId, sb.toString()).subscribeOn(Schedulers.instance.io())
    }


    fun fetchSubscribeAction(magazineId: String): Single<ActionButton> {
        return this.api.getSubscribeAction(magazineId).subscribeOn(Schedulers.instance.io())
    }
}
