/*
 * Wraps the Retrofit proxy of Service for two POST endpoints, flights and checkin, which take the
 * same body of client info plus a list of bcbps strings. Each public method builds that body and
 * runs the call synchronously on the calling thread through execute. It then returns the decoded
 * body or throws IOException.
 */
package com.bridavia.ebtframework.data.api

import com.bridavia.ebtframework.model.CheckInResponse
import com.bridavia.ebtframework.model.ClientInfo
import com.bridavia.ebtframework.model.EligibleResponse
import com.google.gson.annotations.SerializedName
import java.io.IOException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/** The DCS (departure control) service: eligible bags of boarding passes, and bag check-in. */
class ApiClient(retrofit: Retrofit) {

    class BcbpRequest(
        @SerializedName("clientInfo") val clientInfo: ClientInfo,
        @SerializedName("bcbps") val bcbps: List<String>
    )

    interface Service {
        @POST("flights")
        fun flights(@Body request: BcbpRequest): Call<List<EligibleResponse>>

        @POST("checkin")
        fun checkIn(@Body request: BcbpRequest): Call<CheckInResponse>
    }

    private val service = retrofit.create(Service::class.java)

    fun flights(clientInfo: ClientInfo, bcbps: List<String>): List<EligibleResponse> =
        execute(service.flights(BcbpRequest(clientInfo, bcbps)))

    fun checkIn(clientInfo: ClientInfo, bcbps: List<String>): CheckInResponse =
        execute(service.checkIn(BcbpRequest(clientInfo, bcbps)))

    private fun <T> execute(call: Call<T>): T {
        val response = call.execute()
        // A successful response with no body (for example HTTP 204) also throws, with its success
        // code in the message. Network failures surface as IOException from execute itself.
        return response.body()?.takeIf { response.isSuccessful }
            ?: throw IOException("DCS request failed with HTTP ${response.code()}")
    }
}
