/*
 * When the user agrees to data-network use, it calls play2 on the given service and leaves the
 * playback position unchanged.
 */
package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.screen.dialog.DataNetworkDialog

class PlayerServiceNetworkDialogListener(private val service: PBPlayerService) : DataNetworkDialog.OnDataAgreeListener {

    override fun onAgreed() {
        service.play2()
    }
}
