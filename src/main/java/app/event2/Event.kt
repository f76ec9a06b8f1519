package app.event2

/**
 * An event posted on [EventBus]; implementations carry their own data.
 */
interface Event
