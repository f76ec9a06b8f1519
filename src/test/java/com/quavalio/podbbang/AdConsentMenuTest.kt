package com.quavalio.podbbang

import android.widget.PopupMenu
import com.quavalio.podbbang.screen.webview.MainHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Consent is gathered at start; an options entry opens the popup, whose ad inspector answers (stand-in: not available). */
@RunWith(RobolectricTestRunner::class)
class AdConsentMenuTest {
    @Test
    fun menuEntryOpensPopupAndAdInspector() {
        val main = MainHost.start()
        shadowOf(main).clickMenuItem(R.id.ad_inspector)
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The consent manager set up at start says privacy options are not required here.
        assertFalse(popup.menu.findItem(R.id.privacy_settings).isVisible)
        assertTrue(shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.ad_inspector)))
        assertEquals("Ad inspector is not available.", ShadowToast.getTextOfLatestToast())
    }
}
