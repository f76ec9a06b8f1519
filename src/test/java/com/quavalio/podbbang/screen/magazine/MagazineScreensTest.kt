package com.quavalio.podbbang.screen.magazine

import android.view.View
import api.ApiUrls
import app.magazine3.MagazineRepository
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.NetworkModule
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.magazine.Screens.find
import com.quavalio.podbbang.screen.magazine.Screens.idle
import com.quavalio.podbbang.screen.magazine.bottomsheet.MagazineSupportFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.SubscribeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.quavalio.podbbang.components.magazine.data.PaymentMethod
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import app.prefs.MyInfoManager
import cast.api.CastRepository
import com.quavalio.podbbang.screen.magazine.dialog.AlreadySubscribedErrorDialog
import com.quavalio.podbbang.screen.magazine.dialog.SuggestSubscribeDialog
import android.widget.TextView
import android.content.Intent
import android.net.Uri
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import playback.PlaybackController
import cf.MagazineViewModel
import magazine.MagazineDetailViewModel

/** The magazine screens, each opened the way MainActivity opens it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MagazineScreensTest {
    @After
    fun close() = Screens.close()

    private val magazine get() = MagazineRepository().fetchMagazine("701").blockingGet()
    private fun issue(id: String) = MagazineRepository().fetchIssue("701", id).blockingGet()
    private fun cash() = NetworkModule.getPcService().getCash(null).blockingGet().amount

    /** A member short of cash sees the issue's price against the balance and the charge button. */
    @Test
    fun shortCashOffersTheCharge() {
        val main = Screens.main("reader@mail.example", "read-1002", "1002")
        main.openMagazineIssue("701", "7102", null)
        idle()
        find(main, MagazineFragment::class.java)!!.requireView().findViewById<View>(R.id.id_pay).performClick()
        idle()
        val sheet = find(main, PurchaseFragment::class.java)!!.requireView()
        assertTrue(sheet.texts().containsAll(listOf("보유 20캐시", "부족 180캐시", main.getString(R.string.purchase_after_charge))))
    }

    /** My library's purchased tab lists only the issues the member bought. */
    @Test
    fun myLibraryPurchasedTabListsBoughtIssues() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        MagazineRepository().purchaseIssue("701", "7102", "").blockingGet()
        main.sendMagazineToHome(magazine)
        idle()
        find(main, MagazineMyLibrary::class.java)!!.binding.tabText.performClick()
        idle()
        val texts = find(main, MagazineMyLibrary::class.java)!!.requireView().texts()
        assertTrue(texts.contains("November") && !texts.contains("October"))
    }

    /** A member already subscribed who taps Subscribe is told so in the already-subscribed dialog. */
    @Test
    fun subscribedMemberIsToldSo() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        MyInfoManager.getInstance().setValue("ISREALNAME", "true")
        CastRepository().subscribeChannel("701").blockingAwait()
        main.subscribeMagazine(magazine)
        idle()
        find(main, SubscribeFragment::class.java)!!.binding.hintText.performClick()
        idle()
        assertNotNull(find(main, AlreadySubscribedErrorDialog::class.java))
    }

    /** The suggest-subscribe dialog names the magazine it was given in brackets before its description. */
    @Test
    fun suggestSubscribeNamesTheMagazine() {
        val main = Screens.main()
        SuggestSubscribeDialog().apply { magazineId = "701"; label = "Monthly Sound" }.show(main.supportFragmentManager, "SuggestSubscribeDialog")
        idle()
        val text = find(main, SuggestSubscribeDialog::class.java)!!.requireView().findViewById<TextView>(R.id.id_description).text
        assertTrue(text.startsWith("[Monthly Sound]"))
    }

    /** A magazine link opens the magazine page with its issues and notice; the magazine's link button shows. */
    @Test
    fun magazinePageShowsItsIssuesAndLink() {
        val main = Screens.main()
        main.openMagazineFragment2("701")
        idle()
        val page = find(main, MagazineFragment::class.java)!!.requireView()
        assertTrue(page.texts().containsAll(listOf("October", "Opening story", "Welcome")))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.link_button).visibility)
    }

    /** Scrolling a quarter of the header's height fades the header to three quarters, not away. */
    @Test
    fun headerFadesOnASmallScroll() {
        val main = Screens.main()
        main.openMagazineFragment2("701")
        idle()
        val page = find(main, MagazineFragment::class.java)!!
        page.binding.scrollView.scrollTo(0, page.binding.footerLayout.height / 4)
        idle()
        assertEquals(0.75f, page.binding.contentLayout2.alpha, 0.02f)
    }

    /** The locked issue's pay button opens the purchase sheet; a cash purchase is deducted and unlocks it: its episode plays. */
    @Test
    fun lockedIssueIsBoughtWithCash() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        val before = cash()
        assertTrue(!issue("7102").isPaid)
        main.openMagazineIssue("701", "7102", null)
        idle()
        find(main, MagazineFragment::class.java)!!.requireView().findViewById<View>(R.id.id_pay).performClick()
        idle()
        assertTrue(find(main, PurchaseFragment::class.java)!!.requireView().texts().contains("사용 200캐시"))
        find(main, PurchaseFragment::class.java)!!.requireView().findViewById<View>(R.id.id_purchase).performClick()
        idle()
        assertEquals(before - 200, cash())
        assertTrue(issue("7102").isPaid)
        // the bought issue's episode now plays
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("podbbang://magazine?id=701&issue_id=7102&episode_id=7203")))
        idle()
        find(main, MagazineEpisodeFragment::class.java)!!.binding.commentLayout.performClick()
        idle(3000)
        assertTrue(PlaybackController.getPlayer()!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/7203.wav"))
    }

    /** Purchase is login-gated: a logged-out user gets the login dialog, not the purchase sheet. */
    @Test
    fun lockedIssueAsksALoggedOutUserToLogIn() {
        val main = Screens.main()
        main.openMagazineIssue("701", "7102", null)
        idle()
        find(main, MagazineFragment::class.java)!!.requireView().findViewById<View>(R.id.id_pay).performClick()
        idle()
        assertNull(find(main, PurchaseFragment::class.java))
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginAfterDialog") as? TwoButtonDialog)
    }

    /** Subscribe shows the options; with no store the subscription ends unpaid (not recorded). */
    @Test
    fun subscribeShowsOptionsAndEndsUnpaid() {
        val main = Screens.main("reader@mail.example", "read-1002", "1002")
        main.subscribeMagazine(magazine)
        idle()
        val sheet = find(main, SubscribeFragment::class.java)!!
        assertTrue(sheet.requireView().texts().containsAll(listOf("Every issue while subscribed", "Subscribe")))
        sheet.binding.hintText.performClick()
        idle()
        assertTrue(MagazineRepository().fetchCanSubscribe("701").blockingGet().canSubscribe)
    }

    /** Supporting an issue with cash deducts the amount. */
    @Test
    fun supportDeductsCash() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        val before = cash()
        main.showMagazineSupport(magazine, issue("7101"))
        idle()
        find(main, MagazineSupportFragment::class.java)!!.binding.bottomLayout.performClick()
        idle()
        assertEquals(before - 100, cash())
    }

    /** An episode of an issue opens its episode page. */
    @Test
    fun episodePageOpens() {
        val main = Screens.main()
        main.loadIssueWithEpisode(null, "7101", "7201", "701", null)
        idle()
        assertTrue(find(main, MagazineEpisodeFragment::class.java)!!.requireView().texts().containsAll(listOf("Opening story", "October")))
    }

    /** The library lists the issues; my library opens for a logged-in user. */
    @Test
    fun libraryAndMyLibraryOpen() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        main.openMagazineFragment("701", null)
        idle()
        assertTrue(find(main, MagazineLibrary::class.java)!!.requireView().texts().containsAll(listOf("October", "November")))
        main.sendMagazineToHome(magazine)
        idle()
        assertTrue(find(main, MagazineMyLibrary::class.java)!!.requireView().texts().contains("Monthly Sound"))
    }

    /** After a failed issues page, my library's issue stream stays open and the next page still arrives. */
    @Test
    fun issuesStillArriveAfterAFailedPage() {
        com.quavalio.podbbang.module.network.Backend.start()
        val issues = app.notice.ui.MagazineIssuesViewModel()
        var pages = 0
        issues.getIssues().subscribe({ pages++ }, {})
        issues.loadIssues("999", 0, 20)
        idle()
        issues.loadIssues("701", 0, 20)
        idle()
        assertEquals(1, pages)
    }

    /** The categories page lists the magazine's categories. */
    @Test
    fun categoriesOpen() {
        val main = Screens.main()
        main.showIssueInMainFragment(magazine, issue("7101"))
        idle()
        assertTrue(find(main, MagazineCategoryListFragment::class.java)!!.requireView().texts().contains("October"))
    }

    /** The notice list shows the magazine's notices, and an event opens its page. */
    @Test
    fun noticesAndEventsOpen() {
        val main = Screens.main()
        main.forwardMagazineIssue(magazine, null, "notice")
        idle()
        assertTrue(find(main, NewMagazineNoticeListFragment::class.java)!!.requireView().texts().contains("Welcome"))
        main.openMagazineNotice(null, magazine, null, "41")
        idle()
        assertTrue(find(main, MagazineEventNoticeDetailFragment::class.java)!!.requireView().texts()
            .containsAll(listOf("Listener letters", "Send us a letter.")))
    }

    /** After stepping to the previous notice, a comment written there is filed under that notice. */
    @Test
    fun commentGoesToTheNoticeShown() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        main.openMagazineNotice(null, magazine, null, "41")
        idle()
        val page = find(main, MagazineEventNoticeDetailFragment::class.java)!!
        page.binding.splashContainer.performClick()
        idle()
        assertTrue(page.requireView().texts().contains("Welcome"))
        val form = page.binding.includedBinding.writeForm
        form.writeReplyButton.performClick()
        form.replyEditText.setText("See you there")
        form.registReplyLayout.performClick()
        idle()
        assertEquals(1, comment.CommentRepository().getCommentCounts("701", null, null, "31", false).blockingGet().total)
    }

    /** A notice that fails to load (one since removed) leaves the detail stream open, so the next notice still shows. */
    @Test
    fun aFailedNoticeLeavesTheNextOneShown() {
        Screens.main()
        val viewModel = MagazineViewModel()
        val notices = viewModel.getNoticeDetailSubject().test()
        viewModel.loadNoticeDetail("701", "404", "prev,next,state", null)
        idle()
        viewModel.loadNoticeDetail("701", "41", "prev,next,state", null)
        idle()
        assertEquals(listOf(41), notices.values().map { it.id })
    }

    /** A failed cash fetch (signed out) leaves the cash stream open, so the balance fetched after signing in still arrives. */
    @Test
    fun cashStillArrivesAfterAFailedFetch() {
        Screens.main()
        val viewModel = MagazineDetailViewModel()
        val cash = viewModel.getCash().test()
        viewModel.loadCash()
        idle()
        com.quavalio.podbbang.module.network.Backend.login("reader@mail.example", "read-1002")
        viewModel.loadCash()
        idle()
        assertEquals(listOf(20), cash.values().map { it.amount })
    }

    /** A failed purchase (an issue that does not exist) leaves the issue stream open, so a later purchase is still reported. */
    @Test
    fun aPurchaseAfterAFailedOneIsReported() {
        Screens.main("listener@mail.example", "listen-1001", "1001")
        val viewModel = MagazineDetailViewModel()
        val bought = viewModel.getIssue().test()
        viewModel.loadIssue("701", "404", "")
        idle()
        viewModel.loadIssue("701", "7102", "")
        idle()
        assertEquals(listOf("7102"), bought.values().map { it.id })
    }

    /** An event's apply link opens the registration page, whose web view loads it. */
    @Test
    fun registrationPageLoads() {
        val main = Screens.main()
        val url = ApiUrls.instance.getWebUrl() + "/magazines/701/events/41/apply"
        main.showMainFragmentUrl(url)
        idle()
        val page = find(main, MagazineEventNoticeRegistrationFragment::class.java)!!
        assertEquals(url, shadowOf(page.binding.webView).lastLoadedUrl)
    }

    /** An issue offered by in-app purchase goes to Play Billing; with no store it ends unpaid, cash untouched. */
    @Test
    fun inAppPurchaseEndsUnpaid() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        val before = cash()
        // An issue id the replacement has no products for, so the sheet offers the issue's own in-app method.
        val offered = issue("7102").copy(id = "7199", paymentMethods = mutableListOf(
            PaymentMethod("inapp", "In-app", 1100, "1,100", 1100, "1,100", 0, "issue_7102", null)))
        main.addBottomSheetFragment(PurchaseFragment.newInstance(magazine, offered))
        idle()
        find(main, PurchaseFragment::class.java)!!.requireView().findViewById<View>(R.id.id_purchase).performClick()
        idle(3000)
        assertEquals("결제 처리 중 오류가 발생하였습니다.\n잠시 후 다시 시도해주세요.",
            main.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single().message)
        assertEquals(before, cash())
        assertTrue(!issue("7102").isPaid)
    }

    /** A free episode's 재생 on its page (opened by a link) plays it in the service; the mini player shows it. */
    @Test
    fun episodePlayButtonPlaysInTheService() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("podbbang://magazine?id=701&issue_id=7101&episode_id=7202")))
        idle()
        find(main, MagazineEpisodeFragment::class.java)!!.binding.commentLayout.performClick()
        idle(3000)
        assertTrue(PlaybackController.getPlayer()!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/7202.wav"))
        assertTrue(find(main, BottomBarPlayer::class.java)!!.requireView().texts().contains("Interview"))
    }

    /** An issue's preview (미리보기) opens its magazine's categories; a tap on a category row opens that category's list. */
    @Test
    fun categoryRowOpensItsList() {
        val main = Screens.main()
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("podbbang://magazine?id=701&issue_id=7101")))
        idle()
        find(main, MagazineFragment::class.java)!!.binding.previewInclude.previewButton.performClick()
        idle()
        find(main, MagazineCategoryListFragment::class.java)!!.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(find(main, MagazineCategoryFragment::class.java)!!.requireView().texts().contains("Opening story"))
    }

    /** A notice comment row that showed a deleted comment shows the next comment's profile image again. */
    @Test
    fun recycledCommentRowShowsTheProfileAgain() {
        val main = Screens.main()
        val holder = app.reply.ReplyViewHolder3(app.databinding.MagazineNoticeCommunityItemBinding.inflate(main.layoutInflater, null, false))
        val reply = comment2.Reply().apply { state = "DELETE"; comment = "Deleted." }
        holder.bind(false, reply, cast.Cast2(), magazine, null, null, false, false)
        val normal = comment2.Reply().apply { profileName = "reader"; comment = "Hello"; supportType = "COMMENT" }
        holder.bind(false, normal, cast.Cast2(), magazine, null, null, false, false)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.id_profile_image).visibility)
    }
}
