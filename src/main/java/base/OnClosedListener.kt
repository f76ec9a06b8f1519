/*
 * Single-method callback; implementers act when onClosed is called.
 */
package base

interface OnClosedListener {
    fun onClosed()
}
