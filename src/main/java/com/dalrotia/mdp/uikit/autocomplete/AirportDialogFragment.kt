/*
 * Shows a dialog for picking an airport, filled from JSON arguments or from a list passed to
 * create, with optional favorites and a route-restriction filter, plus a location button that
 * offers nearby airports. The location path runs from a click through the permission prompt and
 * the device location settings check to one fused location fix, then a geocoder lookup of the
 * country code delivered over Rx, an HTTP request, and parsing, filtering and distance sorting of
 * the nearby airports. listObjects and routeRestrictionAllAirportMap are filled once in
 * loadArguments and then decide which nearby airports may be shown. Results reach the target
 * fragment through its onActivityResult, so a target fragment must be set before the dialog is
 * used.
 */
package com.dalrotia.mdp.uikit.autocomplete

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import app.callbacks.prefs.AppPreferences
import app.browser.formatValues
import app.browser.FragmentUtilsKt.isNetworkStatusAvailable as isFragmentNetworkAvailable
import app.browser.BrowserUtilsKt.setStatusBarColor
import app.browser.showErrorSnackbar
import app.browser.showErrorSnackbarWithAction
import app.browser.showNoInternetSnackbar
import app.events.AppEventBus
import app.ui.action.CardsHideAction
import app.ui.action.CardsShowAction
import core.app.base.feature.model.list.ListObject
import core.app.base.feature.util.permissions.PermissionUtils

import com.dalrotia.mdp.androidLibs.ColorIds
import com.dalrotia.mdp.androidLibs.LayoutIds
import com.dalrotia.mdp.androidLibs.StyleIds
import com.dalrotia.mdp.androidLibs.ViewIds
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.GeoCoderIntentService
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirport
import com.dalrotia.mdp.uikit.autocomplete.parser.nearby.NearbyAirportParser
import com.dalrotia.mdp.uikit.autocomplete.url.NearbyAirportUrlBuilder
import com.dalrotia.mdp.uikit.autocomplete.util.AirportJsonParser
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import org.jetbrains.anko.alert
import org.jetbrains.anko.bundleOf

