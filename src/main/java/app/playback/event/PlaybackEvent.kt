package app.playback.event

/**
 * MediaType2 is shared by every event below so that subscribers can filter by media kind.
 */
interface PlaybackEvent {
   // 재생된 미디어 종류(라이브, 팟캐스트(에피소드), 광고)
   enum class MediaType2 {
      /**
       * NONE covers events that are not tied to any of the other three kinds.
       */
      NONE, LIVE, AD, EPISODE
   }
}
