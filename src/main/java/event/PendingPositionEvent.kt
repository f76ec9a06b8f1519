package event

import app.event3.Event2

/** Posted by the player service when the start of the A-B repeat section is set. */
class PendingPositionEvent : Event2
