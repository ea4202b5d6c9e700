/*
 * A WorkManager job that downloads dynamic resources (airport list or routes, labels, parameters)
 * and stores them under a new version. doWork sends one request per entry in
 * RESOURCES_TO_BE_UPDATED, then blocks on networkLatch until each request has counted down in
 * onSuccess or onError. Responses are parsed into resMap, and the airport data also goes into
 * CacheManager. If no request reported an error, storeResources writes resMap and the version to
 * the database, and doWork waits on dbLatch until the write callback releases it. result[0] is
 * shared between these callbacks and doWork and gives the job's outcome.
 */
package com.dalrotia.mdp.dynamicResources

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.browser.asBoolean
import app.callbacks.DatabaseReader
import com.airline.app.common.core.cache.CacheManager
import app.config.AppConfigHolder.LocalizedStrings
import app.network.request.NetworkState
import app.network.request.RequestCallback
import app.network.request.ApiRequests
import app.network.request.ApiRequests.RequestKey
import app.checkin.AppEnvironment
import app.checkin.params.ServerEndpoints
import app.logging.AppLog
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

class BackgroundWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams), RequestCallback {

    /**
     * Starts as retry; onError sets failure and the database write callback sets success.
     */
    private val result: Array<Result> = arrayOf(Result.retry())
    private var resourcesVersion = ""
    /**
     * Collects airportList, airportRoutesMap, labels and siteParams, plus the version key just
     * before writing.
     */
    private var resMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Set up in doWork before any request is sent; its count equals the number of requested
     * resources, so each request must count down exactly once or await never returns.
     */
    private lateinit var networkLatch: CountDownLatch
    private lateinit var dbLatch: CountDownLatch
    /**
     * Site name and code are swapped in globalList URLs only when both alternative strings are
     * non-empty.
     */
    private var hasAltSiteNames = false
    private var refreshAltSiteName = ""
    private var refreshAltSite = ""

    override fun doWork(): Result {
        AppLog.debug("Resuming Work With id " + id)

        // Cancel pending dynamic resource requests
        NetworkState.instance.apply {
            cancel("DYNAMIC_RESOURCES_REQ")
            cancel("DYNAMIC_ROUTES_REQ")
        }

        val globalResources = inputData.getStringArray("RESOURCES_TO_BE_UPDATED")
        resourcesVersion = inputData.getString("RESOURCES_VERSION_NEW") ?: ""
        refreshAltSiteName = LocalizedStrings.getString("refreshGlobalListAltSiteName")
        refreshAltSite = LocalizedStrings.getString("refreshGlobalListAltSite")
        hasAltSiteNames = refreshAltSiteName.isNotEmpty() && refreshAltSite.isNotEmpty()

        // A missing resource array or an empty version fails at once with no network call. An
        // empty array gives a latch count of zero, so only the version is written.
        if (globalResources != null && resourcesVersion.isNotEmpty()) {
            // Example: ["GLOBAL","LABEL"] gives a count of 2, one for each response.
            networkLatch = CountDownLatch(globalResources.size)
            dbLatch = CountDownLatch(1)

            for (resource in globalResources) {
                requestResource(resource, applicationContext)
            }
            try {
                networkLatch.await()
                AppLog.info("Count Down Latch Network completed")
                // One onError anywhere skips the database write and returns failure.
                if (result[0] != Result.failure()) {
                    storeResources()
                    // Released only inside the write callback; until it runs, the worker thread
                    // stays blocked.
                    dbLatch.await() // Wait for database to write data
                    AppLog.info("Count Down Latch DB completed")
                }
            } catch (e: InterruptedException) {
                AppLog.error(e)
                // An interruption returns failure whatever result[0] holds.
                return Result.failure()
            }

        } else return Result.failure()

        return result[0]
    }

    private fun requestResource(resource: String, context: Context) {

        // "GLOBAL" matches in any case. Any other name goes to requestResources, where a type that
        // is not "PARAMETER" or "LABEL" is sent with an empty resType.
        when {
            "GLOBAL".equals(resource, true) -> {
                // Making a request for Global Airport list
                requestAirportList(context)
            }
            else -> {
                // Making a request for Other Resources
                requestResources(context, resource)
            }
        }
    }

