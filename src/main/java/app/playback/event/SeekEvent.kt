package app.playback.event

import app.playback.event.PlaybackEvent.MediaType2

/**
 * The fields are public vals, unlike the events that copy their arguments in init.
 */
class SeekEvent(// 탐색 이후 현재 재생 위치
   val position: Int, // 재생 중인 미디어 종류
   val mediaType: MediaType2
) : PlaybackEvent
