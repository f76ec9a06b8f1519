/*
 * Wraps CastApi and a second service from ApiClient into calls that each subscribe on
 * Schedulers.instance.io() and reshape the response into the model the caller needs. Some methods
 * build request bodies as HashMaps with auth data from ApiClient, others unwrap paging containers,
 * and fetchPodcast and fetchAdToken read JsonElement responses by hand. The class keeps no state
 * besides the two service references, so its calls may be made in any order.
 */
package cast.api

import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Category
import com.quavalio.podbbang.components.cast.data.LikeResponse
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.cast.data.RecommendEntity
import com.quavalio.podbbang.components.cast.data.SupportPermission
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import event.EventFile
import log.AppLog
import app.rx.schedulers.Schedulers
import unnamed.SubscribeListResponse

class CastRepository {

  /**
   * Both services are taken from ApiClient once per repository instance.
   */
  private val api: CastApi = ApiClient.castService

  private val magazineApi = ApiClient.apiService

  /**
   * Logs a warning through AppLog on every successful emission and passes the EventFile on
   * unchanged.
   */
  fun fetchEventFile(channelId: String, noticeId: String, fileId: String): Single<EventFile> =
      api.fetchEventFile(channelId, noticeId, fileId)
          .subscribeOn(Schedulers.instance.io())
          .map { it.also { AppLog.instance.logWarning("EventFile api.getEventFile") } }

  fun fetchMagazineCategories(channelUid: Int, memberUid: Int): Single<MagazineCategoryData> =
      magazineApi.fetchMagazineCategories("YOUR_MAGAZINE_AUTH_KEY", channelUid, memberUid)
          .subscribeOn(Schedulers.instance.io())


  /**
   * This asks for only the first notice (offset 0, limit 1). It emits null when data is null or
   * empty (RxJava fails the Single with a NullPointerException then).
   */
  fun fetchLatestNotice(castId: String, type: String): Single<Notice> =
      api.fetchNotices(castID = castId, offset = 0, limit = 1, with = null, type = type)
          .subscribeOn(Schedulers.instance.io())
          .map {
            // With limit 1 at most one item is expected, so index 0 is the whole result.
            val data = it.data
            if(!data.isNullOrEmpty()) {
              data[0]
            }else {
              throw NullPointerException("notice null")
            }
          }

  /**
   * Always sends with="summary"; the trailing identity map leaves the page unchanged.
   */
  fun fetchNotices(castId: String, offset: Int, limit: Int, type: String): Single<SummaryPaging<Notice>> =
      api.fetchNotices(castId, offset, limit, "summary", type)
          .subscribeOn(Schedulers.instance.io())
          .map { it }

  fun fetchPodcast(castId: String, live: Boolean, useNotification: Boolean = true): Single<Podcast> {
    // Builds the "with" query: live only gives "live", notification only gives "useNotification",
    // both give "live,useNotification", and neither gives null so the query is omitted.
    val with = StringBuilder()
    if (live) {
      with.append("live")
    }
    if (useNotification) {
      if (with.isNotEmpty()) with.append(",")
      with.append("useNotification")
    }
    return api.fetchPodcast(castId, if (with.isEmpty()) null else with.toString())
        .subscribeOn(Schedulers.instance.io())
        .map {
            // "contacts" that is not a JSON object is replaced with null before parsing
            if (it.asJsonObject.has("contacts")) {
                if (!it.asJsonObject["contacts"].isJsonObject) {
                    // Gson's JsonObject.add with a null value stores JsonNull, so the Podcast
                    // parse below gets a null contacts value.
                    it.asJsonObject.add("contacts", null)
                }
            }
            // Parses with the shared ApiClient.gson after the element has been patched in place.
            ApiClient.gson.fromJson(it, Podcast::class.java)
      }
  }

  fun fetchRecommendations(startSectionYear: Int, startSectionMonth: Int, limitMonth: Int): Single<List<RecommendEntity>> {
    // The request body mixes auth parameters from ApiClient with the section start year, month and
    // month count; the response is reduced to its recommends list.
    val map = hashMapOf<String, Any>()
    map["auth"] = ApiClient.getAuthParams()
    map["startSectionYear"] = startSectionYear
    map["startSectionMonth"] = startSectionMonth
    map["limitMonth"] = limitMonth
    return api.fetchRecommendList(map)
        .subscribeOn(Schedulers.instance.io())
        .map { it.recommends }
  }

  /**
   * A non-null refresh is sent as the "refresh" query; a null one calls the plain endpoint, which
   * has no refresh parameter.
   */
  fun fetchNotice(castId: String, noticeId: String, with: String, refresh: String?): Single<Notice> =
      if (refresh != null) {
        api.fetchNoticeWithRefresh(castId, noticeId, with, refresh)
            .subscribeOn(Schedulers.instance.io())
            .map { it }
      } else {
        api.fetchNotice(castId, noticeId, with)
            .subscribeOn(Schedulers.instance.io())
            .map { it }
      }

  fun fetchSubscribes(offset: Int, limit: Int): Single<SubscribeListResponse> {
    return api.fetchSubscribes(offset, limit)
      .subscribeOn(Schedulers.instance.io())
  }

  fun fetchAdToken(castId: String, adType: String): Single<String> {
    val map = hashMapOf<String, Any>()
    map["ad_type"] = adType
    return api.fetchAdToken(castId, map)
        .subscribeOn(Schedulers.instance.io())
        .map {
          // A response without a "token" key yields an empty string instead of an error.
          if (it.asJsonObject.has("token")) {
            it.asJsonObject["token"].asString
          } else {
            ""
          }
        }
  }

  fun likeCast(castId: String, isLike: Boolean): Single<LikeResponse> {
    val map = hashMapOf<String, Any>()
    // Unlike fetchRecommendations and fetchPlayList, auth here comes from getAuthJson, and castId
    // is sent under "castNo".
    map["auth"] = ApiClient.getAuthJson()
    map["castNo"] = castId
    map["isLike"] = isLike
    return api.likeCast(map)
        .subscribeOn(Schedulers.instance.io())
  }

  fun subscribeChannel(castId: String): Completable =
      api.subscribeChannel(castId)
          .subscribeOn(Schedulers.instance.io())

  fun unsubscribeChannel(castId: String): Completable =
      api.unsubscribeChannel(castId)
          .subscribeOn(Schedulers.instance.io())

  fun fetchSupportPermission(castId: String): Single<SupportPermission> =
      api.fetchSupportPermission(castId)
          .subscribeOn(Schedulers.instance.io())

  /**
   * Sends auth parameters and castNo in the body and returns only the page's data list, dropping
   * any paging fields.
   */
  fun fetchPlayList(castId: String): Single<List<PlayListItem>> {
    val map = hashMapOf<String, Any>()
    map["auth"] = ApiClient.getAuthParams()
    map["castNo"] = castId
    return api.fetchPlayList(map)
        .subscribeOn(Schedulers.instance.io())
        .map { it.data }
  }

  /**
   * Returns only the data list of the CategoryList; isRanking is passed straight through as a
   * query flag.
   */
  fun fetchCategories(isRanking: Boolean): Single<List<Category>> =
      api.fetchCategories(isRanking)
          .subscribeOn(Schedulers.instance.io())
          .map { it.data }
}
