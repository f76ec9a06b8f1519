/*
 * Loads a comment preview and a cast's comment-writing permission from CommentRepository, and
 * passes successful results on through two PublishSubjects that screens read via getPreview and
 * getPermissions. Each load subscription is added to disposables from BaseViewModel, and its
 * callbacks run on the main thread. A PublishSubject replays nothing, so an observer must
 * subscribe before calling loadCommentPreview or loadPermission to get the result. A failed
 * preview load or a null preview is only logged, so previewSubject emits nothing for either.
 */
package app.notice.ui

import io.reactivex.rxjava3.kotlin.plusAssign

import app.rx.schedulers.Schedulers
import base.BaseViewModel
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.dialog.DialogManager
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.components.replyment.data.comment.write.PermissionResponse
import comment.CommentRepository
import comment2.CommentPaging
import log.AppLog
import retrofit2.HttpException

class CommentPreviewViewModel(
    private val repository: CommentRepository = CommentRepository()
) : BaseViewModel() {

    private val previewSubject: PublishSubject<CommentPaging> = PublishSubject.create()
    private val permissionSubject: PublishSubject<Permission> = PublishSubject.create()

    fun getPermissions() = permissionSubject
    fun getPreview() = previewSubject
    fun loadCommentPreview(magazineId: String, episodeId: String?) {
        // Results are moved to the main thread before onPreviewLoaded or onPreviewError runs, so
        // observers of previewSubject receive them there.
        disposables += repository.getCommentPreview(magazineId, episodeId, 3)
                .observeOn(Schedulers.mainThread())
                .subscribe({ onPreviewLoaded(it) }, { onPreviewError(it) })
    }

    fun loadPermission(castId: String) {
        disposables.add(
            repository.getCommentState(castId)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe({ onPermissionLoaded(it) }, { onPermissionError(it) })
        )
    }

    private fun onPreviewLoaded(preview: CommentPaging?) {
        if (preview != null) {
            previewSubject.onNext(preview)
        } else AppLog.logDebug("getCommentPreview() is null")
    }

    private fun onPreviewError(error: Throwable) {
        AppLog.logDebug("getCommentPreview() error: ${error.message}")
        // Only an HttpException carries a status code; any other failure logs just its message.
        if (error is HttpException)
            AppLog.logDebug("getCommentPreview() errorCode: ${error.code()}")
    }

    private fun onPermissionLoaded(it: PermissionResponse) {
        // Only the permission field is forwarded, and the rest of PermissionResponse is dropped.
        permissionSubject.onNext(it.permission)
    }

    /**
     * A permission failure prints a stack trace and shows an error dialog; permissionSubject gets no
     * value from it.
     */
    private fun onPermissionError(it: Throwable) {
        it.printStackTrace()
        DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, PbApplication.instance.getString(R.string.cannot_process_user_request))
    }

}
