/*
 * Row kinds, and the adapter uses each constant's ordinal as its view type.
 */
package app.category.ui

enum class ItemViewType {
    ITEM,
    ADVERTISE,
    FOOTER
}
