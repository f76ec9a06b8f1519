package ui

import android.view.View

/** Hands a UI event up the view tree to the nearest ancestor that receives UI events. */
object ViewEvents {
    /** An ancestor view that takes the events of the UI elements inside it. */
    fun interface Receiver {
        fun onUiEvent(event: UiEvent)
    }

    /** The event is dropped when no ancestor of [view] is a [Receiver]. */
    fun dispatch(view: View, event: UiEvent) {
        var parent = view.parent
        while (parent != null) {
            if (parent is Receiver) {
                parent.onUiEvent(event)
                return
            }
            parent = parent.parent
        }
    }
}
