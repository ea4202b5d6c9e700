/*
 * Turns an air booking into one TripObject per bound. The input is either a raw booking JSON
 * string or a deserialized order reply. On the JSON path, parseTripsFromJson unwraps date objects
 * and deserializes the "air" block, then buildTripsFromAirItem collects the booking-level facts:
 * currency, first traveler, ticket id, price and creation time. buildTrips then fills each bound
 * via fillTripObject, findFlight and buildSegment. On the order path, buildTripsFromOrder resolves
 * flights, locations, airlines and aircraft through the reply's dictionaries instead of raw JSON.
 * Both paths end in buildTripList, which must run last because it stamps the same passenger data
 * on every trip and then serializes the whole list into each one.
 */
package app.booking.convert

import app.browser.toDate as toDateDefaults
import app.browser.toIntOrZero
import app.checkin.trip.TripObject
import app.checkin.trip.TripSegment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSONArray
import common.data.currency.CurrencyFormatter
import common.data.json.JsonConverter
import dapi.sdk.model.AirItem
import dapi.sdk.model.Bound
import dapi.sdk.model.CurrencyDictionaryItem
import dapi.sdk.model.Dictionaries
import dapi.sdk.model.Flight
import dapi.sdk.model.FlightItem
import dapi.sdk.model.Location
import dapi.sdk.model.OrderData
import dapi.sdk.model.Traveler
import dapi.sdk.model.TravelerName
import dapi.sdk.model.TripObject as OrderTripObject
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.Synchronized
import timber.log.Timber

/**
 * Converts air bookings, either as raw booking JSON or as a deserialized
 * order reply, into [TripObject] lists (one per bound).
 */
object AirBookingMapper {

    /**
     * Derives the bound summary from its segments, which must be non-empty because first() and
     * last() throw on an empty list. legsOfFlight is the segment count minus one, so 3 segments
     * give "2". The bound duration is treated as seconds and stored as milliseconds, so 7200
     * becomes "7200000". Begin values come from the first segment's departure and end values from
     * the last segment's arrival.
     */
    private fun applyFlightSummary(tripObject: TripObject, list: ArrayList<TripSegment>, b: Bound) {
        tripObject.legsOfFlight = (list.size - 1).toString()
        tripObject.tripDuration = (b.duration.toInt() * 1000).toString()
        tripObject.bDatetimeGMT = list.first().depDate.toString()
        tripObject.eDatetimeGMT = list.last().arrDate.toString()
        tripObject.beginDateTime = list.first().depLocal.toString()
        tripObject.endDateTime = list.last().arrLocal.toString()
    }

    /**
     * Builds one key per segment in segment order by joining the flight number and then the
     * airline code, so "123" and "XY" give "123XY".
     */
    private fun applySegmentKeys(tripObject: TripObject, list: ArrayList<TripSegment>) {
        val flightList = ArrayList<String>()
        for (element in list) {
            flightList.add(element.flightNumber + element.airlineCode)
        }
        tripObject.flights = flightList
    }

    /**
     * City names and codes come from the location pair, while airport codes come from the bound
     * itself. Null values become "" and codes are uppercased with the default locale.
     */
    private fun applyLocations(
        tripObject: TripObject,
        locations: Pair<Location, Location>,
        b: Bound
    ) {
        tripObject.depCity = locations.first.cityName ?: ""
        tripObject.arrCity = locations.second.cityName ?: ""
        tripObject.depCityIATA = (locations.first.cityCode ?: "").uppercase(Locale.getDefault())
        tripObject.arrCityIATA = (locations.second.cityCode ?: "").uppercase(Locale.getDefault())
        tripObject.depAirportIATA = (b.originLocationCode ?: "").uppercase(Locale.getDefault())
        tripObject.arrAirportIATA = (b.destinationLocationCode ?: "").uppercase(Locale.getDefault())
        tripObject.depCountryIATA = (locations.first.countryCode ?: "").uppercase(Locale.getDefault())
        tripObject.arrCountryIATA = (locations.second.countryCode ?: "").uppercase(Locale.getDefault())
        // The display label is "Name (CODE)" when a city name exists and the bare code otherwise;
        // when both are empty, the label is "".
        tripObject.bLoc = if (tripObject.depCity.isNullOrEmpty()) tripObject.depCityIATA else tripObject.depCity + " (" + tripObject.depCityIATA + ")"
        tripObject.eLoc = if (tripObject.arrCity.isNullOrEmpty()) tripObject.arrCityIATA else tripObject.arrCity + " (" + tripObject.arrCityIATA + ")"
    }

