/*
 * Stores app settings in SharedPreferences, each value as a string under its own fixed key, with
 * every read and write moved onto the injected dispatcher through withContext. Protocol is kept as
 * Gson-serialized JSON and parsed back into an object on read, and a missing key yields null. The
 * environment UUID is generated on first request, saved, and reused by later calls.
 */
package com.bridavia.ebtlibrary.data.datasource.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import com.bridavia.ebtlibrary.repository.SettingsDataSource
import com.bridavia.ebtlibrary.model.Protocol
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 *
 * @constructor
 *  @param sharedPreferences The shared prefs used to store the settings
 *  @param gson Gson parser to handle parsing strings to json
 *  @param defaultDispatcher Dispatcher on which the shared prefs are read and written
 * */
class LocalSettingsDataSource(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val defaultDispatcher: CoroutineDispatcher
) : SettingsDataSource {

    override suspend fun setEmailAddress(value: String) = withContext(defaultDispatcher) {
        // The core-ktx edit block applies rather than commits, so the new value is visible to
        // readers at once while the disk write finishes later.
        sharedPreferences.edit {
            putString("key_preference_email", value)
        }
    }

    /**
     * Returns null until an address has been saved.
     */
    override suspend fun getEmailAddress(): String? = withContext(defaultDispatcher) {
        sharedPreferences.getString("key_preference_email", null)
    }

    override suspend fun setAppUuid(value: String) = withContext(defaultDispatcher) {
        sharedPreferences.edit {
            putString("key_preference_app_uuid", value)
        }
    }

    override suspend fun getAppUuid(): String? = withContext(defaultDispatcher) {
        sharedPreferences.getString("key_preference_app_uuid", null)
    }

    override suspend fun getSubUuid(): String? = withContext(defaultDispatcher){
        sharedPreferences.getString("key_preference_sub_uuid", null)
    }

    override suspend fun setFrameworkVersion(value: String) = withContext(defaultDispatcher) {
        sharedPreferences.edit {
            putString("key_preference_framework_version", value)
        }
    }

    override suspend fun getFrameworkVersion(): String? = withContext(defaultDispatcher) {
        sharedPreferences.getString("key_preference_framework_version", null)
    }

    override suspend fun getOrCreateEnvironmentUuid(): String = withContext(defaultDispatcher) {
        // The elvis branch runs only when the key is absent, so after the first call the same
        // stored UUID comes back each time.
        sharedPreferences.getString("key_preference_environment_uuid", null) ?: createAndSaveEnvironmentUuid()
    }

    /***
     * Convert the stored json string to a Protocol
     */
    override suspend fun getProtocol(): Protocol? = withContext(defaultDispatcher) {
        try {
            val jsonData = sharedPreferences.getString("key_preference_protocol", null)

            if (jsonData != null) {
                // Gson maps the JSON written by setProtocol back onto Protocol's fields.
                gson.fromJson(jsonData, Protocol::class.java)
            } else {
                null
            }
        } catch (throwable: JsonParseException) {
            // Any parse failure is rethrown as a new JsonParseException carrying this fixed
            // message, so callers see it instead of the parser's own message.
            throw JsonParseException(
                Exception(
                    "Something went wrong with parsing json string from local storage"
                )
            )
        }
    }

    override suspend fun setProtocol(value: Protocol) = withContext(defaultDispatcher) {
        sharedPreferences.edit {
            // The whole Protocol becomes one JSON string that replaces any earlier one.
            putString("key_preference_protocol", gson.toJson(value))
        }
    }

    /***
     * Create and save environment UUID to shared pref
     */
    private suspend fun createAndSaveEnvironmentUuid(): String {
        return withContext(defaultDispatcher) {
            // Random version-4 UUID in the 36-character hyphenated form.
            val uuid: String = UUID.randomUUID().toString()

            sharedPreferences.edit {
                putString("key_preference_environment_uuid", uuid)
            }

            // The generated value is returned directly instead of being read back from
            // preferences.
            uuid
        }
    }
}
