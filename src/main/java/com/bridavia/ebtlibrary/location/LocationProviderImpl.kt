/*
 * Requests no new fix: it picks the newest cached one among enabled providers, or returns null
 * without permission or cached fixes.
 */
package com.bridavia.ebtlibrary.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.bridavia.ebtlibrary.util.PermissionHelper

/** The last known location, when the location permission is granted. */
class LocationProviderImpl(private val context: Context, private val permissionHelper: PermissionHelper) : LocationProvider {
    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): Location? {
        if (!permissionHelper.hasLocationPermission()) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Newest by Location.time; e.g. times of 1000 and 5000 ms pick the 5000 one.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
