package app.lifecycle

/** The fragment lifecycle steps the SDK's breadcrumbs can record. */
enum class LifecycleEvent {
    ATTACHED,
    CREATED,
    SAVE_INSTANCE_STATE,
    VIEW_CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    VIEW_DESTROYED,
    DESTROYED,
    DETACHED
}
