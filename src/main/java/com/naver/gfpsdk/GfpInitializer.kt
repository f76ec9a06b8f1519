/*
 * Plugs the GFP SDK into a shared initializer contract. create sets the log level from the build's
 * debug flag and hands setup to InternalGfpSdk, while the other two methods pass through the
 * crash-report options and user-agent factory held there.
 */
package com.naver.gfpsdk

import android.content.Context

import ad.mediation.BuildInfo

import app.analytics.event.Callback
import app.logging.AdsLog
import app.logging.Initializer
import app.logging.NeloReportOptions

import com.naver.gfpsdk.internal.InternalGfpSdk

import vh.UserAgentFactory

/**
 * The {@code Initializer} for the GFP SDK.
 */
class GfpInitializer: Initializer {

    override fun create(context: Context, userId: String, eventHub: Callback, initializerListener: Initializer.Callbacks) {
        // Logging is switched off entirely outside debug builds.
        AdsLog.setLogLevel(if (BuildInfo.DEBUG) AdsLog.LogLevel.DEBUG else AdsLog.LogLevel.NONE)
        InternalGfpSdk.setUp(context, userId, eventHub, initializerListener)
    }

    override fun getNeloReportOptions(): NeloReportOptions? {
        return InternalGfpSdk.crashReportConfig
    }

    override fun getUserAgentFactory(): UserAgentFactory {
        return InternalGfpSdk.userProperties.userAgentFactory
    }
}
