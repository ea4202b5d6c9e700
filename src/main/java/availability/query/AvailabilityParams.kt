/*
 * Builds the key/value parameters for a flight availability request from an AvailabilitySearch and
 * its search JSON, and hands them to the caller as a SearchResult through a callback.
 * buildAvailabilityRequest picks one of two routes. The REFX route wraps the search JSON with
 * device, login and payment data plus the query of a configured URL. The direct route has
 * populateAvailabilityParams layer trip-specific, common, payment and stored-profile parameters
 * into one HashMap. The append* extensions all write into that shared map, and a later write
 * replaces an earlier one under the same key, so call order decides which value is sent.
 */
package availability.query

import android.content.Context
import android.text.TextUtils
import app.checkin.AppEnvironment
import app.checkin.session.SessionStore
import app.browser.asBoolean
import app.browser.asBooleanWithDefault
import app.callbacks.DatabaseReader
import app.callbacks.prefs.PreferencesProvider
import app.checkin.params.DxRequestClient
import app.checkin.params.BaseRequestParamsKt.appendBaseParams
import app.checkin.params.BaseRequestParamsKt.buildDeviceInfoJson
import app.checkin.params.BaseRequestParamsKt.parseQueryParams
import app.config.AppConfigHolder
import app.info.AppInfo
import app.logging.AppLog
import app.search.helpers.AirportNames
import app.browser.formatDate
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toHashMap
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toQueryString
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import travel.search.availability.AvailabilitySearch
import travel.search.model.ConcessionPax
import travel.search.model.MultiCityItem
import travel.search.model.PaxData
import travel.search.result.SearchResult

/**
 * Turns the passenger list into numbered request keys. Most codes write TRAVELLER_TYPE_n entries
 * from one running counter, so numbering follows the order of paxData.paxList, while infants use a
 * separate HAS_INFANT_n sequence. For example, 2 ADT then 1 CHD, with no splitting and no
 * concession, gives TRAVELLER_TYPE_1 and TRAVELLER_TYPE_2 = ADT and TRAVELLER_TYPE_3 = CHD. Codes
 * not listed in the when add nothing.
 */
fun buildPaxParams(
    paxData: PaxData,
    splitTravellerTypes: Boolean,
    timeZone: String,
): Map<String, String> {
    val params = hashMapOf<String, String>()
    var travellerTypeCounter = 1
    var infantCounter = 1
    // Each counter is a running total for its code, and every branch loops from 1 up to that
    // running total rather than up to pax.count alone.
    var adults = 0; var youths = 0; var children = 0; var infants = 0
    var b15s = 0; var disableds = 0; var military = 0; var labourers = 0
    var seniors = 0; var students = 0; var ycds = 0; var ofws = 0
    var unaccompanied = 0

    paxData.paxList.forEach { pax ->
        when (pax.code) {
            "ADT" -> {
                // An active concession with a positive count replaces both the number of adults
                // and the code written for each of them.
                val (isConcessionCode, concession) = findConcessionPair(paxData.adultPaxList)
                adults += if (isConcessionCode) concession.count else pax.count
                // The returned value is the next free TRAVELLER_TYPE index, and the codes that
                // come later in paxList continue numbering from it.
                travellerTypeCounter = appendTravellerTypes(
                    splitTravellerTypes,
                    adults,
                    params,
                    travellerTypeCounter,
                    isConcessionCode,
                    concession
                )
            }

            "YTH" -> {
                youths += pax.count; for (i in 1..youths) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "YTH"
                travellerTypeCounter++
            }
            }

            "CHD" -> {
                children += pax.count; for (i in 1..children) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "CHD"
                travellerTypeCounter++
            }
            }

            "INF" -> {
                // Infants take no TRAVELLER_TYPE slot, so travellerTypeCounter is left untouched
                // here.
                infants += pax.count; for (i in 1..infants) {
                params["HAS_INFANT_$infantCounter"] = "TRUE"
                infantCounter++
            }
            }

            "UNN" -> {
                // Unaccompanied minors are numbered from 1 and carry their birth dates
                unaccompanied += pax.count
                repeat(unaccompanied) { index ->
                    params["TRAVELLER_TYPE_${index + 1}"] = "UNN"
                    // Converts the day/month/year birth date into yyyyMMdd in timeZone with 0000
                    // appended. pax.details needs at least as many entries as the loop reaches,
                    // and a date the pattern can't read throws ParseException out of this
                    // function.
                    params["DATE_OF_BIRTH_${index + 1}"] = SimpleDateFormat("dd/MM/yyyy").let { sdf ->
                        val date = sdf.parse(pax.details[index].dateOfBirth)
                        "${date!!.time.formatDate("yyyyMMdd", timeZone)}0000"
                    }
                    // Written with the same value on every iteration, so a single UNN passenger is
                    // enough to flag the whole request.
                    params["IS_UMNR_FLOW"] = "TRUE"
                }
            }

            "YCD" -> {
                ycds += pax.count; for (i in 1..ycds) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "YCD"
                travellerTypeCounter++
            }
            }

            "B15" -> {
                b15s += pax.count; for (i in 1..b15s) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "B15"
                travellerTypeCounter++
            }
            }

            "MIL" -> {
                military += pax.count; for (i in 1..military) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "MIL"
                travellerTypeCounter++
            }
            }

            "DIS" -> {
                disableds += pax.count; for (i in 1..disableds) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "DIS"
                travellerTypeCounter++
            }
            }

            "LBR" -> {
                labourers += pax.count; for (i in 1..labourers) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "LBR"
                travellerTypeCounter++
            }
            }

            "SRC" -> {
                seniors += pax.count; for (i in 1..seniors) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "SRC"
                travellerTypeCounter++
            }
            }

            "STU" -> {
                students += pax.count; for (i in 1..students) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "STU"
                travellerTypeCounter++
            }
            }

            "OFW" -> {
                ofws += pax.count; for (i in 1..ofws) {
                params["TRAVELLER_TYPE_$travellerTypeCounter"] = "OFW"
                travellerTypeCounter++
            }
            }
        }
    }
    return params
}

