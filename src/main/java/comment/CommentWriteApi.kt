/*
 * Declares the write and update endpoints that CommentRepository uses only when an attachment
 * image number is present. The paths match those in CommentApi.
 */
package comment

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

interface CommentWriteApi {
    @POST("/comment/write")
    fun writeComment(@Body params: HashMap<String, Any?>): Single<WriteResponse>

    @POST("/comment/update")
    fun updateComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>
}
