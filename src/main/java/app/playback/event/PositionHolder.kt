/*
 * Wraps one integer position in an immutable holder object for passing.
 */
package app.playback.event

class PositionHolder(val position: Int)
