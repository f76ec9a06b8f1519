/*
 * Calls PlayerEventReceiver.onReceive directly with playEvent intents and reads the current values
 * of the receiver's subjects to see where each state was routed. A play state fills
 * recvParamSubject and leaves paramSubject empty. The progress state fills paramSubject and
 * playTypeSubject from the param extra. The timer countdown state fills countdownSubject from its
 * countdownTime extra and leaves recvParamSubject empty.
 */
package com.quavalio.podbbang.module.player

import android.content.Intent
import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Player state broadcasts: a progress event reaches paramSubject; another state only the state subject; a timer countdown only countdownSubject. */
@RunWith(RobolectricTestRunner::class)
class PlayerEventReceiverTest {

    /**
     * The intent carries the state string and a PlayerEventParam extra holding the position and
     * the play type, under the keys the receiver reads.
     */
    private fun broadcast(state: String, position: Long) = Intent("com.quavalio.podbbang.module.PBPlayer.playEvent")
        .putExtra("state", state)
        .putExtra("param", PlayerEventParam().apply { this.position = position; playType = "playtype_episode" })

    @Test
    fun progressReachesParamSubject() {
        val receiver = PlayerEventReceiver()
        val context = RuntimeEnvironment.getApplication()
        // A play state must not set paramSubject; the whole param, with its state, lands in
        // recvParamSubject instead.
        receiver.onReceive(context, broadcast("player_state_play", 5))
        assertNull(receiver.paramSubject.value)
        assertEquals("player_state_play", receiver.recvParamSubject.value!!.state)

        // The state is spelled player_state_Progress, with a capital P. Position 42 and the play
        // type both come back from the param extra.
        receiver.onReceive(context, broadcast("player_state_Progress", 42))
        assertEquals(42L, receiver.paramSubject.value!!.position)
        assertEquals("playtype_episode", receiver.playTypeSubject.value)
    }

    @Test
    fun timerCountdownReachesCountdownSubject() {
        val receiver = PlayerEventReceiver()
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent("com.quavalio.podbbang.module.PBPlayer.playEvent")
            .putExtra("state", "player_state_event_timer_countdown").putExtra("countdownTime", 299000))
        assertEquals(299000, receiver.countdownSubject.value)
        // Nothing was sent to recvParamSubject, so it stays empty after a countdown.
        assertNull(receiver.recvParamSubject.value)
    }
}
