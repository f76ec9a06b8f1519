package kr.co.cynevo.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The audio-ad service answers its media-browser root, a root with no children. */
@RunWith(RobolectricTestRunner::class)
class DiloMediaBrowserServiceTest {
    @Test
    fun answersItsBrowseRoot() {
        val service = Robolectric.buildService(DiloMediaBrowserService::class.java).create().get()
        assertEquals("DILO_MEDIA_BROWSER_ROOT_ID", service.onGetRoot("com.example.car", 1000, null).rootId)
    }
}
