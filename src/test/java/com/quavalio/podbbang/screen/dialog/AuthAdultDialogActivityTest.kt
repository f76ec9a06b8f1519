/*
 * Opens AuthAdultDialogActivity twice under a signed-in member and checks both exits. The realname
 * button builds the certify page address from the stored USERID and AUTHCODE values and opens it
 * with ACTION_VIEW. The under-19 exit instead starts the player service action BUY_OR_AUTH_CHANGE.
 * Both exits finish the dialog.
 */
package com.quavalio.podbbang.screen.dialog

import android.content.Intent
import app.prefs.MyInfoManager
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.webview.MainHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The adult notice sends the member to the real-name certify page, or closes telling the player. */
@RunWith(RobolectricTestRunner::class)
class AuthAdultDialogActivityTest {
    @Test
    fun realnameOpensTheCertifyPageAndExitTellsThePlayer() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        // The page address reads these two stored values, so they are set before the activity is
        // built, and 1001 and code-1 then appear as its id and auth_code.
        MyInfoManager.getInstance().setValue("USERID", "1001")
        MyInfoManager.getInstance().setValue("AUTHCODE", "code-1")
        val dialog = Robolectric.buildActivity(AuthAdultDialogActivity::class.java).setup().get()
        dialog.findViewById<android.view.View>(R.id.id_auth_adult_goto_auth_realname).performClick()
        val opened = shadowOf(dialog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://m.audiocast.example/certify?mode=realname&id=1001&auth_code=code-1", opened.dataString)
        assertTrue(dialog.isFinishing)

        // A fresh activity is built, since the first one is already finishing.
        val other = Robolectric.buildActivity(AuthAdultDialogActivity::class.java).setup().get()
        other.findViewById<android.view.View>(R.id.id_auth_adult_exit_less_19).performClick()
        assertEquals("podbbang.player.manage.action.BUY_OR_AUTH_CHANGE", shadowOf(other).nextStartedService.action)
        assertTrue(other.isFinishing)
    }
}
