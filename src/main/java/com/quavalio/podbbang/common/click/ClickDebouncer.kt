package com.quavalio.podbbang.common.click

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on to [listener] only when [intervalMs] have gone by since the last click it
 * passed on; clicks in between are dropped.
 */
class ClickDebouncer(private val intervalMs: Long, private val listener: View.OnClickListener) : View.OnClickListener {
    private var lastClickAt = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        listener.onClick(view)
    }
}
