/*
 * An Event that carries a single integer value.
 */
package app.event2

class IdEvent(val value: Int) : Event
