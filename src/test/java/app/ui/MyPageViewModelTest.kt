/*
 * Signs member 1003 in by email, writes an 8 by 8 PNG into the app cache and uploads it through
 * MyPageViewModel. It waits for profileImageErrorSubject to report code 0. After loadTokenState,
 * MyInfoManager's stored image must point at an uploaded-image path.
 */
package app.ui

import android.graphics.Bitmap
import android.os.Looper
import app.login.LoginViewModel
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The profile image uploads through MyPageViewModel and shows in the stored profile (the nickname: AccountJobsTest). */
@RunWith(RobolectricTestRunner::class)
class MyPageViewModelTest {
    private val me = MyInfoManager.getInstance()

    /**
     * Drains the main looper and checks up to 400 times, 10 ms apart, failing with AssertionError
     * after about four seconds.
     */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun profileImageUploadsAndShowsInTheStoredProfile() {
        Backend.start()
        // PrefsManager keeps the first test application's preferences; each test has a new application.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        LoginViewModel().loginWithEmail("teen@mail.example", "teen-1003")
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == "1003" }

        val vm = MyPageViewModel()
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "face.png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // test() attaches the observer before the upload starts, so the result from
        // uploadProfileImage is recorded.
        val imageResult = vm.profileImageErrorSubject.test()
        vm.uploadProfileImage(image.absolutePath)
        await { imageResult.values().isNotEmpty() }
        assertEquals(0, imageResult.values()[0].code)

        vm.loadTokenState()
        await { me.getValue("IMAGE").contains("/images/upload/") }
    }
}
