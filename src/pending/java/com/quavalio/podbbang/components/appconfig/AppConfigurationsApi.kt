package com.quavalio.podbbang.components.appconfig

import appconfiguration.AppConfigurations

import fc.i_2

import retrofit2.http.GET
import retrofit2.http.Query

interface AppConfigurationsApi {

    @GET("/configurations")
    fun getConfigurations(
        @Query("appversion") appVersion: String
    ): i_2<AppConfigurations>
}
