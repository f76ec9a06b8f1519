package analytics

/**
 * Position names sent with the ad logs.
 */
object LogTypes {

    /** The preroll (CM) banner shown in the full player. */
    fun cmBannerType(): String = "PLAYER"
}