/**
 * Sets the cabin or fare-family keys for the market-management path. For multi-city, CABIN and
 * CABIN_CLASS both get defaultCabin when the cabin is hidden and cabinCode otherwise. For other
 * trips the value comes from defaultCabin or defaultCFF when hidden and from cabinCode otherwise,
 * and it goes under CABIN for the default cabin or under COMMERCIAL_FARE_FAMILY_1 otherwise.
 * CABIN_CLASS is always set to the same value. For example, hidden and not the default cabin
 * writes defaultCFF to both COMMERCIAL_FARE_FAMILY_1 and CABIN_CLASS.
 */
fun MutableMap<String, String>.setMktMgmtCabinOrCFFData(
    isMultiCity: Boolean,
    isHiddenCabinEnabled: Boolean, isDefaultCabin: Boolean,
    defaultCFF: String, cabinCode: String, defaultCabin: String,
) {
    if (isMultiCity) {
        if (isHiddenCabinEnabled) {
            this["CABIN"] = defaultCabin
            this["CABIN_CLASS"] = defaultCabin
        } else {
            this["CABIN"] = cabinCode
            this["CABIN_CLASS"] = cabinCode
        }
    } else if (isHiddenCabinEnabled) {
        if (isDefaultCabin) {
            this["CABIN"] = defaultCabin
            this["CABIN_CLASS"] = defaultCabin
        } else {
            this["COMMERCIAL_FARE_FAMILY_1"] = defaultCFF
            this["CABIN_CLASS"] = defaultCFF
        }
    } else {
        if (isDefaultCabin) {
            this["CABIN"] = cabinCode
            this["CABIN_CLASS"] = cabinCode
        } else {
            this["COMMERCIAL_FARE_FAMILY_1"] = cabinCode
            this["CABIN_CLASS"] = cabinCode
        }
    }
}

/**
 * Direct-path counterpart that writes no CABIN_CLASS. A multi-city trip without the ordered flag
 * gets only CABIN. Every other case goes to the hidden-cabin helper or the non-hidden helper, and
 * only the non-hidden helper uses safeContext and cardType.
 */
fun MutableMap<String, String>.setDirectCabinOrCFFData(
    safeContext: Context, cardType: String,
    isMultiCity: Boolean, isHiddenCabinEnabled: Boolean, isOrderedTipValue: Boolean,
    isDefaultCabin: Boolean, defaultCFF: String, cabinCode: String, defaultCabin: String,
) {
    if (isMultiCity && !isOrderedTipValue) {
        if (isHiddenCabinEnabled) this["CABIN"] = defaultCabin
        else this["CABIN"] = cabinCode
    } else if (isHiddenCabinEnabled) {
        setCabinForAppHideCabinClass(isDefaultCabin, defaultCabin, defaultCFF)
    } else {
        setCabinForNonAppHideCabinClass(
            safeContext, cardType, isDefaultCabin, cabinCode
        )
    }
}

/**
 * Fills a fresh map in a fixed order: trip-specific keys, then common keys, then the payment card.
 * Because later writes win, the common step can replace keys such as PRICING_TYPE or the
 * date-range entries set by the specific step. paymentCode is passed on as cardType, where the
 * value LOCAL switches on the merchant-test and fare-family branches.
 */
