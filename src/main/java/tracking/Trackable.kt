package tracking

/** A creative that a click takes to a page (its VAST click-through URL). */
interface Trackable {
    val clickThroughUrlTemplate: String?
}
