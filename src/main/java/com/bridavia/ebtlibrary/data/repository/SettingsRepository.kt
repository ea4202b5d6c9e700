/*
 * Each method forwards to one LocalSettingsDataSource over StartupPreferences' file, with IO as
 * its dispatcher.
 */
package com.bridavia.ebtlibrary.data.repository

import com.bridavia.ebtlibrary.data.datasource.settings.LocalSettingsDataSource
import com.bridavia.ebtlibrary.startup.StartupPreferences
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers

/** The settings the host sets through the library: app UUID, e-mail and framework version. */
class SettingsRepository(preferences: StartupPreferences) {
    /**
     * A second instance besides the SettingsDataSource single in EbtModules; both use the
     * bridavia_ebt_preferences file, so values written through either land in the same file.
     */
    private val settings = LocalSettingsDataSource(preferences.sharedPreferences, Gson(), Dispatchers.IO)

    suspend fun saveAppUuid(appUuid: String) = settings.setAppUuid(appUuid)

    suspend fun saveEmailAddress(emailAddress: String) = settings.setEmailAddress(emailAddress)

    suspend fun getEmailAddress(): String? = settings.getEmailAddress()

    suspend fun saveFrameworkVersion(frameworkVersion: String) = settings.setFrameworkVersion(frameworkVersion)
}
