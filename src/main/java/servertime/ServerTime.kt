package servertime

/**
 * Answer of POST /time.json (AtTrackApi.getTime): the server's current time.
 */
data class ServerTime(val time: Long = 0L)
