/*
 * Playback event with no data, signalling only that playback stopped.
 */
package app.playback.event

class StopEvent : PlaybackEvent
