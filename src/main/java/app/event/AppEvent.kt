package app.event

/**
 * An event posted on [EventStream]; implementations carry their own data.
 */
interface AppEvent
