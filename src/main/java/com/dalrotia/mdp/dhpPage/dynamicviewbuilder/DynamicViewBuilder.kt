/*
 * Builds a list of dynamic views (a card stack, a trip carousel and a recent-search list) from the
 * search items returned by DhpStorage.fetchResponse, using cached card data when it is fresh and
 * starting background fetches otherwise. loadCustomCards is the entry point: it gives each new
 * view a position from a running counter and sends each item to a loader for its type. Each loader
 * calls onCardProcessed exactly once when its view is ready. The object-wide counters
 * expectedCount and completedCount let the caller's callback fire once, after the last item
 * reports. At that point, stored card keys not requested in this pass (tracked in pendingKeys) are
 * deleted from the database. Because the counters live in the singleton, overlapping loads share
 * them.
 */
package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.content.Context
import android.net.Uri
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.callbacks.DatabaseReader
import app.callbacks.prefs.PreferencesProvider
import app.browser.asBoolean
import app.browser.asBooleanWithDefault
import app.browser.toIntOrZero
import com.dalrotia.mdp.reduxAppStore.models.customCards.DHPCustomCardObject
import com.dalrotia.mdp.reduxAppStore.models.dynamicViews.DynamicView
import travel.search.model.FarePrice
import travel.search.model.SearchData
import app.checkin.trip.TripObject
import app.checkin.AppEnvironment
import app.checkin.params.DxRequestClient
import app.checkin.params.ServerEndpoints
import app.trips.UpcomingTrips

object DynamicViewBuilder {

    /**
     * Storage keys of the custom cards requested during the current load. removeStaleStoredCards
     * deletes every stored key missing from this set and then empties it, so a key must be added
     * before the last item reports back.
     */
    val pendingKeys = HashSet<String>()

    /**
     * Set to the number of search items in loadCustomCards. Every branch there must call
     * onCardProcessed exactly once per item, or the final callback fires too early or never. With
     * zero search items the final callback runs directly.
     */
    private var expectedCount = 0
    /**
     * Number of onCardProcessed calls in the current load; it is reset to zero together with
     * expectedCount once the two match.
     */
    private var completedCount = 0

    /**
     * Rebuilds a card link as a JSON custom-card action request by appending the language, the
     * site code, the ENC and ENCT preference values and the EXTERNAL_ID site property as query
     * parameters. A missing preference or property is sent as an empty string, and Uri.Builder
     * encodes each value.
     */
    private fun appendUrlParams(context: Context, url: String): String {
        val uri = Uri.parse(url)
        return uri.buildUpon()
            .appendQueryParameter("LANGUAGE", AppEnvironment.language)
            .appendQueryParameter(
                "UI_EMBEDDED_TRANSACTION",
                "MGetMobileAppCustomCardAction"
            )
            .appendQueryParameter(
                "SITE",
                DxRequestClient.instance.getConfigValue(context, "DX_SITE_CODE")
            )
            .appendQueryParameter(
                "ENC",
                PreferencesProvider.AppPreferences.prefs.getString("ENC", "") ?: ""
            )
            .appendQueryParameter(
                "ENCT",
                PreferencesProvider.AppPreferences.prefs.getString("ENCT", "") ?: ""
            )
            .appendQueryParameter("result", "json")
            .appendQueryParameter(
                "EXTERNAL_ID",
                (ServerEndpoints.siteProperties.getProperties(context)["EXTERNAL_ID"] as String?) ?: ""
            )
            .build()
            .toString()
    }

    /**
     * Reports each search whose trip type is not "M" to DHPLowFareService, passing the count of
     * such searches with every report. For example, three searches with one "M" give two reports,
     * each with a count of 2. A null context reports nothing.
     */
    private fun reportLowFareSearches(
        searchDataArrayList: ArrayList<SearchData>,
        context: Context?,
    ) {
        val lowFareSearches = searchDataArrayList.filter { it.tripTab.selectedTab.tripType != "M" }

        for (search in searchDataArrayList) {
            if (search.tripTab.selectedTab.tripType != "M" && context != null) {
                DHPLowFareService.shared.report(search, context, lowFareSearches.size)
            }
        }
    }

    /**
     * -1 marks a view that has not yet been given a slot by the position counter in
     * loadCustomCards.
     */
    fun isUnpositioned(dynamicView: DynamicView): Boolean = dynamicView.position == -1

