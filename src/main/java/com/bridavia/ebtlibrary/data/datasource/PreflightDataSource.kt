/*
 * Wraps the API service's preflight, submit and verify calls. Each runs on the injected dispatcher
 * and turns HTTP failures and non-zero body status codes into exceptions. fetchPreflight checks
 * the HTTP result first, then the body's statusCode, and any other exception is wrapped in
 * ApiException. submitTransaction returns the body of any successful response without checking its
 * status code. verifyTransaction returns nothing and succeeds only by not throwing. Messages for
 * body status codes come from the string resource picked by the body's toErrorCode(), read through
 * the stored context.
 */
package com.bridavia.ebtlibrary.data.datasource

import android.content.Context
import com.bridavia.ebtlibrary.api.EbtApiService
import com.bridavia.ebtlibrary.api.request.PreflightRequest
import com.bridavia.ebtlibrary.api.request.SubmitRequest
import com.bridavia.ebtlibrary.api.request.VerifyRequest
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.request.EbtRequest
import com.bridavia.ebtlibrary.repository.DataSource
import com.bridavia.ebtlibrary.error.ApiException
import com.bridavia.ebtlibrary.error.ClientApiException
import com.bridavia.ebtlibrary.error.DefaultApiException
import com.bridavia.ebtlibrary.error.ServerApiException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.PreflightData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

internal class PreflightDataSource(private val context: Context,
    private val ebtApiService: EbtApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DataSource {

    /**
     * Fetches the preflight data from the API on the IO dispatcher.
     * @return The preflight data containing the protocol.
     * @throws ClientApiException In case the API reports status code -127.
     * @throws DefaultApiException In case the API responds with HTTP 400.
     * @throws ServerApiException In case the API responds with HTTP 401.
     * @throws ApiException In case the API request fails for any other reason.
     */

    override suspend fun fetchPreflight(clientInfo: ClientInfo, protocolVersion: Int): PreflightData =
        withContext(ioDispatcher) {
            // This outer try also catches failures thrown by the network call itself, before any
            // response exists.
            try {
                ebtApiService.preflight(
                    PreflightRequest(
                        clientInfo,
                        protocolVersion
                    )
                ).let { response ->
                    return@withContext try {
                        // Branch order matters: a successful response with a body is handled
                        // first, so status code checks only see other responses.
                        when {
                            response.isSuccessful && response.body() != null -> {
                                response.body()!!.let { body ->
                                    when (body.statusCode) {
                                        -127 -> {
                                            // Status -127 in a successful body is reported as
                                            // ClientApiException, not as the generic ApiException
                                            // below.
                                            throw ClientApiException()
                                        }
                                        0 -> {
                                            // return@withContext leaves the whole withContext
                                            // block at once, so status 0 yields the protocol and
                                            // skips the later branches.
                                            return@withContext PreflightData(body.protocol)
                                        }
                                        else -> {
                                            // For any other body status, say 5, the message comes
                                            // from the string resource for body.toErrorCode(),
                                            // with status 5 and the body's statusMessage.
                                            throw ApiException(
                                                /* exception = */ Exception(context.getString(body.toErrorCode())),
                                                /* status = */ body.statusCode,
                                                /* statusMessage = */ body.statusMessage
                                            )
                                        }
                                    }
                                }
                            }
                            // A 400 response with any body lands here because the first branch
                            // needs isSuccessful.
                            response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> {
                                throw DefaultApiException()
                            }
                            response.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                throw ServerApiException()
                            }
                            else -> {
                                // This branch also takes a successful response whose body is null,
                                // so an empty HTTP 200 gives an ApiException with status 200.
                                throw ApiException(
                                    /* exception = */ Exception(),
                                    /* status = */ response.code(),
                                    null
                                )
                            }
                        }
                    } catch (exception: Exception) {
                        // An exception that is already an ApiException is rethrown unchanged; any
                        // other, such as one from context.getString, is wrapped in ApiException.
                        when (exception) {
                            is ApiException ->
                                throw exception
                            else ->
                                throw ApiException(exception)
                        }
                    }
                }
            } catch (error: Exception) {
                // Same rule as the inner catch, so an IOException from the call itself surfaces as
                // ApiException.
                when (error) {
                    is ApiException ->
                        throw error
                    else ->
                        throw ApiException(error)
                }
            }
        }

    override suspend fun submitTransaction(
        label: String?, clientInfo: ClientInfo, provider: String?, protocolType: String?,
        verifyData: VerifyData, requestBody: EbtRequest?
    ): UpdateData = withContext(ioDispatcher) {
        val response = ebtApiService.submit(SubmitRequest(clientInfo, label, provider, protocolType, verifyData, requestBody))
        // takeIf gives null for an unsuccessful response even when it has a body, so both cases
        // throw with the HTTP message and code.
        response.body()?.takeIf { response.isSuccessful } ?: throw ApiException(Exception(response.message()), response.code(), null)
    }

    override suspend fun verifyTransaction(
        clientInfo: ClientInfo, provider: String?, protocolType: String?, verifyData: VerifyData
    ) = withContext(ioDispatcher) {
        val response = ebtApiService.verify(VerifyRequest(clientInfo, provider, protocolType, verifyData))
        // As in submitTransaction, failure or a null body becomes ApiException carrying the HTTP
        // code and message.
        val body = response.body()?.takeIf { response.isSuccessful }
            ?: throw ApiException(Exception(response.message()), response.code(), null)
        // An HTTP success can still fail here when the body's statusCode is anything but 0.
        if (body.statusCode != 0) {
            throw ApiException(Exception(context.getString(body.toErrorCode())), body.statusCode, body.statusMessage)
        }
    }
}
