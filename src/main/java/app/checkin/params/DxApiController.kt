/*
 * Builds and sends requests to the dapi SDK: inspiration-calendar fare searches, and order lookups
 * by frequent-flyer number or by order id and last name. Calendar searches enter through
 * searchInspirationCalendar, which checks AppConfig, configures the shared DapiHelper and an
 * instant-search AuthorizationPlugin, and hands off to requestInspirationCalendar. That method
 * picks buildCalendarRequest or buildSearchRequest from the selected date and allowAllFares, then
 * queues the call. Each order method reconfigures the same DapiHelper and builds an OrderApi with
 * an authorization plugin, plus an X-D-Token header when a token exists. Order results come back
 * through callbacks or a suspend return.
 */
package app.checkin.params

import android.content.Context
import app.checkin.AppEnvironment
import app.checkin.config.AppConfig
import app.search.helpers.AirportNames
import app.config.AppConfigHolder.LocalizedStrings
import app.network.request.ApiRequests
import app.browser.asBoolean
import app.common.util.createCalendar
import app.logging.AppLog
import dapi.sdk.DapiHelper
import dapi.sdk.api.InspirationCalendarApi
import dapi.sdk.api.OrderApi
import dapi.sdk.client.ApiCallback
import dapi.sdk.client.ApiException
import dapi.sdk.model.CalendarReply
import dapi.sdk.model.FrequentFlyerPnrRequest
import dapi.sdk.model.InspirationCalendarInputs
import dapi.sdk.model.InspirationCalendarRequest
import dapi.sdk.model.Itinerary
import dapi.sdk.model.OrderPreviewsReply
import dapi.sdk.model.RetrieveOrderRequest
import dapi.sdk.model.SearchPreferences
import dapi.sdk.model.Traveler
import dapi.sdk.model.TripDetails
import dapi.sdk.model.TripObject
import dapi.sdk.plugin.AuthorizationPlugin
import dapi.sdk.plugin.HeaderPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import org.joda.time.DateTime
import java.util.Calendar
import java.util.Date

object DxApiController {
    /**
     * Exposed as a JVM static field so Java callers can reach the singleton as
     * DxApiController.instance.
     */
    @JvmField val instance: DxApiController = this
    /**
     * One helper shared by every method here, so base information set by one call stays in place
     * for the next, and all calls run on one HTTP client.
     */
    private val dapiHelper: DapiHelper = DapiHelper.getInstance()

    /**
     * Cancels every queued and running call on the shared client's OkHttp dispatcher. This
     * includes order lookups as well as calendar searches, because all of them use dapiHelper's
     * client.
     */
    fun cancelPending(){
        dapiHelper.client.httpClient.dispatcher.cancelAll()
    }

