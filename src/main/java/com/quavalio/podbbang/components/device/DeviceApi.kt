/*
 * Retrofit declaration for one POST that sends a caller-built raw body and emits the parsed device
 * registration reply as an Observable.
 */
package com.quavalio.podbbang.components.device

import io.reactivex.Observable

import com.quavalio.podbbang.components.device.data.RegisterDeviceResponse as RegisterDeviceIdResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {
    @POST(value = "/register-device-id")
    fun registerDeviceId(@Body requestBody : RequestBody): Observable<RegisterDeviceIdResponse>
}
