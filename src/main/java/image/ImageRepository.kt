/*
 * Uploads an image file through ImageApi, then either returns the new attachment number or sets it
 * as the member's profile image. Both upload methods wrap an ImagePartBuilder in an Observable, so
 * the multipart part is built inside the stream on the io scheduler.
 */
package image

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Observable
import log.AppLog
import app.rx.schedulers.Schedulers
import app.upload.AttachmentImageRes
import app.upload.ImagePartBuilder

class ImageRepository {
    private val api: ImageApi

    init {
        api = ApiClient.getImageService()
    }

    /**
     * Sends only the attachment number inside a member map, alongside auth parameters, to the
     * profile-edit endpoint.
     */
    private fun updateProfileImage(imageNo: String?): Observable<ErrorResponse> {
        val member = HashMap<String, Any?>()
        member["attachmentImageNo"] = imageNo

        val params = HashMap<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        params["member"] = member

        return api.editProfile(params)
    }

    /**
     * 이미지 업로드
     */
    fun uploadImage(filePath: String, maxSize: Int): Observable<ErrorResponse> {
        return Observable.just(ImagePartBuilder(filePath, maxSize))
            .flatMap { builder: ImagePartBuilder ->
                AppLog.instance.logDebug("setImage() filePath: $filePath")
                val image = builder.toMultipartPart()
                api.uploadImage(image)
            }
            .flatMap { attachmentImageRes: AttachmentImageRes ->
                AppLog.instance.logDebug("setImage() imageNo: " + attachmentImageRes.no)
                val imageNo = attachmentImageRes.no
                // A missing or empty number ends the stream with an error instead of editing the
                // profile.
                if (imageNo.isNullOrEmpty()) throw Exception("No Number")
                else updateProfileImage(imageNo)
            }
            .subscribeOn(Schedulers.instance.io())
    }

    fun uploadImageNo(filePath: String): Observable<String> {
        // The max size is fixed at 1024 here, while uploadImage lets the caller choose it.
        return Observable.just(ImagePartBuilder(filePath, 1024))
            .flatMap { builder: ImagePartBuilder ->
                AppLog.instance.logDebug("setImage() filePath: $filePath")
                val image = builder.toMultipartPart()
                api.uploadImage(image)
            }
            .map { attachmentImageRes: AttachmentImageRes ->
                AppLog.instance.logDebug("setImage() imageNo: " + attachmentImageRes.no)

                // An error with a nonzero code fails the stream with the server's message, while a
                // null error or code 0 passes.
                if (attachmentImageRes.error != null && attachmentImageRes.error?.code != 0) throw Exception(attachmentImageRes.error?.message)

                val imageNo = attachmentImageRes.no
                if (imageNo.isNullOrEmpty()) throw Exception("imageNo is empty")
                imageNo
            }
            .subscribeOn(Schedulers.instance.io())
    }
}
