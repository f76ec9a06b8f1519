package com.naver.gfpsdk.internal.mediation.nda

import android.content.res.Configuration

/** What a full-screen ad's activity tells its adapter, through [FullScreenBroadcastReceiver]. */
internal interface FullScreenAdListener {
    fun onAdReadyToStart()
    fun onConfigurationChanged(newConfig: Configuration?)
    fun onAdShown()
    fun onAdHidden()
    fun onAdDestroyed()
}
