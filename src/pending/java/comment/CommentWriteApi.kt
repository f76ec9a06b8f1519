package comment

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse
import ek.n_2
import go.a_2
import go.o_2
import java.util.HashMap

/**
 * Same paths as CommentApi; the repository uses this client only when an image number is attached.
 */
interface CommentWriteApi {
    @o_2("/comment/write")
    fun writeComment(@a_2 params: HashMap<String, Any?>): n_2<WriteResponse>

    @o_2("/comment/update")
    fun updateComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>
}
