package ui

/** An event a video ad's UI element raises (a click, a control press ...). */
interface UiEvent
