/*
 * Handles a confirm dialog's button press by popping the top back-stack entry of the application's
 * current activity, if that activity is a FragmentActivity and its stack is not empty.
 */
package com.quavalio.podbbang.screen.magazine

import androidx.fragment.app.FragmentActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment

class BackStackPopClickListener internal constructor() : ConfirmDialogFragment.OnConfirmListener {

    override fun onClicked() {
        val activity =
            PbApplication.instance.currentActivity as? FragmentActivity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }
        }
    }


}
