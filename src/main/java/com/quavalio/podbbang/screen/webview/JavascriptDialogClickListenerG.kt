/*
 * Executes the stored script in the fragment's WebView through a javascript: URL on a multi-button
 * click; null or empty is skipped.
 */
package com.quavalio.podbbang.screen.webview

import com.quavalio.podbbang.screen.dialog.MultiButtonDialog

class JavascriptDialogClickListenerG(private val script:String?, private val fragment: WebviewFragment) : MultiButtonDialog.OnButtonListener {
    override fun onClicked() {
        if(!script.isNullOrEmpty()){
            fragment.webView.loadUrl("javascript:"+script)
        }
    }
}