    /**
     * watchData holds the JSON form of the same segment list, so set both together to keep them in
     * step.
     */
    private fun applySegments(tripObject: TripObject, list: ArrayList<TripSegment>, json: String) {
        tripObject.watchData = json
        tripObject.segments = list
    }

    /**
     * Raw-JSON path for a single bound. Locations come from the bound's
     * originLocation/destinationLocation, and segments come from its "flights" array matched by
     * flight id. A missing key throws a JSONException from org.json, which reaches
     * parseTripsFromJson and turns the whole result into null. The bound id is turned into an Int
     * with toIntOrZero and passed on as each segment's index.
     */
    fun fillTripObject(tripObject: TripObject, boundDataObject: JSONObject, bound: Bound, jsonConverter: JsonConverter) {
        val locations = parseBoundLocations(boundDataObject, jsonConverter)
        applyLocations(tripObject, locations, bound)

        val boundId = bound.airBoundId.toIntOrZero()
        val flightsList = bound.flights
        val jsonArray = boundDataObject.getJSONArray("flights")
        val list = buildSegments(boundId, flightsList, jsonConverter, jsonArray)
        val json = list.toJSONArray(TripSegment::class.java).toString()
        applySegments(tripObject, list, json)
        applyFlightSummary(tripObject, list, bound)
        applySegmentKeys(tripObject, list)
    }

    /**
     * Bound count sets the trip type: 1 bound gives "O", 2 give "R", and any other count gives "".
     * The list is serialized only after the passenger details are applied, so the shared
     * allTripJson carries them. Because serialization happens before allTripJson is assigned, the
     * embedded copies do not contain the list JSON again.
     */
    private fun buildTripList(
        airItem: AirItem,
        list: ArrayList<TripObject>,
        name: TravelerName?,
        eTicketNumber: String,
        totalPrice: String,
        numberOfTravellers: String,
        bookingRef: String,
        isWarningPresent: Boolean = false,
        isForRefxDX: Boolean = true,
        bookingDate: Long = 0L
    ): List<TripObject> {
        // "O" for one-way, "R" for round trip
        val tripType = when (airItem.bounds.size) {
            1 -> "O"; 2 -> "R"; else -> ""
        }
        applyPassengerDetails(list, name, eTicketNumber, bookingRef, totalPrice, tripType, numberOfTravellers, isWarningPresent, isForRefxDX, bookingDate)
        val tripsJson = list.toJSONArray(TripObject::class.java).toString()
        list.forEach { it.allTripJson = tripsJson }
        return list
    }

    /**
     * Writes the same booking-level values onto every trip. The formatted total price goes into
     * travelDates, cabinClass is reset to "" at trip level, and a null name leaves both name
     * fields empty.
     */
    private fun applyPassengerDetails(
        list: List<TripObject>,
        name: TravelerName?,
        eTicketNumber: String,
        bookingRef: String,
        totalPrice: String,
        tripType: String,
        numberOfTravellers: String,
        isWarningPresent: Boolean,
        isForRefxDX: Boolean,
        bookingDate: Long
    ) {
        list.forEach {
            it.travelDates = totalPrice
            it.lastName = name?.lastName ?: ""
            it.firstName = name?.firstName ?: ""
            it.eTicketNumber = eTicketNumber
            it.bookingRef = bookingRef
            it.tripType = tripType
            it.numberOfTravellers = numberOfTravellers
            it.cabinClass = ""
            it.isWarningPresent = isWarningPresent
            it.isForRefxDX = isForRefxDX
            it.bookingDate = bookingDate
        }
    }

    @Synchronized
    private fun parseLocationPair(jsonObject: JSONObject, jsonConverter: JsonConverter): Pair<Location, Location> {
        val depObject = jsonObject.getJSONObject("departure")
        val depLocation = parseLocation(depObject, jsonConverter, "location")
        val arrObject = jsonObject.getJSONObject("arrival")
        val arrLocation = parseLocation(arrObject, jsonConverter, "location")
        return Pair(depLocation, arrLocation)
    }

