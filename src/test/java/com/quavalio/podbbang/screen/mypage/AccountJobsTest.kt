/*
 * Drives account screens through MainActivity under Robolectric. Each test starts the app with
 * MainScreen, signs in either directly through LoginViewModel or through the email login sheet,
 * then taps bound views to move through the profile, delete-account, side menu and certification
 * screens. It checks the outcome through the shared MyInfoManager login state, the stored login
 * token, the dialog shown or the URL the web page opened. Calls must come in order: start, log in,
 * then navigate.
 */
package com.quavalio.podbbang.screen.mypage

import android.Manifest
import android.content.Intent
import android.view.View
import api.ApiUrls
import app.login.LoginViewModel
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.dialog.AuthAdultDialog
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.MainScreen
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.login.certify.CertifyFragment
import com.quavalio.podbbang.screen.login.certify.CertifyGuardianFragment
import com.quavalio.podbbang.screen.login.MainScreen.await
import com.quavalio.podbbang.screen.login.MainScreen.idle
import com.quavalio.podbbang.screen.login.MainScreen.awaitShown
import com.quavalio.podbbang.screen.login.MainScreen.shown
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.WebViewBridge
import com.quavalio.podbbang.screen.webview.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** From MainActivity: the My page's profile screen, delete account, the side menu's logout, the adult prompt, the certify and guardian screens. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit runs this after every test, failed or passed, so MainScreen.close always gets the
     * chance to tear down.
     */
    @After
    fun close() = MainScreen.close()

    /**
     * The shared MyInfoManager instance, read for the login flag and stored values such as
     * MEMBERUNIQUENUMBER and NICKNAME instead of reading them off the screens.
     */
    private val me = MyInfoManager.getInstance()

    /**
     * Signs in without the login sheet and returns only once me is logged in with the expected
     * member number; with id "1003" it waits until MEMBERUNIQUENUMBER is "1003".
     */
    private fun loggedIn(email: String, password: String, id: String): MainActivity {
        val main = MainScreen.start()
        LoginViewModel().loginWithEmail(email, password)
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == id }
        return main
    }

    private fun myPage(main: MainActivity): MyPageFragment {
        // Setting selectedItemId selects the My tab the same way a tap on the bottom navigation
        // would.
        main.binding.bottomNavigation.selectedItemId = R.id.navigation_my
        val page = awaitShown<MyPageFragment>(main)
        // The page binds its member buttons and tabs when it sees the login.
        await { page.binding.viewPager.adapter != null }
        return page
    }

    /** Starts the app and logs in by email from its login sheet. */
    private fun emailLogin(email: String, password: String): MainActivity {
        // Returns right after submitting without waiting for a result, so callers await the screen
        // that follows, such as CertifyFragment.
        val main = MainScreen.start()
        main.showEmailLogin(null)
        val sheet = awaitShown<EmailLoginFragment>(main)
        sheet.binding.inputEdit.setText(email)
        sheet.binding.secondInputEdit.setText(password)
        sheet.binding.subtitleText.performClick()
        return main
    }

    /** The profile screen from the My page, once it has loaded the member (its buttons are bound then). */
    private fun profile(main: MainActivity): MyInfoFragment {
        myPage(main).binding.detail.performClick()
        val info = awaitShown<MyInfoFragment>(main)
        // Comparing with the stored NICKNAME rather than a fixed name keeps this helper usable for
        // any signed-in member.
        await { info.binding.inputEditText.text.toString() == me.getValue("NICKNAME") }
        return info
    }

    @Test
    fun nicknameChangesOnTheProfileScreen() {
        val main = loggedIn("teen@mail.example", "teen-1003", "1003")
        val info = profile(main)
        info.binding.inputEditText.setText("Bookworm")
        info.binding.countText.performClick()
        // Success is read from the confirm dialog's message equalling validation_nickname_success;
        // the stored NICKNAME must then hold the new name.
        await { shown<ConfirmDialogFragment>(main)?.message == main.getString(R.string.validation_nickname_success) }
        assertEquals("Bookworm", me.getValue("NICKNAME"))
    }

    /** A name the server refused (the session ended on another device) is sent again when submitted again. */
    @Test
    fun aRefusedNicknameIsSentAgain() {
        val main = loggedIn("teen@mail.example", "teen-1003", "1003")
        val info = profile(main)
        // Ends the session on the server through the service with the current auth params, while
        // the app still believes it is logged in, so the next nickname request is refused.
        NetworkModule.getPcService().logout(hashMapOf<String, Any>("auth" to NetworkModule.getAuthParams())).blockingAwait()
        // Two rounds: the second passes only if submitting after a refusal reaches the server
        // again and yields the same "Please log in." message.
        repeat(2) {
            info.binding.inputEditText.setText("Bookworm")
            info.binding.countText.performClick()
            await { shown<ConfirmDialogFragment>(main)?.message == "Please log in." }
            shown<ConfirmDialogFragment>(main)!!.binding.titleText.performClick()
            idle()
        }
    }

    @Test
    fun theProfileImageAsksForWhatItChecksAndThenOpensThePicker() {
        val main = loggedIn("teen@mail.example", "teen-1003", "1003")
        profile(main).binding.profileFrame.performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO), asked.requestedPermissions.toSet())
        // Robolectric shows no permission dialog, so the grant is made in the shadow and the
        // result is replayed by hand; the all-zero array means every permission was granted, as
        // PERMISSION_GRANTED is 0.
        shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        // The started intent carries the picker inside its EXTRA_INTENT, so the action is read
        // from that inner intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
    }

    @Test
    fun deleteAccountWithdrawsAndLogsOut() {
        val main = loggedIn("leaving@mail.example", "leave-1004", "1004")
        // Path: contentRoot opens DeleteAccountFragment, the check box is ticked, labelText
        // submits, the TwoButtonDialog confirms, and the success dialog's titleText closes it;
        // only after that is the member expected to be logged out.
        profile(main).binding.contentRoot.performClick()
        val delete = awaitShown<DeleteAccountFragment>(main)
        delete.binding.checkBox.performClick()
        delete.binding.labelText.performClick()
        awaitShown<TwoButtonDialog>(main).binding.descriptionText.performClick()
        await { shown<ConfirmDialogFragment>(main)?.message == main.getString(R.string.delete_account_success) }
        shown<ConfirmDialogFragment>(main)!!.binding.titleText.performClick()
        idle()
        assertFalse(me.isLoggedIn)
    }

    @Test
    fun sideMenuOpensThePurchaseHistoryAndLogsOut() {
        val main = loggedIn("listener@mail.example", "listen-1001", "1001")
        val page = myPage(main)
        page.binding.backgroundImage.performClick()
        awaitShown<SideMenuFragment>(main).binding.sectionLayout4.performClick()
        // The newest WebviewFragment is matched by prefix, so any suffix after
        // ApiUrls.purchaseHistoryUrl() still counts.
        await { main.supportFragmentManager.fragments.filterIsInstance<WebviewFragment>().lastOrNull()?.currentUrl()?.startsWith(ApiUrls.purchaseHistoryUrl()) == true }
        // Popping the web page returns to the same My page instance, whose backgroundImage then
        // opens the side menu again for logout.
        main.supportFragmentManager.popBackStackImmediate()
        page.binding.backgroundImage.performClick()
        awaitShown<SideMenuFragment>(main).binding.statsLayout1.performClick()
        awaitShown<TwoButtonDialog>(main).binding.descriptionText.performClick()
        idle()
        assertFalse(me.isLoggedIn)
    }

    @Test
    fun anAdultEpisodeAsksAnUncertifiedMemberToCertify() {
        val main = loggedIn("reader@mail.example", "read-1002", "1002")
        // Member 1002 is not certified, so asking to play an episode flagged adult-only must bring
        // up AuthAdultDialog.
        DialogManager.playEpisode(main, EpisodeEntity(id = "5001", isAdultOnly = true), "101")
        idle()
        assertNotNull(shown<AuthAdultDialog>(main))
    }

    @Test
    fun aMemberWhoMustCertifyGetsTheCertifyScreenAndCancellingDropsTheToken() {
        val main = emailLogin("newcomer@mail.example", "new-1005")
        // While CertifyFragment is shown the member counts as logged out even though a login token
        // is already stored; cancelling through the back press's dialog must clear that token back
        // to an empty string.
        awaitShown<CertifyFragment>(main)
        assertFalse(me.isLoggedIn)
        assertTrue(PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "")!!.isNotEmpty())
        main.onBackPressedDispatcher.onBackPressed()
        awaitShown<TwoButtonDialog>(main).binding.subtitleText.performClick()
        idle()
        assertEquals("", PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", ""))
        assertNull(shown<CertifyFragment>(main))
    }

    @Test
    fun anAdultCertifiedOnTheWebPageLogsIn() {
        val main = emailLogin("newcomer@mail.example", "new-1005")
        val certify = awaitShown<CertifyFragment>(main)
        certify.binding.checkBox.performClick()
        certify.binding.titleText.performClick()
        // "Over 14?" - yes: the certification page opens.
        awaitShown<TwoButtonDialog>(main).binding.descriptionText.performClick()
        // The bridge called below is looked up under the name built from the third segment of
        // com.quavalio.podbbang.screen.webview plus "Js", that is "podbbangJs".
        await { shown<WebviewFragment>(main)?.currentUrl() == ApiUrls.guardianAgreementUrl() }
        // What the backend's page runs on load (Robolectric's WebView runs no script): its result into the app's bridge.
        val web = shadowOf(shown<WebviewFragment>(main)!!.webView)
        (web.getJavascriptInterface(WebViewBridge::class.java.`package`!!.name.split('.')[2] + "Js") as WebViewBridge)
            .certify("""{"isChild":false}""")
        // Once the bridge reports a non-child result, descText becomes visible; tapping it
        // finishes certification and logs in as member 1005.
        await { certify.binding.descText.visibility == View.VISIBLE }
        certify.binding.descText.performClick()
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == "1005" }
    }

    @Test
    fun anUnder14MemberIsSentToGuardianCertificationAndItsWebPage() {
        val main = emailLogin("young@mail.example", "young-1006")
        val certify = awaitShown<CertifyFragment>(main)
        certify.binding.checkBox.performClick()
        certify.binding.titleText.performClick()
        // "Over 14?" - no.
        awaitShown<TwoButtonDialog>(main).binding.subtitleText.performClick()
        val guardian = awaitShown<CertifyGuardianFragment>(main)
        // Ten years back from the run date in yyyyMMdd form, so the member is under 14 on whatever
        // day the test runs.
        val birthday = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.YEAR, -10) }.time)
        guardian.binding.keywordInput.setText("김하늘")
        guardian.binding.searchInput.setText(birthday)
        guardian.binding.sortPopularRadio.performClick()
        guardian.binding.soldOutCheck.performClick()
        guardian.binding.onlyFreeCheck.performClick()
        guardian.binding.resetText.performClick()
        // NEXT_CERTIFY_URL's slots take the name, "M" and the birthday in that order; the web page
        // must open with exactly this string.
        val url = String.format(ApiUrls.NEXT_CERTIFY_URL, "김하늘", "M", birthday)
        await { shown<WebviewFragment>(main)?.currentUrl() == url }
        // The member stays logged out while guardian certification is left to the web page.
        assertFalse(me.isLoggedIn)
    }
}
