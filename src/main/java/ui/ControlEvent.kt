package ui

/** Presses on a video ad's playback controls. */
sealed class ControlEvent : UiEvent {
    object Click : ControlEvent()
    object Play : ControlEvent()
    object Pause : ControlEvent()
    object Rewind : ControlEvent()
    object Mute : ControlEvent()
    object Unmute : ControlEvent()
}
