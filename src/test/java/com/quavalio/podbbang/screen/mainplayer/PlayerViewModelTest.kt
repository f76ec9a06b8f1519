/*
 * Checks that PlayerViewModel loads magazine 701 and its issue 7102 after Backend.start(). The
 * issue must be emitted once on issueSubject and also kept as currentIssue, and the magazine must
 * be kept as currentMagazine.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.os.Looper
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full player of a magazine episode loads its magazine and issue (title, support button). */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {

    @Test
    fun magazineAndIssueAreLoadedForThePlayer() {
        Backend.start()
        val viewModel = PlayerViewModel()
        val issues = viewModel.issueSubject.test()
        viewModel.loadMagazine("701")
        viewModel.loadIssue("701", "7102")
        // Polls up to 50 times, about 100 ms apart (some five seconds), draining the main looper
        // each pass. It stops early once an issue has been emitted and the magazine is set. The
        // asserts run even after a timeout.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (issues.values().isNotEmpty() && viewModel.currentMagazine != null) break
            Thread.sleep(100)
        }
        assertEquals("November", issues.values().single().title)
        assertEquals("November", viewModel.currentIssue!!.title)
        assertEquals("Monthly Sound", viewModel.currentMagazine!!.title)
    }
}