    /**
     * Binds only the first trip of the list into the carousel. The callback runs whether or not a
     * trip was bound, so callers can always count the item as done.
     */
    fun bindTripCarousel(
        position: Int,
        dhpCarousel: DynamicView,
        tripList: List<TripObject>,
        callback: () -> Unit
    ) {
        if (tripList.isNotEmpty()) {
            dhpCarousel.bindTrip(position, tripList[0])
        }

        callback.invoke()
    }

    /**
     * Returns cached fare maps only when the enhanced recent-search flag is on and the last
     * low-fare request time is within the refresh interval. The list holds the low-fare map first
     * and the latest-fare map second. A stale timestamp, or a missing one stored as 0, re-reports
     * the searches and yields null; a disabled flag also yields null.
     */
    private fun fetchRecentSearches(
        searchDataArrayList: ArrayList<SearchData>,
        context: Context?,
        callback: (ArrayList<LinkedHashMap<String, FarePrice>>?) -> Unit
    ) {
        val hasShowEnhancedRecentView = asBoolean(
            AppConfigHolder.LocalizedStrings.getValue("enableRecentInstantSearch")
        )
        if (hasShowEnhancedRecentView) {
            val cutOff = System.currentTimeMillis()
            val lastSavedWeatherOfRecentDisplaysTime =
                PreferencesProvider.AppPreferences.prefs.getLong("LOW_FARE_REQUEST_TIME_DHP", 0)

            // The interval is configured in minutes and converted to milliseconds. For example, 30
            // gives 1,800,000 ms, so a request time saved ten minutes ago reads the cache.
            val refreshInterval = toIntOrZero(
                AppConfigHolder.LocalizedStrings.getValue("recentFaresRefreshInterval")
            ) * 60000

            if (cutOff - lastSavedWeatherOfRecentDisplaysTime < refreshInterval) {
                DhpStorage.loadCache("DHP_LATEST_FARE") { latestFareMap ->
                    DhpStorage.loadCache("DHP_LOW_FARE") { recentSearchMap ->
                        callback(arrayListOf(recentSearchMap, latestFareMap))
                    }
                }
            } else {
                reportLowFareSearches(searchDataArrayList, context)
                callback(null)
            }
        } else {
            callback(null)
        }
    }

    /**
     * The parameter map is cast to HashMap, so callers must pass a HashMap instance or the cast
     * throws ClassCastException.
     */
    fun startCustomCardFetch(
        customCardKeyForStorage: String,
        dataUrl: String,
        baseFactMap: Map<String, String>,
        context: Context,
        cardType: String
    ) {
        CustomCardDataFetchService.fetch(
            dataUrl,
            customCardKeyForStorage,
            baseFactMap as HashMap<String, String>,
            context,
            cardType
        )
    }

    /**
     * Parses the stored or fetched card data, keeps the cards valid at the current time and
     * appends them to the view's items, so cards from several search items accumulate in one
     * stack. The callback runs once even when no card survives.
     */
    fun processFetchedCards(
        customCardList: DynamicView,
        context: Context,
        cardType: String,
        data: String,
        callback: () -> Unit
    ) {
        val validCustomCardsList = DhpStorage.parseCards(data)
            .filter { DhpStorage.isValid(it, System.currentTimeMillis()) }

        // Only the first "maps" card with a URL is considered; the loop breaks after it whether or
        // not a refresh starts.
        for (card in validCustomCardsList) {
            if (card.type == "maps" && card.url.isNotEmpty()) {
                val lastModified =
                    PreferencesProvider.AppPreferences.prefs.getLong("NEARBY_PARTNER_DATA", 0)
                // Refreshes when no timestamp was ever saved, or when the timestamp plus
                // customCardRefreshInterval (compared in milliseconds) lies in the past. For
                // example, saved 1,000, interval 500 and now 2,000 give 1,500 < 2,000, so the
                // fetch starts. A non-numeric interval makes parseLong throw
                // NumberFormatException.
                if (lastModified == 0L || lastModified + java.lang.Long.parseLong(
                        AppConfigHolder.LocalizedStrings.getValue("customCardRefreshInterval")
                    ) < System.currentTimeMillis()
                ) {
                    NearbyPartnerDataFetchService.fetch(card.url, context, cardType)
                }
                break
            }
        }

        if (validCustomCardsList.isNotEmpty()) {
            if (customCardList.items == null) {
                customCardList.items = validCustomCardsList
            } else {
                // Existing items are treated as an ArrayList of DHPCustomCardObject, and appending
                // to it keeps earlier cards in the stack.
                val list = customCardList.items as ArrayList<DHPCustomCardObject>
                list.addAll(validCustomCardsList)
                customCardList.items = list
            }
        }

        callback()
    }

