/*
 * One Koin module of singles: each is built on its first request and then shared, and the untyped
 * get() calls resolve by parameter type against the other singles.
 */
package com.bridavia.ebtlibrary.startup

import com.bridavia.ebtlibrary.api.ApiClient
import com.bridavia.ebtlibrary.appinfo.AppInfoProviderImpl
import com.bridavia.ebtlibrary.auth.JwtDecoder
import com.bridavia.ebtlibrary.bluetooth.BluetoothScanner
import com.bridavia.ebtlibrary.bluetooth.NfcEbtReader
import com.bridavia.ebtlibrary.bluetooth.NfcReaderController
import com.bridavia.ebtlibrary.data.datasource.PreflightDataSource
import com.bridavia.ebtlibrary.data.datasource.settings.LocalSettingsDataSource
import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import com.bridavia.ebtlibrary.data.repository.DefaultBridaviaRepository
import com.bridavia.ebtlibrary.data.repository.SessionStore
import com.bridavia.ebtlibrary.data.source.impl.RemoteBridaviaDataSourceImpl
import com.bridavia.ebtlibrary.location.LocationProviderImpl
import com.bridavia.ebtlibrary.repository.SettingsDataSource
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.version.ConnectivityProviderImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** The library's Koin modules, started by [EbtStartup]. */
object EbtModules {
    private val ebtModule = module {
        // The library's own file; the settings source and SessionStore take it as their get()
        // argument.
        single { StartupPreferences(androidContext()).sharedPreferences }
        // One client, shared by both remote sources of the repository through api and
        // preflightService.
        single { ApiClient(androidContext(), false) }
        single { PermissionHelper(androidContext()) }
        single { JwtDecoder() }
        single<SettingsDataSource> { LocalSettingsDataSource(get(), Gson(), Dispatchers.IO) }
        // The scanner is built inline, so Koin cannot hand it out on its own.
        single<NfcReaderController> { NfcEbtReader(androidContext(), BluetoothScanner(androidContext(), get()), get()) }
        // Sources and providers without a binding are built inline; the LocationProviderImpl get()
        // receives the PermissionHelper single.
        single<BridaviaRepository> {
            DefaultBridaviaRepository(
                RemoteBridaviaDataSourceImpl(androidContext(), get<ApiClient>().api, Dispatchers.IO),
                PreflightDataSource(androidContext(), get<ApiClient>().preflightService),
                get(),
                AppInfoProviderImpl(androidContext()),
                ConnectivityProviderImpl(androidContext()),
                LocationProviderImpl(androidContext(), get()),
                get()
            )
        }
        // Reads and writes the same preferences file as the settings source.
        single { SessionStore(get()) }
    }

    /**
     * A new list per call, always over the same module object.
     */
    @JvmStatic
    fun getModules(): List<Module> = listOf(ebtModule)
}
