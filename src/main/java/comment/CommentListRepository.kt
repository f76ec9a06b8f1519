/*
 * Loads comment lists and member comment pages through ContentApi, and fetches cast and episode
 * details by number. getCommentList picks the member or general comment endpoint from the
 * isModified flag. It then maps the CommentListResponse into a list of Reply objects through
 * toCommentModels. getMemberComments makes the same flag-driven choice between two paging paths
 * and returns the response unchanged. The cast and episode lookups build a map body that carries
 * auth and subscribe on the io scheduler, while the comment list methods leave scheduling to the
 * caller.
 */
package comment

import app.rx.schedulers.Schedulers
import app.util2.toLongSafe
import com.quavalio.podbbang.components.cast.data.CastPagingV6
import com.quavalio.podbbang.components.episode.data.EpisodePagingV6
import com.quavalio.podbbang.module.network.ApiClient
import comment2.Reply
import commentlist.CommentListResponse
import app.request2.DescendingPageRequest
import app.comment3.CommentRequest
import membercomment.MemberCommentListResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.ArrayList
import java.util.HashMap

class CommentListRepository {

    /**
     * Fetched once per repository instance and shared by every method below.
     */
    private val contentApi = ApiClient.getContentApi()

    fun getCommentList(
        isModified: Boolean,
        req: CommentRequest,
    ): Observable<ArrayList<Reply>> {
        // When isModified is true, the member comment endpoint replaces the general one. Both
        // return CommentListResponse, so the same Reply mapping applies to either.
        return if (isModified) {
            contentApi.getMemberComment(req.toRequestBody())
                .flatMap { Observable.just(toCommentModels(it))  }
        } else {
            contentApi.getComments(req.toRequestBody())
                .flatMap { Observable.just(toCommentModels(it))  }
        }
    }

    fun getMemberComments(
        isModified: Boolean,
        req: DescendingPageRequest,
    ): Observable<MemberCommentListResponse> {
        // The modified path differs only by a modify query on the paging endpoint, and the
        // response type is the same.
        return if (isModified) {
            contentApi.getMemberCommentsModified(req.toRequestBody())
        } else {
            contentApi.getMemberComments(req.toRequestBody())
        }
    }


    /**
     * Copies each server comment field by field into a new Reply, keeping server order. An empty
     * comments list gives an empty ArrayList.
     */
    fun toCommentModels(res: CommentListResponse): ArrayList<Reply> {
        val list = ArrayList<Reply>()
        val nextSync = res.nextSync
        res.comments.forEach { m ->
            val item = Reply().apply {
                no = m.no
                parentNo = m.parentNo
                castNo = m.castNo
                episodeNo = m.episodeNo
                // Nullable server strings (live number, mention name, image and its width and
                // height) default to empty strings, so no Reply built here holds null for them.
                liveNo = m.liveNo ?: ""
                type = m.type
                state = m.state
                profileNo = m.profileNo
                // A null or empty profile name becomes the literal Noname, so no Reply built here
                // carries an empty name.
                profileName = if (m.profileName.isNullOrEmpty()) "Noname" else m.profileName
                profileImage = m.profileImage
                bgcolor = m.bgcolor
                mentionName = m.mentionName ?: ""
                mentionCommentNo = m.mentionCommentNo
                comment = m.comment
                image = m.image ?: ""
                imageWidth = m.imageWidth ?: ""
                imageHeight = m.imageHeight ?: ""
                likesCount = m.likesCount
                hatesCount = m.hatesCount
                isLike = m.isLike
                isHate = m.isHate
                date = m.date.toLongSafe()
                commentBgColor = m.commentBgColor
                update = m.update.toLongSafe()
                relatedContentTitle = m.relatedContentTitle
                relatedContentId = m.relatedContentId
            }
            list.add(item)
        }
        return list
    }

    fun getCastPaging(castList: List<String>): Single<CastPagingV6> {
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        val casts = ArrayList<HashMap<String, Any?>>()


        // Each cast number becomes an entry whose update is 0. For example, ["12","34"] sends
        // casts=[{no:"12",update:0},{no:"34",update:0}], and an empty list sends an empty casts
        // array.
        castList.forEach {
            val item = HashMap<String, Any?>()
            item["no"] = it
            item["update"] = 0
            casts.add(item)

        }


        params.put("casts", casts)
        return contentApi.getCasts(params)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Mirrors getCastPaging, but builds an episodes array and calls the episode endpoint.
     */
    fun getEpisodePaging(episodeList: List<String>): Single<EpisodePagingV6> {
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        val episodes = ArrayList<HashMap<String, Any?>>()


        episodeList.forEach {
            val item = HashMap<String, Any?>()
            item["no"] = it
            item["update"] = 0
            episodes.add(item)
        }


        params.put("episodes", episodes)
        return contentApi.getEpisodes(params)
            .subscribeOn(Schedulers.io())
    }
}
