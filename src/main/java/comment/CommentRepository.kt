/*
 * Builds HashMap request bodies for single-comment actions and sends them to CommentApi, or to
 * CommentWriteApi when a write or update carries an attachment image number. Every body except the
 * preview's starts with the auth params from ApiClient. Two calls post-process their responses.
 * The preview parses a raw JSON tree into a CommentPaging, and image detail clears neighbour
 * entries that lack a comment id. Scheduling varies by method: some subscribe on the io scheduler
 * and the rest return the call unscheduled, so the caller must choose a thread for those.
 */
package comment

import app.rx.schedulers.Schedulers
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.Comment
import com.quavalio.podbbang.components.replyment.data.ImageDetailPaging
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.components.replyment.data.comment.write.PermissionResponse
import com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse
import com.quavalio.podbbang.module.network.ApiClient
import comment2.CommentPaging
import com.quavalio.podbbang.components.replyment.data.CountsResponse
import log.AppLog
import io.reactivex.rxjava3.core.Single
import java.util.HashMap

/**
 * 댓글 작성/수정/삭제, 좋아요/싫어요, 블라인드, 이미지 상세, 집계, 미리보기 등
 */
class CommentRepository {

    /**
     * Both API handles are taken once per instance. writeApi serves only writes and updates that
     * carry an attachment image.
     */
    private val commentApi = ApiClient.getCommentApi()
    private val writeApi = ApiClient.getCommentWriteApi()

    /** 댓글 미리보기 */
    fun getCommentPreview(castId: String, playlistId: String?, limit: Int): Single<CommentPaging> {
        val params = hashMapOf<String, Any?>()
        // castNo and limit are always sent, but playlistId is added only when it is non-null.
        params["castNo"] = castId
        if (playlistId != null) {
            params["playlistId"] = playlistId
        }
        params["limit"] = limit

        // Both map steps below capture this var. The first stores totalCount into it and the
        // second fills commentList, so the steps must stay in this order. It is created once per
        // call of this method, so resubscribing the returned Single reuses and overwrites the same
        // object.
        var paging = CommentPaging()
        // The root must be a JSON object. Otherwise asJsonObject throws inside the map, and the
        // returned Single ends with that error.
        return commentApi.getCommentPreview(params)
            .subscribeOn(Schedulers.io())
            .map { jsonElement ->
                // 총 댓글 개수 읽기
                paging = readTotalCount(jsonElement, paging)

                // 댓글 배열 추출
                return@map jsonElement.asJsonObject.getAsJsonArray("data")
            }
            .map { array ->
                AppLog.logDebug("getPreview() size: ${array.size()}")
                // An empty data array gives an empty list without calling Gson. Otherwise the
                // array is deserialized as List<Comment> through a TypeToken, which keeps the
                // generic element type at runtime.
                if (array.size() <= 0) {
                    paging.commentList = listOf()
                } else {
                    val listType = object : TypeToken<List<Comment>>() {}.type
                    paging.commentList = ApiClient.getGson().fromJson(array, listType)
                }
                // CommentPaging 전달
                return@map paging
            }
    }

    /**
     * Sets totalCount only when both summary and summary.totalCounts exist, and otherwise leaves
     * it as it was. For example, {"summary":{"totalCounts":7}} gives 7, while {} leaves it
     * unchanged. The method mutates the object it is given and returns that same object.
     */
    private fun readTotalCount(
        jsonElement: JsonElement,
        paging: CommentPaging
    ): CommentPaging {
        if (jsonElement.asJsonObject.has("summary")) {
            val summary = jsonElement.asJsonObject.getAsJsonObject("summary")
            if (summary?.asJsonObject?.has("totalCounts") == true) {
                paging.totalCount = summary.asJsonObject.get("totalCounts").asInt
            }
        }
        return paging
    }


