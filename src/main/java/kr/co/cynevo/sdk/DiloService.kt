package kr.co.cynevo.sdk

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley

import util.BroadcastUtil
import com.quavalio.podbbang.core.util.log.Logger
import com.android.volley.toolbox.StringRequest as TrackingRequest

import kr.co.cynevo.sdk.TrackingEvent.EventType

class DiloService : Service() {

    // 호출한 쪽의 컨텍스트 레퍼런스
    private var context: Context? = null
    private var adReceiver: BroadcastReceiver? = null

    // 미디어를 재생하는 플레이어
    private var mediaPlayer: MediaPlayer? = null
    // 진행 타이머
    private var progressTimer: CountDownTimer? = null

    // 재생 중 여부
    private var playing: Boolean = false

    // 광고 뷰
    private var webView: AdView? = null
    // 광고 뷰 컨테이너
    private var adContainer: ViewGroup? = null

    // 광고 Callback 처리를 위한 리스너
    private var adListener: AdListener2? = null

    // 스킵 시점에 도달했는지 여부
    private var skipTimeReached: Boolean = false
    // 스킵했는지 여부
    private var skipped: Boolean = false

    // audio focus를 갖기 위한 변수 선언.
    private var audioManager: AudioManager? = null
    private var audioAttributes: AudioAttributes? = null
    private var audioFocusRequest : AudioFocusRequest? = null

    // 브로드캐스트 유틸
    private lateinit var broadcastUtil : BroadcastUtil

    // 트래킹 전송용 볼리 요청 큐
    private lateinit var requestQueue: RequestQueue

    // 미디어세션
    private lateinit var mediaSession: MediaSessionCompat

