/*
 * Retrieves a traveller's trips by frequent flyer number and folds them into the stored trip list.
 * requestFfTrip records the request tag and number and checks the network. It then either calls
 * DxApiController when config "getTripType" is "REFX", or posts a form request whose reply arrives
 * through the RequestCallback methods. Both paths end in processTripData, which on a worker thread
 * tags the trips, builds or merges them with the DB_TRIPLIST data, saves them, refreshes the
 * upcoming-trips card and posts a TripListModifiedEvent. Results reach the caller through the
 * optional callback as a success flag plus a TripRetrieveStatus.
 */
package app.trip.data

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.booking.convert.AirBookingMapper
import app.booking.convert.TripParser
import app.callbacks.DatabaseReader
import app.checkin.params.DxApiController
import app.checkin.params.ServerEndpoints
import app.checkin.trip.TripObject
import app.config.AppConfigHolder
import dapi.sdk.client.ApiException
import dapi.sdk.model.OrderPreviewsReply as OrderPreviewsListReply
import app.checkin.AppEnvironment
import app.events.EventBus
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import app.browser.BrowserUtilsKt.isNetworkStatusAvailable
import app.trips.UpcomingTrips
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * This is a helper class for sending a retrieve trip request using Frequent Flyer
 * **/
class FFTripRetriever(private val contextRef: WeakReference<Context>,
                      private val callback: ((retrieveStatus: Boolean,
                                              status: TripRetrieveStatus) -> Unit)? = null
): RequestCallback {

    /**
     * Set by requestFfTrip before any request goes out; processTripData checks isInitialized
     * before using it, so trips are tagged only after requestFfTrip has run.
     */
    private lateinit var ffNumber: String
    /**
     * Set by requestFfTrip and read only on the first-time build path in processTripData, to
     * decide whether a second bound update is requested.
     */
    private lateinit var reqTag: String

    /**
     * This function will save the retrieved response and notify the update to app
     * */
    private fun processTripData(data: String) {
      // Parsing and storing run on a separate thread
      thread {
      try {
          // The two modes deliver different shapes. Otherwise the reply is an object whose trips
          // sit at data.booking.mytrips.requestParam.newTripList. In REFX mode the input is
          // already a top-level array built by handlePnrRetrieved.
          val newTripList = if(AppConfigHolder.getConfigValue("getTripType") != "REFX"){
              val trip = JSONObject(data)
              val dataObj = trip.getJSONObject("data")
              val bookingObj = dataObj.getJSONObject("booking")
              val myTripsObj = bookingObj.getJSONObject("mytrips")
              val requestObj = myTripsObj.getJSONObject("requestParam")
              requestObj.getJSONArray("newTripList")
          } else{
              JsonUtils.parseJsonArray(data)
          }
          if (this::ffNumber.isInitialized) addFfLinkFlag(newTripList, ffNumber)
          // An empty or missing stored list is built from scratch; otherwise the new trips are
          // merged into the parsed stored object, so earlier trips are kept.
          DatabaseReader.read("DB_TRIPLIST") { tripList ->
              if (tripList.isNullOrEmpty()) {
                  val tripListObt = JSONObject()
                  TripParser.buildTripList(
                      newTripList,
                      tripListObt,
                      false
                  )
                  val tripListStr = tripListObt.toString()
                  if (tripListStr.isNotEmpty()) {
                      TripParser.saveTrips(tripListStr)
                      updateDynamicHome(tripListStr)
                      contextRef.get()?.let {
                          // Only a "LOGIN_FOR_MY_TRIPS" request triggers this extra bound update,
                          // and only when no trips were stored before.
                          if (reqTag == "LOGIN_FOR_MY_TRIPS") {
                              requestBoundTripsUpdate()
                          }
                          EventBus.getInstance()
                              .post(
                                  TripListModifiedEvent(
                                      "TRIP_LIST_MODIFIED",
                                      "DISPATCH_TO_WATCH",
                                      WeakReference(it as AppCompatActivity),
                                      bundleOf("UPDATED_TRIP_LIST" to tripListStr)
                                  )
                              )
                      }
                      // Success is reported only inside the non-empty check, after saving and the
                      // event post.
                      callback?.invoke(true, TripRetrieveStatus.SUCCESS)
                  }
              } else {
                  val tripListObt = JSONObject(tripList)
                  TripParser.mergeTripList(
                      newTripList, tripListObt,
                      false
                  )
                  val tripListStr = tripListObt.toString()
                  if (tripListStr.isNotEmpty()) {
                      TripParser.saveTrips(tripListStr)
                      updateDynamicHome(tripListStr)
                      contextRef.get()?.let {
                          EventBus.getInstance()
                              .post(
                                  TripListModifiedEvent(
                                      "TRIP_LIST_MODIFIED",
                                      "DISPATCH_TO_WATCH",
                                      WeakReference(it as AppCompatActivity),
                                      bundleOf("UPDATED_TRIP_LIST" to tripListStr)
                                  )
                              )
                      }
                      callback?.invoke(true, TripRetrieveStatus.SUCCESS)
                  }
              }
          }
      }
      catch (e: JSONException){
          // Only JSONException is caught here, and it is reported as NO_TRIP_FUOUND rather than as
          // a network failure.
          Timber.e(e)
          callback?.invoke(false, TripRetrieveStatus.NO_TRIP_FUOUND)
      }
      }
    }

    /**
     * This function builds the request URL and the API request parameters.
     * */
    private fun buildRequestParams(context: Context, airlineCode: String, ffNumber: String,
                                   lastName: String, firstName: String,
                                   addForceFlag: Boolean): Pair<String, HashMap<String,String>> {
        // The base URL depends on the current environment and server config; the query parameter
        // selects the transaction on the server.
        val sb = ServerEndpoints.getUrl(context, AppEnvironment.getEnvironment(),
                ApiRequests.getServerConfig()).buildUpon()
        sb.appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MGetFFPNRsList")
        val requestParams = HashMap<String,String>()
        requestParams["DIRECT_RETRIEVE"] = "TRUE"
        requestParams["ACTION"] = "MODIFY"
        // The same last name is sent under several keys, and the number and airline code use the
        // "_0" index suffix.
        requestParams["DIRECT_RETRIEVE_LASTNAME"] = lastName
        requestParams["AIRLINE_CODE_0"] = airlineCode
        requestParams["ACCOUNT_NUMBER_0"] = ffNumber
        requestParams["LAST_NAME"] = lastName
        requestParams["FIRST_NAME"] = firstName
        requestParams["FF_LAST_NAME"] = lastName
        requestParams["ORIGINAL_FF_LAST_NAME"] = lastName
        requestParams["doNotProcessFareData"] = "TRUE"
        // forceTripList is sent only when the caller asks for it; otherwise the key is absent, not
        // "FALSE".
        if(addForceFlag) {
            requestParams["forceTripList"] = "TRUE"
        }
        return Pair(sb.toString(), requestParams)
    }

    private fun handlePnrRetrieveError(responseCode: Int, error: ApiException?){
         // The response code and exception are not inspected; every failure maps to
         // TRIP_RETRIEVE_FAILED.
         callback?.invoke(false, TripRetrieveStatus.TRIP_RETRIEVE_FAILED)
    }

    private fun handlePnrRetrieved(orderPreviewsReply: OrderPreviewsListReply){
        val finalTripList = arrayListOf<String>()
        // An empty preview list counts as a completed call, so the callback gets true with
        // NO_TRIP_FUOUND.
        if(orderPreviewsReply.data.size > 0){
            contextRef.get()?.let {
                // Each preview's order is fetched concurrently on the IO dispatcher, and all are
                // awaited before conversion. The last name comes from the first name entry of the
                // first traveler.
                CoroutineScope(Dispatchers.IO).launch {
                    val orders = orderPreviewsReply.data.map { preview ->
                        async {
                            val dxController = DxApiController.instance
                            val lastName = preview.travelers[0]
                                .names[0]
                            dxController.retrieveOrder(it, lastName.lastName, preview.id)
                        }
                    }.awaitAll()
                    orders.forEach { order ->
                        order?.let {
                            // Null orders and orders that map to no trips are skipped without
                            // failing the batch.
                            val tripList = AirBookingMapper.buildTripsFromOrder(order) ?: return@let
                            finalTripList.add(JsonUtils.toJsonArray(tripList, TripObject::class.java).toString())
                        }
                    }
                    // ArrayList.toString joins the elements as "[a, b]". Two orders yielding
                    // arrays A and B give "[A, B]", an array of trip arrays, which is the shape
                    // addFfLinkFlag walks.
                    processTripData(finalTripList.toString())
                }
            }
        }
        else {
            callback?.invoke(true, TripRetrieveStatus.NO_TRIP_FUOUND)
        }
    }

    private fun updateDynamicHome(tripListStr: String) {
        // The upcoming-trips card is refreshed only when the "dynamicHomeCard" config value is
        // non-empty.
        if(AppConfigHolder.getConfigValue("dynamicHomeCard").isNotEmpty()){
            contextRef.get()?.let {
                UpcomingTrips.updateUpcomingTrips(it,tripListStr)
            }
        }
    }


    /**
     * The tag argument is not used; every successful reply goes to the same parser.
     */
    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
        processTripData(data)
    }

    /**
     * To add ffLink flag to the trips added from ff number
     * @param newTripList JsonArray added in tripList
     */
    fun addFfLinkFlag(newTripList: JSONArray, ffNumber: String) {
        // The array must hold arrays of objects. Every object gets "isFFLinked" set to the number,
        // replacing any earlier value. Any exception stops the walk, so entries after a malformed
        // one are left untagged.
        try {
            for (j in 0 until newTripList.length()) {
                val trip = newTripList.getJSONArray(j)
                if (trip.length() > 0) {
                    for (i in 0 until trip.length()) {
                        val dataObject = trip.get(i) as JSONObject
                        dataObject.put("isFFLinked", ffNumber)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
    }

    fun requestBoundTripsUpdate() {
        // Runs on a new thread, and the result goes to UpdateTripsCallback rather than to this
        // class's callback.
        thread {
            TripsPerBoundUpdater.requestUpdate(UpdateTripsCallback)
        }
    }

    fun requestFfTrip(reqTag : String = "LOGIN_REQ", ffCode: String, ffNum: String,
                      lastName: String, firstName: String, addForceFlag: Boolean) {
        // Both fields are stored before the context check, so they are set even if the context is
        // gone and nothing is sent.
        this.reqTag = reqTag
        this.ffNumber = ffNum
        val context = contextRef.get() ?: return
        if(isNetworkStatusAvailable(context)){
            // The bound update is requested before the trip retrieval, independently of its
            // outcome.
            requestBoundTripsUpdate()
            if (AppConfigHolder.getConfigValue("getTripType") == "REFX") {
                DxApiController.instance.retrieveFrequentFlyerPnr(
                    lastName,
                    ffNumber,
                    ffCode,
                    ::handlePnrRetrieved,
                    ::handlePnrRetrieveError
                )
            } else {
                val reqParams = buildRequestParams(context, ffCode, ffNum, lastName, firstName, addForceFlag)
                // The reply comes back through onSuccess or onError on this object. The request is
                // tagged "TRIP_REFRESH_REQ" whatever reqTag was passed.
                ApiRequests.sendRequest(
                    mapOf(
                        ApiRequests.RequestKey.TYPE to "FORM",
                        ApiRequests.RequestKey.METHOD to "POST",
                        ApiRequests.RequestKey.URL to reqParams.first,
                        ApiRequests.RequestKey.POST_PARAM to reqParams.second,
                        ApiRequests.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"
                    ), this
                )
            }
        } else {
            callback?.invoke(false, TripRetrieveStatus.NO_NETWORK_AVAILABLE)
        }
    }

    override fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
        Timber.e("Error received : reqTag->$reqTag error->$error")
        // A failed retrieval still requests the bound update before reporting
        // NETWORK_CLIENT_ERROR.
        requestBoundTripsUpdate()
        callback?.invoke(false, TripRetrieveStatus.NETWORK_CLIENT_ERROR)
    }
}