    // Runs the callback once every requested card has reported back
    fun onCardProcessed(callback: () -> Unit) {
        // Only the call that brings completedCount up to expectedCount runs its callback;
        // callbacks passed by earlier calls are dropped. This works because every caller in
        // loadCustomCards passes the same list to the same outer callback. For example, with three
        // items the first two calls only count, and the third resets both counters, prunes stored
        // cards and invokes its callback.
        completedCount++
        if (completedCount == expectedCount) {
            completedCount = 0
            expectedCount = 0
            removeStaleStoredCards()
            callback()
        }
    }

    /**
     * Deletes from the database each key listed in the "storedDHPCustomCard" preference set that
     * was not requested in this load, then clears pendingKeys for the next load. The results of
     * the deletes are ignored.
     */
    fun removeStaleStoredCards() {
        val storedCustomCardKeys =
            PreferencesProvider.AppPreferences.prefs
                .getStringSet("storedDHPCustomCard", HashSet<String>())
                ?: HashSet<String>()

        for (cachedKey in storedCustomCardKeys) {
            if (!pendingKeys.contains(cachedKey)) {
                DatabaseReader.remove(cachedKey) { }
            }
        }
        pendingKeys.clear()
    }

    /**
     * Uses the cached card data when DhpStorage.isCacheFresh accepts it for this URL, these
     * parameters and the refresh interval. Otherwise the callback runs first with the view
     * unchanged, and a network fetch then starts, so the list is built without waiting for it.
     */
    fun fetchCustomCardForKey(
        customCardList: DynamicView,
        customCardKey: String,
        dataUrl: String,
        baseFactMap: Map<String, String>,
        context: Context,
        cardType: String,
        callback: () -> Unit
    ) {
        DatabaseReader.fetch(customCardKey) { cachedData ->
            if (cachedData != null) {
                val isFresh = DhpStorage.isCacheFresh(
                    cachedData,
                    dataUrl,
                    baseFactMap,
                    java.lang.Long.parseLong(
                        AppConfigHolder.LocalizedStrings.getValue("customCardRefreshInterval")
                    )
                )
                if (isFresh) {
                    processFetchedCards(customCardList, context, cardType, cachedData, callback)
                } else {
                    // The callback comes before the fetch so the current load counts this item as
                    // done at once.
                    callback()
                    startCustomCardFetch(customCardKey, dataUrl, baseFactMap, context, cardType)
                }
            } else {
                callback()
                startCustomCardFetch(customCardKey, dataUrl, baseFactMap, context, cardType)
            }
        }
    }

    /**
     * Reads the stored trip list under "DB_TRIPLIST" and binds it. When nothing is stored, the
     * callback runs without binding, so it runs once either way.
     */
    fun loadTripListCarousel(
        position: Int,
        dhpCarousel: DynamicView,
        callback: () -> Unit
    ) {
        DatabaseReader.fetch("DB_TRIPLIST") { cachedData ->
            if (cachedData != null) {
                val tripListItemList = UpcomingTrips.parseTrips(cachedData)
                bindTripCarousel(position, dhpCarousel, tripListItemList) {
                    callback()
                }
            } else {
                callback()
            }
        }
    }

