package com.naver.gfpsdk.provider.internal.banner.glad

import com.naver.gfpsdk.provider.internal.banner.JavascriptBridge

internal class GladAdMuteBridge : JavascriptBridge() {
    override val prefix = "gladAdMute"

    /**
     * The three hosts match the keys of GladAdMuteCommand, so the controller reading the
     * navigation can map each one back to a command.
     */
    internal fun addEventListener() {
        injectJavascriptIfAttached(
            """getAdMuteController().addEventListener('AD_MUTE_COMPLETED', () => {
    window.location = 'gladAdMute://adMuteCompleted';});
""".trimIndent()
        )
        injectJavascriptIfAttached(
            """getAdMuteController().addEventListener('TOUCH_STARTED', () => {
    window.location = 'gladAdMute://touchStarted';});
""".trimIndent()
        )
        injectJavascriptIfAttached(
            """getAdMuteController().addEventListener('TOUCH_ENDED', () => {
    window.location = 'gladAdMute://touchEnded';});
""".trimIndent()
        )
    }

    internal fun setAdTheme(theme: String) {
        injectJavascriptIfAttached("""setAdTheme('$theme');""")
    }
}
