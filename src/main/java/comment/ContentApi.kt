/*
 * Declares the Retrofit endpoints used by CommentListRepository. The cast and episode lookups take
 * a HashMap body and return a Single. The comment and member comment list calls take a prebuilt
 * RequestBody and return an Observable.
 */
package comment

import com.quavalio.podbbang.components.cast.data.CastPagingV6
import com.quavalio.podbbang.components.episode.data.EpisodePagingV6
import commentlist.CommentListResponse
import membercomment.MemberCommentListResponse
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

interface ContentApi {
    @POST("/cast")
    fun getCasts(@Body params: HashMap<String, Any?>): Single<CastPagingV6>

    @POST("/episode")
    fun getEpisodes(@Body params: HashMap<String, Any?>): Single<EpisodePagingV6>

    @POST("/comment")
    fun getComments(@Body params: RequestBody): Observable<CommentListResponse>

    @POST("/comment/member/paging")
    fun getMemberComments(@Body params: RequestBody): Observable<MemberCommentListResponse>

    /**
     * Here the modify query carries no value, unlike the modify=true on the counts and list paths.
     */
    @POST("/comment/member/paging?modify")
    fun getMemberCommentsModified(@Body params: RequestBody): Observable<MemberCommentListResponse>

    /**
     * Returns CommentListResponse rather than the member paging type, so its result goes through
     * the same Reply mapping as getComments.
     */
    @POST("/comment/member")
    fun getMemberComment(@Body params: RequestBody): Observable<CommentListResponse>
}
