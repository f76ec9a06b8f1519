/*
 * Declares one Retrofit POST that sends a support payload for a playlist inside a channel, with
 * both ids as path segments, and returns raw JSON as a Single.
 */
package com.quavalio.podbbang.components.cash

import com.google.gson.JsonElement

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CashAPI {

    // 선물하기
    @POST("/channels/{channel_id}/playlists/{playlist_id}/supports")
    fun setPlaylistSupport(
        @Path("channel_id") channelId: String,
        @Path("playlist_id") playlistId: String,
        @Body body: HashMap<String, Any>
    ):Single<JsonElement>
}
