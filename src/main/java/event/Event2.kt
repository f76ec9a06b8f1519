package event

/**
 * Base of the events posted on [EventBus]; subclasses carry their own data.
 */
abstract class Event2
