/*
 * Dialog click callback that sets the current episode's media position to zero seconds and then
 * calls play2 on the service.
 */
package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.screen.dialog.TwoButtonDialog

class PlayerServiceConfirmListener(private val service: PBPlayerService) : TwoButtonDialog.ClickCallback {

    override fun onClicked() {
        val currentEpisode = service.currentEpisode!!
        // The reset comes before play2, so play2 sees zero seconds; a null episode or media throws
        // NullPointerException.
        currentEpisode.media!!.playSeconds = 0
        service.play2()
    }
}
