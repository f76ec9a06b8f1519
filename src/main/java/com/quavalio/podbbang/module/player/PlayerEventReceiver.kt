/*
 * Unpacks player broadcasts and republishes their contents on RxJava BehaviorSubjects, so a new
 * subscriber first gets the latest value and then each later one. The countdown-timer state sends
 * its int countdownTime to countdownSubject. Any other non-empty state is paired with its
 * PlayerEventParam and sent to recvParamSubject. Separately, whenever the extras hold a param, its
 * play type and its event code (as text) are published, and the param itself goes to paramSubject
 * only in the progress state.
 */
package com.quavalio.podbbang.module.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quavalio.podbbang.core.util.log.Logger
import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam
import io.reactivex.subjects.BehaviorSubject

/*
    플레이어에서 액티비티와 브로드캐스트 메시지 타입.
 */
class PlayerEventReceiver : BroadcastReceiver() {
    val recvParamSubject: BehaviorSubject<RecvPlayerEventParam> = BehaviorSubject.create<RecvPlayerEventParam>()
    val paramSubject: BehaviorSubject<PlayerEventParam> = BehaviorSubject.create<PlayerEventParam>()
    val playTypeSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val eventCodeSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val countdownSubject: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

    override fun onReceive(context: Context, intent: Intent) {
        // Stays empty when the extras carry no state, so the progress check below fails for
        // stateless broadcasts.
        var state = ""

        if (intent.extras != null) {
            val playerEvent = RecvPlayerEventParam()
            if (intent.extras!!.getString("state") != null && !intent.extras!!.getString("state")!!.isEmpty()) {
                state = intent.extras!!.getString("state")!!

                Logger.d("onReceive() state = " + state)

                if( state.contentEquals( "player_state_event_timer_countdown" )) {

                    val actionCountdownTime = intent.extras!!.getInt("countdownTime")
                    countdownSubject.onNext( actionCountdownTime )

                } else {

                    val param = intent.extras!!.getParcelable<PlayerEventParam>("param")
                    playerEvent.state = state
                    playerEvent.param = param!!
                    recvParamSubject.onNext(playerEvent)
                }

            }
            // Read again outside the state branch, so broadcasts with no state, or with the
            // countdown state, still publish play type and event code when a param is present.
            val param = intent.extras!!.getParcelable<PlayerEventParam>("param")
            if (param != null) {
                playTypeSubject.onNext(param!!.playType)

                eventCodeSubject.onNext(param!!.eventCode.toString())

                if (state == "player_state_Progress") {
                    paramSubject.onNext(param!!)
                }
            }
        }
    }
}
