/*
 * Retries the fragment's purchase flow when the confirm dialog's button is clicked.
 */
package com.quavalio.podbbang.screen.webview

import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment

class ConfirmRetryListener(private val fragment: WebviewFragment) : ConfirmDialogFragment.OnConfirmListener {
    override fun onClicked() {
        fragment.retryPurchase()
    }
}