    private fun buildUrl(context: Context, params: Map<String, String>): String {

        val baseurl = ServerEndpoints.buildEndpoint(context, AppEnvironment.current(), ApiRequests.baseUrl)
        val builder = baseurl.buildUpon().apply {
            appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MGetMobileAppResourceAction")
            appendQueryParameter("doNotProcessFareData", "true")
        }

        if (params.isNotEmpty()) {
            params.forEach {
                // Every value passes through checkAndModifySiteInfo, and the whole URL does too at
                // the end, so for globalList the site name and code are replaced anywhere in the
                // URL.
                builder.appendQueryParameter(it.key, it.value.checkAndModifySiteInfo(params["resType"]))
            }
        }
        // When the flag is on, every resource request carries SALES_PERIOD, not just the route
        // request.
        if (LocalizedStrings.getString("flightRouteSaleEnabled").asBoolean()) {
            builder.appendQueryParameter("SALES_PERIOD", "TRUE")
        }
        return builder.toString().checkAndModifySiteInfo(params["resType"])
    }

    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<RequestKey, Any>) {

        AppLog.debug("Received network response with tag $reqTag")

        when (reqTag) {
            "DYNAMIC_AIRPORT_LIST_REQ" -> {
                try {
                    // buildAirportJson always returns an object holding one "array" key, so this
                    // check passes whenever parsing succeeds, even for an empty list.
                    val json = buildAirportJson(data)

                    if (json.length() > 0) {
                        resMap["airportList"] = json.toString()
                        CacheManager.instance.store.put("airportList", json.toString())
                    }
                } catch (e: Exception) {
                    AppLog.info("This is a wrong JSON!! Therefore not saving data!!")
                } finally {
                    // Counting down in finally stops a malformed body from stalling doWork; such a
                    // body does not set failure, so the database write still runs.
                    networkLatch.countDown()
                }
            }
            "DYNAMIC_ROUTES_REQ" -> {
                try {
                    val jsonObject: JSONObject = JSONObject(data)
                    // A body with the wrong structure stores nothing and does not fail the job.
                    if (isValidRouteJson(jsonObject)) {
                        CacheManager.instance.store("airportRoutesMap", data)
                        resMap["airportRoutesMap"] = data
                        // The airport list is derived from the route map, so a routes response
                        // also refreshes airportList.
                        val json = AirportRouteHelper.convertRoutesToAirports(data)
                        val cacheHolder = CacheManager.instance
                        cacheHolder.store.put("airportRoutesMap", data)

                        resMap["airportList"] = json
                        cacheHolder.store.put("airportList", json)
                    }
                } catch (e: Exception) {
                    AppLog.info("This is a wrong JSON!! Therefore not saving data!!")
                } finally {
                    networkLatch.countDown()
                }
            }
            "DYNAMIC_RESOURCES_REQ" -> {
                // Counts down once per response, whatever sections it contains.
                try {
                    parseMindexa(data)
                } catch (e: Exception) {
                    AppLog.info("This is a wrong JSON!! Therefore not saving data!!")
                } finally {
                    networkLatch.countDown()
                }
            }
        }
    }

    override fun onError(reqTag: String, error: String, originalRequest: Map<RequestKey, Any>) {
        // Any single error marks the whole job as failed, so nothing from this run is written to
        // the database.
        networkLatch.countDown()
        result[0] = Result.failure()
        AirportRouteHelper.logError(error)
    }

    private fun buildAirportJson(data: String): JSONObject {
        // Each element is a [code, name] array; for example [["C1","N1"]] becomes
        // {"array":[{"name":"N1","code":"C1"}]}. An element that is not an array throws, and
        // onSuccess catches it.
        val airportDescriptions = JSONArray(data)
        val airportJSON = JSONObject()
        val jsonArray = JSONArray()

        for (i in 0 until airportDescriptions.length()) {
            val json = JSONObject().apply {
                put("name", (airportDescriptions[i] as JSONArray)[1])
                put("code", (airportDescriptions[i] as JSONArray)[0])
            }
            jsonArray.put(json)
        }
        airportJSON.put("array", jsonArray)
        return airportJSON
    }


    private fun requestAirportList(context: Context) {
        val params = mutableMapOf("resType" to "globalList")
        // With routeRestriction on, the route map is requested instead, and onSuccess derives the
        // airport list from it.
        var reqTag = "DYNAMIC_AIRPORT_LIST_REQ"

        params["listName"] = "SL_SITE_LANGUAGE_AIRPORT_DESCRIPTION"

        if (LocalizedStrings.getString("routeRestriction").asBoolean()) {
            reqTag = "DYNAMIC_ROUTES_REQ"
            params["listName"] = "SITE_AIRPORT_ROUTES"
        }

        val requestOptions = mapOf(
                RequestKey.URL to buildUrl(context, params),
                RequestKey.METHOD to "GET",
                RequestKey.TYPE to "FORM",
                RequestKey.REQ_TAG to reqTag
        )

        ApiRequests.enqueue(requestOptions, this)
    }

    private fun requestResources(context: Context, resType: String) {
        var param = ""

        // Labels and parameters share the DYNAMIC_RESOURCES_REQ tag, and both responses are read
        // by parseMindexa.
        if ("PARAMETER".equals(resType, true)) param = "parameters"
        if ("LABEL".equals(resType, true)) param = "labels"

        val params = mutableMapOf("resType" to param)
        val requestOptions = mapOf(
                RequestKey.URL to buildUrl(context, params),
                RequestKey.METHOD to "GET",
                RequestKey.TYPE to "FORM",
                RequestKey.REQ_TAG to "DYNAMIC_RESOURCES_REQ"
        )

        ApiRequests.enqueue(requestOptions, this)
    }

    private fun parseMindexa(data: String) {
        // The path data.booking.mindexa must exist; a missing level throws, and onSuccess catches
        // it.
        val mindexaObject = JSONObject(data)
                .getJSONObject("data")
                .getJSONObject("booking")
                .getJSONObject("mindexa")

        // Both sections are optional, and an absent one leaves resMap unchanged; "siteParam" in
        // the response is stored under "siteParams".
        if (mindexaObject.has("labels")) {
            val labelsJson = mindexaObject.getJSONObject("labels").toString()
            resMap["labels"] = labelsJson
        }
        if (mindexaObject.has("siteParam")) {
            val paramsJson = mindexaObject.getJSONObject("siteParam").toString()
            resMap["siteParams"] = paramsJson
        }
    }

    private fun storeResources() {
        // Added just before the write so the version is stored together with the resources it
        // describes.
        resMap["DB_DYNAMIC_RESOURCE_VERSION"] = resourcesVersion
        // insertAll runs first, and its callback issues write with the same map. Only the write
        // callback sets success and releases dbLatch, and row ids of -1 from either step are
        // logged.
        DatabaseReader.insertAll(resMap) { germanRow ->
            DatabaseReader.write(resMap) {
                result[0] = Result.success()
                dbLatch.countDown()
                it?.forEach { rowId ->
                    AirportRouteHelper.logDatabaseResult(rowId)
                }
            }
            germanRow?.forEach { rowId ->
                AirportRouteHelper.logDatabaseResult(rowId)
            }
        }
    }

    /**
     * Only globalList requests are changed. String.replace changes every occurrence, so any part
     * of the URL that contains the site name or code is also rewritten.
     */
    fun String.checkAndModifySiteInfo(resType: String?): String {
        var modifiedUrl = this
        if (!resType.isNullOrEmpty() && resType == "globalList") {
            val currentSiteName = LocalizedStrings.getValue("siteName")
            val currentSiteCode = LocalizedStrings.getValue("siteCode")
            if (hasAltSiteNames) {
                modifiedUrl = modifiedUrl.replace(currentSiteName, refreshAltSiteName).replace(currentSiteCode, refreshAltSite)
            }
        }

        return modifiedUrl
    }

    /**
     * Validates the structure of an airport routes JSON
     */
    private fun isValidRouteJson(jsonObject: JSONObject): Boolean =
            jsonObject.run {
                if (this.length() > 0) {
                    // Only the first airport and its first destination are checked, and the others
                    // are assumed to have the same shape. An empty destinations array throws here,
                    // and onSuccess catches it.
                    val airportObject = this.get(this.keys().next()) as JSONObject
                    if (airportObject.run { has("name") && has("code") && has("destinations") }) {
                        val experimentalFlag = LocalizedStrings.getString("flightRouteSaleEnabled").toBoolean()
                        val destinationsJSONArray = airportObject.run { get("destinations") as JSONArray }
                        val destinationArray = destinationsJSONArray.run { get(0) as JSONObject }

                        // When route sales are enabled, each checked destination must also carry
                        // travelPeriods.
                        if (experimentalFlag) {
                            return destinationArray.run { has("name") && has("code") && has("travelPeriods") }
                        } else {
                            return destinationArray.run { has("name") && has("code") }
                        }
                    }
                }
                false
            }

}
