/*
 * getVersionName reads the active network's capabilities anew on each call, without caching.
 */
package com.bridavia.ebtlibrary.version

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The network status sent with the client info: WIFI, CELLULAR, OTHER or NONE. */
class ConnectivityProviderImpl(private val context: Context) : ConnectivityProvider {
    override fun getVersionName(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives NONE.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "NONE"
        // Wi-Fi is checked first, so a network with both transports gives WIFI.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            else -> "OTHER"
        }
    }
}
