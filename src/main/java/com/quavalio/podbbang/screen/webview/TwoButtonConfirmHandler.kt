package com.quavalio.podbbang.screen.webview

import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import playback.PlaybackController

/**
 * Toggles playback between play and pause whenever the two-button dialog invokes this callback.
 */
class TwoButtonConfirmHandler : TwoButtonDialog.ClickCallback {
    override fun onClicked() {
        PlaybackController.togglePlayPause()
    }
}