    /**
     * Parses a UTC timestamp that has milliseconds and a literal Z. An empty string, a value
     * without milliseconds or any other mismatch throws inside the try and yields null, so callers
     * fall back to another time source. A new SimpleDateFormat is created on every call.
     */
    private fun parseIsoDate(s: String): Long? {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        return try {
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val parsed: Date? = dateFormat.parse(s)
            parsed?.time
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Primary entry point. Takes a raw air-booking JSON string and returns a
     * list of [TripObject] (one per bound). Returns `null` if the JSON is
     * empty or cannot be parsed.
     */
    fun parseTripsFromJson(json: String): List<TripObject>? {
        // An empty string returns null without logging. Any failure while parsing or building is
        // logged through Timber and also returns null.
        if (json.isNotEmpty()) {
            try {
                val converter = JsonConverter()
                val data = JSONObject(json)
                // The booking's top-level "id" becomes the booking reference on every trip.
                val bookingRef = data.getString("id")
                val (airItem, airItemData) = parseAirItem(data, converter)
                return buildTripsFromAirItem(airItem, data, airItemData, converter, bookingRef)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return null
    }

    /**
     * Build the per-trip [TripObject] list from a parsed [AirItem] +
     * the raw [JSONObject] fragments needed for traveller / booking metadata.
     */
    fun buildTripsFromAirItem(airItem: AirItem, data: JSONObject, airItemData: JSONObject, jsonConverter: JsonConverter, bookingRef: String): List<TripObject> {
        // The currency comes from the first total price, the traveler from the first entry, and
        // the traveler count from the length of the "travelers" array. Nothing is caught here, so
        // a missing key throws back to the caller.
        val currency = parseCurrency(data, jsonConverter)
        val traveler = parseTraveler(data, jsonConverter)
        val numberOfTravellers = data.getJSONArray("travelers").length().toString()
        val names = traveler.names
        val traveler_names_arr_0 = selectPreferredName(names)
        // The JSON object binds positionally to the json parameter, so the order-data branch is
        // not used here.
        val eTicketNumber = findETicketId(data)
        val totalPricePreview = formatTotalPrice(airItem, currency)
        val bookingDate = parseCreationTime(data)
        // airItemData is the date-normalized "air" JSON, and bound data is looked up in it by
        // position and id.
        val list = buildTrips(airItem, jsonConverter, airItemData)
        return buildTripList(
            airItem,
            list,
            traveler_names_arr_0,
            eTicketNumber,
            totalPricePreview,
            numberOfTravellers,
            bookingRef,
            bookingDate = bookingDate
        )
    }

    /**
     * Build the per-trip [TripObject] list from a deserialized
     * [OrderTripObject] reply.
     */
    fun buildTripsFromOrder(orderAirReply: OrderTripObject): List<TripObject>? {
        // Returns null when the reply lacks data, dictionaries or an air item. Beyond that, it
        // mirrors buildTripsFromAirItem but reads everything from typed objects.
        if (orderAirReply.getData() == null || orderAirReply.getDictionaries() == null) return null

        val data = orderAirReply.getData()
        if (data.getAir() == null) return null

        val bookingRef = data.getId().toString()

        // The flag becomes true if any warning has the code "65227"; the loop keeps going after a
        // match.
        var hasWarning65227 = false
        val warnings = orderAirReply.getWarnings()
        if (warnings != null) {
            for (warningItem in warnings) {
                if (warningItem.getCode() == "65227") {
                    hasWarning65227 = true
                }
            }
        }

        val priceObject = data.getAir()
        // "null" doubles as the "no code" marker, because Kotlin's toString() on a null receiver
        // yields "null". A missing or failing price lookup leaves it in place, and the dictionary
        // lookup is then skipped.
        var currencyCode = "null"
        try {
            val prices = priceObject.getPrices()
            currencyCode = prices?.getTotalPrices()?.get(0)?.getTotal()?.getCurrencyCode().toString()
        } catch (ignored: Exception) {
        }

        var currency = CurrencyDictionaryItem()
        if (orderAirReply.getDictionaries().getCurrency() != null && currencyCode != "null") {
            // A code missing from the currency dictionary falls back to an empty
            // CurrencyDictionaryItem.
            currency = orderAirReply.getDictionaries().getCurrency()!![currencyCode] ?: CurrencyDictionaryItem()
        }

        val numberOfTravellers = data.getTravelers().size.toString()
        // Names come from the first traveler, so the travelers list must be non-empty.
        val names = data.getTravelers()[0].getNames()
        val traveler_names_arr_0 = selectPreferredName(names)

        val eTicketNumber = findETicketId(orderData = data)
        val totalPricePreview = formatTotalPrice(priceObject, currency)

        // A creation time that the parser rejects ends up as 0.
        val bookingDate = data.getCreationDateTime().toString()
            .toDateDefaults("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)?.time ?: 0L

        val obj = data.getAir()
        // An empty JSONObject is passed because a non-null order sends buildTrips down the
        // dictionary path, which never reads raw JSON.
        val list = buildTrips(obj, JsonConverter(), JSONObject(), orderAirReply, bookingDate)
        return buildTripList(priceObject, list, traveler_names_arr_0, eTicketNumber, totalPricePreview, numberOfTravellers, bookingRef, hasWarning65227, bookingDate = bookingDate)
    }

    /**
     * Walks the bound's flight items in order and looks up each one's raw flight JSON by id. An
     * item with no match is skipped, so the result can hold fewer segments than flightsList has
     * items. flightPair.second is the inner "flight" object, which supplies both locations and
     * extraJson.
     */
    fun buildSegments(i: Int, flightsList: List<FlightItem>, jsonConverter: JsonConverter, flightData: JSONArray): ArrayList<TripSegment> {
        val list = ArrayList<TripSegment>()
        for (flightItem in flightsList) {
            val id = flightItem.id
            val flightPair = findFlight(flightData, id, jsonConverter)
            val flight = flightPair.first
            val locations = if (flight != null) parseLocationPair(flightPair.second, jsonConverter) else null
            if (flight != null && locations != null) list.add(buildSegment(i, flight, flightItem, locations, flightPair.second))
        }
        return list
    }

    /**
     * Resolves each flight and its departure/arrival locations from the order dictionaries. An
     * unknown flight id is skipped, and an unknown location code becomes an empty Location.
     */
    fun buildSegmentsFromOrder(i: Int, flightsList: List<FlightItem>, orderDictionary: Dictionaries): ArrayList<TripSegment> {
        val list = ArrayList<TripSegment>()
        for (flightItem in flightsList) {
            val flight = orderDictionary.flight[flightItem.id]
            val locations = Pair(
                orderDictionary.location[flight?.departure?.locationCode] ?: Location(),
                orderDictionary.location[flight?.arrival?.locationCode] ?: Location()
            )
            if (flight != null) list.add(buildSegment(i, flight, flightItem, locations, null, orderDictionary))
        }
        return list
    }

    /**
     * The optional sources decide the extra fields. With extraJson (the JSON path), the marketing
     * airline, aircraft and timezone-aware times come from it. With dictionary (the order path),
     * the airline and aircraft names are looked up by code. With neither, the marketing airline is
     * "" and the equipment is the aircraft code.
     */
    fun buildSegment(
        i: Int,
        flight: Flight,
        f: FlightItem,
        locations: Pair<Location, Location>,
        extraJson: JSONObject? = null,
        dictionary: Dictionaries? = null
    ): TripSegment {
        var equipmentName = flight.aircraftCode
        var marketingAirline = ""
        var ddtc = ""
        var dcc = ""
        if (extraJson != null) {
            marketingAirline = extraJson.getString("marketingAirline")
            equipmentName = extraJson.getString("aircraft") ?: flight.aircraftCode ?: ""
            ddtc = extraJson.getJSONObject("departure").getString("dateTimeConsideringTimezone")
            dcc = extraJson.getJSONObject("arrival").getString("dateTimeConsideringTimezone")
        }
        if (dictionary != null) {
            marketingAirline = dictionary.airline[flight.marketingAirlineCode] ?: ""
            equipmentName = dictionary.aircraft[flight.aircraftCode] ?: flight.aircraftCode ?: ""
        }
        val flightNumber = flight.marketingFlightNumber ?: ""
        val airlineCode = flight.marketingAirlineCode ?: ""
        val fareBasis = f.fareFamilyCode ?: ""
        val cabinClass = f.cabin?.value ?: ""
        // Durations are treated as seconds and converted to milliseconds, so 5400 becomes 5400000.
        // A missing connection time counts as 0.
        val flight_duration = flight.duration.toInt() * 1000
        val connecting_time = (f.connectionTime?.toInt() ?: 0) * 1000

        val dep_city_code = locations.first.cityCode ?: ""
        val dep_city_name = locations.first.cityName ?: ""
        val dep_air_code = flight.departure.locationCode ?: ""
        val dep_air_name = locations.first.airportName ?: ""

        // The GMT time prefers the timezone-aware string. When that string is "" (the order path)
        // or does not parse, it falls back to the Joda DateTime's instant.
        val dep_time_gmt = parseIsoDate(ddtc) ?: flight.departure.dateTime.millis
        // withZoneRetainFields(UTC) keeps the wall-clock fields and reads them as UTC, so a
        // departure at 10:30 +02:00 gives the millis of 10:30 UTC rather than 08:30 UTC. The
        // result encodes local clock time.
        val dep_time_city = flight.departure.dateTime.withZoneRetainFields(org.joda.time.DateTimeZone.UTC).millis

        val arr_city_code = locations.second.cityCode ?: ""
        val arr_city_name = locations.second.cityName ?: ""
        val arr_air_code = flight.arrival.locationCode ?: ""
        val arr_air_name = locations.second.airportName ?: ""
        val arr_time_gmt = parseIsoDate(dcc) ?: flight.arrival.dateTime.millis
        val arr_time_city = flight.arrival.dateTime.withZoneRetainFields(org.joda.time.DateTimeZone.UTC).millis

        val arr_term = flight.arrival.terminal ?: ""
        val dep_term = flight.departure.terminal ?: ""

        // Every segment is typed "AIR" and starts with an empty baggage-tag list.
        return TripSegment(i, flightNumber, marketingAirline, airlineCode, equipmentName, fareBasis, cabinClass, flight_duration, connecting_time, dep_city_code, dep_city_name, dep_air_code, dep_air_name, dep_time_gmt, dep_time_city, arr_city_code, arr_city_name, arr_air_code, arr_air_name, arr_time_gmt, arr_time_city, arr_term, dep_term, "AIR", mobileBaggageTagInfoList = ArrayList())
    }

    /** Unwraps `{"date": "...000Z"}` objects into plain date strings. */
    fun normalizeDateWrapper(json: String): String {
        // Both replacements run independently over the whole string. They rely on org.json's
        // compact toString() output, which has no spaces after colons. For example,
        // {"date":"...000Z"} becomes "...000Z".
        return json.replace("{\"date\":", "").replace("000Z\"}", "000Z\"")
    }

    /**
     * Expects an array of arrays and parses only the first object of the first inner array; every
     * other element is ignored. An empty outer or inner array, or a failure, returns null.
     */
    fun parseTripsFromArray(json: JSONArray): List<TripObject>? {
        if (json.length() > 0) {
            try {
                if (json.getJSONArray(0).length() > 0) {
                    val jsonObj = json.getJSONArray(0).getJSONObject(0).toString()
                    return parseTripsFromJson(jsonObj)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return null
    }

    /**
     * Uses only the first total price. A result is produced only when the value is positive and
     * the currency code is non-empty, so a value of 0 gives "". Any exception, such as a null
     * total hit by !!, is swallowed and also gives "".
     */
    fun formatTotalPrice(order: AirItem, currencyDictionaryItem: CurrencyDictionaryItem): String {
        var s = ""
        try {
            if (order.prices != null) {
                if (order.prices!!.totalPrices.size > 0) {
                    val totalValue = order.prices!!.totalPrices[0]!!.total!!.value ?: 0L
                    val currencyCode = order.prices!!.totalPrices[0]!!.total!!.currencyCode ?: ""
                    if (totalValue > 0 && currencyCode.isNotEmpty()) {
                        s = CurrencyFormatter.getInstance().formatCurrencyValue(totalValue, currencyDictionaryItem).toString()
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return s
    }

    /**
     * org.json's getString throws when "creationDateTime" is absent. An empty value gives 0, and
     * so does a value the parser rejects.
     */
    fun parseCreationTime(data: JSONObject): Long {
        return if (data.getString("creationDateTime") != null && data.getString("creationDateTime")!!.isNotEmpty()) {
            data.getString("creationDateTime").toDateDefaults("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)?.time ?: 0L
        } else 0L
    }

    /**
     * Checks the bound at position i first, since raw and parsed bounds usually line up. Otherwise
     * it scans all bounds for a matching id and falls back to the first bound. getJSONObject(i)
     * throws if i is past the end of the array.
     */
    fun findBoundData(segmentData: JSONObject, boundId: String, i: Int): JSONObject {
        return if (segmentData.getJSONArray("bounds").getJSONObject(i).getString("airBoundId") == boundId) {
            segmentData.getJSONArray("bounds").getJSONObject(i)
        } else {
            for (i1 in 0 until segmentData.getJSONArray("bounds").length()) {
                val bound = segmentData.getJSONArray("bounds").getJSONObject(i1)
                if (bound.getString("airBoundId") == boundId) {
                    return bound
                }
            }
            segmentData.getJSONArray("bounds").getJSONObject(0)
        }
    }

    /**
     * Same lookup over the typed bounds: position i first, then a scan by id, then bounds[0] when
     * nothing matches.
     */
    fun findBoundItem(orderAirItem: AirItem, boundId: String, i: Int): Bound {
        return if (orderAirItem.bounds[i].airBoundId == boundId) {
            orderAirItem.bounds[i]
        } else {
            var bItm = orderAirItem.bounds[0]
            for (i1 in 0 until orderAirItem.bounds.size) {
                if (orderAirItem.bounds[i1].airBoundId == boundId) {
                    bItm = orderAirItem.bounds[i1]
                    break
                }
            }
            bItm
        }
    }

    /**
     * Follows air.prices.totalPrices[0].total.currency, and any missing link throws.
     */
    fun parseCurrency(data: JSONObject, jsonConverter: JsonConverter): CurrencyDictionaryItem {
        val currencyObj = data.getJSONObject("air").getJSONObject("prices").getJSONArray("totalPrices").getJSONObject(0).getJSONObject("total").getJSONObject("currency")
        return jsonConverter.deserialize(currencyObj.toString(), CurrencyDictionaryItem::class.java) as CurrencyDictionaryItem
    }

    /**
     * When the JSON has travelDocuments, it wins over orderData. The result is the id of the first
     * document whose type equals "eticket" ignoring case, and "" when none matches or neither
     * source has documents.
     */
    fun findETicketId(json: JSONObject? = null, orderData: OrderData? = null): String {
        var eticket_d: String? = ""

        if (json != null && json.has("travelDocuments")) {
            val docObj: JSONArray = json.getJSONArray("travelDocuments")
            for (i in 0 until docObj.length()) {
                val docId = docObj.getJSONObject(i).getString("documentType")
                if (docId.lowercase(Locale.getDefault()) == "eticket") {
                    eticket_d = docObj.getJSONObject(i).getString("id") ?: ""
                    break
                }
            }
            return eticket_d!!
        } else if (orderData != null && orderData.travelDocuments != null) {
            for (i in 0 until orderData.travelDocuments!!.size) {
                val docId = orderData.travelDocuments!![i].documentType.toString()
                if (docId.lowercase(Locale.getDefault()) == "eticket") {
                    eticket_d = orderData.travelDocuments!![i].id ?: ""
                    break
                }
            }
            return eticket_d!!
        } else {
            return ""
        }
    }

    /**
     * Returns the first entry whose "id" equals flightId, as both the deserialized Flight and its
     * raw "flight" JSON; later duplicates are ignored. With no match, the result is null plus an
     * empty JSONObject.
     */
    @Synchronized
    fun findFlight(flightData: JSONArray, flightId: String, jsonConverter: JsonConverter): Pair<Flight?, JSONObject> {
        var fltObj: Flight? = null
        var fObj: JSONObject = JSONObject()

        for (i in 0 until flightData.length()) {
            val tmp_fObj: JSONObject = flightData.getJSONObject(i)
            if (tmp_fObj.getString("id") != null && tmp_fObj.getString("id").isNotEmpty() && tmp_fObj.getString("id") == flightId) {
                fltObj = jsonConverter.deserialize(tmp_fObj.getJSONObject("flight").toString(), Flight::class.java)
                fObj = tmp_fObj.getJSONObject("flight")
                break
            }
        }

        return Pair(fltObj, fObj)
    }

    /**
     * Deserializes the object under key, and a null result becomes an empty Location.
     */
    fun parseLocation(jsonObj: JSONObject, jsonConverter: JsonConverter, key: String): Location {
        return jsonConverter.deserialize(jsonObj.getJSONObject(key).toString(), Location::class.java) as Location? ?: Location()
    }

    fun parseBoundLocations(boundObject: JSONObject, jsonConverter: JsonConverter): Pair<Location, Location> {
        val originLoc = parseLocation(boundObject, jsonConverter, "originLocation")
        val destinationLoc = parseLocation(boundObject, jsonConverter, "destinationLocation")
        return Pair(originLoc, destinationLoc)
    }

    /**
     * Normalizes the "air" JSON once and builds both the typed AirItem and the JSONObject from
     * that same string, so both views share the unwrapped dates.
     */
    fun parseAirItem(data: JSONObject, jsonConverter: JsonConverter): Pair<AirItem, JSONObject> {
        val airData = data.getJSONObject("air")
        val normalizedAirString = normalizeDateWrapper(airData.toString())
        val normalizedAirItem = jsonConverter.deserialize(normalizedAirString, AirItem::class.java)
        val normalizedAirData = JSONObject(normalizedAirString)
        return Pair(normalizedAirItem, normalizedAirData)
    }

    /**
     * Returns the first name marked preferred, otherwise the first name. An empty list throws.
     */
    fun selectPreferredName(names: List<TravelerName>): TravelerName {
        for (name in names) {
            if (name.isIsPreferred) return name
        }
        return names[0]
    }

    /**
     * Only the first traveler is read. The remove on regulatoryDetails acts on the object held
     * inside jsonObj, so the caller's data loses that key as well. dateOfBirth is removed only
     * from the normalized copy. An empty array yields an empty Traveler.
     */
    fun parseTraveler(jsonObj: JSONObject, jsonConverter: JsonConverter): Traveler {
        val aJSON = jsonObj.getJSONArray("travelers")
        if (aJSON.length() > 0) {
            if (aJSON.getJSONObject(0).has("regulatoryDetails")) aJSON.getJSONObject(0).remove("regulatoryDetails")
            val rawTravelerJson = aJSON.getJSONObject(0).toString()
            val normalizedTravelerJson = normalizeDateWrapper(rawTravelerJson)
            val travelerObj = JSONObject(normalizedTravelerJson)
            if (travelerObj.has("dateOfBirth")) travelerObj.remove("dateOfBirth")
            return (jsonConverter.deserialize(travelerObj.toString(), Traveler::class.java) ?: Traveler())
        } else return Traveler()
    }

    /**
     * Adds one TripObject per bound, even when a bound has no flights; such a trip carries only
     * bookingDate. i tracks the bound's position for the lookups, and a null order selects the
     * raw-JSON path.
     */
    fun buildTrips(airItem: AirItem, jsonConverter: JsonConverter, data: JSONObject, order: OrderTripObject? = null, bookingDate: Long = 0): ArrayList<TripObject> {
        val list = ArrayList<TripObject>()

        var i = 0
        for (bound in airItem.bounds) {
            val tripObject = TripObject()
            tripObject.bookingDate = bookingDate
            if (bound.flights.size > 0) {
                if (order == null) {
                    val boundData = findBoundData(data, bound.airBoundId, i)
                    fillTripObject(tripObject, boundData, bound, jsonConverter)
                } else {
                    // On the order path, bound locations come from the dictionary by origin and
                    // destination codes. A missing code becomes an empty Location.
                    val appr_d = findBoundItem(airItem, bound.airBoundId, i)
                    val locations = Pair(
                        order.dictionaries.location[appr_d.originLocationCode] ?: Location(),
                        order.dictionaries.location[appr_d.destinationLocationCode] ?: Location()
                    )
                    applyLocations(tripObject, locations, bound)
                    val boundId = bound.airBoundId.toIntOrZero()
                    val flightsList = bound.flights
                    val segments = buildSegmentsFromOrder(boundId, flightsList, order.dictionaries)
                    val json = segments.toJSONArray(TripSegment::class.java).toString()
                    applySegments(tripObject, segments, json)
                    applyFlightSummary(tripObject, segments, bound)
                    applySegmentKeys(tripObject, segments)
                }
            }

            list.add(tripObject)
            i += 1
        }
        return list
    }

}
