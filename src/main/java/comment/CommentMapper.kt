/*
 * Calls the comment endpoints of ApiClient.coService and turns each response shape into a shared
 * ArrayList<Reply>. Each fetch method builds a request body from its params, calls one endpoint,
 * and passes the response through the matching map function. The legacy detail info, the comment
 * lists and the preview each have their own mapper, and the pinned call yields a list of one
 * element. The mappers copy fields one to one. They differ in how string dates and flags become
 * numbers and booleans, and in which fields they fill or default.
 */
package comment

import app.comment.model.GetCommentDetailInfoRes
import app.notice.request.CastNoticeRequest
import app.util2.toBooleanSafe
import app.util2.toLongSafe
import comment.model.PinnedComment
import comment.model.ReplymentApiResponse
import commentlist.CommentListResponse
import comment2.Reply
import comment3.CommentParams
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Observable
import log.AppLog

internal class CommentMapper {
    private val repository: CommentListApi = ApiClient.coService

    fun fetchComments(req: CommentParams): Observable<ArrayList<Reply>> {
        return repository.getCommentDetailInfo(req.toRequestBody())
            .flatMap { Observable.just(mapLegacyReplyResponse(it)) }
    }

    fun fetchCommentsPaged(pagingAutoLoad: Boolean, req: CastNoticeRequest): Observable<ArrayList<Reply>> {
        // pagingAutoLoad only chooses the endpoint; both endpoints return CommentListResponse, so
        // both go through mapCommentResponse.
        return if (pagingAutoLoad) {
            repository.getCommentListsModified(req.toRequestBody())
                .flatMap { Observable.just(mapCommentResponse(it)) }
        } else {
            repository.getCommentLists(req.toRequestBody())
                .flatMap { Observable.just(mapCommentResponse(it)) }
        }
    }

    fun fetchReplyments(
        isPodcast: Boolean,
        req: CastNoticeRequest,
    ): Observable<ArrayList<Reply>> {
        // The preview endpoint returns ReplymentApiResponse, which mapReplyResponse converts.
        return repository.getCommentPreview(req.toRequestBody())
            .flatMap { Observable.just(mapReplyResponse(it)) }
    }

    fun fetchPinnedComments(req: CastNoticeRequest): Observable<ArrayList<Reply>> {
        // Each pinned response becomes a list of one element, so callers can handle it like the
        // other Reply lists.
        return repository.pinComment(req.toRequestBody()).map { mapPinnedComment(it) }
    }


    /**
     * Builds a new list in response order, so an empty data array gives an empty list.
     */
    fun mapReplyResponse(res: ReplymentApiResponse): ArrayList<Reply> {
        val list = ArrayList<Reply>()
        res.data.forEach {
            val reply = Reply()
            reply.no = it.no
            reply.parentNo = it.parentNo
            reply.castNo = it.castNo
            reply.episodeNo = it.episodeNo
            reply.liveNo = it.liveNo
            reply.type = it.type
            reply.state = it.state
            reply.profileNo = it.profileNo
            reply.profileName = it.profileName
            reply.profileImage = it.profileImage
            reply.bgcolor = it.bgcolor
            reply.mentionName = it.mentionName
            reply.mentionCommentNo = it.mentionCommentNo
            reply.comment = it.comment
            reply.image = it.image
            reply.imageWidth = it.imageWidth
            reply.imageHeight = it.imageHeight
            reply.likesCount = it.likesCount
            reply.hatesCount = it.hatesCount
            reply.isLike = it.isLike
            reply.isHate = it.isHate
            // A null date or update string is replaced with an empty string before toLongSafe, so
            // the parser never receives null.
            reply.date = it.date.orEmpty().toLongSafe()
            reply.update = it.update.orEmpty().toLongSafe()
            reply.commentBgColor = it.commentBgColor
            reply.relatedContentTitle = it.relatedContentTitle
            reply.relatedContentId = it.relatedContentId
            reply.episodeTitle = it.episodeTitle
            // isLike, isHate and isSecret are copied as they are, with no default, and best is
            // never set by this mapper.
            reply.isSecret = it.isSecret
            list.add(reply)
        }
        return list
    }

