/*
 * Declares Retrofit calls that fetch an audiobook and its review list, and create, edit and delete
 * a review. Each returns a Single of raw Gson JSON, so parsing is left to the caller, and path
 * values are URL-encoded into the route.
 */
package com.quavalio.podbbang.components.audiobook

import com.google.gson.JsonElement

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AudioBookAPI {

    @GET("/audiobooks/{castid}")
    fun getAudioBook(
        @Path("castid") castId: String,
        @Query("with") with: String
    ):Single<JsonElement>

    /**
     * Retrofit drops a null query value, so passing null for offset or limit leaves that parameter
     * out of the URL entirely.
     */
    @GET("/audiobooks/{castid}/reviews")
    fun getReviews(
        @Path("castid") castId: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    )
            : Single<JsonElement>

    @POST("/audiobooks/{audiobook-id}/reviews")
    fun setReview(
        @Path("audiobook-id") castId: String,
        @Body body: HashMap<String, Any>,
    ): Single<JsonElement>

    /**
     * A review is addressed by audiobook id and review id together, the same pair the delete route
     * uses.
     */
    @PATCH("/audiobooks/{audiobook-id}/reviews/{review-id}")
    fun updateReview(
        @Path("audiobook-id") castId: String,
        @Path("review-id") reviewId: String,
        @Body body: HashMap<String, Any>,
    ): Single<JsonElement>

    @DELETE("/audiobooks/{audiobook-id}/reviews/{review-id}")
    fun deleteReview(
        @Path("audiobook-id") castId: String,
        @Path("review-id") reviewId: String,
    ): Single<JsonElement>

}
