/*
 * Declares one Retrofit GET that fetches app configuration for a given app version, sent as the
 * appversion query parameter, and emits the parsed result through an Observable.
 */
package com.quavalio.podbbang.components.appconfig

import com.quavalio.podbbang.components.appconfig.data.AppConfigurationsResponse as AppConfigurations

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface AppConfigurationsApi {

    @GET("/configurations")
    fun getConfigurations(
        @Query("appversion") appVersion: String
    ): Observable<AppConfigurations>
}
