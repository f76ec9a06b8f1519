/*
 * Drives the notification inbox end to end on Robolectric. It signs in through MainHost, starts
 * MainActivity, opens the side menu and taps its entry to reach NotificationFragment. It then
 * checks the first row and confirms that a view intent carrying a notification id leaves that
 * notification read on the backend. Every wait goes through MainHost.await, which drains the main
 * looper between polls.
 */
package com.quavalio.podbbang.screen.notification

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.notifications.NotificationApi
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The side menu opens the inbox, which lists the member's notifications newest first; a notification's link marks it read. */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @Test
    fun inboxListsAndAnOpenedNotificationIsMarkedRead() {
        // signIn has to come before start, because it starts the backend and logs in, so the
        // activity starts as a signed-in member.
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = MainHost.start()
        // The close listener does nothing; the test only needs the menu on screen.
        main.showSideMenu(object : SideMenuFragment.CloseListener { override fun onClosed() {} })
        // Waiting for the resume keeps the click below from running before the menu's binding is
        // ready.
        await { MainHost.find<SideMenuFragment>(main).any { it.isResumed } }
        MainHost.find<SideMenuFragment>(main).first().binding.tabLayout5.performClick()
        // A missing adapter counts as zero items, so the poll keeps going until the adapter is set
        // and holds both notifications.
        await { MainHost.find<NotificationFragment>(main).any { (it.binding.recyclerView.adapter?.itemCount ?: 0) >= 2 } }

        val list = MainHost.find<NotificationFragment>(main).first().binding.recyclerView
        // Robolectric lays nothing out by itself; without this measure and layout no view holder
        // is bound, and the lookup at position 0 returns null and `!!` throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(View.VISIBLE, list.visibility)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Comment reply", first.findViewById<TextView>(com.quavalio.podbbang.R.id.id_title).text.toString())

        // A push's link carries its notification id; MainActivity marks it read as it opens the link.
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("podbbang://episode?notificationId=n1")))
        val api = ApiClient.api(NotificationApi::class.java)
        // The check reads the backend, not the screen; single throws if "n1" is missing or appears
        // twice, and that exception leaves await at once and fails the test.
        await { api.fetchNotifications(0, 20, null).blockingGet().data.single { it.id == "n1" }.isRead }
    }
}
