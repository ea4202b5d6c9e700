/*
 * Builds client details from app, location, connectivity and settings data and sends them with
 * preflight, submit and verify requests to the data source held in ebtDataSource, running each
 * call on a dispatcher that defaults to Dispatchers.Default. getPreflightData also reads the
 * cached protocol from settingsDataSource and saves any protocol the response returns, which keeps
 * that cache current for later calls. Every public method builds a new ClientInfo before it sends
 * anything. Any Exception thrown inside a public method leaves it as SdkException, ApiException or
 * CancellationException.
 */
package com.bridavia.ebtlibrary.data.repository

import android.location.Location
import android.os.Build
import com.bridavia.ebtlibrary.auth.JwtDecoder
import com.bridavia.ebtlibrary.auth.format.TimestampFormatter
import com.bridavia.ebtlibrary.appinfo.AppInfoProvider
import com.bridavia.ebtlibrary.version.ConnectivityProvider
import com.bridavia.ebtlibrary.location.LocationProvider
import com.bridavia.ebtlibrary.repository.DataSource
import com.bridavia.ebtlibrary.repository.RemoteBridaviaDataSource
import com.bridavia.ebtlibrary.repository.SettingsDataSource
import com.bridavia.ebtlibrary.error.ApiException
import com.bridavia.ebtlibrary.error.SdkException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.ProtocolDescription
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.request.EbtRequest
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultBridaviaRepository(
    private val remoteBridaviaDataSource: RemoteBridaviaDataSource,
    private val ebtDataSource: DataSource,
    private val settingsDataSource: SettingsDataSource,
    private val appInfoProvider: AppInfoProvider,
    private val connectivityProvider: ConnectivityProvider,
    private val locationProvider: LocationProvider,
    private val jwtDecoder: JwtDecoder,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : BridaviaRepository {
    companion object {
        /**
         * Set once when the companion is initialized, so every repository instance and every call
         * in the process reports the same session id.
         */
        private val sessionId = UUID.randomUUID().toString()
    }


    override suspend fun getPreflightData(): PreflightData = withContext(defaultDispatcher) {
        try {
            val cachedProfile = settingsDataSource.getProtocol()

            val clientInfo = buildClientInfo()
            // With no cached protocol the version sent is 0, and the checks below then require the
            // response to carry a protocol; a cached version 3 is sent as 3.
            val protocolVersion = cachedProfile?.version ?: 0
            val response = ebtDataSource.fetchPreflight(clientInfo, protocolVersion)

            // A returned protocol overwrites the cache before the checks run, so the next
            // preflight sends its version.
            response.protocol?.let {
                settingsDataSource.setProtocol(it)
            }
            // This also fails when a cached protocol has version 0 and the response returns none,
            // even though a cache exists.
            if (protocolVersion == 0 && response.protocol == null) {
                throw ApiException(Exception("protocolVersion: 0 was sent but no protocol was returned in the response"))
            }
            if (cachedProfile == null && response.protocol == null) {
                throw ApiException(Exception("No cached or response protocol"))
            }
            // Prefers the fresh protocol; when the response has none, the checks above have
            // already ensured that the cache is non-null.
            PreflightData(response.protocol ?: cachedProfile)
        } catch (e: Exception) {
            // Callers only ever see SdkException or ApiException: those two pass through unchanged
            // and anything else is wrapped in SdkException. Cancellation is rethrown as is.
            if (e is SdkException || e is ApiException || e is CancellationException) throw e else throw SdkException(null, e)
        }
    }

    override suspend fun submitTransaction(
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData,
        request: EbtRequest
    ): UpdateData = withContext(defaultDispatcher) {
        try {

            val clientInfo = buildClientInfo()
            // Sends no label and passes the caller's request as the body, the reverse of what
            // submitTransactionWithId sends.
            ebtDataSource.submitTransaction(
                /* label = */ null,
                clientInfo,
                protocolDescription.provider,
                protocolDescription.type.value,
                verifyData,
                /* requestBody = */ request
            )

        } catch (e: Exception) {
            if (e is SdkException || e is ApiException || e is CancellationException) throw e else throw SdkException(null, e)
        }
    }

    override suspend fun submitTransactionWithId(
        labelId: String,
        protocolDescription: ProtocolDescription,
        deviceInfo: String,
        verifyData: VerifyData
    ): UpdateData = withContext(defaultDispatcher) {
        try {
            val clientInfo = buildClientInfo()

            // Same endpoint as submitTransaction, but it identifies the transaction by labelId and
            // sends a null request body.
            ebtDataSource.submitTransaction(
                /* label = */ labelId,
                clientInfo,
                protocolDescription.provider,
                protocolDescription.type.value,
                verifyData,
                /* requestBody = */ null
            )
        } catch (e: Exception) {
            if (e is SdkException || e is ApiException || e is CancellationException) throw e else throw SdkException(null, e)
        }
    }

    override suspend fun verifyTransaction(
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData
    ) = withContext(defaultDispatcher) {
        try {
            // ClientInfo is built inside the try, so a failure in a provider or a settings read is
            // wrapped like a network failure.
            ebtDataSource.verifyTransaction(buildClientInfo(), protocolDescription.provider, protocolDescription.type.value, verifyData)
        } catch (e: Exception) {
            if (e is SdkException || e is ApiException || e is CancellationException) throw e else throw SdkException(null, e)
        }
    }

    /**
     * A new callUuid and localTime are made on every call, while sessionId stays fixed. The
     * environment UUID is created on first use through getOrCreateEnvironmentUuid. If the location
     * provider returns null, latitude, longitude and accuracy are all sent as null.
     */
    private suspend fun buildClientInfo(): ClientInfo {
        val appInfo = appInfoProvider.getAppInfo()
        val location: Location? = locationProvider.getLocation()
        return ClientInfo(
            /* envUuid = */ settingsDataSource.getOrCreateEnvironmentUuid(),
            /* sessionUuid = */ sessionId,
            /* subUuid = */ settingsDataSource.getSubUuid(),
            /* callUuid = */ UUID.randomUUID().toString(),
            /* localTime = */ TimestampFormatter.format(Date()),
            /* libType = */ "EBT",
            /* libVersion = */ "1.8.4.11",
            /* frmVersion = */ settingsDataSource.getFrameworkVersion(),
            /* osType = */ "Android",
            /* osVersion = */ Build.VERSION.SDK_INT.toString(),
            /* appName = */ appInfo.appName,
            /* appVersion = */ appInfo.appVersion,
            /* language = */ Locale.getDefault().toLanguageTag(),
            /* connectionType = */ connectivityProvider.getVersionName(),
            /* latitude = */ location?.latitude,
            /* longitude = */ location?.longitude,
            /* accuracy = */ location?.accuracy,
            /* appUuid = */ settingsDataSource.getAppUuid()
        )
    }
}
