/*
 * Declares the magazine HTTP endpoints for Retrofit, where each method maps one GET or POST to a
 * typed RxJava Single that emits the parsed response once or fails. Resources nest by path: a
 * magazine contains its issues, and an issue contains its products, episodes and payments, so the
 * deeper calls need both parent ids. Retrofit leaves a nullable @Query argument out of the URL
 * when it is null, which lets callers turn filters on and off per call.
 */
package app.magazine3

import com.quavalio.podbbang.components.base.ActionButton
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.CanSubscribe
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.Product
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.HashMap

interface MagazineApi {
    /**
     * These paths start with a slash, so Retrofit resolves them from the host root of the base URL
     * and ignores any path segment the base URL carries.
     */
    @GET("/magazines/{id}")
    fun getMagazine(@Path("id") id: String): Single<Magazine>

    /**
     * Shares its path with getIssuesPage and differs only by the with parameter, which
     * MagazineRepository fills with "episodes".
     */
    @GET("/magazines/{magazine_id}/issues")
    fun getIssues(
        @Path("magazine_id") magazineId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("is_paid") isPaid: Boolean?,
        @Query("can_pay") canPay: Boolean?,
        @Query("with") with: String?,
        @Query("prev") prev: String?,
        @Query("next") next: String?
    ): Single<SummaryPaging<MagazineIssue>>

    /**
     * Same endpoint without with; is_paid and can_pay are each left out of the query when passed
     * null.
     */
    @GET("/magazines/{magazine_id}/issues")
    fun getIssuesPage(
        @Path("magazine_id") magazineId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("is_paid") isPaid: Boolean?,
        @Query("can_pay") canPay: Boolean?,
        @Query("prev") prev: String?,
        @Query("next") next: String?
    ): Single<SummaryPaging<MagazineIssue>>

    /**
     * Reads the purchases under /me; a null magazineId drops magazine_id from the query, while
     * sort, offset and limit are always sent.
     */
    @GET("/me/paid-magazine-issues")
    fun getPaidIssues(
        @Query("magazine_id") magazineId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): Single<SummaryPaging<MagazineIssue>>

    /**
     * Here with is non-nullable, so the key is always present in the query.
     */
    @GET("/magazines/{magazine_id}/issues/{issue_id}")
    fun getIssue(
        @Path("magazine_id") magazineId: String,
        @Path("issue_id") issueId: String,
        @Query("with") with: String
    ): Single<MagazineIssue>

    @GET("/magazines/{magazine_id}/permissions/can-subscribe")
    fun getCanSubscribe(@Path("magazine_id") magazineId: String): Single<CanSubscribe>

    @GET("/magazines/{magazine_id}/subscribe-options")
    fun getSubscribeOptions(@Path("magazine_id") magazineId: String): Single<SubscribeOptions>

    @GET("/magazines/{magazine_id}/issues/{issue_id}/products")
    fun getProducts(@Path("magazine_id") magazineId: String, @Path("issue_id") issueId: String): Single<SummaryPaging<Product>>

    @GET("/magazines/{magazine_id}/issues/{issue_id}/episodes")
    fun getEpisodes(@Path("magazine_id") magazineId: String, @Path("issue_id") issueId: String): Single<SummaryPaging<MagazineEpisode>>

    @GET("/magazines/{magazine_id}/issues/{issue_id}/episodes/{episode_id}")
    fun getEpisode(@Path("magazine_id") magazineId: String, @Path("issue_id") issueId: String, @Path("episode_id") episodeId: String, @Query("with") with: String): Single<MagazineEpisode>

    /**
     * Posts the optional body map and emits the issue that the server returns for the payment.
     */
    @POST("/magazines/{magazine_id}/playlists/{issue_id}/payments")
    fun createPayment(@Path("magazine_id") magazineId: String, @Path("issue_id") issueId: String, @Body body: HashMap<String, Any>?): Single<MagazineIssue>

    @GET("/magazines/{magazine_id}/subscribe-action")
    fun getSubscribeAction(@Path("magazine_id") magazineId: String): Single<ActionButton>
}