private fun populateAvailabilityParams(
    search: AvailabilitySearch, context: Context, paymentCode: String,
    currentSearch: JSONObject, isOrderedTipValue: Boolean,
    isMultiStopFlowIPFFOn: Boolean, onComplete: (HashMap<String, String>) -> Unit,
) {
    val params = hashMapOf<String, String>().apply {
        search.appendAvailSpecificParams(
            postParamMap = this, searchJson = currentSearch,
            isOrderedTipValue = isOrderedTipValue, isMultiStopFlowIPFFOn = isMultiStopFlowIPFFOn
        )
        search.appendAvailCommonParams(
            context,
            paymentCode,
            this,
            currentSearch,
            isOrderedTipValue
        )
        // Runs last, so a non-empty payment request key replaces any CARD_TYPE merged earlier from
        // the search JSON.
        search.appendPaymentMethod(this)
    }
    // isReadOnly is false here, so a logged-in user always takes the stored-profile branch.
    // onComplete runs only from inside that branch, and only when the stored profile parses into a
    // non-empty map.
    appendLoginProfileParams(context, params, false, onComplete)
}

/**
 * The code is compared after being upper-cased, and only one exact value is replaced by "1"; every
 * other code passes through unchanged.
 */
private fun normalizePaxCode(code: String) =
    if (code == "UNN_AIR_CORSICA") "1" else code

/**
 * Returns the first entry that is active and has a positive count, paired with true. The entry
 * keeps being reassigned until a match is found, so when nothing matches, the pair is false with
 * the last entry, or false with a default ConcessionPax for an empty list.
 */
private fun findConcessionPair(list: ArrayList<ConcessionPax>): Pair<Boolean, ConcessionPax> {
    var isConcessionAdult = false
    var concessionAdult = ConcessionPax()
    list.forEach {
        if (!isConcessionAdult) {
            isConcessionAdult = it.isActive && (it.count > 0)
            concessionAdult = it
        }
    }
    return Pair(isConcessionAdult, concessionAdult)
}

/**
 * Writes one TRAVELLER_TYPE entry per traveller starting at startCount and returns the index after
 * the last one written. With splitting and more than one traveller, the codes alternate CMA and
 * CMP. With zero travellers, nothing is written and startCount is returned.
 */
fun appendTravellerTypes(
    splitTravellerTypes: Boolean, travellers: Int, passengerMap: HashMap<String, String>,
    startCount: Int, isConcessionCode: Boolean, concessionPaxObject: ConcessionPax,
): Int {
    var counter = startCount
    val adultCode = "ADT"
    if (splitTravellerTypes && travellers > 1) {
        // Split CMA/CMP
        for (j in 0 until travellers) {
            passengerMap["TRAVELLER_TYPE_$counter"] =
                if (j % 2 == 0) "CMA" else "CMP"
            counter++
        }
        // An odd group leaves its last traveller unpaired, so that slot is changed back to the
        // adult or concession code. For example, 3 travellers from index 1 give CMA, CMP, then ADT
        // at index 3, and the function returns 4.
        if (travellers % 2 != 0) {
            passengerMap["TRAVELLER_TYPE_${counter - 1}"] =
                if (isConcessionCode) concessionPaxObject.code else adultCode
        }
    } else {
        for (j in 1..travellers) {
            passengerMap["TRAVELLER_TYPE_$counter"] =
                if (isConcessionCode) concessionPaxObject.code else "ADT"
            counter++
        }
    }
    return counter
}

fun MutableMap<String, String>.handleDefaultCommercialFareFamilies(defaultCff: String) {
    // Takes the comma-separated values in order. For example, "A,B,C,D" gives
    // COMMERCIAL_FARE_FAMILY_1..3 = A, B, C, and D is dropped.
    defaultCff.split(",").forEachIndexed { index, value ->
        if (index < 3) { // max 3 CFFs
            this["COMMERCIAL_FARE_FAMILY_${index + 1}"] = value
        }
    }
}

/**
 * When the cabin is hidden, only configured defaults are sent: the default cabin goes under CABIN,
 * and otherwise up to three default fare families are sent.
 */
fun MutableMap<String, String>.setCabinForAppHideCabinClass(
    isDefaultCabin: Boolean,
    defaultCabin: String, defaultCFF: String,
) {
    if (isDefaultCabin) {
        this["CABIN"] = defaultCabin
    } else {
        handleDefaultCommercialFareFamilies(defaultCFF)
    }
}

/**
 * For the default cabin, cabinCode goes under CABIN. Otherwise cabinCode becomes fare family 1,
 * unless the remote flag is on, the card type is LOCAL and the award converter is enabled; in that
 * case a configured cabin code is used instead.
 */
