/*
 * Declares an Event2 subtype with no members of its own.
 */
package event

class DefaultEvent : Event2()
