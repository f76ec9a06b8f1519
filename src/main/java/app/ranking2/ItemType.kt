/*
 * Row kinds of the ranking list; ordinals serve as view types.
 */
package app.ranking2

enum class ItemType {
    ITEM,
    ADVERTISE,
    FOOTER
}
