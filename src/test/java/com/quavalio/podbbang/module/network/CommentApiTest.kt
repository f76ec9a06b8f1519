/*
 * Writes comments through the app's comment APIs against the local backend and reads them back
 * three ways: a preview and counts for one episode, a paged list with the newest comment first,
 * and the signed-in member's own comments. A write needs the token that Backend.login stores; once
 * it is removed from the default preferences, the same call comes back with error code 1.
 */
package com.quavalio.podbbang.module.network

import android.preference.PreferenceManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Comments: a comment written is listed after and counted; without login the write is refused. */
@RunWith(RobolectricTestRunner::class)
class CommentApiTest {

    @Test
    fun writtenCommentIsListedAndCounted() {
        Backend.login("listener@mail.example", "listen-1001")
        val api = ApiClient.getCommentApi()
        // The auth map is built after login, so it carries the new token; playlistId 31 must match
        // the preview and count queries below for the comment to show up there.
        val write = hashMapOf<String, Any?>("auth" to ApiClient.getAuthParams(), "castNo" to "103", "episodeNo" to "5201",
            "playlistId" to "31", "comment" to "Clear lesson")
        val written = api.writeComment(write).blockingGet()
        assertEquals(0, written.error.code)
        val preview = api.getCommentPreview(hashMapOf("castNo" to "103", "playlistId" to "31", "limit" to 5)).blockingGet().asJsonObject
        // The first preview entry's no must equal the commentNo the write returned.
        assertEquals(written.commentNo, preview.getAsJsonArray("data")[0].asJsonObject["no"].asString)
        // Both counts are 1, so only this test's comment sits on channel 103, playlist 31 and
        // episode 5201.
        assertEquals(1, preview.getAsJsonObject("summary")["totalCounts"].asInt)
        assertEquals(1, api.getCommentCounts(hashMapOf("castNo" to "103", "episodeNo" to "5201", "playlistId" to "31")).blockingGet().total)
    }

    @Test
    fun writeWithoutLoginIsRefused() {
        Backend.start()
        // Backend.start does not touch the stored token, so it is removed here to reach the
        // signed-out path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("KEY_LOGIN_TOKEN").commit()
        // getAuthParams runs after the removal, so the request goes out without a token; error
        // code 1 is the refusal.
        val res = ApiClient.getCommentWriteApi().writeComment(hashMapOf("auth" to ApiClient.getAuthParams(), "castNo" to "101", "comment" to "hi")).blockingGet()
        assertEquals(1, res.error.code)
    }

    @Test
    fun commentListPagesByStartNoAndMemberListsOwnComments() {
        Backend.login("reader@mail.example", "read-1002")
        val write = ApiClient.getCommentWriteApi()
        // The two comments are written in this order, so Second is the newest and heads the list
        // below.
        for (text in listOf("First", "Second")) write.writeComment(hashMapOf("auth" to ApiClient.getAuthParams(), "castNo" to "102",
            "episodeNo" to "5102", "playlistId" to "21", "comment" to text)).blockingGet()
        fun body(json: String) = json.toRequestBody("application/json".toMediaType())
        // With limit 1 only the newest comment comes back; its nextSync is sent back as startNo to
        // fetch the rest, which here is just First.
        val first = ApiClient.coService.getCommentLists(body("""{"castNo":"102","episodeNo":"5102","limit":1}""")).blockingFirst()
        assertEquals("Second", first.comments.single().comment)
        val next = ApiClient.coService.getCommentLists(body("""{"castNo":"102","episodeNo":"5102","limit":5,"startNo":"${first.nextSync}"}""")).blockingFirst()
        assertEquals(listOf("First"), next.comments.map { it.comment })
        // The member's list holds this test's two comments, newest first, followed by 9001, a
        // comment this member already had in the seed data.
        val mine = ApiClient.getContentApi().getMemberComments(body("""{"limit":10}""")).blockingFirst()
        assertEquals(listOf(first.comments[0].no, next.comments[0].no, "9001"), mine.replies.map { it.no })
    }
}
