/*
 * Declares Retrofit calls that create, list, edit and delete the current user's bookmarks;
 * creation takes only a map body, listing is keyed by episode id, and edits and deletes are keyed
 * by bookmark id.
 */
package com.quavalio.podbbang.components.bookmark

import com.google.gson.JsonElement

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface BookmarkAPI {

    @POST("/me/bookmarks")
    fun setBookmark(
        @Body body: HashMap<String, Any>
    ):Single<JsonElement>

    /**
     * Typed as List<Any>, so Gson returns each element as a generic map, number or string, not a
     * model.
     */
    @GET("/me/bookmarks/{episode_id}")
    fun getBookmarks(
        @Path("episode_id") episodeId: String
    ):Single<List<Any>>

    @PATCH("/me/bookmarks/{bookmark_id}")
    fun modifyBookmark(
        @Body body: HashMap<String, Any>,
        @Path("bookmark_id") bookmarkId: String
    ):Single<JsonElement>

    @DELETE("/me/bookmarks/{bookmark_id}")
    fun deleteBookmark(
        @Path("bookmark_id") bookmarkId: String
    ):Single<JsonElement>

}
