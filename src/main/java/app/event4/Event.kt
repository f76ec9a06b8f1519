package app.event4

/**
 * An event posted on [EventBus]; implementations carry their own data.
 */
interface Event
