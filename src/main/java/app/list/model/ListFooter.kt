/*
 * Holds the footer data for a list, pairing a FooterState with the isLast flag.
 */
package app.list.model

data class ListFooter(
    val state: FooterState,
    val isLast: Boolean,
)