fun MutableMap<String, String>.setCabinForNonAppHideCabinClass(
    safeContext: Context,
    cardType: String, isDefaultCabin: Boolean, cabinCode: String,
) {
    val isAwardConvertor = AirportNames.isAwardConverterEnabled()
    if (isDefaultCabin) {
        this["CABIN"] = cabinCode
    } else {
        // The same configured value is checked again in appendLoginProfileParams to decide whether
        // PAYMENT_TYPE gets replaced, so the two places must read the same key.
        if (DxRequestClient.instance.getString(
                safeContext,
                "enableChangeCabinCodeAndPaymentType"
            )
                .asBooleanWithDefault(false) && cardType == "LOCAL" && isAwardConvertor
        ) {
            this["COMMERCIAL_FARE_FAMILY_1"] = DxRequestClient.instance.getString(
                safeContext,
                "cabinCodeForMilesAndCardMorrocon"
            )
        } else {
            this["COMMERCIAL_FARE_FAMILY_1"] = cabinCode
        }
    }
}

/**
 * Adds date range, cabin or fare family, promo, award, corporate, currency and passenger keys for
 * every path. The passenger keys from buildPaxParams are merged last with putAll, so they replace
 * any earlier entries that have the same names.
 */
fun MutableMap<String, String>.appendAdditionalParams(
    safeContext: Context,
    cardType: String,
    tripType: String,
    dateRangeValue: String,
    isDefaultCabin: Boolean,
    defaultCFF: String,
    cabinCode: String,
    defaultCabin: String,
    paxData: PaxData,
    splitTravellerTypes: Boolean,
    promoCode: String,
    corporateCode: String,
    isMktMgmt: Boolean = false,
    isOrderedTipValue: Boolean = false,
    preferredCurrency: String = "",
    timeZone: String = TimeZone.getDefault().id,
) {
    // enableChangeCabinCodeAndPaymentType flow
    if (DxRequestClient.instance.getString(
            safeContext,
            "enableChangeCabinCodeAndPaymentType"
        )
            .asBooleanWithDefault(false) && DxRequestClient.instance.getString(
            safeContext,
            "ENV"
        ) == "wav"
    ) {
        // Requires the remote flag, a matching environment value and a LOCAL card type all
        // together; otherwise the key is left out.
        if (cardType == "LOCAL")
            this["SO_SITE_IS_MERCH_TEST_DATA"] = "TRUE"
    }

    // Only one-way and return trips get the flexible-date keys here, one per direction. For
    // example, "R" with dateRangeValue "3" sets both qualifiers to C and both values to 3.
    // Multi-city date ranges are set in appendAvailSpecificParams instead.
    if (tripType != "M") {
        this["DATE_RANGE_QUALIFIER_1"] = "C"
        if (tripType == "R")
            this["DATE_RANGE_QUALIFIER_2"] = "C"
        this["DATE_RANGE_VALUE_1"] = dateRangeValue
        if (tripType == "R")
            this["DATE_RANGE_VALUE_2"] = dateRangeValue
    }

    // Read from app config each time. A hidden cabin means the configured defaults are sent
    // instead of the user's cabinCode.
    val hidden = AppConfigHolder.getString("appHideCabinClass").asBoolean()
    val isMulti = tripType == "M"

    // cabin / CFF
    if (isMktMgmt) {
        // Market management always writes CABIN_CLASS, while the direct path can also send fare
        // families for an ordered multi-city search.
        setMktMgmtCabinOrCFFData(
            isMulti,
            hidden,
            isDefaultCabin,
            defaultCFF,
            cabinCode,
            defaultCabin
        )
    } else {
        setDirectCabinOrCFFData(
            safeContext,
            cardType,
            isMulti,
            hidden,
            isOrderedTipValue,
            isDefaultCabin,
            defaultCFF,
            cabinCode,
            defaultCabin
        )
    }

    // promo
    if (promoCode.isNotEmpty())
        this["PROMOCODE"] = promoCode

    // award converter / sliding scale
    if (AppEnvironment.isLoggedIn() && AirportNames.isAwardConverterEnabled() && tripType != "M") {
        this["SO_SITE_AWARD_CONVERTER_MODE"] = "MILES"
        this["SO_SITE_FP_CONVERT_TO_MILES"] = "TRUE"
    }
    // Matches appendAwardConverterParams, except that this branch can also turn off miles mode for
    // one specific application package.
    if (AppEnvironment.isLoggedIn() && AirportNames.isSlidingScaleEnabled() && tripType != "M") {
        this["SO_SITE_SLD_USE_NG_SLIDER"] = "TRUE"

        val packageName = safeContext.applicationContext.packageName
        if (packageName == "com.example.carrier")
            this["IS_MILES_MODE"] = "FALSE"
    }

    // corporate fare
    if (corporateCode.isNotEmpty()) {
        // A corporate code switches on price-by-input with a fixed corporate fare type for the
        // first itinerary.
        this["LIST_CORPORATE_NUMBER_1_1"] = corporateCode
        this["TYPE_OF_CORPORATE_FARE_1"] = "2"
        this["IS_PRICE_BY_INPUT_1"] = "TRUE"
    }

    // currency
    if (preferredCurrency.isNotEmpty())
        this["CURRENCY_PREFERENCE"] = preferredCurrency

    // pax params
    putAll(buildPaxParams(paxData, splitTravellerTypes, timeZone))
}

