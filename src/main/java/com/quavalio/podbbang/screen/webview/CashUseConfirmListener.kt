/*
 * Turns a two-button dialog callback into opening the cash use-or-charge dialog for one episode.
 * When that dialog closes, playback is toggled. If the current activity is not a FragmentActivity,
 * nothing is shown.
 */
package com.quavalio.podbbang.screen.webview

import androidx.fragment.app.FragmentActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.screen.dialog.CashUseOrChargeDialog
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData

class CashUseConfirmListener(private val userId:String,private val episodeId:String,private val fragment: WebviewFragment) : TwoButtonDialog.ClickCallback {
    override fun onClicked() {
        // The non-null assertion throws if the fragment has no logged-in user id.
        val episodeCash = EpisodeCashData(userId,null,episodeId, fragment.getLoginUserId()!!,null,null)
        val cashUseOrChargeDialog = CashUseOrChargeDialog.newInstance(episodeCash)
        // A fresh listener per dialog, so each close toggles playback once.
        cashUseOrChargeDialog.setCloseListener(CashDialogClosedListener())
        (PbApplication.instance.currentActivity as? FragmentActivity)?.supportFragmentManager?.let { cashUseOrChargeDialog.show(it,cashUseOrChargeDialog.tag) }
    }
}
