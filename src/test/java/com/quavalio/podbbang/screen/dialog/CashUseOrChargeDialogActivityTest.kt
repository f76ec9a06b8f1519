/*
 * Opens CashUseOrChargeDialogActivity for an episode fetched as a signed-in member, waits for its
 * buy data, and checks which panel it shows. With 350 cash, episode 5004 at 100 shows the use-cash
 * panel, and buying it leaves 250. Episode 5102 at 400 shows the charge panel with 400 − 350 = 50
 * missing.
 */
package com.quavalio.podbbang.screen.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.download2.EpisodeRepository
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The buy dialog activity (listener@: 350 cash; 5004 costs 100, 5102 costs 400). */
@RunWith(RobolectricTestRunner::class)
class CashUseOrChargeDialogActivityTest {
    /**
     * Signs in, fetches the episode and passes it as the buy_episodeInfo extra. await polls until
     * buyData is set, which happens after setup returns.
     */
    private fun open(castId: String, episodeId: String): CashUseOrChargeDialogActivity {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val episode = EpisodeRepository().getEpisode(castId, episodeId, false, false).blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), CashUseOrChargeDialogActivity::class.java).putExtra("buy_episodeInfo", episode)
        val activity = Robolectric.buildActivity(CashUseOrChargeDialogActivity::class.java, intent).setup().get()
        await { activity.buyData != null }
        return activity
    }

    /**
     * Reads the member's cash with no filter, so the balance can be compared before and after the
     * purchase.
     */
    private fun cash() = NetworkModule.getPcService().getCash(null).blockingGet().amount

    @Test
    fun enoughCashBuysTheEpisodeAndOffersToListen() {
        val activity = open("101", "5004")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.id_use_cash_root).visibility)
        val before = cash()
        activity.findViewById<View>(R.id.id_channel_ticket_buy_charge).performClick()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The purchase deducted 100: 350 becomes 250.
        assertEquals(before - 100, cash())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the positive button's handling run before the started
        // service is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The service intent carries BUY_SUCCESS as its type extra, and the activity finishes.
        assertEquals("BUY_SUCCESS", shadowOf(activity).nextStartedService.getStringExtra("type"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun shortCashShowsWhatIsMissing() {
        val activity = open("102", "5102")
        // missingCash is the price minus the balance: 400 − 350 = 50.
        assertEquals(50, activity.missingCash)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.id_cash_charge_root).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.id_use_cash_root).visibility)
        // The need-cash label starts with the missing amount followed by a space.
        assertEquals(true, activity.findViewById<TextView>(R.id.id_charge_cash_need_cash).text.startsWith("50 "))
    }
}
