/*
 * Logs the message of any episode-loading error as an RxJava error consumer, adding the HTTP
 * status code for a Retrofit HttpException.
 */
package com.quavalio.podbbang.module.PBPlayer

import com.quavalio.podbbang.core.util.log.Logger

import io.reactivex.functions.Consumer

import retrofit2.HttpException

object EpisodeErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.debug("getEpisode() error: ${e.message}")
        if (e is HttpException) {
            Logger.debug("getEpisode() errorCode: ${e.code()}")
        }
    }
}
