/*
 * Labels list rows as either an image item or a footer.
 */
package app.comment.image

enum class ItemType {
    ITEM, FOOTER
}
