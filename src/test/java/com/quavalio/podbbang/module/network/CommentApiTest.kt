package com.quavalio.podbbang.module.network

import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Comments (job 15/27): a comment written is listed after and counted; without login the write is refused. */
@RunWith(RobolectricTestRunner::class)
class CommentApiTest {

    @Test
    fun writtenCommentIsListedAndCounted() {
        Backend.login("listener@mail.example", "listen-1001")
        val api = ApiClient.getCommentApi()
        val write = hashMapOf<String, Any?>("auth" to ApiClient.getAuthParams(), "castNo" to "103", "episodeNo" to "5201",
            "playlistId" to "31", "comment" to "Clear lesson")
        val written = api.writeComment(write).blockingGet()
        assertEquals(0, written.error.code)
        val preview = api.getCommentPreview(hashMapOf("castNo" to "103", "playlistId" to "31", "limit" to 5)).blockingGet().asJsonObject
        assertEquals(written.commentNo, preview.getAsJsonArray("data")[0].asJsonObject["no"].asString)
        assertEquals(1, preview.getAsJsonObject("summary")["totalCounts"].asInt)
        assertEquals(1, api.getCommentCounts(hashMapOf("castNo" to "103", "episodeNo" to "5201", "playlistId" to "31")).blockingGet().total)
    }

    @Test
    fun writeWithoutLoginIsRefused() {
        Backend.start()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("KEY_LOGIN_TOKEN").commit()
        val res = ApiClient.getCommentWriteApi().writeComment(hashMapOf("auth" to ApiClient.getAuthParams(), "castNo" to "101", "comment" to "hi")).blockingGet()
        assertEquals(1, res.error.code)
    }
}