    /** 댓글 개수 요청 */
    fun getCommentCounts(castId: String, episodeNo: String?, playlistId: String?,noticeId: String?, isModifiedApi: Boolean): Single<CountsResponse> {
        // Body keys are castNo always, episodeNo only when non-empty, and modify as given. Then
        // comes noticeId when it is non-null, or else playlistId, which is put even when null.
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()

        params["castNo"] = castId

        if (episodeNo != null && episodeNo.isNotEmpty()) {
            params["episodeNo"] = episodeNo
        }
        params["modify"] = isModifiedApi

        if (noticeId != null) {
            params.put("noticeId", noticeId)
        } else {
            params.put("playlistId", playlistId)
        }

        // The logged map excludes only the auth entry.
        AppLog.logWarning("[댓글] request ${params.filterKeys { it != "auth" }}")
        return commentApi.getCommentCounts(params)
    }

    /** 댓글 개수 요청 (modify=true) */
    fun getModifiedCommentCounts(castId: String, episodeNo: String?, playlistId: String?,noticeId: String?, isModifiedApi: Boolean): Single<CountsResponse> {
        // Builds exactly the same body as getCommentCounts. Only the endpoint differs, which adds
        // modify=true to the query.
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()

        params["castNo"] = castId

        if (episodeNo != null && episodeNo.isNotEmpty()) {
            params["episodeNo"] = episodeNo
        }
        params["modify"] = isModifiedApi

        if (noticeId != null) {
            params.put("noticeId", noticeId)
        } else {
            params.put("playlistId", playlistId)
        }

        AppLog.logWarning("[댓글] request ${params.filterKeys { it != "auth" }}")
        return commentApi.getCommentCountsModified(params)
    }

    /** 댓글 작성 권한 체크 요청 */
    fun getCommentState(castId: String): Single<PermissionResponse> {
        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        params["castNo"] = castId

        // This call and the write/update calls apply Schedulers.io() here. Blind, hate, like
        // and delete return the call without it.
        return commentApi.getCommentState(params).subscribeOn(Schedulers.io())
    }

