package tracking

/** The event of a VAST <Tracking> element (its event attribute). */
enum class EventType(val value: String) {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MID_POINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    SKIP("skip"),
    PLAYER_EXPAND("playerExpand"),
    PLAYER_COLLAPSE("playerCollapse"),
    PROGRESS("progress"),
    CLOSE_LINEAR("closeLinear"),
    CLOSE("close"),
    UNKNOWN("unknown");

    companion object {
        /** The event named by a tracking element's attribute (any case); UNKNOWN for others. */
        @JvmStatic
        fun fromString(value: String?): EventType = values().firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
    }
}
