/*
 * Retrofit interface: getEvent issues GET events/{id} against the base URL and decodes the body
 * into SaferEvent.
 */
package com.velrolio.participants.data

import com.velrolio.participants.models.SaferEvent
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SaferApi {
    @GET("events/{id}")
    fun getEvent(@Path("id") id: Int): Call<SaferEvent>
}
