/*
 * Exercises push settings against the backend. ChannelViewModel pages the member's channels into a
 * ChannelPushAdapter, and the channel and all-channels switches are written, then read back
 * through a second view model and SettingsViewModel. Event and comment switches are set from
 * SettingsViewModel. The second test checks ChannelPushPagingSource.getRefreshKey on a hand-built
 * PagingState, with no network.
 */
package app.push.channel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.settings.SettingsViewModel
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import com.quavalio.podbbang.components.push.data.PushSetting
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.channel.ChannelViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Push settings through the backend — the channel list and its switches, the all-channels, event and comment switches. */
@RunWith(RobolectricTestRunner::class)
class ChannelPushSettingsTest {

    /**
     * Advances the main looper 20 ms per round for up to five seconds, then asserts, so a timeout
     * fails the test here.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun channels(owner: AppCompatActivity, viewModel: ChannelViewModel): ChannelPushAdapter {
        val adapter = ChannelPushAdapter()
        viewModel.observeItems().subscribe { adapter.submitData(owner.lifecycle, it) }
        waitFor { adapter.itemCount > 0 }
        return adapter
    }

    /**
     * Subscribes before loadPushSetting so the emission it triggers is caught. A new
     * SettingsViewModel for each call means each call reads the server again.
     */
    private fun pushSetting(): PushSetting {
        val settings = SettingsViewModel()
        var setting: PushSetting? = null
        settings.observePushSetting().subscribe { setting = it }
        settings.loadPushSetting()
        waitFor { setting != null }
        return setting!!
    }

    @Test
    fun channelSwitchesAndPushFlagsAreStoredAndReadBack() {
        Backend.login("listener@mail.example", "listen-1001")
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val viewModel = ChannelViewModel()
        viewModel.initialize(true)
        val first = channels(owner, viewModel).snapshot().items
        val channel = (first[0] as PushListItem.Channel).item
        assertEquals("102", channel.id)
        assertTrue(channel.useAll && channel.enablePushAll)
        // The list ends with the footer row, yet getItemCount reports only the one channel.
        assertEquals(PushListItem.FooterItem, first.last())
        assertEquals(1, viewModel.getItemCount())

        // One channel off, then the all-channels switch off: both stored on the server.
        var changed: ChannelViewModel.ItemChangeInfo? = null
        viewModel.observePushChange().subscribe { changed = it }
        viewModel.updateChannelPush("102", false)
        waitFor { changed != null }
        var all: Boolean? = null
        viewModel.observeChannelPush().subscribe { all = it }
        // Setting allEnabled sends the all-channels switch. observeChannelPush is subscribed first
        // so its false value is seen.
        viewModel.allEnabled = false
        waitFor { all == false }

        val again = ChannelViewModel().apply { initialize(false) }
        val item = (channels(owner, again).snapshot().items[0] as PushListItem.Channel).item
        assertFalse(item.useAll)
        assertFalse(item.enablePushAll)
        assertFalse(pushSetting().useChannel)

        // Event and comment push from the settings screen's view model.
        val settings = SettingsViewModel()
        settings.setEventPush(true)
        settings.setCommentPush(false)
        // The two setters are not awaited, so a fresh setting is loaded on every round until both
        // flags match.
        waitFor { pushSetting().let { it.useEvent && !it.useComment } }
    }

    /** A refresh while scrolled to a page reloads from that page's own key (keys go up by one per page). */
    @Test
    fun refreshReloadsTheAnchorPage() {
        Backend.start()
        // Pages hold two items each, with prevKey key - 1 (null for page 0) and nextKey key + 1,
        // so page 1 has keys 0 and 2.
        fun page(key: Int) = LoadResult.Page(listOf(ChannelPushSetting("$key-a", null, true, true), ChannelPushSetting("$key-b", null, true, true)),
            if (key == 0) null else key - 1, key + 1)
        // Anchor position 2 falls on the second page (positions 2 and 3), whose prevKey 0 plus one
        // gives the expected key 1.
        val state = PagingState(listOf(page(0), page(1), page(2)), 2, PagingConfig(20), 0)
        assertEquals(1, ChannelPushPagingSource().getRefreshKey(state))
    }
}