    /**
     * Builds the inputs for the day-level search path. bestByDay only changes the request when
     * tripType is "R". allowAllFares sets rangeOfDeparture to 1 when true and 360 when false.
     */
    fun buildSearchRequest(context: Context, depCode: String,
                           arrCode: String,
                           commercialFareFamilies: String,
                           departureDate: Date?, tripType: String,
                           allowAllFares: Boolean,bestByDay: Boolean): InspirationCalendarInputs {

        val showMilesInInstantSearch = LocalizedStrings.get("showMilesInInstantSearch").asBoolean()
        val passenger = Traveler().passengerTypeCode("ADT")

        val travelers = mutableListOf<Traveler>()
        travelers.add(passenger)

        // A null departure date falls back to the current time.
        val date = if (departureDate != null) createCalendar(departureDate.time) else Calendar.getInstance()

        val itinerary = Itinerary()
            .originLocationCode(depCode)
            .destinationLocationCode(arrCode)
            .departureDateTime(DateTime(createCalendar(date.timeInMillis)))

        val itineraries = mutableListOf<Itinerary>()
        itineraries.add(itinerary)

        // The reverse leg is built every time but is added only for tripType "R", so other trip
        // types send a single itinerary.
        val returnItinerary = Itinerary()
            .originLocationCode(arrCode)
            .destinationLocationCode(depCode)

        if(tripType=="R"){
            itineraries.add(returnItinerary)
        }
        val searchPreferences : SearchPreferences
        // Example: tripType "R", bestByDay true and allowAllFares false give BESTBYDAY mode
        // without per-bound prices, with tripDuration 30, durationFlexibility 30 and
        // rangeOfDeparture 360. Every other combination shows prices per bound and sets no mode.
        if(tripType=="R" && bestByDay) {
            searchPreferences = SearchPreferences()
                .mode(SearchPreferences.Mode.BESTBYDAY).showPricesPerBound(false)
                .showMilesPrice(showMilesInInstantSearch)
                .cheapestPriceInMiles(showMilesInInstantSearch)
                .showFareDetails(true).showFlightDetails(true).showThemes(false)
                .themeSearchMode(SearchPreferences.ThemeSearchMode.MATCHATLEASTONE)
        }else{
            searchPreferences = SearchPreferences().showPricesPerBound(true)
        }

        val exactDate : Int = if(allowAllFares) 1 else 360
        // A round trip without bestByDay takes duration and flexibility from the
        // MC_DCREQ_RTRIPDETAIL resource string and sets no rangeOfDeparture.
        val tripDetails = if(tripType=="R" && !bestByDay)
            parseTripDetails(ResourceStrings.getString(context, "MC_DCREQ_RTRIPDETAIL"))
        else if(tripType=="R" && bestByDay)
            TripDetails().tripDuration(30).durationFlexibility(30).rangeOfDeparture(exactDate)
        else
            TripDetails().rangeOfDeparture(exactDate)

        val fareFamilies = mutableListOf<String>()

        // The input is split on commas with no trimming, so "A, B" yields "A" and " B". An empty
        // string yields a list holding one empty entry.
        commercialFareFamilies.split(",").forEach { fareFamily ->
            fareFamilies.add(fareFamily)
        }

        val inspirationCalendarInputs = InspirationCalendarInputs()
            .commercialFareFamilies(fareFamilies)
            .travelers(travelers)
            .itineraries(itineraries)
            .searchPreferences(searchPreferences)
            .tripDetails(tripDetails)
            .currencyCode(getCurrencyCode())

        return inspirationCalendarInputs
    }

    /**
     * Builds the month-level request used when the selected date is not after tomorrow and all
     * fares are allowed. The mode is always BESTBYMONTH, whatever the trip type.
     */
    fun buildCalendarRequest(context: Context, depCode: String,
                                      arrCode: String,
                                      commercialFareFamilies: String,
                                      departureDate: Date?, tripType: String):
            InspirationCalendarInputs {

        val showMilesInInstantSearch = LocalizedStrings.get("showMilesInInstantSearch").asBoolean()
        val passenger = Traveler().passengerTypeCode("ADT")

        val travelers = mutableListOf<Traveler>()
        travelers.add(passenger)

        val itinerary = Itinerary()
            .originLocationCode(depCode)
            .destinationLocationCode(arrCode)
            .departureDateTime(DateTime(departureDate))

        val itineraries = mutableListOf<Itinerary>()
        itineraries.add(itinerary)

        val returnItinerary = Itinerary()
            .originLocationCode(arrCode)
            .destinationLocationCode(depCode)

        if(tripType=="R"){
            itineraries.add(returnItinerary)
        }

        val searchPreferences = SearchPreferences()
            .mode(SearchPreferences.Mode.BESTBYMONTH).showPricesPerBound(false)
            .showMilesPrice(showMilesInInstantSearch)
            .cheapestPriceInMiles(showMilesInInstantSearch)
            .showFareDetails(true).showFlightDetails(true).showThemes(false)
            .themeSearchMode(SearchPreferences.ThemeSearchMode.MATCHATLEASTONE)

        // One-way requests get an empty TripDetails, so no duration or range is sent.
        val tripDetails = if(tripType=="R")
            parseTripDetails(ResourceStrings.getString(context, "MC_DCREQ_RTRIPDETAIL"))
        else TripDetails()

        val fareFamilies = mutableListOf<String>()

        commercialFareFamilies.split(",").forEach { fareFamily ->
            fareFamilies.add(fareFamily)
        }

        val inspirationCalendarInputs = InspirationCalendarInputs()
            .commercialFareFamilies(fareFamilies)
            .travelers(travelers)
            .itineraries(itineraries)
            .searchPreferences(searchPreferences)
            .tripDetails(tripDetails)
            .currencyCode(getCurrencyCode())

        return inspirationCalendarInputs
    }

