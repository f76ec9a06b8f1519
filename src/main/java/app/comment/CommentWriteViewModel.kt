/*
 * Turns comment repository and image upload calls into UI events: each request runs through a
 * chain that switches to the main thread and pushes its outcome into a PublishSubject exposed by a
 * getter. Subscriptions join the disposables inherited from BaseViewModel. A PublishSubject only
 * delivers to observers present at emission, so the screen must subscribe to the subjects before
 * triggering requests, or results are lost. Failures reach errorSubject either as a fixed key such
 * as WRITE_ERROR or as a message from the server.
 */
package app.comment

import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import comment.CommentRepository
import image.ImageRepository

/**
 * Both repositories default to fresh instances but can be passed in instead.
 */
class CommentWriteViewModel(
    private val uploadRepository: ImageRepository = ImageRepository(),
    private val commentRepository: CommentRepository = CommentRepository()
) : BaseViewModel() {

    /**
     * Emits the URL returned by uploadImage.
     */
    private val imageUrlSubject = PublishSubject.create<String>()
    private val permissionSubject = PublishSubject.create<Permission>()
    /**
     * Emits the new comment's number after a successful write.
     */
    private val writeResultSubject = PublishSubject.create<String>()
    
    /**
     * Emits true after a successful deleteComment or updateComment; it never emits false.
     */
    private val successSubject = PublishSubject.create<Boolean>()
    /**
     * Carries PERMISSION_ERROR, WRITE_ERROR, IMAGE_ERROR or a server message; every method reports
     * its failures here.
     */
    private val errorSubject = PublishSubject.create<String>()

    fun getImageUrlSubject() = imageUrlSubject
    fun getPermissionSubject() = permissionSubject
    fun getWriteResultSubject() = writeResultSubject
    fun getSuccessSubject() = successSubject
    fun getErrorSubject() = errorSubject

    /**
     * Fetches the comment state for castId and forwards only its permission field; a failed
     * request emits PERMISSION_ERROR instead.
     */
    fun requestPermission(castId: String) {
        disposables.add(
            commentRepository.getCommentState(castId)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response -> permissionSubject.onNext(response.permission) },
                    { error -> 
                        errorSubject.onNext("PERMISSION_ERROR")
                        error.printStackTrace()
                    }
                )
        )
    }

    fun writeComment(
        castId: String,
        sourceKey: String?,
        sourceJob: String?,
        replyTo: String?,
        token: String?,
        commentBody: String,
        audioId: String?,
        audioUrl: String?,
        isSecret: Boolean?
    ) {
        // Error code 0 means success and emits commentNo. Code 9 surfaces the server message when
        // it is non-empty and falls back to WRITE_ERROR otherwise. Any other code gives
        // WRITE_ERROR, so code 9 with an empty message and code 5 both emit WRITE_ERROR.
        disposables.add(
            commentRepository.writeComment(
                castId, sourceKey, sourceJob, replyTo, token, commentBody, audioId, audioUrl, isSecret
            )
            .subscribeOn(Schedulers.io2())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { response -> 
                    if (response.error.code == 0) {
                        writeResultSubject.onNext(response.commentNo)
                    } else if (response.error.code == 9) {
                        val msg = response.error.message
                        // Null and empty messages are both treated as absent.
                        if (msg.isNullOrEmpty()) {
                            errorSubject.onNext("WRITE_ERROR")
                        } else {
                            errorSubject.onNext(msg.toString())
                        }
                    } else {
                        errorSubject.onNext("WRITE_ERROR")
                    }
                },
                { error ->
                    errorSubject.onNext("WRITE_ERROR")
                    error.printStackTrace()
                }
            )
        )
    }

    /**
     * Sends the body, secret flag and optional password through commentRepository.updateComment.
     * It uses the same code 0, 9 or other mapping as writeComment, reporting success on
     * successSubject.
     */
    fun deleteComment(commentId: String, commentBody: String, isSecret: Boolean, password: String?) {
        disposables.add(
            commentRepository.updateComment(commentId, commentBody, isSecret, password)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response -> 
                        if (response.error.code == 0) {
                            successSubject.onNext(true)
                        } else if (response.error.code == 9) {
                            val msg = response.error.message
                            if (msg.isNullOrEmpty()) {
                                errorSubject.onNext("WRITE_ERROR")
                            } else {
                                errorSubject.onNext(msg.toString())
                            }
                        } else {
                            errorSubject.onNext("WRITE_ERROR")
                        }
                    },
                    { error ->
                        errorSubject.onNext("WRITE_ERROR")
                        error.printStackTrace()
                    }
                )
        )
    }

    /**
     * Works like deleteComment but calls updateCommentWithSecret, which also takes noticeId and a
     * nullable isNotice; results follow the same mapping.
     */
    fun updateComment(commentId: String, commentBody: String, isSecret: Boolean, noticeId: String, isNotice: Boolean?, password: String?) {
        disposables.add(
            commentRepository.updateCommentWithSecret(commentId, commentBody, isSecret, noticeId, isNotice, password)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response -> 
                        if (response.error.code == 0) {
                            successSubject.onNext(true)
                        } else if (response.error.code == 9) {
                            val msg = response.error.message
                            if (msg.isNullOrEmpty()) {
                                errorSubject.onNext("WRITE_ERROR")
                            } else {
                                errorSubject.onNext(msg.toString())
                            }
                        } else {
                            errorSubject.onNext("WRITE_ERROR")
                        }
                    },
                    { error ->
                        errorSubject.onNext("WRITE_ERROR")
                        error.printStackTrace()
                    }
                )
        )
    }

    /**
     * Unlike the other requests, this chain sets no subscribeOn, so subscription happens on the
     * calling thread unless uploadImageNo switches threads itself; only the result is moved to the
     * main thread.
     */
    fun uploadImage(filePath: String) {
        disposables.add(
            uploadRepository.uploadImageNo(filePath)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { url -> imageUrlSubject.onNext(url) },
                    { error -> 
                        errorSubject.onNext("IMAGE_ERROR")
                        error.printStackTrace()
                    }
                )
        )
    }

    companion object
}
