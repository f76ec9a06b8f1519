/*
 * Retrofit declarations for magazine endpoints: magazines, their issues and issue episodes, issue
 * payment, and subscription checks, options and requests, plus event posting. Each call maps its
 * reply straight to a typed model, and list results are wrapped in SummaryPaging. Path
 * placeholders are filled from String parameters, so each placeholder must match its @Path value
 * exactly. Only setSubscribeEvent returns a bodiless Completable.
 */
package com.quavalio.podbbang.components.magazine

import com.quavalio.podbbang.components.base.ActionButton
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.CanSubscribe
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineCuration
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.components.report.data.Event

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MagazineAPI {
    @GET("/magazines/{id}")
    fun getMagazine(@Path("id") id : String) : Single<Magazine>

    /**
     * offset and limit are non-null, so they are always sent. is_paid and can_pay are nullable and
     * are dropped when null: getIssues(id, 0, 20, null, true) requests
     * offset=0&limit=20&can_pay=true.
     */
    @GET("/magazines/{magazine_id}/issues")
    fun getIssues(@Path("magazine_id") magazine_id : String,
                  @Query("offset") offset : Int,
                  @Query("limit") limit : Int,
                  @Query("is_paid") is_paid : Boolean?,
                  @Query("can_pay") can_pay : Boolean?) : Single<SummaryPaging<MagazineIssue>>

    /**
     * The parameter named castId fills the magazine_id segment of the path.
     */
    @GET("/magazines/{magazine_id}/issues/{issue_id}/episodes")
    fun getEpisodes(@Path("magazine_id") castId : String,
                    @Path("issue_id") issueId : String) : Single<SummaryPaging<MagazineEpisode>>

    @GET("/magazines/{magazine_id}/issues/{issue_id}/episodes/{episode_id}")
    fun getEpisode(@Path("magazine_id") magazineId : String,
                   @Path("issue_id") issueId: String,
                   @Path("episode_id") episodeId : String,
                   @Query("with") with : String) : Single<MagazineEpisode>

    @GET("/magazines/{magazine_id}/issues/{issue_id}")
    fun getIssue(@Path("magazine_id") magazineId : String,
                 @Path("issue_id") issueId: String,
                 @Query("with") with : String) : Single<MagazineIssue>

    @POST("/magazines/{magazine_id}/playlists/{issue_id}/payments")
    fun setIssuePayments(@Path("magazine_id") magazineId : String,
                         @Path("issue_id") issueId: String) : Single<MagazineIssue>

    /**
     * Selects the magazine through a query parameter rather than a path segment. All four
     * parameters are non-null and are always sent.
     */
    @GET("/me/paid-magazine-issues")
    fun getMyIssues(@Query("magazine_id") magazineId : String,
                    @Query("offset") offset : Int,
                    @Query("limit") limit : Int,
                    @Query("sort") sort : String) : Single<SummaryPaging<MagazineIssue>>

    @GET("/magazines/{magazine_id}/permissions/can-subscribe")
    fun getCanSubscribe(@Path("magazine_id") magazineId : String) : Single<CanSubscribe>

    @GET("/magazines/{magazine_id}/episodes")
    fun getCurationEpisodes(@Path("magazine_id") magazineId : String) : Single<SummaryPaging<MagazineCuration>>

    @GET("/magazines/{magazine_id}/subscribe-action")
    fun getSubscribeAction(@Path("magazine_id") magazineId : String) : Single<ActionButton>

    @GET("/magazines/{magazine_id}/subscribe-options")
    fun getSubscribeOptions(@Path("magazine_id") magazineId : String) : Single<SubscribeOptions>

    /**
     * The magazine id goes in the path, while the subscribe values travel in the map body, which
     * the configured converter serializes.
     */
    @POST("/magazines/{magazine_id}/subscribes")
    fun setSubscribe(@Path("magazine_id") magazineId : String,
                     @Body params : HashMap<String, Any>) : Single<SuccessResponse>

    /**
     * Posts to the user's event path rather than a magazine path. Completion or error is the only
     * result.
     */
    @POST("/me/events")
    fun setSubscribeEvent(@Body event : Event) : Completable
}
