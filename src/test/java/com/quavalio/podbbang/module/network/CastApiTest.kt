/*
 * Reads channel data from the local backend through several ApiClient services. kbService pages
 * the ranking, castApi and kbService list categories and their channels, and castService serves a
 * channel page, the subscribe call and the subscription list. The next value of one ranking page
 * is passed back into the same call to get the following page.
 */
package com.quavalio.podbbang.module.network

import com.quavalio.podbbang.components.cast.data.Podcast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Ranking, categories and channel list, a channel page and its subscribe, through ApiClient's CastApi. */
@RunWith(RobolectricTestRunner::class)
class CastApiTest {

    @Test
    fun rankingPagesByNextAndCategoriesListChannels() {
        Backend.start()
        val api = ApiClient.kbService
        // With a page size of 2 the first page holds the top two channels; the second page holds
        // exactly one channel, ranked 3.
        val first = api.fetchRanking("weekly", 2, null, null).blockingGet()
        assertEquals(listOf("Laugh Track", "Morning Briefing"), first.data.map { it.title })
        val second = api.fetchRanking("weekly", 2, null, first.next).blockingGet()
        assertEquals(3, second.data.single().rank)
        // The category is found by its title, and its id then feeds fetchChannels.
        val news = ApiClient.castApi.fetchCategories(false).blockingGet().data.first { it.title == "News" }
        assertEquals("Morning Briefing", api.fetchChannels(news.id, 0, 20, "popular").blockingGet().data.single().title)
    }

    @Test
    fun subscribeIsStoredAndShownOnTheChannel() {
        Backend.login("reader@mail.example", "read-1002")
        val api = ApiClient.castService
        api.subscribeChannel("103").blockingAwait()
        // The channel response is mapped to Podcast with ApiClient's own Gson instance, so that
        // instance's settings apply.
        val podcast = ApiClient.gson.fromJson(api.fetchPodcast("103", null).blockingGet(), Podcast::class.java)
        assertEquals("Study Hall", podcast.title)
        assertEquals(46, podcast.subscribeCount)
        assertTrue(api.fetchSubscribes(0, 20).blockingGet().subscribes.any { it.magazine.id == "103" })
    }

    @Test
    fun unknownChannelAnswers404() {
        Backend.start()
        // The try expression yields null when no exception is thrown, so the e!! below fails the
        // test if the call succeeds; only HttpException is caught.
        val e = try { ApiClient.castService.fetchPodcast("999", null).blockingGet(); null } catch (e: HttpException) { e }
        assertEquals(404, e!!.code())
    }
}
