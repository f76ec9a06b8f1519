/*
 * Pages channel 101's episodes from the local backend in descending order, then downloads the
 * first episode's media with a plain OkHttp client and checks the file header.
 */
package com.quavalio.podbbang.module.network

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A channel's episode list paged by next, and the episode's media is a playable WAV. */
@RunWith(RobolectricTestRunner::class)
class EpisodeApiTest {

    @Test
    fun episodesPageByNextAndMediaIsServed() {
        Backend.start()
        val api = ApiClient.getEpisodeApi()
        val first = api.getChannelEpisodes("101", null, null, null, 3, "desc", null).blockingGet()
        assertEquals("Weekend review", first.data[0].title)
        // The first page's paging.next fetches the rest, and a null next on that page marks the
        // end of the list.
        val rest = api.getChannelEpisodes("101", null, first.paging!!.next, null, 3, "desc", null).blockingGet()
        assertEquals(listOf("Monday briefing"), rest.data.map { it.title })
        assertNull(rest.paging!!.next)
        val media = OkHttpClient().newCall(Request.Builder().url(first.data[0].media!!.url).build()).execute()
        // A WAV file begins with the four ASCII bytes RIFF; copyOf(4) takes just those bytes.
        assertEquals("RIFF", String(media.body!!.bytes().copyOf(4)))
    }
}
