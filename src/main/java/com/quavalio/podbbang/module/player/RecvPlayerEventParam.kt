package com.quavalio.podbbang.module.player

import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam

/** A player broadcast as PlayerEventReceiver hands it on: its state and its event param. */
class RecvPlayerEventParam {
    var state: String = ""
    var param: PlayerEventParam = PlayerEventParam()
}