/**
 * CARD_TYPE is written only when payment selection is enabled and the chosen option has a
 * non-empty request key; otherwise any existing entry is kept.
 */
fun AvailabilitySearch.appendPaymentMethod(
    hashMap: HashMap<String, String>,
) {
    if (paymentInfo.isEnabled) {
        if (paymentInfo.option?.requestKey.orEmpty().isNotEmpty())
            hashMap["CARD_TYPE"] = paymentInfo.option?.requestKey.orEmpty()
    }
}

/**
 * Award-converter and sliding-scale keys only for a logged-in user on a non-multi-city trip. On
 * the market-management path this runs after appendAdditionalParams and writes the same values
 * again.
 */
fun HashMap<String, String>.appendAwardConverterParams(
    tripType: String,
) {
    if (AppEnvironment.isLoggedIn() &&
        AirportNames.isAwardConverterEnabled()
        && tripType != "M"
    ) {
        this["SO_SITE_AWARD_CONVERTER_MODE"] = "MILES"
        this["SO_SITE_FP_CONVERT_TO_MILES"] = "TRUE"
    }
    if (AppEnvironment.isLoggedIn() &&
        AirportNames.isSlidingScaleEnabled()
        && tripType != "M"
    ) {
        this["SO_SITE_SLD_USE_NG_SLIDER"] = "TRUE"
    }
}

/**
 * "O" and "R" use the departure and arrival codes and epoch-millisecond dates. Every other trip
 * type, including "M", takes its legs from multiCityList. For a return from A to B, leg 1 is A to
 * B on departureDate and leg 2 is B to A on returnDate.
 */
fun MutableMap<String, String>.appendSearchParams(
    tripType: String,
    depCode: String,
    arrCode: String,
    departureDate: Long,
    returnDate: Long,
    multiCityList: ArrayList<MultiCityItem>,
    timeZone: String,
) {
    this["TRIP_TYPE"] = tripType
    if (tripType == "O" ||
        tripType == "R"
    ) {
        this["B_LOCATION_1"] = depCode
        this["E_LOCATION_1"] = arrCode
        // The time of day is fixed at 0000, so only the calendar day of the timestamp in timeZone
        // matters.
        this["B_DATE_1"] =
            departureDate.formatDate("yyyyMMdd", timeZone) + "0000"

        if (tripType == "R") {
            this["B_LOCATION_2"] = arrCode
            this["E_LOCATION_2"] = depCode
            this["B_DATE_2"] =
                returnDate.formatDate("yyyyMMdd", timeZone) + "0000"
        }
    } else {
        appendMultiCityParameters(multiCityList)
    }
}

/**
 * Legs are numbered from 1 in list order, and an empty list adds no leg keys.
 */
fun MutableMap<String, String>.appendMultiCityParameters(
    multiCityList: List<MultiCityItem>,
) {
    multiCityList.forEachIndexed { index, mc ->
        val i = index + 1
        this["B_LOCATION_$i"] = mc.departureCode
        this["E_LOCATION_$i"] = mc.arrivalCode
        // mc.date is used as given, followed by 0000, unlike the one-way and return path, which
        // formats epoch millis.
        this["B_DATE_$i"] =
            mc.date + "0000"
        this["B_ANY_TIME_$i"] =
            "TRUE"
    }
}

/**
 * Sends one flag per selected checkbox-type passenger option, skipping UNN and entries with an
 * empty type or code. For example, type "checkbox" with code "stu" gives PAX_CHECKBOX_STU = TRUE.
 */
fun AvailabilitySearch.appendPaxInfoTypes(
    hashMap: HashMap<String, String>,
) {
    paxData.paxInfoTypes
        .filter {
            it.type.isNotEmpty() && it.code.isNotEmpty() &&
                    it.code != "UNN" &&
                    (it.type.contains(
                        "checkbox", ignoreCase = true
                    ))
        }
        .filter { it.isSelected }
        .map {
            // Only selected entries get past the filter, so the value is always "TRUE"; map is
            // used just for this write, and its result is thrown away.
            hashMap["PAX_${
                it.type.uppercase(Locale.getDefault())
            }_${
                normalizePaxCode(it.code.uppercase(Locale.getDefault()))
            }"] =
                it.isSelected.toString().uppercase(Locale.getDefault())
        }
}

