/*
 * Inflates the live-channel row under the app theme, wraps it in a generated binding and a
 * LiveCastViewHolder whose listener counts play clicks in the plays field, then binds a LiveEntity
 * on or off air and reads the bound views back. JUnit makes a new instance for each test, so plays
 * starts at 0 in both.
 */
package cast.live

import android.view.LayoutInflater
import android.view.View
import app.databinding.LiveChannelItemBindingImpl
import app.episode.events.CastActionListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.LiveEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A live row shows its item; on air it offers play and reply, off air neither. */
@RunWith(RobolectricTestRunner::class)
class LiveCastViewHolderTest {

    private var plays = 0

    private fun holder(): Pair<LiveCastViewHolder, LiveChannelItemBindingImpl> {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.holder_channel_live_item, null)
        val binding = LiveChannelItemBindingImpl(null, view)
        val listener = object : CastActionListener {
            override fun onPlayClick() { plays++ }
            override fun onReplyClick() {}
        }
        return LiveCastViewHolder(binding, listener) to binding
    }

    @Test
    fun onAirItemShowsTitleAndPlays() {
        val (holder, binding) = holder()
        // Only the title, the fourth flag and the stream address differ from the off-air entity
        // below; the "101" passed to bind is the same in both.
        holder.bind(LiveEntity("Evening Live", null, null, true, "http://127.0.0.1/live", null, null), "101")
        assertEquals("Evening Live", binding.channelTitle.text.toString())
        assertEquals(View.VISIBLE, binding.replyLayout.visibility)
        binding.playPauseLayout.performClick()
        assertEquals(1, plays)
    }

    @Test
    fun offAirItemFallsBackToIdAndDoesNotPlay() {
        val (holder, binding) = holder()
        holder.bind(LiveEntity(null, null, null, false, null, null, null), "101")
        // With a null title, the row shows the id passed to bind instead.
        assertEquals("101", binding.channelTitle.text.toString())
        assertEquals(View.GONE, binding.replyLayout.visibility)
        // performClick returns false when no click listener is attached, so this shows the play
        // area has none off air, besides plays staying at 0.
        assertFalse(binding.playPauseLayout.performClick())
        assertEquals(0, plays)
    }
}
