/*
 * Confirm callback that removes the detail fragment, but only when the application's current
 * activity is a MainActivity.
 */
package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment

class PlayerServiceMainConfirmListener : ConfirmDialogFragment.OnConfirmListener {

    override fun onClicked() {
        // A null current activity, or one of any other type, makes the click do nothing.
        PbApplication.instance.currentActivity?.apply {
            (this as? MainActivity)?.apply {
                removeDetailFragment()
            }
        }
    }
}
