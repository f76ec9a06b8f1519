/*
 * Unchecked exception that only wraps a given cause, with no message of its own.
 */
package com.naver.ads.deferred

class RuntimeExecutionException : RuntimeException {
    constructor(cause: Throwable) : super(cause)
}
