package ads.ui

import ui.UiEvent

/** A user gesture the app hands to a video ad's controls (e.g. a tap on the ad outside them). */
open class UserActivationEvent : UiEvent
