package event.bus

/** An event posted on [EventBus] (written from its callers); implementations carry their own data. */
interface BusEvent