    /**
     * Reads the "currency" entry from the AirportNames JSON block keyed by AppEnvironment.key. It
     * returns null when that JSON is absent or has no block for the environment.
     */
    fun getCurrencyCode(): String?{
        val json = AirportNames.json
        if(json!=null) {
            if (json.has(AppEnvironment.key)) {
                val props = json.getJSONObject(AppEnvironment.key)
                return props.getString("currency")
            }
        }
        return null
    }

    /**
     * Same lookup as getCurrencyCode, but for the "officeId" entry. searchInspirationCalendar
     * passes the result to the instant-search authorization plugin.
     */
    fun getOfficeId(): String?{
        val json = AirportNames.json
        if(json!=null) {
            if (json.has(AppEnvironment.key)) {
                val props = json.getJSONObject(AppEnvironment.key)
                return props.getString("officeId")
            }
        }
        return null
    }

    // Parses entries such as "duration=30|flexibility=3"
    fun parseTripDetails(roundTripDetails: String): TripDetails{
        val tripDetails = TripDetails()

        // Pieces without exactly one "=" are skipped, and keys other than duration and flexibility
        // are ignored. A non-numeric value throws NumberFormatException from toInt.
        roundTripDetails.split("|").forEach { roundTrip ->
            val kv = roundTrip.split("=")
            if(kv.size==2) {
                if (kv[0] == "duration") {
                    tripDetails.tripDuration(kv[1].toInt())
                }
                else if (kv[0] == "flexibility") {
                    tripDetails.durationFlexibility(kv[1].toInt())
                }
            }
        }

        return tripDetails
    }

