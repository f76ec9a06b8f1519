/*
 * Hosts one WebviewFragment in a full-screen activity, loading the URL passed in the "homeURL"
 * extra, or an empty string when that extra is absent.
 */
package com.quavalio.podbbang.screen.webview

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quavalio.podbbang.R

class WebViewOnlyFullActivity : FragmentActivity() {
    private var webviewFrame: FrameLayout? = null
    private var dialogFrame: FrameLayout? = null

    private var homeUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webviewonlyfull)

        homeUrl = intent.getStringExtra("homeURL") ?: ""
        webviewFrame = findViewById(R.id.id_webview_frame)
        dialogFrame = findViewById(R.id.id_only_dialog_frame)

        val webviewFragment = WebviewFragment.newInstance(homeUrl!!, 1)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it itself. The back-stack entry means Back first removes the fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().also {
            it.add(R.id.id_webview_frame, webviewFragment)
            it.addToBackStack(null)
            it.commit()
        }
    }
}
