/*
 * Exception type with no message or cause; it is told apart only by its class.
 */
package com.quavalio.podbbang.module.network.exception

class PBResponseCodeException : Exception()
