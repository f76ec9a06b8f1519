/*
 * Each test signs in through MainHost, or starts the backend without signing in, and fetches the
 * episode synchronously through EpisodeRepository. It then starts MainActivity and passes the
 * episode to DialogManager.playEpisode. The tests wait on the dialog's views, click its title
 * text, and compare the balance from the cash service before and after. The activity field is
 * shared state: playEpisode sets it, and every later wait and lookup reads it.
 */
package com.quavalio.podbbang.screen.dialog

import android.view.View
import api.ApiUrls
import app.download2.EpisodeRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import com.quavalio.podbbang.screen.webview.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playing a paid episode shows the cash dialog (listener@: 350 cash; 5004 costs 100, 5102 costs 400). */
@RunWith(RobolectricTestRunner::class)
class CashUseOrChargeDialogTest {
    /**
     * Assigned only inside playEpisode, so any access before a playEpisode call throws.
     */
    private lateinit var activity: MainActivity

    /** As an episode list does: DialogManager.playEpisode on the episode the server describes. */
    private fun playEpisode(castId: String, episodeId: String) {
        val episode = EpisodeRepository().getEpisode(castId, episodeId, false, false).blockingGet()
        activity = MainHost.start()
        DialogManager.playEpisode(activity, episode, castId)
    }

    private fun play(castId: String, episodeId: String): CashUseOrChargeDialog {
        MainHost.signIn("listener@mail.example", "listen-1001")
        playEpisode(castId, episodeId)
        // Waits until the title text has a click listener, not just until the dialog exists, so
        // the later performClick has something to run.
        await { MainHost.find<CashUseOrChargeDialog>(activity).firstOrNull()?.binding?.titleText?.hasOnClickListeners() == true }
        return MainHost.find<CashUseOrChargeDialog>(activity).first()
    }

    @Test
    fun loggedOutListenerIsAskedToLogInInstead() {
        // No member is signed in here, so no cash dialog may appear and a TwoButtonDialog comes up
        // instead.
        com.quavalio.podbbang.module.network.Backend.start()
        playEpisode("101", "5004")
        await { activity.supportFragmentManager.findFragmentByTag("TwoButtonDialog") != null }
        assertTrue(MainHost.find<CashUseOrChargeDialog>(activity).isEmpty())
    }

    /**
     * Each call is a fresh blocking backend read, so calling it before and after the click
     * compares two real balances.
     */
    private fun cash() = NetworkModule.getPcService().getCash(null).blockingGet().amount

    @Test
    fun buyingWithEnoughCashDeductsItThroughTheBackend() {
        val dialog = play("101", "5004")
        val before = cash()
        // With 350 cash and a price of 100, the enough-cash layout at the bottom shows.
        assertEquals(View.VISIBLE, dialog.binding.bottomLayout.visibility)
        dialog.binding.titleText.performClick()
        // From the 350 balance this waits for 250.
        await { cash() == before - 100 }
        // the purchase ends in the offer to play it now
        await { activity.supportFragmentManager.findFragmentByTag("TwoButtonDialog") != null }
    }

    @Test
    fun shortCashShowsTheChargeAndOpensTheChargePage() {
        val dialog = play("102", "5102")
        // With 5102 costing 400 against 350 cash, the short-cash layout at the top shows instead.
        assertEquals(View.VISIBLE, dialog.binding.topLayout.visibility)
        dialog.binding.titleText.performClick()
        // The expected URL puts the cast id and then the episode id into the charge format; the
        // view check comes first because the web view exists only once the fragment's view is
        // created.
        await { MainHost.find<WebviewFragment>(activity).any { it.view != null && shadowOf(it.webView).lastLoadedUrl == String.format(ApiUrls.getChargeUrlFormat(), "102", "5102") } }
    }
}
