package ads.playback

/** Display settings an ad container is created with; no setting is defined yet. */
open class AdDisplayOptions