    /**
     * Looks up order previews by frequent-flyer card number, company code and last name. The
     * result reaches the caller only through the two lambdas, never as a return value.
     */
    fun retrieveFrequentFlyerPnr(lastname: String?,
                                 ffNumber: String,
                                 companyCode: String,
                                 onFFPnrRetrieved: (OrderPreviewsReply) -> Unit,
                                 onFFPnrRetrieveError: (Int, ApiException?) -> Unit) {
        val apiConfig = AppConfig
        // Base information is set on the shared helper before its client is handed to the plugin
        // and OrderApi below.
        dapiHelper.setSDKBaseInformation(apiConfig.baseUrl, apiConfig.secret, apiConfig.key,
            apiConfig.appId, apiConfig.locale)

        val authPlugin = AuthorizationPlugin(
            apiConfig.getPath(), apiConfig.secret, apiConfig.key,
            apiConfig.clientId, dapiHelper.getClient(), "Authorization"
        )

        var order = OrderApi( dapiHelper.getClient() )
        // A null token becomes "", so only the authorization plugin is attached and no X-D-Token
        // header is sent.
        val dToken = ApiRequests.getDToken() ?: ""
        if (dToken.isNotEmpty()) {
            val headerPlugin = HeaderPlugin("X-D-Token", dToken)
            order.setRequestPlugins(arrayListOf(authPlugin, headerPlugin))
        }else{
            order.setRequestPlugins(arrayListOf(authPlugin))
        }

        val frequentFlyerPnrRequest = FrequentFlyerPnrRequest()
            .frequentFlyerCardNumber(ffNumber)
            .companyCode(companyCode)
            .lastName(lastname)

        val orderPreviewsCallback = object : ApiCallback<OrderPreviewsReply> {
            override fun onSuccess(reply: OrderPreviewsReply?, statusCode: Int, map: Map<String, String>?) {
                // A successful call with a null reply invokes neither lambda, so the caller hears
                // nothing.
                if (reply != null) {
                    onFFPnrRetrieved(reply)
                }
            }

            override fun onFailure(error: ApiException?, statusCode: Int, map: Map<String, String>?) {
                onFFPnrRetrieveError(statusCode, error)
            }

        }

        // The async SDK call is started from an IO coroutine. The callbacks fire on whatever
        // thread the SDK uses, not on the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            order.getListOfOrderPreviewsAsync(frequentFlyerPnrRequest, orderPreviewsCallback)
        }

    }

    /**
     * Sends one calendar search with the given authorization plugin. It does not set SDK base
     * information itself, so it relies on the caller having configured dapiHelper first, as
     * searchInspirationCalendar does. tagValue is echoed back in every callback so the caller can
     * tell concurrent replies apart.
     */
    fun requestInspirationCalendar(context: Context,
                                          apiRequestPlugin: AuthorizationPlugin,
                                          depCode: String,
                                          arrCode: String,
                                          commercialFareFamilies: String,
                                          selectedDepartureDate: Date?,
                                          tripType: String,
                                          allowAllFares: Boolean,
                                          bestByDay: Boolean,
                                          tagValue: String,
                                          callback: ((CalendarReply, Boolean, String) -> Unit)?):
            Call? {
        val inspirationCalendarApi = InspirationCalendarApi(dapiHelper.getClient())
        val dToken = ApiRequests.getDToken() ?: ""
        if (dToken.isNotEmpty()) {
            val headerPlugin = HeaderPlugin("X-D-Token", dToken)
            inspirationCalendarApi.setRequestPlugins(
                arrayListOf(
                    apiRequestPlugin,
                    headerPlugin
                )
            )
        } else {
            inspirationCalendarApi.setRequestPlugins(arrayListOf(apiRequestPlugin))
        }

        val getCalendarResponseCallback = object : ApiCallback<CalendarReply> {
            override fun onSuccess(reply: CalendarReply?, statusCode: Int, map: Map<String, String>?) {
                // A null reply on success invokes no callback.
                reply?.let {
                    if (callback != null) {
                        callback.invoke(reply, true, tagValue)
                    }
                    AppLog.info("Data is  " + reply.getData())
                }
            }

            override fun onFailure(error: ApiException?, statusCode: Int, map: Map<String, String>?) {
                if (callback != null) {
                    // Failures hand back an empty CalendarReply with false, so callers must check
                    // the flag before reading data.
                    callback.invoke(CalendarReply(), false, tagValue)
                }
                AppLog.info(error?.toString())
            }
        }

        // The comparison threshold is tomorrow, one day from the current moment.
        val currentCalendar = Calendar.getInstance()
        currentCalendar.add(Calendar.DATE,1)

        val inspirationCalendarInputs: InspirationCalendarInputs

        if(selectedDepartureDate!=null) {
            val selectedCalendar =
                createCalendar(selectedDepartureDate.time)

            // Calendar.compareTo compares time in milliseconds, so the result is negative, zero or
            // positive, not a time value.
            val selectedTimeInMillis = selectedCalendar.compareTo(createCalendar(currentCalendar.timeInMillis))

            // Example: a selected date of today with allowAllFares true compares below tomorrow,
            // so a month-level request is built starting tomorrow. The same date with
            // allowAllFares false, or any later date, takes the day-level search with the selected
            // date.
            if (selectedTimeInMillis <= 0 && allowAllFares) {
                inspirationCalendarInputs = buildCalendarRequest(
                    context, depCode, arrCode, commercialFareFamilies,
                    createCalendar(currentCalendar.timeInMillis).time, tripType
                )
            } else {
                inspirationCalendarInputs = buildSearchRequest(
                    context, depCode, arrCode, commercialFareFamilies,
                    selectedDepartureDate, tripType, allowAllFares, bestByDay
                )
            }
        }else{
            inspirationCalendarInputs = buildSearchRequest(
                context, depCode, arrCode, commercialFareFamilies,
                selectedDepartureDate, tripType, allowAllFares, bestByDay
            )
        }

        val inspirationCalendarRequest = InspirationCalendarRequest()
            .inspirationCalendarInputs(inspirationCalendarInputs)

        // The call is queued at once, so the caller gets it and can cancel it.
        return inspirationCalendarApi.inspirationAirCalendarAsync(
            inspirationCalendarRequest, getCalendarResponseCallback)
    }

    /**
     * Looks up a full order by last name and order id. The callback receives an empty TripObject
     * with false on failure, and it is not invoked when a success carries a null object.
     */
    fun retrieveOrderWithCallback(context: Context, name: String?, orderId: String?,
                                  callback: ((TripObject, Boolean) -> Unit)?){
        val apiConfig = AppConfig
        dapiHelper.setSDKBaseInformation(apiConfig.baseUrl, apiConfig.secret, apiConfig.key,
            apiConfig.appId, apiConfig.locale)

        val authPlugin = AuthorizationPlugin(
            apiConfig.getPath(), apiConfig.secret, apiConfig.key,
            apiConfig.clientId, dapiHelper.getClient(), "Authorization"
        )

        var order = OrderApi( dapiHelper.getClient() )
        val dToken = ApiRequests.getDToken() ?: ""
        if (dToken.isNotEmpty()) {
            val headerPlugin = HeaderPlugin("X-D-Token", dToken)
            order.setRequestPlugins(arrayListOf(authPlugin, headerPlugin))
        }else{
            order.setRequestPlugins(arrayListOf(authPlugin))
        }

        val retrieveOrderRequest = RetrieveOrderRequest()
            .lastName(name)
            .orderId(orderId)

        val orderPreviewsCallback = object : ApiCallback<TripObject> {

            override fun onSuccess(tripObject: TripObject?, statusCode: Int,
                                   map: Map<String, String>?) {
                tripObject?.let {
                    if (callback != null) {
                        callback.invoke(tripObject, true)
                    }
                    AppLog.info("Data is " + tripObject.getData())
                }
            }

            override fun onFailure(error: ApiException?, statusCode: Int,
                                   map: Map<String, String>?) {
                if (callback != null) {
                    callback.invoke(TripObject(), false)
                }
                AppLog.info(error?.toString())
            }

        }

        // Fire-and-forget like retrieveFrequentFlyerPnr: nothing is returned that can be awaited
        // or cancelled directly, though cancelPending stops the underlying HTTP call.
        CoroutineScope(Dispatchers.IO).launch {
            order.retrieveOrderAsync(retrieveOrderRequest, orderPreviewsCallback)
        }

    }

    /**
     * Blocking-style variant of the order lookup for coroutine callers. It returns the TripObject
     * directly, or null after logging when the SDK call throws any Exception.
     */
    suspend fun retrieveOrder(context: Context?, name: String?, orderId: String?): TripObject? {
        val apiConfig = AppConfig
        dapiHelper.setSDKBaseInformation(apiConfig.baseUrl, apiConfig.secret, apiConfig.key,
            apiConfig.appId, apiConfig.locale)

        val authPlugin = AuthorizationPlugin(
            apiConfig.getPath(), apiConfig.secret, apiConfig.key,
            apiConfig.clientId, dapiHelper.getClient(), "Authorization"
        )

        var order = OrderApi( dapiHelper.getClient() )
        val dToken = ApiRequests.getDToken() ?: ""
        if (dToken.isNotEmpty()) {
            val headerPlugin = HeaderPlugin("X-D-Token", dToken)
            order.setRequestPlugins(arrayListOf(authPlugin, headerPlugin))
        }else{
            order.setRequestPlugins(arrayListOf(authPlugin))
        }

        val retrieveOrderRequest = RetrieveOrderRequest()
            .lastName(name)
            .orderId(orderId)

        return try {
            order.retrieveOrder(retrieveOrderRequest)
        } catch (e: Exception) {
            AppLog.error(e.toString())
            null
        }

    }

    /**
     * Entry point for calendar searches. It authorizes with the instant-search URL, token and key
     * rather than the standard secret, and adds the office id, which may be null.
     */
    fun searchInspirationCalendar(context: Context, depCode: String,
                        arrCode: String, commercialFareFamily: String,
                        selectedDepartureDate: Date?, tripType: String,
                        allowAllFares: Boolean = false, bestByDay: Boolean = false,
                        tagValue: String = "", callback: (CalendarReply, Boolean, String) -> Unit):
            Call? {
        val apiConfig = AppConfig
        // Both URLs must be non-empty before the SDK is configured. Otherwise no request is made.
        if (apiConfig.baseUrl.isNotEmpty() && apiConfig.getInstantSearchUrl().isNotEmpty()) {
            dapiHelper.setSDKBaseInformation(apiConfig.baseUrl, apiConfig.secret, apiConfig.key,
                apiConfig.appId, apiConfig.locale)
            val officeId = getOfficeId()
            val authPlugin = AuthorizationPlugin(
                apiConfig.getInstantSearchUrl(), apiConfig.getInstantSearchToken(),
                apiConfig.getInstantSearchKey(), apiConfig.clientId,
                dapiHelper.getClient(), officeId, "Authorization")

            return requestInspirationCalendar(context,
                authPlugin, depCode, arrCode,
                commercialFareFamily, selectedDepartureDate, tripType,
                allowAllFares, bestByDay, tagValue, callback)
        } else {
            // The failure callback runs synchronously on the caller's thread before the method
            // returns null, so callers get no Call to cancel.
            callback(CalendarReply(), false, tagValue)
            AppLog.info("Either DAPI_BASE_URL = ${apiConfig.baseUrl} "
                    + "or DAPI_INSTANT_SEARCH_AUTHENTICATION_URL = "
                    + "${apiConfig.getInstantSearchUrl()} may be nill")
            return null
        }
    }

}