    /**
     * Handles a "pushNotification" item like a "custom" one, but takes the card URL from the
     * preferences saved for a push notification. It returns the position counter, advanced by one
     * only if this call gave the shared stack its position.
     */
    private fun addPushNotificationCardInternal(
        context: Context?,
        customCardList: DynamicView,
        currentPosition: Int,
        searchItem: DhpSearchItem,
        dhpDynamicViewList: ArrayList<DynamicView>,
        callback: (List<DynamicView>) -> Unit
    ): Int {
        var position = currentPosition
        val customCardLink = PreferencesProvider.AppPreferences.prefs
            .getString("PUSH_NOTIFICATION_CUSTOM_CARD_URL", "") ?: ""
        val isDataInCache = customCardLink.isNotEmpty()
        val isEnablePushNotificationCard =
            AppConfigHolder.LocalizedStrings.getValue("customCard").toBoolean()
        val expiryTimeStr = PreferencesProvider.AppPreferences.prefs
            .getString("PUSH_NOTIFICATION_CUSTOM_CARD_EXPIRY", "") ?: ""
        // An expiry that is missing or not a number counts as expired, and the preferences are
        // left as they are. Because the comparison is <=, the card is still live at the exact
        // expiry millisecond.
        val cardExpiryTime = expiryTimeStr.toLongOrNull()
        val currentTime = System.currentTimeMillis()
        // An expired push notification card is cleared from the preferences
        val isCardExpired = if (cardExpiryTime != null) {
            if (currentTime <= cardExpiryTime) {
                false
            } else {
                val editor = PreferencesProvider.AppPreferences.prefs
                    .edit()
                editor.putString("PUSH_NOTIFICATION_CUSTOM_CARD_URL", "")
                editor.putString("PUSH_NOTIFICATION_CUSTOM_CARD_EXPIRY", "")
                // commit writes synchronously, so the cleared values are stored before the method
                // continues.
                editor.commit()
                true
            }
        } else {
            true
        }

        // All four conditions must hold. Otherwise the item is still counted through
        // onCardProcessed so the final callback is not held back.
        if (isEnablePushNotificationCard && isDataInCache && context != null && !isCardExpired) {
            if (isUnpositioned(customCardList)) {
                customCardList.position = position
                position++
            }

            val paramsMap = DhpStorage.buildParams(searchItem.params)
            paramsMap["platform"] = "Android"
            paramsMap["appVersion"] = ApiRequests.versionName

            val customCardKeyForStorage = DhpStorage.buildStorageKey(
                searchItem.key,
                customCardLink
            )
            pendingKeys.add(customCardKeyForStorage)

            fetchCustomCardForKey(
                customCardList,
                customCardKeyForStorage,
                customCardLink,
                paramsMap,
                context,
                searchItem.type
            ) {
                // Custom and push-notification items share one stack view. Any earlier stack entry
                // is removed before the view is re-added, which keeps a single stack entry in the
                // list and moves it to the end.
                if (customCardList.hasItems()) {
                    val index = dhpDynamicViewList.indexOfFirst { it.type == "stack" }
                    if (index != -1) dhpDynamicViewList.removeAt(index)
                    dhpDynamicViewList.add(customCardList)
                }
                onCardProcessed {
                    callback(dhpDynamicViewList)
                }
            }
        } else {
            onCardProcessed {
                callback(dhpDynamicViewList)
            }
        }

        return position
    }

    /**
     * Stores the search list and the fare maps, which may be null, as the two items of the list
     * view. With no saved searches, the "recentSearch" flag is saved as "false" and the view stays
     * empty.
     */
    fun loadRecentSearchCards(
        recentList: DynamicView,
        context: Context?,
        callback: () -> Unit
    ) {
        DhpStorage.loadSearchData { searchDataArrayList ->
            if (searchDataArrayList.isNotEmpty()) {
                fetchRecentSearches(searchDataArrayList, context) { fareMaps ->
                    recentList.items = arrayListOf(searchDataArrayList, fareMaps)
                    callback()
                }
            } else {
                DhpStorage.saveFlag("recentSearch", "false")
                callback()
            }
        }
    }

