/*
 * Signs in the reader and round-trips four kinds of member data through separate services,
 * following each write with the read that should list it. A second test checks that bookmarks
 * answer HTTP 401 once the stored token is gone.
 */
package com.quavalio.podbbang.module.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Audiobook reviews, bookmarks, history and push settings are stored and listed back. */
@RunWith(RobolectricTestRunner::class)
class MemberDataTest {

    @Test
    fun reviewBookmarkHistoryAndPushAreStored() {
        Backend.login("reader@mail.example", "read-1002")
        val books = NetworkModule.audioBookService
        books.postReview("301", hashMapOf("score" to 5, "message" to "Loved it")).blockingGet()
        // The new review is expected at index 0 of the first page for audiobook 301.
        assertEquals("Loved it", books.getReviews("301", 0, 10).blockingGet().data[0].message)

        // The fields use snake_case ids; the bookmark is then fetched back by the same episode
        // 5101.
        ApiClient.bookmarkService().createBookmark(hashMapOf("channel_id" to "102", "episode_id" to "5101", "seconds" to 7, "message" to "Best joke")).blockingGet()
        assertEquals("Best joke", ApiClient.bookmarkService().fetchBookmarks("5101").blockingGet().data.single().message)

        // saveHistory is a Completable, so blockingAwait waits for it to finish before the history
        // list is read.
        NetworkModule.getLogPlayService().saveHistory(hashMapOf("channel_id" to "102", "episode_id" to "5101", "seconds" to 12, "duration" to 60)).blockingAwait()
        assertEquals("5101", NetworkModule.getSbService().getHistories(0, 10, null).blockingGet().data[0].episode!!.id)

        ApiClient.pushApi.updatePushSettings(hashMapOf("useEvent" to false)).blockingGet()
        // useEvent is turned off through pushApi and read back through acService, so both services
        // must reach the same stored setting.
        assertTrue(!ApiClient.acService.fetchPushSetting().blockingGet().useEvent)
    }

    @Test
    fun bookmarksNeedLogin() {
        Backend.start()
        // The token is removed after start, so the bookmark call goes out without it and the
        // backend answers 401.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
            .edit().remove("KEY_LOGIN_TOKEN").commit()
        val e = try { ApiClient.bookmarkService().fetchBookmarks(null).blockingGet(); null } catch (e: retrofit2.HttpException) { e }
        assertEquals(401, e!!.code())
    }
}