fun AvailabilitySearch.appendAvailCommonParams(
    safeContext: Context,
    cardType: String,
    postParamMap: HashMap<String, String>,
    searchJson: JSONObject,
    isOrderedTipValue: Boolean,
) {
    // The base and encryption keys go in first, so the search and additional keys written
    // afterwards win on shared names.
    appendBaseParams(
        postParamMap,
        brandCode,
        localeCode,
        AppInfo.getVersionName()
    )
    DxRequestClient.instance.addEncryptionParams(postParamMap)
    postParamMap.appendSearchParams(
        tripType,
        depCode,
        arrCode,
        depDate,
        returnDate,
        multiCityList,
        timeZone
    )
    postParamMap.appendAdditionalParams(
        safeContext,
        cardType,
        tripType,
        dateRangeValue,
        useDefaultCabin,
        defaultCFF,
        cabinCode,
        defaultCabin,
        paxData,
        splitTravellerTypes,
        promoCode,
        corporateCode,
        timeZone = timeZone,
        preferredCurrency = preferredCurrency,
        isOrderedTipValue = isOrderedTipValue
    )
    // The three sections of the search JSON are merged after all computed keys, so they receive
    // the map in its final computed state.
    DxRequestClient.instance.mergeJsonParams(
        postParamMap, searchJson, "siteParameters"
    )
    DxRequestClient.instance.mergeJsonParams(
        postParamMap, searchJson, "backendParameters"
    )
    DxRequestClient.instance.mergeJsonParams(
        postParamMap, searchJson, "requestParameters"
    )
    DxRequestClient.instance.addSitePathParam(postParamMap)
}

/**
 * Market-management variant with no encryption keys, no merge of search-JSON sections and no site
 * path. It adds selected passenger options, award keys, the payment card and the app version
 * instead.
 */
fun AvailabilitySearch.appendAvailCommonParamsForMarketManagement(
    safeContext: Context,
    cardType: String,
    postParamMap: HashMap<String, String>,
) {
    appendBaseParams(
        postParamMap,
        brandCode,
        localeCode,
        AppInfo.getVersionName()
    )
    postParamMap.appendSearchParams(
        tripType,
        depCode,
        arrCode,
        depDate,
        returnDate,
        multiCityList,
        timeZone
    )
    postParamMap.appendAdditionalParams(
        safeContext,
        cardType,
        tripType,
        dateRangeValue,
        useDefaultCabin,
        defaultCFF,
        cabinCode,
        defaultCabin,
        paxData,
        splitTravellerTypes,
        promoCode,
        corporateCode,
        isMktMgmt = true,
        timeZone = timeZone,
        preferredCurrency = preferredCurrency
    )
    appendPaxInfoTypes(postParamMap)
    postParamMap.appendAwardConverterParams(tripType)
    appendPaymentMethod(postParamMap)
    // APPV repeats the version name that was already passed to appendBaseParams.
    postParamMap["APPV"] = AppInfo.getVersionName()
}

/**
 * Writes SITE, the embedded transaction and the pricing and display keys, which depend on the trip
 * type. Multi-city searches pick one of three transactions, and every other trip type uses fixed
 * pricing and display values.
 */
