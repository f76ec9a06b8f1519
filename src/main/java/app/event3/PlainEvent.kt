/*
 * An Event2 that carries no data, so observers can tell it apart only by its type.
 */
package app.event3

class PlainEvent: Event2
