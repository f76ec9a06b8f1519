package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog

class PlayerServiceMainReturnListener : TwoButtonDialog.ClickCallback {

    override fun onClicked() {
        // Null does nothing; a non-MainActivity current activity throws ClassCastException.
        val mainActivity = PbApplication.instance.currentActivity as MainActivity?
        mainActivity?.apply {
            // Skips an activity that is already finishing.
            if (isFinishing) return
            openLogin2()
        }
    }
}
