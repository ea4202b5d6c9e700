/*
 * Builds the ApiClient: an OkHttp client, optionally with logging, under a Retrofit instance that
 * decodes JSON with Gson.
 */
package com.bridavia.ebtframework.data.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Where the DCS service is and whether its traffic is logged. */
class ApiConfig(private val baseUrl: String, private val loggingEnabled: Boolean) {
    fun createClient(): ApiClient {
        val builder = OkHttpClient.Builder()
        if (loggingEnabled) {
            // Level BODY logs headers and full bodies of every request and response, including
            // check-in payloads.
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return ApiClient(
            Retrofit.Builder().baseUrl(baseUrl).client(builder.build())
                .addConverterFactory(GsonConverterFactory.create()).build()
        )
    }
}