    /**
     * The legacy shape never sets liveNo, isLike, isHate, best or the related-content fields, so
     * those keep Reply's own defaults.
     */
    fun mapLegacyReplyResponse(res: GetCommentDetailInfoRes): ArrayList<Reply> {
        val list = ArrayList<Reply>()
        res.comments.forEach {
            val reply = Reply()
            reply.no = it.no
            reply.castNo = it.castNo
            reply.episodeNo = it.episodeNo
            reply.type = it.type
            reply.state = it.state
            reply.comment = it.comment
            reply.image = it.image
            reply.imageWidth = it.imageWidth
            reply.imageHeight = it.imageHeight
            reply.profileNo = it.profileNo
            reply.profileName = it.profileName
            reply.bgcolor = it.bgcolor
            reply.profileImage = it.profileImage
            // Unlike the other mappers, these values go through plain toLong and toInt, not the
            // safe helpers.
            reply.date = it.date.toLong()
            reply.update = it.update.toLong()
            reply.likesCount = it.likesCount.toInt()
            reply.hatesCount = it.hatesCount.toInt()
            reply.parentNo = it.parentNo
            reply.mentionCommentNo = it.mentionCommentNo
            reply.mentionName = it.mentionName
            // A missing isSecret counts as not secret.
            reply.isSecret = it.isSecret ?: false
            list.add(reply)
        }
        return list
    }

    /**
     * Copies the same fields as mapReplyResponse and also fills best, parsed from its string
     * through toBooleanSafe.
     */
    fun mapCommentResponse(res: CommentListResponse): ArrayList<Reply> {
        val list = ArrayList<Reply>()
        res.comments.forEach {
            val reply = Reply()
            reply.no = it.no
            reply.parentNo = it.parentNo
            reply.castNo = it.castNo
            reply.episodeNo = it.episodeNo
            reply.liveNo = it.liveNo
            reply.type = it.type
            reply.state = it.state
            reply.profileNo = it.profileNo
            reply.profileName = it.profileName
            reply.profileImage = it.profileImage
            reply.bgcolor = it.bgcolor
            reply.mentionName = it.mentionName
            reply.mentionCommentNo = it.mentionCommentNo
            reply.comment = it.comment
            reply.image = it.image
            reply.imageWidth = it.imageWidth
            reply.imageHeight = it.imageHeight
            reply.likesCount = it.likesCount
            reply.hatesCount = it.hatesCount
            reply.isLike = it.isLike
            reply.isHate = it.isHate
            reply.date = it.date.orEmpty().toLongSafe()
            reply.update = it.update.orEmpty().toLongSafe()
            reply.best = it.best.orEmpty().toBooleanSafe()
            reply.commentBgColor = it.commentBgColor
            reply.relatedContentTitle = it.relatedContentTitle
            reply.relatedContentId = it.relatedContentId
            reply.episodeTitle = it.episodeTitle
            reply.isSecret = it.isSecret
            list.add(reply)
        }
        return list
    }

    /**
     * Always returns exactly one Reply, and that Reply has pinned set to true.
     */
    fun mapPinnedComment(pinnedCommentNode: PinnedComment): ArrayList<Reply> {
        val list = ArrayList<Reply>()
        AppLog.logDebug("toPinnedReplymentList ParentComment no: ${pinnedCommentNode.no}")
        val reply = Reply()
        reply.no = pinnedCommentNode.no
        // The parent, live and mention links are set to null outright instead of being copied from
        // the node.
        reply.parentNo = null
        reply.castNo = pinnedCommentNode.castNo
        reply.liveNo = null
        reply.type = pinnedCommentNode.type
        reply.state = pinnedCommentNode.state
        reply.profileNo = pinnedCommentNode.profileNo
        reply.profileName = pinnedCommentNode.profileName
        reply.profileImage = pinnedCommentNode.profileImage
        reply.bgcolor = pinnedCommentNode.bgcolor
        reply.mentionName = null
        reply.mentionCommentNo = null
        reply.comment = pinnedCommentNode.comment
        // Each nullable count, flag and date falls back to a default; for example, a missing
        // likesCount gives 0 and a missing date gives 0L.
        reply.likesCount = pinnedCommentNode.likesCount ?: 0
        reply.hatesCount = pinnedCommentNode.hatesCount ?: 0
        reply.isLike = pinnedCommentNode.isLike ?: false
        reply.isHate = pinnedCommentNode.isHate ?: false
        reply.date = pinnedCommentNode.date?.let { it.toLongSafe() } ?: 0L
        reply.update = pinnedCommentNode.update?.let { it.toLongSafe() } ?: 0L
        reply.best = pinnedCommentNode.best?.let { it.toBooleanSafe() } ?: false
        reply.commentBgColor = pinnedCommentNode.commentBgColor
        reply.relatedContentTitle = pinnedCommentNode.relatedContentTitle
        reply.relatedContentId = pinnedCommentNode.relatedContentId
        reply.isSecret = pinnedCommentNode.isSecret ?: false
        // replyCount is filled only by this mapper, so Replies from the other three keep its
        // default.
        reply.replyCount = pinnedCommentNode.replyCount ?: 0
        reply.pinned = true
        list.add(reply)
        return list
    }

}