fun AvailabilitySearch.appendAvailSpecificParams(
    postParamMap: HashMap<String, String>,
    searchJson: JSONObject, isOrderedTipValue: Boolean,
    isMultiStopFlowIPFFOn: Boolean,
) {
    searchJson.apply {
        // A non-empty "site" in the search JSON overrides the search's own site.
        if (has("site") &&
            !searchJson.getString("site").isNullOrEmpty()
        )
            postParamMap["SITE"] =
                searchJson.getString("site")
        else postParamMap["SITE"] = this@appendAvailSpecificParams.site
    }

    if (tripType == "M") {
        when {
            // With the flag on, a two-leg multi-city search is priced like a return trip, with two
            // date ranges that fall back to "0" when no range is chosen.
            isMultiStopFlowIPFFOn && multiCityList.size == 2 -> {
                postParamMap["EMBEDDED_TRANSACTION"] =
                    "FlexPricerAvailability"
                postParamMap["PRICING_TYPE"] =
                    AppConfigHolder.getString("dxPricingType")
                postParamMap["DISPLAY_TYPE"] =
                    AppConfigHolder.getString("dxDisplayType")
                postParamMap["ARRANGE_BY"] =
                    AppConfigHolder.getString("dxArrangeBy")
                postParamMap["DATE_RANGE_QUALIFIER_1"] = "C"
                postParamMap["DATE_RANGE_QUALIFIER_2"] = "C"

                if (hasDateRange) {
                    postParamMap["DATE_RANGE_VALUE_1"] = dateRangeValue
                    postParamMap["DATE_RANGE_VALUE_2"] = dateRangeValue
                } else {
                    postParamMap["DATE_RANGE_VALUE_1"] = "0"
                    postParamMap["DATE_RANGE_VALUE_2"] = "0"
                }
            }

            // The ordered complex search gets a date range per leg. For example, three legs
            // without a range give DATE_RANGE_VALUE_1..3 = "0", each with qualifier C.
            isOrderedTipValue -> {
                postParamMap["EMBEDDED_TRANSACTION"] =
                    "FlexPricerComplexItineraryAvailability"
                postParamMap["PRICING_TYPE"] =
                    AppConfigHolder.getString("multicityFpcDxPricingType")
                postParamMap["DISPLAY_TYPE"] =
                    AppConfigHolder.getString("multicityFpcDxDisplayType")
                postParamMap["ARRANGE_BY"] =
                    AppConfigHolder.getString("multicityFpcDxArrangeBy")
                postParamMap["FROMPAGE"] = "FPCOMPLEXSEARCH"

                // Shadows the property of the same name, so the loop below sends "0" when
                // hasDateRange is false.
                val dateRangeValue = if (hasDateRange) this.dateRangeValue else "0"

                for (i in 1..multiCityList.size) {
                    postParamMap["DATE_RANGE_VALUE_$i"] = dateRangeValue
                    postParamMap["DATE_RANGE_QUALIFIER_$i"] = "C"
                }
            }

            else -> postParamMap["EMBEDDED_TRANSACTION"] =
                "AirComplexAvailability"
        }
    } else postParamMap["EMBEDDED_TRANSACTION"] =
        "FlexPricerAvailability"

    postParamMap["EXTERNAL_ID"] = externalId

    // Multi-city pricing keys come from the when above, so only other trip types get these fixed
    // values.
    if (tripType != "M") {
        postParamMap["PRICING_TYPE"] = "O"
        postParamMap["DISPLAY_TYPE"] = "2"
        postParamMap["ARRANGE_BY"] =
            AppConfigHolder.getString("dxArrangeBy")
    }
}

/**
 * A non-empty "url" in the search JSON wins. An empty value, or a missing key that makes getString
 * throw JSONException, falls back to a URL built from host, path and locale, and the exception is
 * logged.
 */
fun AvailabilitySearch.getAvailabilityUrl(searchJson: JSONObject): String {
    var url = ""
    try {
        if (!TextUtils.isEmpty(searchJson.getString("url")))
            url = searchJson.getString("url")
        else url = DxRequestClient.instance.buildOverrideUrl(
            host, path, locale
        )
    } catch (e: JSONException) {
        AppLog.logException(e)
        url = DxRequestClient.instance.buildOverrideUrl(
            host, path, locale
        )
    }
    return url
}

/**
 * Builds the REFX payload and calls callback before returning. queryParamsMap is merged last, so
 * query parameters from the configured URL replace the built keys that have the same name.
 */
fun buildRefxParams(
    searchJson: JSONObject,
    queryParamsMap: HashMap<String, String>,
    availabilityData: AvailabilitySearch,
    callback: (HashMap<String, String>) -> Unit,
) {
    val hashMap = hashMapOf<String, String>()
    val lightLoginData =
        PreferencesProvider.getPreferences().getString(
            "REFX_LOGIN_DATA", ""
        ).toString()
    hashMap[SessionStore.getRefxVersionKey()] = "2.0"
    hashMap["embedded"] = "true"
    hashMap["search"] = searchJson.toString()
    hashMap["deviceAppInfo"] = buildDeviceInfoJson()

    // String.toBoolean is true only for "true" in any case, so any other config value leaves
    // lightLogin out even when stored login data exists.
    if (AppConfigHolder.getString("enableLoginRefxResponse").toBoolean() &&
        lightLoginData.isNotEmpty()
    )
        hashMap["lightLogin"] = lightLoginData

    if (availabilityData.paymentInfo.isEnabled)
        if (availabilityData.paymentInfo.option?.requestKey.orEmpty().isNotEmpty())
            hashMap["CARD_TYPE"] = availabilityData.paymentInfo.option?.requestKey.orEmpty()

    hashMap.putAll(queryParamsMap)
    callback(hashMap)
}

/**
 * Merges stored user data into postParamMap and then passes the map to callback. A guest gets the
 * callback at once, unchanged. A logged-in user gets it only after a database read, and only when
 * that read produces data, so callers must not expect it on every call.
 */
