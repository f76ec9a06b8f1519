package app.playback.event

/** Posted by the player service when its player reaches the ready state. */
class ReadyEvent : PlaybackEvent
