/*
 * Extension helpers that hand a single request or a collection, with one listener, to
 * RequestCallbackDispatcher.
 */
package app.imagerequest

import imageloader.RequestCallbackDispatcher

fun ImageRequest.registerCallback(callback: ImageRequestListener) {
   RequestCallbackDispatcher.dispatch(this, callback)
}

fun Collection<ImageRequest>.registerCallbacks(callback: ImageRequestListener) {
   RequestCallbackDispatcher.dispatchAll(this, callback)
}