    /** 댓글 블라인드 */
    fun blindComment(commentId: String): Single<ErrorResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("commentNo", commentId)
        return commentApi.blindComment(params)
    }

    /** 댓글 싫어요 */
    fun hateComment(commentId: String, hate: Boolean): Single<ErrorResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("commentNo", commentId)
        params.put("isHate", hate)
        return commentApi.hateComment(params)
    }

    /** 댓글 좋아요 */
    fun likeComment(commentId: String, like: Boolean): Single<ErrorResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("commentNo", commentId)
        params.put("isLike", like)

        return commentApi.likeComment(params)
    }

    fun updateComment(
        commentId: String,
        commentBody: String,
        deleteImageFile: Boolean,
        attachmentCommentImageNo: String?,
    ): Single<ErrorResponse> {
        // attachmentImageNo is sent only when it is non-empty, and the same test below picks the
        // API. With an image, the update goes through writeApi, otherwise through commentApi, and
        // both post to /comment/update.
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("no", commentId)
        params.put("comment", commentBody)
        params.put("isDeleteImage", deleteImageFile)

        if (attachmentCommentImageNo != null && attachmentCommentImageNo.isNotEmpty()) {
            params.put("attachmentImageNo", attachmentCommentImageNo)
        }


        // 첨부 이미지가 있으면 작성 전용 API 사용
        if ((attachmentCommentImageNo != null && attachmentCommentImageNo.isNotEmpty())) {
            return writeApi.updateComment(params).subscribeOn(Schedulers.io())
        } else {
            return commentApi.updateComment(params).subscribeOn(Schedulers.io())
        }
    }


    /**
     * Works like updateComment, but always sends noticeId and sends isSecret only when it is
     * non-null.
     */
    fun updateCommentWithSecret(
        commentId: String,
        commentBody: String,
        deleteImageFile: Boolean,
        noticeId: String,
        isSecret: Boolean?,
        attachmentCommentImageNo: String?,
    ): Single<ErrorResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("no", commentId)
        params.put("comment", commentBody)
        params.put("isDeleteImage", deleteImageFile)
        params.put("noticeId", noticeId)
        if (isSecret != null) {
            params.put("isSecret", isSecret)
        }
        if (attachmentCommentImageNo != null && attachmentCommentImageNo.isNotEmpty()) {
            params.put("attachmentImageNo", attachmentCommentImageNo)
        }


        if ((attachmentCommentImageNo != null && attachmentCommentImageNo.isNotEmpty())) {
            return writeApi.updateComment(params).subscribeOn(Schedulers.io())
        } else {
            return commentApi.updateComment(params).subscribeOn(Schedulers.io())
        }
    }

    /** 댓글 작성 요청 */
    fun writeComment(
        castId: String,
        episodeId: String?,
        playlistId: String?,
        commentId: String?,
        mentionCommentNo: String?,
        commentBody: String,
        imageNo: String?,
        noticeId: String?,
        isSecret: Boolean?,
    ): Single<WriteResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("castNo", castId)
        // episodeNo, commentNo and mentionCommentNo are put even when null. The keys below are
        // added only when present.
        params.put("episodeNo", episodeId)
        params.put("commentNo", commentId)
        params.put("comment", commentBody)
        params.put("mentionCommentNo", mentionCommentNo)

        // noticeId and playlistId are exclusive. A non-null noticeId drops playlistId, so
        // noticeId="n" with playlistId="p" sends only noticeId.
        if (noticeId != null) {
            params.put("noticeId", noticeId)
        } else {
            params.put("playlistId", playlistId)
        }
        if (isSecret != null) {
            params.put("isSecret", isSecret)
        }

        if (imageNo != null && imageNo.isNotEmpty()) {
            params["attachmentImageNo"] = imageNo
        }
        // Routes the write through writeApi only when an image number is present, using the same
        // rule as the update methods.
        return if ((imageNo != null) && (imageNo.isNotEmpty())) {
            writeApi.writeComment(params).subscribeOn(Schedulers.io())
        } else {
            commentApi.writeComment(params).subscribeOn(Schedulers.io())
        }

    }


    /** 첨부 이미지 상세 정보 요청 */
    fun getImageDetail(
        commentId: String,
        castId: String,
        itemId: String?,
    ): Single<ImageDetailPaging> {

        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        // This endpoint uses its own underscore-style key names instead of castNo and commentNo.
        // The item key is sent only when itemId is non-empty.
        params.put("podbbang_comment_uid", commentId)
        params.put("podbbang_uid", castId)
        if ((itemId != null) && (itemId.isNotEmpty())) {
            params.put("podbbang_item_uid", itemId)
        }
        return commentApi.getImageDetailInfo(params)
            .map {
                // 댓글 번호가 없는 상세 정보는 비움
                if (it.data.center != null) {
                    // Each of center, left and right is set to null when it exists but its
                    // commentId is null or empty, so callers can test each side for null alone.
                    // The response is mutated in place and returned.
                    if (it.data.center?.commentId.isNullOrEmpty()) {
                        it.data.center = null
                    }
                }

                if (it.data.left != null) {
                    if (it.data.left?.commentId.isNullOrEmpty()) {
                        it.data.left = null
                    }
                }

                if (it.data.right != null) {
                    if (it.data.right?.commentId.isNullOrEmpty()) {
                        it.data.right = null
                    }
                }

                it
            }
    }

    /** 첨부 이미지 목록 요청 */
    fun getImageCollectList(
        castId: String,
        itemId: String?,
        limit: Int

        ): Single<ImagePaging> {

        val params = hashMapOf<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        // is_count is sent as the string Y, and the item key is added only for a non-empty itemId.
        params["is_count"] = "Y"
        params.put("limit", limit)
        params.put("podbbang_uid", castId)
        if ((itemId != null) && (itemId.isNotEmpty())) {
            params.put("podbbang_item_uid", itemId)
        }

        // No subscribeOn here either, so this Single runs on whichever thread subscribes to it.
        return commentApi.getImageCollectList(params)
    }

    /** 댓글 삭제 */
    fun deleteComment(commentId: String): Single<ErrorResponse> {
        val params = HashMap<String, Any?>()
        params.put("auth", ApiClient.getAuthParams())
        params.put("commentNo", commentId)
        return commentApi.deleteComment(params)
    }
}
