/*
 * Callbacks for each stage of writing a Reply, plus a keyed result with an optional error message.
 */
package app.comment

import comment2.Reply

interface WriteListener {
    fun onLoading(data: Reply)
    fun onComplete(data: Reply)
    fun onError(data: Reply)
    fun onNext(data: Reply)

    fun onResult(key: String, errorMessage: String?)
}