    // 트래킹 이벤트 맵
    private var trackingEvents: Map<String, TrackingEvent>? = HashMap()
    // 미디어 세션에서 사용할 메타 데이터 빌더
    private val metadataBuilder = MediaMetadataCompat.Builder()
    // 미디어 세션에서 사용할 플레이백 상태 빌더
    private val playbackStateBuilder = PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)

    // 태스크가 제거되었는지 여부
    private var taskRemoved = false

    // 볼륨을 내려놓은 상태에서 어느 정도까지 낮춰야 하는지에 대한 볼륨 변수
    private var duckVolume : Float = 0.toFloat()

    // private BroadcastReceiver
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug("DiloService.onReceive() :: $intent")
            val action: String? = intent.action

            if (action != null) {
                when (action) {
                    "kr.co.cynevo.sdk.ACTION_DILO_SERVICE_SKIP" -> skip(this@DiloService)
                    "kr.co.cynevo.sdk.ACTION_DILO_SERVICE_RELEASE_REQ" -> releaseService(this@DiloService)
                    "kr.co.cynevo.sdk.ACTION_DILO_SERVICE_PLAY_OR_PAUSE", "kr.co.cynevo.sdk.ACTION_DILO_NOTIFICATION_PLAY_PAUSE" -> {
                        // Both play/pause actions toggle on the current flag, so a repeated
                        // broadcast alternates pause and resume.
                        if (isPlaying()) {
                            pauseService(this@DiloService)
                        } else {
                            resumeService(this@DiloService)
                        }
                    }
                }
            }
        }
    }

    private fun hideAdViews() {
        // INVISIBLE keeps the views' layout space, unlike GONE.
        webView?.visibility = View.INVISIBLE
        adContainer?.visibility = View.INVISIBLE
    }

    private fun sendTracking(eventType: EventType) {
        // A null map is logged and ignored, so a missing tracking setup never interrupts playback.
        if (trackingEvents == null) {
            Logger.error("DiloService.sendTracking() :: TrackingEvents is null")
            return
        }

        // 이벤트에 해당하는 트랙킹 이벤트를 꺼내어 옴
        val trackingEvent = trackingEvents!![eventType.value]

        // 이벤트가 존재하지 않거나 트랙킹 이벤트 URL 이 설정되어 있지 않으면 종료
        if (trackingEvent == null || trackingEvent.url == null) {
            Logger.error("DiloService.sendTracking() :: Event or Event url is null")
            return
        }

        sendEvent(trackingEvent)
    }

    private fun sendEvent(event: TrackingEvent) {
        // 프로그레스의 경우 시간 정보가 이벤트에 추가되어야 함, 다른 이벤트들은 시간 정보는 없다.
        val progress = if (event.type == EventType.PROGRESS.value) "-" + event.offset else ""
        // 볼리 요청시 GET 메서드를 사용
        val method = Request.Method.GET

        val listener = Response.Listener<String> { response -> onTrackingSuccess(event, progress, response) }
        val errorListener = Response.ErrorListener { error -> onTrackingError(event, progress, error) }

        // The url was checked for null in sendTracking. Calling this directly with a null url
        // throws.
        val trackingRequest = TrackingRequest(method, event.url!!, listener, errorListener)
        // Caching is off so every tracking GET reaches the network, even when the same URL is sent
        // twice.
        trackingRequest.setShouldCache(false)

        requestQueue.add(trackingRequest)
    }

    private fun initAudioFocusRequest() {
        Logger.debug("DiloService.initAudioFocusRequest()")
        // OREO 버전 이상에서만 해당 오브젝트가 생성이 되도록 처리
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (audioAttributes == null) {
                audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
            }

            if (audioFocusRequest == null) {
                // The same request object has to be passed later to abandon focus, so it is built
                // once and reused. focusListener is assigned when the instance is constructed, so
                // it is already set here.
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes!!)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build()
            }
        }
    }

    /**
     * 오디오 포커스 변경 리스너
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange -> onAudioFocusChange(this@DiloService, focusChange) }

    private fun pause(): Boolean {
        Logger.debug("DiloService.pause()")

        if (playing) {
            mediaPlayer?.pause()
            // Position is the player's millisecond position, or 0 with no player. Speed 0 marks
            // the session as paused.
            playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, ((mediaPlayer?.currentPosition ?: 0) * 1).toLong(), 0f)
            mediaSession.setPlaybackState(playbackStateBuilder.build())
            progressTimer?.cancel()
            playing = false
            broadcastUtil.sendBroadcast("kr.co.cynevo.sdk.ACTION_ON_PAUSE")
        }
        // Returns true whenever playback ends up paused, including when it was already paused.
        return !playing
    }

    private fun release() {
        Logger.debug("DiloService.release()")

        // 1, 프로그레스는 스탑해 주고
        progressTimer?.cancel()

        // 2, 미디어 플레이어를 정리하고
        if (mediaPlayer != null) {
            // 2.1, 재생을 멈추고,
            mediaPlayer!!.stop()

            // 2.2, 재생중인 리소스를 반환하고
            mediaPlayer!!.reset()

            // 2.3, 미디어 플레이어의 리소스를 반환하고
            mediaPlayer!!.release()
        }

        // Cleared before stopping the service so later isPlaying checks see a stopped state.
        playing = false

        // 3, 포어그라운드를 종료하고,
        stopForeground(true)

        // 4, 서비스도 스탑
        stopSelf()

        // 5, null 로 처리하기
        mediaPlayer = null

        // media session 을 정리해준다
        mediaSession.isActive = false
        // A released session cannot be reactivated. pause and resume still call setPlaybackState
        // on it afterwards.
        mediaSession.release()

        // 6, audioFocus 를 release 한다.
        Logger.debug("DiloService.abandonFocus()")
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 예전 버전이다
                audioManager!!.abandonAudioFocus(focusListener)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 새 버전의 API 로 abandon 한다.
                initAudioFocusRequest()
                // initAudioFocusRequest guarantees a non-null request on API 26+. Any failure
                // here, including a null audioManager, is swallowed so the stop broadcast below
                // still goes out.
                audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
            }
        } catch (e: Exception) {
        }

        // 7, 종료 요청 이벤트 전송
        broadcastUtil.sendBroadcast("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_STOP_REQ")
    }

    private fun resume(): Boolean {
        Logger.debug("DiloService.resume()")

        if (!playing) {
            mediaPlayer?.start()
            progressTimer?.start()
            // Speed 1 tells the media session that position advances in real time from here.
            playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, ((mediaPlayer?.currentPosition ?: 0) * 1).toLong(), 1f)
            mediaSession.setPlaybackState(playbackStateBuilder.build())
            playing = true

            // 스킵된 경우에는 재개 이벤트를 보내지 않는다.
            if (!skipped) broadcastUtil.sendBroadcast("kr.co.cynevo.sdk.ACTION_ON_RESUME")
        }
        // Returns false once playback is running, whether it started here or was already playing.
        return !playing
    }

    /**
     * 서비스에 컨텍스트를 넣는다.
     *
     * @param context 호출한 쪽의 컨텍스트
     */
    fun setContext(context: Context, adManagerBroadcastReceiver: BroadcastReceiver, request: AdRequest?, adCallback: AdCallback?) {
        Logger.debug("DiloService.setContext()")

        this.context = context
        this.adReceiver = adManagerBroadcastReceiver

        throw NullPointerException()
    }

    fun play() {
        Logger.debug("DiloService.play()")
        // 플레이어가 있고, 재생중이 아닌 경우
        if (mediaPlayer != null && !playing) {
            // 미디어세션 설정
            mediaSession.isActive = true

            // 광고 요청이 초기화되지 않은 상태
            throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
        } else {
            Logger.debug("DiloService.play() :: return [mediaPlayer is null? " + (mediaPlayer == null) + "/isPlaying: " + playing)
        }
    }

    // 데이터를 전달하기 위한 바인더 처리를 위해 작성한 클래스
    inner class LocalBinder : Binder() {
        val service: DiloService get() = this@DiloService
    }

    override fun onBind(intent: Intent?): IBinder {
        Logger.debug("DiloService.onBind() :: $intent")
        return LocalBinder()
    }

    override fun onCreate() {
        Logger.debug("DiloService.onCreate()")
        super.onCreate()

        mediaSession = MediaSessionCompat(this, "DILO_MEDIA_SESSION")
        // Publishes an initial state with only play/pause allowed before any audio starts.
        mediaSession.setPlaybackState(playbackStateBuilder.build())

        broadcastUtil = BroadcastUtil(this)
        requestQueue = Volley.newRequestQueue(this)

        // for interaction for player & manager
        val intentFilterForPlayerAction = IntentFilter()
        intentFilterForPlayerAction.addAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_RELEASE_REQ")
        intentFilterForPlayerAction.addAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_PLAY_OR_PAUSE")
        intentFilterForPlayerAction.addAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_SKIP")
        intentFilterForPlayerAction.addAction("kr.co.cynevo.sdk.ACTION_DILO_NOTIFICATION_PLAY_PAUSE")
        // From Android 13 a runtime receiver must state whether it is exported. Not exported means
        // other apps cannot send these control actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, intentFilterForPlayerAction, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(controlReceiver, intentFilterForPlayerAction)
        }
    }

    override fun onDestroy() {
        Logger.debug("DiloService.onDestroy()")
        // unregister receiver
        unregisterReceiver(controlReceiver)

        mediaSession.release()
        requestQueue.stop()

        broadcastUtil.sendBroadcast("kr.co.cynevo.sdk.ACTION_ON_SVC_DESTROYED")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("DiloService.onStartCommand() :: $intent flags : $flags, startId : $startId")
        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        Logger.debug("DiloService.onTaskRemoved()")
        taskRemoved = true
        try {
            // The receiver belongs to the caller's context and may already be unregistered or
            // never set. The resulting exception is ignored.
            this.context?.unregisterReceiver(adReceiver)
        } catch (e: Exception) {
        }

        super.onTaskRemoved(rootIntent)
    }

    fun isPlaying(): Boolean {
        return playing
    }

    fun isSkipped(): Boolean {
        return skipped
    }

    companion object {

        /**
         * 포커스 변경시 호출될 수 있는 곳에서 처리를 해주자!
         *
         * @param focusChange 포커스의 변경된 상태값
         */
        private fun onAudioFocusChange(service: DiloService, focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // 포커스를 얻었다
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_GAIN")
                    service.duckVolume = 1f
                    service.mediaPlayer?.setVolume(1f, 1f)
                    service.resume()
                }
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_GAIN_TRANSIENT")
                    // 일시적으로 포커스를 잃었지만 다시 얻었다
                    service.resume()
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_LOSS")
                    // 오랜 기간 포커스를 잃었다.
                    service.release()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_LOSS_TRANSIENT")
                    // 일시적으로 포커스를 잃었다, 일시정지
                    service.pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    // 볼륨을 낮춘다
                    // 0.0 ~ 1.0, 기존 볼륨의 절반으로 설정
                    val duckingVolume = 0.5f
                    service.duckVolume = duckingVolume
                    service.mediaPlayer!!.setVolume(duckingVolume, duckingVolume)
                }
                AudioManager.AUDIOFOCUS_GAIN or AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                    Logger.debug("DiloService.onAudioFocusChange = AUDIOFOCUS_GAIN, beforeCanDuckVolume=" + service.duckVolume)
                    // 포커스를 복구한다.
                    service.duckVolume = 1f
                    service.mediaPlayer!!.setVolume(service.duckVolume, service.duckVolume)
                    service.resume()
                }
            }
        }

        private fun onTrackingError(event: TrackingEvent, progress: String, error: VolleyError) {
            Logger.debug("DiloService.getRequest() :: Send Tracking [FAIL] [" + event.type + progress + "] " + event.url)
        }

        private fun onTrackingSuccess(event: TrackingEvent, progress: String, response: String) {
            Logger.debug("DiloService.getRequest() :: Send Tracking [ OK ] [" + event.type + progress + "] " + event.url)
        }

        // 리시버에서 받은 일시정지 요청 처리
        fun pauseService(service: DiloService): Boolean {
            return service.pause()
        }

        // 미디어 플레이어 완전히 종료
        fun releaseService(service: DiloService) {
            service.release()
        }

        // 다시 재생하기
        fun resumeService(service: DiloService): Boolean {
            return service.resume()
        }

        /**
         * 광고를 스킵한다.
         * 스킵 가능한 광고이고 스킵 시점에 도달한 경우에만 재생 위치를 끝 부분으로 이동시킨다.
         *
         * @param service 광고 실행 서비스
         */
        fun skip(service: DiloService) {
            // 광고 리스너 리포트
            service.adListener?.onSkip()

            // 스킵 오프셋이 0 이면 스킵할 수 없는 광고
            val skipOffset : Long = 0L // the service holds no ad data, so the default offset applies
            // onSkip has already been reported to the listener, even if the skip is ignored here
            // or below.
            if (skipOffset == 0L) {
                Logger.debug("DiloService.skip() :: Skip ignored, current AD is not skippable")
                service.broadcastUtil.sendMessage("스킵 무시됨, 스킵 가능한 광고가 아닙니다")
                return
            }

            if (!service.skipTimeReached) {
                Logger.debug("DiloService.skip() :: Skip ignored, skip time not reached")
                service.broadcastUtil.sendMessage("스킵 무시됨, 스킵 가능한 시점이 아닙니다")
                return
            }

            // With no player there is nothing to seek, so the skip stops silently after the checks
            // passed.
            val currentMediaPlayer = service.mediaPlayer ?: return

            // duration 의 끝쪽으로 이동하게끔, 프로그레스를 이동시켜 광고를 중지시킨다.
            service.skipped = true
            // Seeks to 200 ms before the end instead of stopping, so the last of the audio plays
            // out; a 30000 ms ad jumps to 29800. skipped is set first so the resume below sends no
            // ACTION_ON_RESUME.
            currentMediaPlayer.seekTo(currentMediaPlayer.duration - 200)

            // 트래킹 콜을 전송
            service.sendTracking(EventType.SKIP)

            // 액티비티에 스킵시 이벤트가 발생함을 알림
            service.broadcastUtil.sendBroadcast("kr.co.cynevo.sdk.ACTION_ON_AD_SKIPPED")

            // 광고 뷰를 감춤
            service.hideAdViews()

            // 프로그레스를 중지
            service.progressTimer?.cancel()

            // 재생 중이 아니면 재개
            if (!service.playing) service.resume()

            Logger.debug("DiloService.skip() :: Skipped")
        }
    }
}
