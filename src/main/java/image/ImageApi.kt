/*
 * Retrofit interface that uploads an image as a multipart part and edits the member profile from a
 * parameter map, each emitting a parsed response.
 */
package image

import com.quavalio.podbbang.components.base.ErrorResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import app.upload.AttachmentImageRes

interface ImageApi {
    /**
     * 이미지 업로드
     */
    @Multipart
    @POST("/attachmentimage")
    fun uploadImage(@Part image: MultipartBody.Part): Observable<AttachmentImageRes>

    @POST("/member/edit/profile")
    fun editProfile(@Body params: HashMap<String, Any?>?): Observable<ErrorResponse>
}
