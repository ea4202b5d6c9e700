package app

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.browser.asBoolean
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.config.AppConfigHolder
import app.events.EventBus
import app.search.helpers.AirportNames
import app.search.helpers.getRouteCurrencyValue
import app.ui.action.TripListModifiedEvent
import availability.query.buildAvailabilityRequest
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.gson
import org.json.JSONObject
import travel.search.availability.AvailabilitySearch
import travel.search.model.ConcessionPax
import travel.search.model.SearchData
import java.lang.ref.WeakReference

/** Starts a flight search from the search form or a recent search, and its messages. */
object BookingLauncher {
    /** Labels of the counted passengers whose type is among paxTypes ("CHD,INF"), else the fallback. */
    @JvmStatic
    fun getRestrictedPaxLabel(paxTypes: String, paxList: List<ConcessionPax>?, fallback: String?): String {
        val types = paxTypes.split(",")
        val labels = paxList.orEmpty().filter { it.paxType in types && it.count > 0 }.map { it.label }
        return if (labels.isNotEmpty()) labels.joinToString(", ") else fallback.orEmpty()
    }

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * A search can be saved once it has its route (not the slots' placeholder texts) and dates
     * (every leg's, for multi-city).
     */
    @JvmStatic
    fun isValid(formState: SearchData?): Boolean {
        val data = formState ?: return false
        if (data.tripTab.selectedTab.tripType == "M") {
            return data.multiCityItems.isNotEmpty() && data.multiCityItems.all {
                it.departureCode.isNotEmpty() && it.arrivalCode.isNotEmpty() && it.date.isNotEmpty()
            }
        }
        return data.airport.departureCode.isNotEmpty() && data.airport.arrivalCode.isNotEmpty() &&
            data.airport.departureCode != AppConfigHolder.localized("tx_merciapps_departure") &&
            data.airport.arrivalCode != AppConfigHolder.localized("tx_merciapps_arrival") &&
            data.calendar.departureTime > 0
    }

    /**
     * Builds the availability request of the search and opens the booking page with it (WEB_VIEW).
     * The booking engine's address comes from the config's host and protocol and the DX site name;
     * with a REFX booking URL set, the REFX page is opened instead. Without a connection only a
     * message is shown.
     */
    @JvmStatic
    @JvmOverloads
    fun launchSearch(context: Context, data: SearchData, cm: ConnectivityManager?, source: String = "SEARCH_PAGE") {
        @Suppress("DEPRECATION")
        if (cm?.activeNetworkInfo?.isConnected != true) {
            showMessage(context, AppConfigHolder.localized("tx_merciapps_no_internet"))
            return
        }
        val type = if (AppConfigHolder.getValue("langRefxBookingUrl").isNotEmpty()) "REFX" else "DX"
        val title = AppConfigHolder.localized("tx_merciapps_book_flight")
        AirportNames.setPaymentType(data.milesAndCash?.type)
        buildAvailabilityRequest(context, title, type, toAvailabilitySearch(context, data), JSONObject(gson().toJson(data))) { result ->
            val bundle = bundleOf("WV_TITLE" to result.title, "WV_REQ_URL" to result.url,
                "WV_REQ_PARAMS" to result.query, "WV_TYPE" to result.type, "WV_SOURCE" to source)
            EventBus.getInstance().dispatch(TripListModifiedEvent(source, "WEB_VIEW",
                (context as? AppCompatActivity)?.let { WeakReference(it) }, bundle))
        }
    }

    /** The booking engine's form of a search of the search page. */
    @JvmStatic
    fun toAvailabilitySearch(context: Context, data: SearchData): AvailabilitySearch {
        val calendar = data.calendar
        return AvailabilitySearch(tripType = data.tripTab.selectedTab.tripType,
            depCode = data.airport.departureCode, arrCode = data.airport.arrivalCode,
            depDate = calendar.departureTime, returnDate = calendar.arrivalTime,
            multiCityList = data.multiCityItems,
            timeZone = calendar.departureInfo.second.ifEmpty { java.util.TimeZone.getDefault().id },
            paxData = data.paxData, paymentInfo = data.payment).apply {
            brandCode = AppEnvironment.getCountry()
            localeCode = AppEnvironment.getLanguage()
            site = DxRequestClient.instance.getConfigValue(context, "DX_SITE_CODE")
            host = AppConfigHolder.getValue("host")
            path = DxRequestClient.instance.getConfigValue(context, "DX_SITE_NAME")
            locale = AppConfigHolder.getValue("protocol")
            hasDateRange = data.flexibleDates.enabled
            dateRangeValue = if (hasDateRange) AppConfigHolder.getValue("dateRangeValue").ifEmpty { "3" } else "0"
            useDefaultCabin = AppConfigHolder.getValue("showCabinClass").asBoolean()
            cabinCode = data.cabinInfo.selected.code
            defaultCabin = AppConfigHolder.getValue("defaultCabinClass")
            defaultCFF = AppConfigHolder.getValue("defaultCFF")
            splitTravellerTypes = AppConfigHolder.getValue("splitTravellerTypes").asBoolean()
            promoCode = data.promoCode
            corporateCode = data.corporateCode
            if (data.currencyPreference.enabled) {
                preferredCurrency = getRouteCurrencyValue(depCode, arrCode).second
            }
        }
    }
}
