package app.task

/** Called with the result of a successful [RequestHolder]. */
fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

/** Called with the exception of a failed [RequestHolder]. */
fun interface OnFailureListener {
    fun onFailure(exception: Exception)
}

/** Called once a [RequestHolder] completes, whatever the outcome. */
fun interface OnCompleteListener<TResult> {
    fun onComplete(deferred: RequestHolder<TResult>)
}

/** Called when a [RequestHolder] is cancelled. */
fun interface OnCanceledListener {
    fun onCanceled()
}

/** Turns a completed [RequestHolder] into the result of the next one. */
fun interface Continuation<TResult, TContinuationResult> {
    @Throws(Exception::class)
    fun then(deferred: RequestHolder<TResult>): TContinuationResult
}
