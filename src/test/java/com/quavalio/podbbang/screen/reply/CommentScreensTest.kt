package com.quavalio.podbbang.screen.reply

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import app.notice.ui.CommentPreviewViewModel
import app.prefs.MyInfoManager
import app.util2.ImagePicker
import com.quavalio.podbbang.R
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.screen.magazine.Screens
import com.quavalio.podbbang.screen.magazine.Screens.find
import com.quavalio.podbbang.screen.magazine.Screens.idle
import com.quavalio.podbbang.screen.magazine.texts
import com.quavalio.podbbang.screen.reply.detail.ReplyTargetDetailFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageDetailFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageAdapter
import com.quavalio.podbbang.screen.reply.image.ReplyImageListFragment
import com.quavalio.podbbang.screen.reply.image.ReplyImageListItem
import com.quavalio.podbbang.screen.reply.main.ReplyMainFragment
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.LoginFragment
import androidx.databinding.DataBindingUtil
import app.databinding.HolderReplyItemReplymentPinBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The comment screens, opened through MainActivity's own methods, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CommentScreensTest {
    @After
    fun close() = Screens.close()

    /** The episode's comment list, opened as the episode menu opens it, with the write screen open on it. */
    private fun writeScreen(main: MainActivity): Pair<ReplyMainFragment, WriteReplyFragment> {
        MyInfoManager.getInstance().setValue("ISREALNAME", "true")
        main.openReplyFragment2("101", "5001", null, null)
        idle()
        val list = find(main, ReplyMainFragment::class.java)!!
        list.binding.secondLayout.performClick()
        idle()
        return Pair(list, find(main, WriteReplyFragment::class.java)!!)
    }

    /** An episode's comment list shows the backend's comments with their count. */
    @Test
    fun episodeCommentListShowsTheEpisodesComments() {
        val main = Screens.main()
        main.openReplyFragment2("101", "5001", null, null)
        idle()
        val list = find(main, ReplyMainFragment::class.java)!!
        assertEquals("5001", list.requireArguments().getString("KEY_EPISODE"))
        assertTrue(list.requireView().texts().containsAll(listOf("Useful summary, thanks.", "1")))
    }

    /** A logged-in user writes a comment with an image (uploaded first) and sees it listed. */
    @Test
    fun aCommentWithAnImageIsWrittenAndListed() {
        val (list, write) = writeScreen(Screens.main("listener@mail.example", "listen-1001", "1001"))
        val image = File(list.requireContext().cacheDir, "photo.png").apply { writeBytes(ByteArray(16)) }
        write.onActivityResult(ImagePicker.getPickRequestCode(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        idle()
        write.binding.inputEdit.setText("A new comment")
        write.binding.header.labelText.performClick()
        idle()
        assertTrue(list.requireView().texts().containsAll(listOf("A new comment", "2")))
        val row = list.binding.recyclerView.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.id_image_layout).visibility)
    }

    /** With the camera and images allowed but audio declined, the photo button opens the picker. */
    @Test
    fun thePhotoButtonOpensThePickerWithoutAudioAccess() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        val (_, write) = writeScreen(main)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        write.binding.header.rootLayout.performClick()
        idle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity?.action)
    }

    /** A comment written now is dated today (the list's dates and the backend's agree). */
    @Test
    fun aNewCommentIsDatedToday() {
        val (list, write) = writeScreen(Screens.main("listener@mail.example", "listen-1001", "1001"))
        write.binding.inputEdit.setText("Written now")
        write.binding.header.labelText.performClick()
        idle()
        val row = DataBindingUtil.getBinding<HolderReplyItemReplymentPinBinding>(list.binding.recyclerView.getChildAt(0))!!
        assertTrue(row.contentText.text.startsWith(list.getString(R.string.today)))
    }

    /** An empty comment is refused with its message, and nothing is written. */
    @Test
    fun anEmptyCommentIsRefused() {
        val (list, write) = writeScreen(Screens.main("listener@mail.example", "listen-1001", "1001"))
        write.binding.inputEdit.setText("   ")
        write.binding.header.labelText.performClick()
        idle()
        assertEquals(list.getString(R.string.input_replyment_please), ShadowToast.getTextOfLatestToast())
        assertFalse(list.requireView().texts().contains("2"))
    }

    /** A comment's thread opens with the comment. */
    @Test
    fun aThreadOpensWithItsComment() {
        val main = Screens.main()
        main.openReplyTargetDetailFragment("9001", "101", "5001", null, null, false)
        idle()
        assertTrue(find(main, ReplyTargetDetailFragment::class.java)!!.requireView().texts().contains("Useful summary, thanks."))
    }

    /** The image gallery lists the comment images, and an image's detail shows its comment. */
    @Test
    fun imageGalleryAndDetailOpen() {
        val main = Screens.main()
        main.openReplyImageListFragment("102", "5101")
        idle()
        val gallery = find(main, ReplyImageListFragment::class.java)!!.binding.listView
        val images = ((gallery.adapter as ConcatAdapter).adapters[0] as ReplyImageAdapter).snapshot().filterIsInstance<ReplyImageListItem.Item>()
        assertEquals(1, images.size)
        main.openReplyImageDetailFragment("9002", "102", "5101")
        idle()
        assertTrue(find(main, ReplyImageDetailFragment::class.java)!!.requireView().texts().contains("Funny pilot."))
    }

    /** The comment preview under content gives the count and the first comments. */
    @Test
    fun previewGivesTheCountAndComments() {
        Screens.main()
        val preview = CommentPreviewViewModel()
        var count: Int? = null
        preview.getPreview().subscribe { count = it.totalCount }
        preview.loadCommentPreview("101", "11")
        idle()
        assertEquals(1, count)
    }

    /** The first comment row of an episode's list, opened as the episode menu opens it. */
    private fun firstRow(main: MainActivity): Pair<ReplyMainFragment, HolderReplyItemReplymentPinBinding> {
        main.openReplyFragment2("101", "5001", null, null)
        idle()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ReplyMainFragment>().last()
        return Pair(list, DataBindingUtil.getBinding(list.binding.recyclerView.getChildAt(0))!!)
    }

    /** A pinned comment comes only from the pin request (the list leaves it out) and is shown in the list. */
    @Test
    fun thePinnedCommentIsShown() {
        val main = Screens.main()
        main.openReplyFragment2("103", "5201", null, null)
        idle()
        val list = find(main, ReplyMainFragment::class.java)!!
        assertTrue(list.requireView().texts().contains("Read the rules first."))
    }

    /** Like and dislike on a comment are sent to the backend and the open list's row shows the counts. */
    @Test
    fun likeAndHateActAndShow() {
        val main = Screens.main("listener@mail.example", "listen-1001", "1001")
        val list = firstRow(main).first
        fun row() = DataBindingUtil.getBinding<HolderReplyItemReplymentPinBinding>(list.binding.recyclerView.getChildAt(0))!!
        row().menuLayout.performClick()
        idle()
        row().editLayout.performClick()
        idle()
        assertEquals("1", row().mediaText.text.toString())
        assertEquals("1", row().deleteText.text.toString())
    }

    /** A tap on a comment's text in the list (dateText is its id_comment) opens its thread, as the row sets it. */
    @Test
    fun aTapOnACommentOpensItsThread() {
        val main = Screens.main()
        firstRow(main).second.dateText.performClick()
        idle()
        assertTrue(find(main, ReplyTargetDetailFragment::class.java)!!.requireView().texts().contains("Useful summary, thanks."))
    }

    /** The writer deletes their comment from its thread's option sheet, and it leaves the episode's list. */
    @Test
    fun theWriterDeletesTheirComment() {
        val main = Screens.main("reader@mail.example", "read-1002", "1002")
        main.openReplyTargetDetailFragment("9001", "101", "5001", null, null, false)
        idle()
        val thread = find(main, ReplyTargetDetailFragment::class.java)!!.binding.recyclerView
        DataBindingUtil.getBinding<HolderReplyItemReplymentPinBinding>(thread.getChildAt(0))!!.deleteButton.performClick()
        idle()
        val sheet = find(main, ReplyOptionFragment::class.java)!!
        sheet.requireView().findViewById<View>(R.id.id_reply_option_delete).performClick()
        idle()
        assertFalse(firstRow(main).first.requireView().texts().contains("Useful summary, thanks."))
    }

    /** A logged-out user who taps write is asked to log in, and the dialog's button opens the login screen. */
    @Test
    fun aLoggedOutWriterIsSentToLogIn() {
        // FacebookInitProvider starts the Facebook SDK on a device (the login screen uses it); Robolectric creates no providers.
        com.facebook.FacebookSdk.setApplicationId("0")
        com.facebook.FacebookSdk.setClientToken("0")
        com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        val main = Screens.main()
        firstRow(main).first.binding.secondLayout.performClick()
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("LoginAfterDialog") as TwoButtonDialog
        dialog.binding.descriptionText.performClick()
        idle()
        assertNotNull(find(main, LoginFragment::class.java))
    }
}
