/*
 * When the closed callback fires, it sets the service's current episode media to zero seconds and
 * then calls play2.
 */
package com.quavalio.podbbang.module.player

import base.OnClosedListener

class PlayerServiceClosedListener(private val service: PBPlayerService) : OnClosedListener {

    override fun onClosed() {
        // Throws NullPointerException if the service has no current episode or the episode has no
        // media.
        val currentEpisode = service.currentEpisode!!
        currentEpisode.media!!.playSeconds = 0
        service.play2()
    }
}
