package ads.video

/**
 * Video ad error codes; the VAST ones carry the VAST error number that fills the ERRORCODE macro.
 */
enum class ErrorCode(val code: Int) {
    VAST_PARSING_ERROR(100),
    VAST_LOAD_TIMEOUT(301),
    VAST_TOO_MANY_REDIRECTS(302),
    VAST_EMPTY_RESPONSE(303),
    VIDEO_PLAY_ERROR(400),
    FAILED_TO_LOAD(603),
    INTERNAL_ERROR(900),
    INVALID_ARGUMENTS(1101),
    FAILED_TO_REQUEST_ADS(1005),
    PLAYLIST_NO_CONTENT_TRACKING(1205),
}
