package event

import app.event3.Event2

/** Posted by the player service when the end of the A-B repeat section is set while its start is known. */
class DurationChangedEvent : Event2
