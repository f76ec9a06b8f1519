package com.quavalio.podbbang.screen.setting.push

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 25 on screen: the channel push list shows the subscribed channel; a tap on its row turns its push off on the server. */
@RunWith(RobolectricTestRunner::class)
class SettingChannelPushFragmentTest {

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun listsTheChannelAndTogglesIt() {
        Backend.login("listener@mail.example", "listen-1001")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingChannelPushFragment.newInstance(true)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.binding.listView
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Laugh Track", row.findViewById<TextView>(R.id.id_title).text.toString())

        row.performClick()
        waitFor {
            ApiClient.pushApi.fetchChannelPushSettings(0, 20, null).blockingGet().data.none { it.useAll }
        }
        assertFalse(ApiClient.pushApi.fetchChannelPushSettings(0, 20, null).blockingGet().data[0].useAll)
    }
}
