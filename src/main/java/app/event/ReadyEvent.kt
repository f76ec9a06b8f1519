/*
 * A marker AppEvent with no members and no state of its own.
 */
package app.event

class ReadyEvent : AppEvent
