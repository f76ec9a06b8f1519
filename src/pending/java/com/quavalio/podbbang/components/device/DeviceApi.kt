package com.quavalio.podbbang.components.device

import fc.i_2

import deviceid.RegisterDeviceIdResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {
    /**
     * Body is sent as given; the caller picks its encoding and content type.
     */
    @POST(value = "/register-device-id")
    fun registerDeviceId(@Body requestBody : RequestBody): i_2<RegisterDeviceIdResponse>
}