fun appendLoginProfileParams(
    safeContext: Context, postParamMap: HashMap<String, String>,
    isReadOnly: Boolean, callback: (HashMap<String, String>) -> Unit,
) {
    if (AppEnvironment.isLoggedIn()) {
        // The light-login branch needs both the matching profile type and a read-only request; a
        // null read means callback is never invoked.
        if (AppConfigHolder.getString("profileType") ==
            "1ALOY" && isReadOnly
        ) {
            DatabaseReader.read("LIGHT_LOGIN") { readLightLogin ->
                if (readLightLogin != null) {
                    val hashMap = HashMap<String, String>()
                    hashMap["lightLogin"] = readLightLogin
                    postParamMap.putAll(hashMap)
                    callback(postParamMap)
                }
            }
        } else {
            // A profile that fails to parse is logged and becomes null, which skips the callback,
            // just as an empty profile does.
            DatabaseReader.read("DB_USERPROFILES_RESPONSE") { readProfile ->
                val profileParams = try {
                    val json = JSONObject(readProfile.toString())
                    json.toHashMap()
                } catch (e: Exception) {
                    AppLog.logError(e.toString())
                    null
                }
                profileParams?.let {
                    if (it.isNotEmpty()) {
                        // The gender is normalised to M or F before merging; for example, "Female"
                        // becomes F, and a value that doesn't map is removed rather than sent.
                        if (it.containsKey("GENDER_1")) {
                            val genderValue =
                                it["GENDER_1"] ?: ""
                            val genderCode = genderToCode(genderValue)
                            if (genderCode.isEmpty()) {
                                it.remove("GENDER_1")
                            } else {
                                it["GENDER_1"] = genderCode
                            }
                        }
                        // Profile keys replace any computed request keys that have the same name.
                        postParamMap.putAll(it)
                        // PAYMENT_TYPE is replaced only when it is already present and fare family
                        // 1 equals the configured cabin code written by
                        // setCabinForNonAppHideCabinClass.
                        if (DxRequestClient.instance.getString(
                                safeContext,
                                "enableChangeCabinCodeAndPaymentType"
                            )
                                .asBooleanWithDefault(false) &&
                            postParamMap.containsKey("PAYMENT_TYPE") &&
                            postParamMap["COMMERCIAL_FARE_FAMILY_1"] == DxRequestClient.instance.getString(
                                safeContext,
                                "cabinCodeForMilesAndCardMorrocon"
                            )
                        ) {
                            postParamMap["PAYMENT_TYPE"] =
                                DxRequestClient.instance.getString(
                                    safeContext,
                                    "paymentTypeForMilesAndCardMorrocon"
                                )
                        }
                        callback(postParamMap)
                    }
                }
            }
        }
    } else {
        callback(postParamMap)
    }
}

/**
 * Lower-cases with the default locale, so "MALE", "m" and "Male" all give M; unknown values give
 * an empty string.
 */
fun genderToCode(genderValue: String) = when (genderValue.lowercase(Locale.getDefault())) {
    "male", "m" -> "M"
    "female", "f" -> "F"
    else -> ""
}

/**
 * Chooses the request route. REFX is used only when type is "REFX", neither award feature applies
 * to the user and the trip is not multi-city; everything else, including REFX with award features
 * on, goes through populateAvailabilityParams.
 */
fun buildAvailabilityRequest(
    safeContext: Context, title: String, type: String,
    availabilityData: AvailabilitySearch, searchJson: JSONObject,
    isOrderedTipValue: Boolean = false,
    isMultiStopFlowIPFFOn: Boolean = false,
    callback: (SearchResult) -> Unit,
) {
    val paymentCode: String = availabilityData.paymentInfo.option?.requestKey.orEmpty()
    // A guest never counts as award-enabled, whatever the feature flags say.
    val isAwardEnabled = if (AppEnvironment.isLoggedIn()) AirportNames.isAwardConverterEnabled() ||
            AirportNames.isSlidingScaleEnabled() else false

    if (type == "REFX" && !isAwardEnabled &&
        availabilityData.tripType != "M"
    ) {
        val refxUrl = AppConfigHolder.getString("langRefxBookingUrl")
        val queryParamsMap = parseQueryParams(refxUrl)
        buildRefxParams(searchJson, queryParamsMap, availabilityData) { params ->
            val baseUrl = refxUrl.split("?").first()
            callback(SearchResult("", baseUrl, params.toQueryString(), type))
        }
    } else
        populateAvailabilityParams(
            search = availabilityData, context = safeContext, paymentCode = paymentCode,
            currentSearch = searchJson, isOrderedTipValue = isOrderedTipValue,
            isMultiStopFlowIPFFOn = isMultiStopFlowIPFFOn
        ) {
            // The URL is worked out only when the parameters are ready, from the same search JSON.
            callback(
                SearchResult(
                    title, availabilityData.getAvailabilityUrl(
                        searchJson
                    ), it.toQueryString(), type
                )
            )
        }
}
