/*
 * Declares Retrofit POST endpoints for tracking configuration, a server time value and the cfps
 * lookup, each delivered as an Observable.
 */
package com.quavalio.podbbang.components.authorize

import com.quavalio.podbbang.components.authorize.data.configurations.res.AtConfigurations as AtTrackConfigurations

import com.quavalio.podbbang.components.authorize.data.AtAppId as CfpsResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import servertime.ServerTime

interface AtTrackApi {

    @Headers("User-Agent: Podbbang")
    @POST("/api/configurations")
    fun getConfigurations(@Body body: RequestBody): Observable<AtTrackConfigurations>

    /**
     * With no body parameter, Retrofit sends this POST with an empty body.
     */
    @Headers("User-Agent: Podbbang")
    @POST("/time.json")
    fun getTime(): Observable<ServerTime>

    /**
     * Unlike the two calls above, this one sends no fixed User-Agent header.
     */
    @POST("/api/cfps")
    fun getCfps(@Body body: RequestBody): Observable<CfpsResponse>
}
