/*
 * Wraps a value so getContentIfNotHandled returns it on the first call only and null afterwards.
 */
package app.util2

open class Event2<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        }
        else {
            hasBeenHandled = true
            content
        }
    }
}