    /**
     * The lock is held only until this method returns; any callback that runs later executes
     * without it.
     */
    @Synchronized
    fun loadCustomCards(
        responseBody: ByteArray? = null,
        context: Context? = null,
        callback: (List<DynamicView>) -> Unit
    ) {
        val dhpDynamicViewList = ArrayList<DynamicView>()

        // Positions start at 1 and each new view takes the next one. For example, items custom,
        // upcomingTrip and recentSearch give the stack 1, the carousel 2 and the list 3, while a
        // later push-notification item reuses the stack that already has a position.
        DhpStorage.fetchResponse { response ->
            var position = 1
            val customCardList = DynamicView("stack")

            // Every search item is counted, known type or not, because each branch below reports
            // once through onCardProcessed.
            expectedCount = response.searchItems.size
            completedCount = 0

            // With no items the loop below does nothing and onCardProcessed is never reached, so
            // stale keys are pruned and the empty list is returned here.
            if (response.searchItems.isEmpty()) {
                removeStaleStoredCards()
                callback(dhpDynamicViewList)
            }

            for (searchItem in response.searchItems) {
                when (searchItem.type) {
                    "custom" -> {
                        val isEnablePushNotificationCard =
                            AppConfigHolder.LocalizedStrings.getValue("customCard").toBoolean()

                        if (isEnablePushNotificationCard && searchItem.url.isNotEmpty() && context != null) {
                            if (isUnpositioned(customCardList)) {
                                customCardList.position = position
                                position++
                            }

                            // Encrypted override links are rebuilt as custom card action requests
                            val customCardLink = searchItem.url.let { url ->
                                if (url.contains("Override.action?", ignoreCase = true)) {
                                    val urls = url.split("?")
                                    val enc = Uri.parse(url)
                                        .getQueryParameter("ENC")
                                        ?.asBooleanWithDefault(false) ?: false
                                    // Because && binds tighter than ||, the link is rebuilt either
                                    // when it has more than two "?" segments and the second
                                    // contains ENC=true, or when its ENC query value reads as
                                    // true. In both cases only the part before the first "?" is
                                    // kept and the parameters from appendUrlParams are added.
                                    if (urls.size > 2 && urls[1].contains("ENC=true", ignoreCase = true) || enc) {
                                        appendUrlParams(context, urls[0])
                                    } else url
                                } else url
                            }

                            val paramsMap = DhpStorage.buildParams(searchItem.params)
                            paramsMap["platform"] = "Android"
                            paramsMap["appVersion"] = ApiRequests.versionName

                            val customCardKeyForStorage = DhpStorage.buildStorageKey(
                                searchItem.key,
                                customCardLink
                            )
                            // The key is recorded before the fetch so removeStaleStoredCards keeps
                            // this card's stored data.
                            pendingKeys.add(customCardKeyForStorage)

                            fetchCustomCardForKey(
                                customCardList,
                                customCardKeyForStorage,
                                customCardLink,
                                paramsMap,
                                context,
                                searchItem.type
                            ) {
                                if (customCardList.hasItems()) {
                                    val index = dhpDynamicViewList.indexOfFirst { it.type == "stack" }
                                    if (index != -1) dhpDynamicViewList.removeAt(index)
                                    dhpDynamicViewList.add(customCardList)
                                }

                                onCardProcessed {
                                    callback(dhpDynamicViewList)
                                }
                            }
                        } else {
                            onCardProcessed {
                                callback(dhpDynamicViewList)
                            }
                        }
                    }

                    "pushNotification" -> {
                        // The returned counter lets later items keep numbering after the stack.
                        position = addPushNotificationCardInternal(
                            context,
                            customCardList,
                            position,
                            searchItem,
                            dhpDynamicViewList,
                            callback
                        )
                    }

                    "upcomingTrip" -> {
                        val dhpCarousel = DynamicView("carousel")
                        if (isUnpositioned(dhpCarousel)) {
                            dhpCarousel.position = position
                            position++
                        }
                        loadTripListCarousel(position, dhpCarousel) {
                            // A carousel with no trips is left out of the list but still counted.
                            if (dhpCarousel.hasTrips()) {
                                dhpDynamicViewList.add(dhpCarousel)
                            }
                            onCardProcessed {
                                callback(dhpDynamicViewList)
                            }
                        }
                    }

                    "recentSearch" -> {
                        val recentList = DynamicView("list")
                        if (isUnpositioned(recentList)) {
                            recentList.position = position
                            position++
                        }
                        loadRecentSearchCards(recentList, context) {
                            // An empty recent-search list is left out of the list but still
                            // counted.
                            if (recentList.hasItems()) {
                                dhpDynamicViewList.add(recentList)
                            }
                            onCardProcessed {
                                callback(dhpDynamicViewList)
                            }
                        }
                    }

                    else -> {
                        // Unrecognised item types add no view and only report back, so the count
                        // still reaches expectedCount.
                        onCardProcessed {
                            callback(dhpDynamicViewList)
                        }
                    }
                }
            }
        }
    }
}
