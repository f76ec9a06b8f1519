package comment

import com.quavalio.podbbang.components.cast.data.CastPagingV6
import com.quavalio.podbbang.components.episode.data.EpisodePagingV6
import commentlist.CommentListResponse
import membercomment.MemberCommentListResponse
import okhttp3.RequestBody
import ek.j_2
import ek.n_2
import go.a_2
import go.o_2
import java.util.HashMap

interface ContentApi {
    @o_2("/cast")
    fun getCasts(@a_2 params: HashMap<String, Any?>): n_2<CastPagingV6>

    @o_2("/episode")
    fun getEpisodes(@a_2 params: HashMap<String, Any?>): n_2<EpisodePagingV6>

    /**
     * These calls take a prebuilt RequestBody instead of a param map.
     */
    @o_2("/comment")
    fun getComments(@a_2 params: RequestBody): j_2<CommentListResponse>

    @o_2("/comment/member/paging")
    fun getMemberComments(@a_2 params: RequestBody): j_2<MemberCommentListResponse>

    /**
     * The query is "?modify" with no value, unlike "modify=true" in CommentApi and CommentListApi.
     */
    @o_2("/comment/member/paging?modify")
    fun getMemberCommentsModified(@a_2 params: RequestBody): j_2<MemberCommentListResponse>

    @o_2("/comment/member")
    fun getMemberComment(@a_2 params: RequestBody): j_2<CommentListResponse>
}
