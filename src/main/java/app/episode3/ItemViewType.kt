/*
 * View types for the episode list; their ordinals act as RecyclerView view type ids.
 */
package app.episode3

enum class ItemViewType {
    ITEM,
    FOOTER
}
