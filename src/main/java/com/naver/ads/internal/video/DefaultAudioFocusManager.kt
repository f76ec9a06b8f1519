/*
 * Holds transient media audio focus for a video ad player through AudioManagerCompat. One
 * AudioFocusRequestCompat is built up front and used both to request and to abandon focus.
 * focusHeld records whether focus was granted and not yet given up. enable must come before
 * requestAudioFocus does anything. disable gives up held focus and drops the listener, so later
 * focus changes reach no one.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import ads.video.AudioFocusManager

/**
 * Holds transient audio focus for a playing video ad. Focus changes reach the enabled listener on
 * the event handler's thread: a loss as onAudioFocusLoss, regaining focus as onAudioFocusNone.
 */
internal class DefaultAudioFocusManager(context: Context, eventHandler: Handler) : AudioFocusManager {

    /**
     * The application context is used, so the manager holds no reference to an activity.
     */
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: AudioFocusManager.AudioFocusListener? = null
    /**
     * This flag stops a second request while focus is held, and stops an abandon when it is not.
     */
    private var focusHeld = false

    /**
     * Forwards to whichever listener is enabled now; with none, the calls are dropped.
     */
    override val audioFocusChangeCallbacks: AudioFocusManager.AudioFocusListener =
        object : AudioFocusManager.AudioFocusListener {
            override fun onAudioFocusLoss() {
                listener?.onAudioFocusLoss()
            }

            override fun onAudioFocusNone() {
                listener?.onAudioFocusNone()
            }
        }

    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                .build()
        )
        .setOnAudioFocusChangeListener({ change ->
            when (change) {
                AudioManager.AUDIOFOCUS_GAIN -> audioFocusChangeCallbacks.onAudioFocusNone()
                // A permanent loss gives focus up first, which clears focusHeld, so a later
                // requestAudioFocus asks the system again.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    abandonAudioFocusIfHeld()
                    audioFocusChangeCallbacks.onAudioFocusLoss()
                }
                // A transient loss keeps focusHeld true, so requestAudioFocus returns early until
                // focus is abandoned or regained.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> audioFocusChangeCallbacks.onAudioFocusLoss()
            }
        }, eventHandler)
        .build()

    override fun enable(listener: AudioFocusManager.AudioFocusListener) {
        this.listener = listener
    }

    override fun disable() {
        abandonAudioFocusIfHeld()
        listener = null
    }

    /** Asks for focus while a listener is enabled; a refusal counts as a loss. */
    override fun requestAudioFocus() {
        // Without an enabled listener, or while focus is held, no request is made.
        if (listener == null || focusHeld) return
        focusHeld = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        // A refused request leaves focusHeld false, so the next call asks again.
        if (!focusHeld) audioFocusChangeCallbacks.onAudioFocusLoss()
    }

    override fun abandonAudioFocusIfHeld() {
        if (focusHeld) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
            focusHeld = false
        }
    }
}
