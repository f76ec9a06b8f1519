package app.event3

/**
 * An event posted on [EventBus]; implementations carry their own data.
 */
interface Event2
