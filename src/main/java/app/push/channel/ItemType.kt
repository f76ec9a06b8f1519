/*
 * Lists the row kinds of the push settings list; their ordinals serve as the adapter's view types.
 */
package app.push.channel

enum class ItemType {
    CHANNEL, FOOTER, SEPARATOR
}
