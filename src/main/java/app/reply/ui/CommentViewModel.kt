package app.reply.ui

import com.quavalio.podbbang.components.replyment.data.CountsResponse
import base.BaseViewModel
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import comment.CommentRepository
import comment2.Reply
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import summary.CommentCount

/**
 * The comment list's actions (write permission, delete, blind, like, dislike) and its total and image strip, for
 * ReplyMainFragment and ReplyTargetDetailFragment. A refused action (error code not 0) or a failed call sends the
 * server's message, or the fallback text, to observeErrorMessages.
 */
class CommentViewModel(private val repository: CommentRepository = CommentRepository()) : BaseViewModel() {

    private val errorSubject = PublishSubject.create<String>()
    private val permissionSubject = PublishSubject.create<Permission>()
    private val deletedSubject = PublishSubject.create<Reply>()
    private val blindedSubject = PublishSubject.create<Reply>()
    private val likedSubject = PublishSubject.create<Reply>()
    private val totalSubject = PublishSubject.create<CommentCount>()
    private val pagingSubject = PublishSubject.create<ImagePaging>()

    fun observeErrorMessages(): Observable<String> = errorSubject
    fun observePermissions(): Observable<Permission> = permissionSubject
    fun observeDeletedComment(): Observable<Reply> = deletedSubject
    /** A comment blinded (reported) by the member. */
    fun observeReportedComment(): Observable<Reply> = blindedSubject
    fun observeLikedComment(): Observable<Reply> = likedSubject
    fun observeCommentTotal(): Observable<CommentCount> = totalSubject
    fun observePagingResult(): Observable<ImagePaging> = pagingSubject

    fun loadPermissions(castId: String) {
        disposables.add(repository.getCommentState(castId)
            .subscribe({ permissionSubject.onNext(it.permission) }, { onFailed(it) }))
    }

    fun deleteComment(reply: Reply) = act(repository.deleteComment(reply.no), reply, deletedSubject)

    fun blindComment(reply: Reply) = act(repository.blindComment(reply.no), reply, blindedSubject)

    /** Sends the comment's like as the row set it (the row flips isLike before calling); the list reloads on it. */
    fun likeComment(reply: Reply) = act(repository.likeComment(reply.no, reply.isLike), reply, likedSubject)

    /** The same for the dislike (isHate). */
    fun hateComment(reply: Reply) = act(repository.hateComment(reply.no, reply.isHate), reply, likedSubject)

    /** The total of a channel's, episode's or issue's comments (playlistId carries the issue id). */
    fun loadCommentTotal(castId: String, episodeId: String?, playlistId: String?, noticeId: String?, modified: Boolean) {
        val total: Single<CountsResponse> = if (modified) repository.getModifiedCommentCounts(castId, episodeId, playlistId, noticeId, true)
        else repository.getCommentCounts(castId, episodeId, playlistId, noticeId, false)
        disposables.add(total.subscribeOn(Schedulers.io())
            .subscribe({ totalSubject.onNext(CommentCount(it.total)) }, { onFailed(it) }))
    }

    /** The images attached to the comments, for the strip above the list. */
    fun loadPagingResult(castId: String, episodeId: String?) {
        disposables.add(repository.getImageCollectList(castId, episodeId, IMAGE_LIMIT)
            .subscribeOn(Schedulers.io())
            .subscribe({ pagingSubject.onNext(it) }, { onFailed(it) }))
    }

    private fun act(call: Single<ErrorResponse>, reply: Reply, done: PublishSubject<Reply>) {
        disposables.add(call.subscribeOn(Schedulers.io()).subscribe({
            if (it.error.code == 0) done.onNext(reply) else errorSubject.onNext(it.error.message)
        }, { onFailed(it) }))
    }

    private fun onFailed(t: Throwable) {
        t.printStackTrace()
        errorSubject.onNext(t.message ?: "")
    }

    companion object {
        private const val IMAGE_LIMIT = 20
    }
}
