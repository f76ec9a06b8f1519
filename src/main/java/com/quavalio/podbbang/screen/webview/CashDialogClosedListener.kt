/*
 * Toggles playback between play and pause when the dialog it is attached to closes.
 */
package com.quavalio.podbbang.screen.webview

import base.OnClosedListener
import playback.PlaybackController

class CashDialogClosedListener : OnClosedListener {
    override fun onClosed() {
        PlaybackController.togglePlayPause()
    }
}
