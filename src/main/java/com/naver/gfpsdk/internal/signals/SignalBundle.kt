package com.naver.gfpsdk.internal.signals

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

/**
 * Bidding signals collected from the providers, keyed by provider; providers answer on their own
 * threads.
 */
class SignalBundle {
    private val signals = ConcurrentHashMap<String, String>()

    fun put(key: String, signal: String) {
        signals[key] = signal
    }

    fun toBundle(): Bundle = Bundle().apply { signals.forEach { (key, signal) -> putString(key, signal) } }
}
