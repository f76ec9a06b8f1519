package com.quavalio.podbbang.screen.notification

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 23 on screen: the inbox shows the member's notifications, newest first. (Replaces app.notifications.NotificationInboxTest's listing once the screen is in.) */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @Test
    fun inboxShowsTheNotifications() {
        Backend.login("listener@mail.example", "listen-1001")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotificationFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.binding.recyclerView
        val end = System.currentTimeMillis() + 5000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(list.adapter!!.itemCount >= 2)
        assertEquals(View.VISIBLE, list.visibility)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Comment reply", first.findViewById<TextView>(com.quavalio.podbbang.R.id.id_title).text.toString())
    }
}
