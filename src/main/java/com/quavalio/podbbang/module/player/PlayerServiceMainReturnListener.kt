/*
 * Dialog click callback that calls openLogin2 on the application's current activity when it is a
 * MainActivity.
 */
package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog

class PlayerServiceMainReturnListener : TwoButtonDialog.ClickCallback {

    override fun onClicked() {
        // Null or a non-MainActivity current activity does nothing.
        val mainActivity = PbApplication.instance.currentActivity as? MainActivity
        mainActivity?.apply {
            // apply is inline, so this return leaves onClicked and skips openLogin2 for a
            // finishing activity.
            if (isFinishing) return
            openLogin2()
        }
    }
}
