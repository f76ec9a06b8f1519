/*
 * An Event implementation that carries no data.
 */
package app.event4

class EventStub: Event
