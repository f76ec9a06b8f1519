package app.ads

/**
 * The video controller a rendered ad hands out with its media data; ads without video give none.
 */
interface Marker
