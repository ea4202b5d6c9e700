package com.dalrotia.mdp.uikit.autocomplete.adapter

import android.content.Context
import android.location.Location
import io.reactivex.rxjava3.core.Observable

/** The picker's view of the geocoder service: decode a location's country, and its answers. */
object GeoCoderIntentService {
    fun startGeocoding(context: Context, location: Location) =
        com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.GeoCoderIntentService.Companion(null).enqueueCountryDecode(context, location)

    fun getCountryCodeObservable(): Observable<String> =
        com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.GeoCoderIntentService.getDecodedResults()
}
