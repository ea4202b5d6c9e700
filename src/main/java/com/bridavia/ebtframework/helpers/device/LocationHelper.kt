package com.bridavia.ebtframework.helpers.device

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** Whether location services are on (Bluetooth LE scans need them). */
class LocationHelper(private val context: Context) {
    fun isEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}
