/*
 * Inflates the out-stream video layout and exposes its player and an auto-play notice label.
 * showAutoPlayNotice decides from the network type and the play timing whether to show a text
 * saying auto-play is time-limited.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.mediation.nda.R
import app.network.NetworkType
import network.request.NetworkMonitor
import java.text.MessageFormat

internal class OutStreamVideoAdView @JvmOverloads constructor(
    context: Context,
    clickable: Boolean = false,
) : FrameLayout(context) {

    val playback: OutStreamVideoAdPlayback
    val autoPlayNotice: TextView

    var aspectRatio = 1.0f

    init {
        // The clickable flag only picks which layout is inflated; both layouts need the playback
        // and notice ids, or the non-null fields below get null and throw.
        val layoutId = if (clickable)
            R.layout.gfp__ad__out_stream_video_view_for_clickable
        else
            R.layout.gfp__ad__out_stream_video_view
        View.inflate(context, layoutId, this)
        isFocusable = true

        playback = findViewById(R.id.gfp__ad__video_ad_playback)
        autoPlayNotice = findViewById(R.id.auto_play_notice)
    }

    fun showAutoPlayNotice(autoPlayMaxDuration: Int, playTime: Long, isAutoPlay: Boolean) {
        // The notice shows only off Wi-Fi, for a positive limit other than Int.MAX_VALUE that
        // playTime has not yet reached, and only while auto-play is on.
        if (NetworkMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI
            && autoPlayMaxDuration > 0
            && autoPlayMaxDuration != Int.MAX_VALUE
            && autoPlayMaxDuration > playTime
            && isAutoPlay
        ) {
            autoPlayNotice.visibility = VISIBLE
            val notice: String = resources.getString(R.string.gfp__ad__out_stream_video_auto_play_with_time_restriction)
            // Integer division turns milliseconds into whole seconds, e.g. 15500 gives 15, which
            // becomes the format argument of the string resource.
            val autoPlaySeconds: Int = autoPlayMaxDuration / 1000
            autoPlayNotice.text = MessageFormat.format(notice, autoPlaySeconds)
        } else {
            autoPlayNotice.visibility = GONE
            autoPlayNotice.text = ""
        }
    }
}
