/*
 * Lists the row kinds of the episode list; the adapter uses each ordinal as its RecyclerView view
 * type.
 */
package app.episodelist

enum class ItemType {
    CHANNEL_TOP_BAR,
    CHANNEL_LIVE,
    ITEM,
    FOOTER
}
