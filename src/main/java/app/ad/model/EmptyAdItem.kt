/*
 * An AdItem with no data; reading value always throws NullPointerException.
 */
package app.ad.model

class EmptyAdItem : AdItem {

    val value: Int
        get() = throw NullPointerException()
}
