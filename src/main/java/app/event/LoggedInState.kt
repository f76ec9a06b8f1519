package app.event

/**
 * Posted on [EventStream] when a login has finished (the member's information was fetched or the
 * fetch failed after sign-in); carries no data.
 */
class LoggedInState : AppEvent
