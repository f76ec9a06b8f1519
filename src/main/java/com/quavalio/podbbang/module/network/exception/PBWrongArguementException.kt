/*
 * Exception whose only payload is an optional message passed to Exception.
 */
package com.quavalio.podbbang.module.network.exception

class PBWrongArguementException(message: String?) : Exception(message)
