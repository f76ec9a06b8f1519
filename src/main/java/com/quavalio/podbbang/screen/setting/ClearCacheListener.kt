/*
 * Runs when the user confirms the cache-clear dialog. It empties the app cache, then Glide's
 * memory and disk image caches, and then opens PreTaskActivity from the current activity and
 * finishes that activity.
 */
package com.quavalio.podbbang.screen.setting

import android.content.Intent
import app.util2.CacheManager
import com.bumptech.glide.Glide
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog

internal class ClearCacheListener(private val fragment: SettingFragment) :
    TwoButtonDialog.ClickCallback {
    override fun onClicked() {
        CacheManager.clearCache(PbApplication.appContext)
        try {
            Glide.get(PbApplication.appContext).clearMemory()
            Glide.get(PbApplication.appContext).clearDiskCache()
        } catch (ignored: Throwable) {
            // Failures while clearing the image cache are ignored.
        }

        // Nothing is restarted when no activity is current, though the caches are already cleared
        // by then.
        val activity = PbApplication.instance.currentActivity
        if (activity != null) {
            fragment.startActivity(Intent(activity, PreTaskActivity::class.java))
            activity.finish()
        }
    }
}
