package com.quavalio.podbbang.screen.dialog

import android.os.Looper
import android.view.View
import api.ApiUrls
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData
import com.quavalio.podbbang.screen.webview.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 45: a paid episode bought with cash (listener@: 350 cash; 5004 costs 100, 5102 costs 400). */
@RunWith(RobolectricTestRunner::class)
class CashUseOrChargeDialogTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Backend.login("listener@mail.example", "listen-1001")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun await(condition: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun show(castId: String, episodeId: String): CashUseOrChargeDialog {
        val dialog = CashUseOrChargeDialog.newInstance(EpisodeCashData(castId, null, episodeId, "Episode", null, null))
        dialog.show(activity.supportFragmentManager, null)
        await { dialog.isAdded && dialog.binding.titleText.hasOnClickListeners() }
        return dialog
    }

    private fun cash() = NetworkModule.getPcService().getCash(null).blockingGet().amount

    @Test
    fun buyingWithEnoughCashDeductsItThroughTheBackend() {
        val before = cash()
        val dialog = show("101", "5004")
        assertEquals(View.VISIBLE, dialog.binding.bottomLayout.visibility)
        dialog.binding.titleText.performClick()
        await { cash() == before - 100 }
    }

    @Test
    fun shortCashShowsTheChargeAndOpensTheChargePage() {
        val dialog = show("102", "5102")
        assertEquals(View.VISIBLE, dialog.binding.topLayout.visibility)
        dialog.binding.titleText.performClick()
        await { deepWebview() != null }
        assertEquals(String.format(ApiUrls.getChargeUrlFormat(), "102", "5102"), shadowOf(deepWebview()!!.webView).lastLoadedUrl)
    }

    private fun deepWebview(): WebviewFragment? {
        fun find(fragments: List<androidx.fragment.app.Fragment>): WebviewFragment? =
            fragments.firstNotNullOfOrNull { it as? WebviewFragment ?: find(it.childFragmentManager.fragments) }
        return find(activity.supportFragmentManager.fragments)
    }
}