import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class AirportDialogFragment : DialogFragment(),
    RequestCallback, View.OnClickListener, io.reactivex.rxjava3.core.Observer<String> {
    /**
     * Update interval in milliseconds, passed to LocationRequest.setInterval in
     * createLocationRequest.
     */
    private val updateInterval = 400000L
    /**
     * Request code for the location settings resolution dialog; onActivityResult handles only this
     * code.
     */
    private val locationSettingsRequestCode = 555
    /**
     * Request code for the "locationUpdating" result sent to the target fragment. Airport
     * selection and back results use targetRequestCode instead, so the target can tell them apart.
     */
    private val resultRequestCode = 1

    /**
     * Subscription to the geocoder results, saved in onSubscribe and disposed in onStop.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private lateinit var fusedLocationProviderApi: FusedLocationProviderClient

    private lateinit var locationRequest: LocationRequest
    private var locationPermissionDialog: AlertDialog? = null
    private var locationPermissions: Array<String>? = null

    /**
     * Found in onCreateView; loadArguments and every location step update this view, so none may
     * run before it is set.
     */
    private lateinit var autoCompleteView: AutoCompleteView
    private lateinit var currentLocationImageView: ImageView
    /**
     * Tracks whether the nearby section is visible, so onClick can toggle between showing and
     * hiding it.
     */
    private var nearbyShown = false
    private lateinit var safeContext: Context
    private lateinit var activityForSafePassing: AppCompatActivity

    private lateinit var locationCallBack: LocationCallback

    /**
     * Set to true once a geocoding request starts, and passed to showNearbyAirports for freshly
     * fetched results; the cached path in onClick passes false instead.
     */
    private var geocoding = false
    private var lastRequestTag = ""
    /**
     * May already be set by create before onCreateView; loadArguments keeps that list and only
     * creates an empty one when none was set.
     */
    private lateinit var listObjects: ArrayList<ListObject>
    /**
     * Airports keyed by code. Nearby results and route-restricted favorites are kept only when
     * their code is a key here.
     */
    private lateinit var routeRestrictionAllAirportMap: MutableMap<String, ListObject>

    /**
     * The fix from processLocationResult, read later in onCountryCodeReceived when the nearby
     * request is built.
     */
    private lateinit var location: Location
    /**
     * Default distance limit, used unless the goal-page config value parses as a Long.
     */
    private var maxDistance = 100000L
    private lateinit var autoCompleteStateHandler: AutoCompleteStateHandler

    /**
     * These flags live in the companion, so they are shared by every instance, and each create
     * call overwrites what the previous one set.
     */
    companion object Factory {
        // When set, only airports found in the route restriction map are offered
        private var isRouteRestricted = false
        private var isFromGoalPage = false

        fun create(
            json: String,
            favJson: String?,
            key: String,
            dialogTitle: String,
            hint: String,
            emptyTitle: String,
            emptyText: String,
            recent: Boolean,
            favorites: Boolean,
            fromGoalPage: Boolean,
            disableCall: Boolean,
            saleDepartureAirportList: ArrayList<ListObject>? = null
        ): AirportDialogFragment {
            // Read in onCreateView to decide whether the current-location button is enabled.
            isFromGoalPage = fromGoalPage
            val fragment = AirportDialogFragment()
            fragment.setArguments(
                bundleOf(
                    "JSON" to json,
                    "FAV_JSON" to favJson,
                    "KEY" to key,
                    "TITLE" to dialogTitle,
                    "HINT" to hint,
                    "EMPTY_TITLE" to emptyTitle,
                    "EMPTY_TEXT" to emptyText,
                    "RECENT" to recent,
                    "FAVORITE" to favorites
                )
            )
            // The list is copied only when json is empty and a list is given; in every other case
            // listObjects stays unset until loadArguments.
            if (json.isNotEmpty() || saleDepartureAirportList == null) {
                Timber.e("JSON cannot be empty if saleDepartureAirportList")
            } else {
                fragment.listObjects = AutoCompleteView.copyList(saleDepartureAirportList)
            }
            // disableCall decides route restriction, which changes both the favorites filtering
            // and the nearby filtering.
            isRouteRestricted = disableCall
            return fragment
        }
    }

    @SuppressLint("InlinedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window settings are applied here, after the dialog and its window exist.
        dialog?.window?.run {
            attributes?.windowAnimations = StyleIds.dialogAnimation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
        context?.let { setStatusBarColor(it, dialog, ColorIds.statusBarColor) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The dialog style is set before super.onCreate, so it is in place when the dialog is
        // built.
        setStyle(
            0,
            StyleIds.dialogTheme
        )
        context?.let { safeContext = it }
        // The cast throws if the host activity is not an AppCompatActivity.
        activityForSafePassing = activity as AppCompatActivity
        fusedLocationProviderApi =
            LocationServices.getFusedLocationProviderClient(activityForSafePassing)
        // Must run before checkForLocationSettings, which reads locationRequest.
        createLocationRequest()
        autoCompleteStateHandler = AutoCompleteStateHandler()
        // The handler calls back into the settings check or the disabled state; onActivityResult
        // calls onLocationSettingsResult on it.
        autoCompleteStateHandler.setOnLocationEnabled(::checkForLocationSettings)
        autoCompleteStateHandler.setOnLocationDisabled(::handleLocationDisabled)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            LayoutIds.airportDialogLayout,
            container
        )
        autoCompleteView = view.findViewById(ViewIds.airportList)
        autoCompleteView.setAllAirportsHeader(AppConfigHolder.getText("tx_merci_all_airports"))
        autoCompleteView.setFavoritesHeader(AppConfigHolder.getText("tx_merci_favourites"))
        autoCompleteView.setRecentHeader(AppConfigHolder.getText("tx_merciapps_recent"))
        autoCompleteView.setNearbyAirportsHeader(AppConfigHolder.getText("tx_merciapps_nearby_airports_cap"))
        // Runs after autoCompleteView is assigned, because loadArguments calls setup and setData
        // on it.
        loadArguments(arguments)
        if (isFromGoalPage) {
            autoCompleteView.enableCurrentLocation()
            // For example, a config value of "50000" becomes 50000; a value such as "abc" gives
            // null, and the default 100000 stays.
            maxDistance = AppConfigHolder.getConfigValue("maxDistanceToAirport").toLongOrNull() ?: maxDistance
        }
        autoCompleteView.itemClickListener = (object : AutoCompleteView.ItemClickListener {
            override fun onItemSelected(data: String) {
                // Throws if no target fragment is set; targetRequestCode is passed back as the request code.
                targetFragment!!.onActivityResult(
                    targetRequestCode, Activity.RESULT_OK,
                    Intent().apply {
                        // The value comes from the view's current selection, not from the data
                        // parameter.
                        putExtra("airport", autoCompleteView.getSelectedValue())
                    }
                )
                dialog?.dismiss()
            }

            // Back sends RESULT_CANCELED with isBackClicked=true, so the target can tell it apart
            // from a plain cancel.
            override fun onBackClick() {
                targetFragment!!.onActivityResult(
                    targetRequestCode, Activity.RESULT_CANCELED,
                    Intent().apply {
                        putExtra("isBackClicked", true)
                    }
                )
                dialog?.dismiss()
            }
        })
        // Clicks on the location icon go to onClick in this fragment.
        currentLocationImageView = autoCompleteView.currentLocationImageView
        currentLocationImageView.setOnClickListener(this)

        return view
    }

    override fun onPause() {
        super.onPause()
        // Whenever the dialog pauses, the target is told location is no longer updating.
        sendLocationResult(false)
    }

    private fun loadArguments(arguments: Bundle?) {
        if(!this::listObjects.isInitialized) {
            listObjects = ArrayList()
        }
        // Rebuilt on every call, so it never keeps codes from an earlier load.
        routeRestrictionAllAirportMap = HashMap()
        val listFav = ArrayList<ListObject>()
        if (arguments != null) {
            try {
                val json = arguments.getString("JSON")
                if (json.isNullOrEmpty()) {
                    if (!TextUtils.isEmpty(arguments.getString("FAV_JSON"))) {
                        loadFavorites(arguments, listFav)
                    }
                    // Without JSON, the map is built from whatever listObjects holds after
                    // favorites; every code must be non-null, or the !! throws.
                    listObjects.associateTo(routeRestrictionAllAirportMap) { it.code!! to it }
                } else {
                    val jsonObject = JSONObject(arguments.getString("JSON"))
                    // The restriction map is built from the full list before loadFavorites runs,
                    // because loadFavorites filters favorites against it.
                    if (isRouteRestricted) {
                        routeRestrictionAllAirportMap = AirportJsonParser.parseAirportMap(jsonObject, false)
                    }
                    if (!TextUtils.isEmpty(arguments.getString("FAV_JSON"))) {
                        loadFavorites(arguments, listFav)
                    }
                    // All airports are appended after any favorites. If loadFavorites replaced
                    // listObjects, they are appended to that favorites list.
                    AirportJsonParser.parseAirportList(listObjects, jsonObject, false)
                }
            } catch (exception: JSONException) {
                // On a parse error the dialog still sets up; listObjects keeps whatever was parsed
                // before the failure.
                Timber.e("JSON Exception in parsing list json passed to dialog")
            }
            autoCompleteView.setup(
                safeContext,
                arguments.getString("KEY") ?: "",
                arguments.getString("TITLE") ?: "",
                arguments.getString("HINT"),
                arguments.getString("EMPTY_TITLE") ?: "",
                arguments.getString("EMPTY_TEXT") ?: "",
                arguments.getBoolean("RECENT"),
                arguments.getBoolean("FAVORITE")
            )
            // A copy is handed to the view, so changes in the view don't touch listObjects.
            if (listObjects.isNotEmpty()) {
                autoCompleteView.setData(AutoCompleteView.copyList(listObjects))
            }
        }
    }

    private fun loadFavorites(arguments: Bundle, listFav: ArrayList<ListObject>) {
        // FAV_JSON must hold an "array" member; if it is missing, getJSONArray throws a
        // JSONException, which loadArguments catches.
        val jsonObjectFav = JSONObject(arguments.getString("FAV_JSON"))
        val jsonArrayFav = jsonObjectFav.getJSONArray("array")
        // Favorites are used only when the FAVORITE flag is on and the array has entries.
        if (arguments.getBoolean("FAVORITE") && jsonArrayFav.length() != 0) {
            if (isRouteRestricted) {
                val routeRestrictionFavoritesMap = AirportJsonParser.parseAirportMap(
                    jsonObjectFav,
                    true
                )
                // Only favorites whose code is in the all-airport map are kept. For example, with
                // favorites A and B and a map holding only B, listFav gets B alone.
                routeRestrictionFavoritesMap.keys.asSequence().filter { key ->
                    routeRestrictionAllAirportMap.containsKey(
                        key
                    )
                }.forEach { key -> listFav.add(routeRestrictionFavoritesMap[key]!!) }
                // listObjects is replaced by the filtered favorites rather than added to.
                listObjects = listFav
            } else {
                // The true flag marks these entries as favorites when parsing.
                AirportJsonParser.parseAirportList(listObjects, jsonObjectFav, true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == locationSettingsRequestCode) {
            // The denied flag is stored for both outcomes; result codes other than OK and CANCELED
            // leave the preference alone.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Timber.d("Device Location turned on")
                    AppEventBus.getInstance().post(CardsShowAction())
                    val editor = AppPreferences.sharedPreferences().edit()
                    editor.putBoolean("LOCATION_PERMISSION_DENIED", false)
                    editor.apply()
                }
                Activity.RESULT_CANCELED -> {
                    Timber.d("Device Location turned off")
                    val editor = AppPreferences.sharedPreferences().edit()
                    editor.putBoolean("LOCATION_PERMISSION_DENIED", true)
                    editor.apply()
                    AppEventBus.getInstance().post(CardsHideAction())
                }
            }
            // Runs for any result code from the settings dialog, so the state handler always hears
            // that the dialog closed.
            autoCompleteStateHandler.onLocationSettingsResult()
        }
    }

    override fun onClick(view: View?) {
        Timber.d("Location button clicked")
        // The first press shows cached nearby airports, if any, and then still goes on to fetch
        // fresh ones; the second press hides the section and stops.
        if (!nearbyShown) {
            val cachedNearby = getNearbyAirportsList()
            if (cachedNearby.isNotEmpty()) {
                // Cached airports that fail the current filter are left out, so an empty filtered
                // list shows nothing and the flag stays false.
                autoCompleteView.setNearbyAirports(cachedNearby)
                autoCompleteView.showNearbyAirports(false)
                nearbyShown = true
            }
        } else {
            nearbyShown = false
            autoCompleteView.showLocationDefault()
            autoCompleteView.hideNearbyAirports()
            return
        }

        // Without a network, the snackbar is shown on the clicked view and no location work
        // starts.
        if (!isFragmentNetworkAvailable(this)) {
            view?.let {
                showNoInternetSnackbar(
                    it,
                    safeContext,
                    AppConfigHolder.getText("tx_merciapps_no_internet"),
                    AppConfigHolder.getText("tx_merciapps_settings")
                )
            }
            return
        }

        // If the permission is denied through the custom prompt's "don't allow" button, no false
        // result follows until onPause or onStop.
        if (!PermissionUtils.hasLocationPermission(safeContext)) {
            // The target is told location is updating before the permission prompt. Both branches
            // of onRequestPermissionsResult then send false.
            sendLocationResult(true)
            showLocationPermissionDialog()
        } else {
            Timber.d("Permission already granted")
            onLocationPermissionGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked, which matches the single permission requested in
        // showLocationPermissionDialog.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission granted")
            onLocationPermissionGranted()
            sendLocationResult(false)
        } else {
            // A denial may show a settings snackbar, depending on the rationale check in
            // showLocationPermissionDialog(String).
            handlePermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
            Timber.d("Permission denied")
            sendLocationResult(false)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @SuppressLint("MissingPermission")
    private fun onLocationPermissionGranted() {
        // Loading is shown before the settings check; resetAutoComplete, handleLocationDisabled or
        // the nearby results clear it later.
        autoCompleteView.showLocationLoading()
        checkForLocationSettings()
    }

    private fun handleLocationDisabled() {
        // Called through the state handler when location stays off, returning the button to its
        // default state.
        autoCompleteView.hideLoading()
        autoCompleteView.showLocationDefault()
    }

    override fun onStop() {
        sendLocationResult(false)
        // The geocoder subscription and any pending location callback are released here, so no
        // results arrive after the dialog stops.
        disposable?.dispose()
        if (this::locationCallBack.isInitialized) {
            fusedLocationProviderApi.removeLocationUpdates(locationCallBack)
        }
        // The state handler is released last, after the location callbacks it can trigger are
        // gone.
        autoCompleteStateHandler.release()
        super.onStop()
    }

    @SuppressLint("MissingPermission")
    private fun checkForLocationSettings() {
        Timber.d("Connected")
        val builder = LocationSettingsRequest.Builder()
        // The settings check uses the same request that is later passed to requestLocationUpdates,
        // so both ask for the same accuracy.
        builder.addLocationRequest(locationRequest)

        val locationSettingsRequest = builder.build()
        val client = LocationServices.getSettingsClient(activityForSafePassing)
        // A new callback is created on every call. Any earlier one is removed first, so the field
        // holds the only registered callback and the removal calls in onStop target that one.
        if (this::locationCallBack.isInitialized) {
            fusedLocationProviderApi.removeLocationUpdates(locationCallBack)
        }
        locationCallBack = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A single fix is wanted, so updates are removed as soon as a result arrives.
                fusedLocationProviderApi.removeLocationUpdates(this)
                processLocationResult(locationResult)
            }
        }

        val t = client.checkLocationSettings(locationSettingsRequest)
        val task = t
            .addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
                override fun onSuccess(task: LocationSettingsResponse?) {
                    // Updates start only after the settings check succeeds; the callback removes
                    // itself after the first fix.
                    fusedLocationProviderApi.requestLocationUpdates(locationRequest, locationCallBack, null)
                }
            })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                when ((exception as ApiException).statusCode) {
                    // A resolvable failure opens the system dialog, and its outcome comes back to
                    // onActivityResult with locationSettingsRequestCode.
                    CommonStatusCodes.RESOLUTION_REQUIRED -> {
                        try {
                            startIntentSenderForResult(
                                (exception as ResolvableApiException).resolution.intentSender,
                                locationSettingsRequestCode, null,
                                0, 0, 0, null)
                        } catch (exception: IntentSender.SendIntentException) {
                            Timber.e(exception)
                        }
                    }
                    // When the settings can't be changed, only a log line is written, so the view
                    // stays in its loading state.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Timber.d("Location not available")
                    }
                }
            }
        })
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            // Updates are asked for at high accuracy, at most every 10 s, with updateInterval as
            // the normal interval.
            setFastestInterval(10000L)
            setInterval(updateInterval)
        }
    }

    private fun showLocationPermissionDialog() {
        // The prompt can't be cancelled, so it closes only through one of its two buttons.
        locationPermissionDialog = safeContext.alert(
            AppConfigHolder.getText("tx_merciapps_location_permission_description"),
            formatValues(
                AppConfigHolder.getText("tx_merciapps_allow_location"),
                listOf(AppConfigHolder.getText("tx_merciapps_company"))
            )
        ) {
            positiveButton(AppConfigHolder.getText("tx_merciapps_allow")) {
                locationPermissionDialog?.dismiss()
                // Stored so that processLocationResult can ask again with the same array if the
                // permission is gone when a fix arrives.
                locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                // Request code 1 is used here, but onRequestPermissionsResult does not check the request code.
                requestPermissions(locationPermissions!!, 1)
            }

            negativeButton(AppConfigHolder.getText("tx_merciapps_dont_allow")) {
                locationPermissionDialog?.dismiss()
            }
            isCancelable = false
        }.show()
    }

    /**
     * Each emitted value is a country code from the geocoder, which starts the nearby airport
     * request.
     */
    override fun onNext(t: String) {
        lastRequestTag = t
        onCountryCodeReceived(t)
    }

    override fun onComplete() {}

    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
        // Kept so onStop can call dispose() on it when the fragment is torn down.
        disposable = d
    }

    /**
     * Geocoder errors cause no change in the view.
     */
    override fun onError(e: Throwable) {}

    /**
     * The nearby airport request from fetchNearbyAirports reports its response here.
     */
    override fun onSuccess(
        reqTag: String,
        data: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        Timber.d(reqTag)
        // isAdded gates the view updates; the location updates are removed either way.
        if (isAdded) {
            parseNearbyAirports(data)
        }
        fusedLocationProviderApi.removeLocationUpdates(locationCallBack)
    }

    /**
     * A failed nearby request returns the location button to its default state and shows a failure
     * snackbar while the fragment is added.
     */
    override fun onError(
        reqTag: String,
        error: String,
        originalRequest: Map<ApiRequests.RequestKey, Any>
    ) {
        Timber.e("Error received : reqTag->$reqTag error->$error")
        if (isAdded) {
            autoCompleteView.showLocationDefault()
            view?.let {
                showErrorSnackbar(
                    it,
                    AppConfigHolder.getText("tx_merciapps_nearby_location_failure")
                )
            }
        }
        fusedLocationProviderApi.removeLocationUpdates(locationCallBack)
    }

    /**
     * Sends a GET request tagged NEARBY_AIRPORT; its result comes back to onSuccess or onError of
     * the given callback.
     */
    private fun fetchNearbyAirports(
        context: Context,
        location: Location,
        countryCode: String,
        maxDistance: Long?,
        callback: RequestCallback
    ) {
        val url = NearbyAirportUrlBuilder.build(
            context,
            location,
            countryCode,
            maxDistance
        )
        ApiRequests.RequestManager.request(
            requestInfo = mapOf(
                ApiRequests.RequestKey.TYPE to "FORM",
                ApiRequests.RequestKey.METHOD to "GET",
                ApiRequests.RequestKey.URL to url,
                ApiRequests.RequestKey.REQ_TAG to "NEARBY_AIRPORT"
            ),
            requestCallback = callback
        )
    }

    /**
     * An empty code ends the flow with a snackbar and a full reset; any other code triggers the
     * nearby request using the stored location and maxDistance.
     */
    private fun onCountryCodeReceived(countryCode: String) {
        if (countryCode.isEmpty()) {
            Timber.e("Unable to get country code")
            view?.let {
                showErrorSnackbar(
                    it,
                    AppConfigHolder.getText("tx_merciapps_nearby_location_failure")
                )
            }
            resetAutoComplete()
        } else {
            Timber.e("Country code obtained : $countryCode")
            fetchNearbyAirports(
                safeContext,
                location,
                countryCode,
                maxDistance,
                this@AirportDialogFragment
            )
        }
    }

    /**
     * Queues a country decode for the fix and subscribes this fragment to the results on the main
     * thread; onSubscribe saves the subscription.
     */
    private fun geocodeLocation(location: Location) {
        geocoding = true
        GeoCoderIntentService.Companion(null).apply {
            enqueueCountryDecode(safeContext, location)
            decodedResults.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this@AirportDialogFragment)
        }
    }

    private fun processLocationResult(locationResult: LocationResult) {
        // The permission is checked again because it can be revoked between the request and the
        // fix; in that case the permission prompt is shown again.
        if (!PermissionUtils.hasLocationPermission(safeContext)) {
            requestPermissions(locationPermissions!!, 1)
            sendLocationResult(true)
        } else {
            Timber.d("Location permission granted for app")
            // A result with no last location ends processing here, without geocoding.
            location = locationResult.lastLocation ?: return
            Timber.d("Location available $location")
            geocodeLocation(location)
        }
    }

    /**
     * Results use request code 1 with a locationUpdating flag; targetFragment must be set, or the
     * !! throws.
     */
    private fun sendLocationResult(watch: Boolean) {
        val intent = Intent().apply {
            putExtra("locationUpdating", watch)
        }
        targetFragment!!.onActivityResult(
            resultRequestCode,
            Activity.RESULT_OK,
            intent
        )
    }

    @Suppress("ComplexMethod")
    private fun parseNearbyAirports(json: String) {
        try {
            // An empty result has already been reset and reported inside buildNearbyAirports, so
            // only a non-empty one is shown.
            val data = buildNearbyAirports(JSONObject(json))
            if (data.isNotEmpty()) {
                // Sorted nearest first. For example, distances 12, 3 and 7 give the order 3, 7,
                // 12.
                autoCompleteView.setNearbyAirports(data.sortedWith(DistanceComparator<Any?>()))
                autoCompleteView.showNearbyAirports(geocoding)
                nearbyShown = true
            }
        } catch (e: JSONException) {
            view?.let {
                showErrorSnackbar(
                    it,
                    AppConfigHolder.getText("tx_merciapps_no_airports_nearby")
                )
            }
            resetAutoComplete()
            Timber.d(e.toString())
        }
    }

    /**
     * Filters the view's cached nearby list by the same rules as buildNearbyAirports, so a cached
     * list and a fresh one show the same airports.
     */
    private fun getNearbyAirportsList(): List<NearbyAirport> {
        val airports = autoCompleteView.cachedNearbyAirportsList
        val data = mutableListOf<NearbyAirport>()
        if (isRouteRestricted) {
            airports.forEach { it ->
                if (routeRestrictionAllAirportMap.containsKey((it.code)))
                    data.add(it)
            }
        } else {
            // Each cached airport is kept on the first code match in listObjects, so it is added
            // once even if listObjects repeats a code.
            airports.toList().forEach { it ->
                for (e in listObjects) {
                    if (e.code == it.code) {
                        data.add(it)
                        break
                    }
                }
            }
        }
        return data
    }

    private fun buildNearbyAirports(json: JSONObject): List<NearbyAirport> {
        val distanceUnits = "distanceUnits"
        // The parser returns airports keyed by code, with distances in the configured
        // distanceUnits.
        val airports = NearbyAirportParser.parse(
            json,
            AppConfigHolder.getConfigValue(distanceUnits)
        )

        var data = mutableListOf<NearbyAirport>()
        if (isRouteRestricted) {
            // Iteration follows the restriction map's keys, so the order here is arbitrary;
            // parseNearbyAirports sorts by distance afterwards.
            routeRestrictionAllAirportMap.keys.forEach { key ->
                if (airports.containsKey(key)) {
                    airports[key]?.let { data.add(it) }
                }
            }
        } else {
            data = mutableListOf()
            // For example, parsed airports A, B and C checked against a listObjects of B and D
            // give [B].
            airports.entries.forEach {
                for (e in listObjects) {
                    if (e.code == it.value.code) {
                        data.add(it.value)
                        break
                    }
                }
            }
        }

        // An empty result resets the view and shows the snackbar here, so parseNearbyAirports only
        // has to handle the non-empty case.
        if (data.size == 0) {
            Timber.d("No Nearby Airports")
            resetAutoComplete()
            view?.let { showErrorSnackbar(it, AppConfigHolder.getText("tx_merciapps_no_airports_nearby")) }
        }

        return data
    }

    /**
     * A full reset also clears the cache, so the next click has no cached airports to show first.
     */
    private fun resetAutoComplete() {
        autoCompleteView.showLocationDefault()
        autoCompleteView.hideLoading()
        autoCompleteView.hideNearbyAirports()
        autoCompleteView.clearCachedNearbyAirports()
    }

    /**
     * This overload only decides whether the settings snackbar appears; it does not open the
     * permission prompt.
     */
    private fun showLocationPermissionDialog(permission: String) {
        val showRationale = shouldShowRequestPermissionRationale(permission)
        // The settings snackbar appears only when shouldShowRequestPermissionRationale returns false for the permission; otherwise
        // nothing is shown.
        if (!showRationale) {
            view?.let {
                showErrorSnackbarWithAction(
                    it,
                    safeContext, AppConfigHolder.getText("tx_merciapps_location_disabled"),
                    AppConfigHolder.getText("tx_merciapps_settings")
                )
            }
            Timber.e("Location Disabled")
        }
    }

    /**
     * Called from onRequestPermissionsResult with the fine location permission.
     */
    private fun handlePermissionDenied(permission: String) {
        Timber.d("Permission Denied")
        showLocationPermissionDialog(permission)
    }
}
