/*
 * Signs in, opens settings from the resumed MainFragment and taps the channel push row. It waits
 * for SettingChannelPushFragment's list to fill, lays the list out so row 0 exists, checks its
 * title and taps it. The outcome is read from the server's push settings, not from the screen.
 */
package com.quavalio.podbbang.screen.setting.push

import android.widget.TextView
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.setting.SettingFragment
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings' channel push row lists the subscribed channel; a tap on its row turns its push off on the server. */
@RunWith(RobolectricTestRunner::class)
class SettingChannelPushFragmentTest {

    @Test
    fun listsTheChannelAndTogglesIt() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = MainHost.start()
        MainHost.find<MainFragment>(main).first { it.isResumed }.openSetting()
        await { MainHost.find<SettingFragment>(main).any { it.isResumed } }
        MainHost.find<SettingFragment>(main).first().binding.ninthLayout.performClick()
        // A missing adapter counts as zero, so the poll waits until at least two items are loaded.
        await { MainHost.find<SettingChannelPushFragment>(main).any { (it.binding.listView.adapter?.itemCount ?: 0) >= 2 } }

        val list = MainHost.find<SettingChannelPushFragment>(main).first().binding.listView
        // Without a manual measure and layout no view holder is bound, and position 0 returns
        // null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Laugh Track", row.findViewById<TextView>(R.id.id_title).text.toString())
        row.performClick()
        // Passes once no channel on the first page has useAll set; an empty page passes too.
        await { ApiClient.pushApi.fetchChannelPushSettings(0, 20, null).blockingGet().data.none { it.useAll } }
    }
}
