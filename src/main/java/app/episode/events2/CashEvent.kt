package app.episode.events2

/**
 * A cash or purchase change posted on [EpisodeEventBus].
 */
interface CashEvent
