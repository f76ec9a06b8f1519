/*
 * Declares audio focus control, where enable registers a listener told of focus loss or of no
 * focus, request and abandon move focus, and create returns a DefaultAudioFocusManager.
 */
package ads.video

import android.content.Context
import android.os.Handler
import com.naver.ads.internal.video.DefaultAudioFocusManager

interface AudioFocusManager {

    val audioFocusChangeCallbacks: AudioFocusListener

    fun enable(listener: AudioFocusListener)

    fun disable()

    fun requestAudioFocus()

    fun abandonAudioFocusIfHeld()

    interface AudioFocusListener {
        fun onAudioFocusLoss()
        fun onAudioFocusNone()
    }

    companion object {
        fun create(context: Context, eventHandler: Handler): AudioFocusManager =
            DefaultAudioFocusManager(context, eventHandler)
    }
}
