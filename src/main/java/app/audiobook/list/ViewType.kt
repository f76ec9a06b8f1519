/*
 * Row kinds; the adapter uses their ordinals as RecyclerView view types.
 */
package app.audiobook.list

enum class ViewType { ITEM, AUDIOBOOK_TOP_BAR, FOOTER }
