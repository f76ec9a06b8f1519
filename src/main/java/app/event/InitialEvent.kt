/*
 * A marker AppEvent with no members; EventStream starts with it as its current event.
 */
package app.event

class InitialEvent : AppEvent
