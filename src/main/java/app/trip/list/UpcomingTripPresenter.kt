/*
 * Routes taps on the upcoming trip list to the right screen. Card taps and action buttons arrive
 * through the TripActionListener callbacks and go to handlers that either delegate to
 * tabsPresenter or build a web view Bundle (title, request URL, type, source, params) and dispatch
 * it as a TripListModifiedEvent on EventBus. The context and fragment are held only weakly, so
 * every path that needs them reads the reference first and skips its work once it is cleared.
 * initialize() must run before any boarding pass action, because it assigns the lateinit worker
 * and subscribes the list, empty view, image and not-found handlers to tabsPresenter.
 */
package app.trip.list

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.PaxInfoFactory
import app.browser.asBoolean
import app.browser.asBooleanWithDefault
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.cabin.ThemeColors
import app.checkin.AppEnvironment
import app.core.shared.model.BoardingPass
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.checkin.params.FlightStatusRequest
import app.checkin.params.SelfReaccomUrlBuilder
import app.checkin.params.WebViewUrlBuilder
import app.checkin.params.buildCheckinUrl
import app.checkin.params.buildLangRefRequest
import app.checkin.session.SessionStore
import app.checkin.sharing.export.ShareUtils
import app.checkin.trip.TripObject
import app.checkin.util.startCheckIn
import app.config.AppConfigHolder
import app.events.EventBus
import app.mapping.trip.TripParamsMapper
import app.callbacks.prefs.PreferencesProvider
import app.trip.views.TripActionListener
import app.trip.views.TripButtonType
import app.trip.callbacks.BoardingPassWorker
import app.trips.cards.TripDetailsNavigator
import app.trip.settings.defaults.TripListDefaults
import app.trip.tracking.openMyTripsWebView
import app.trip.tracking.shareTrip
import app.trip.ui.TripListAdapter
import app.trip.views.BoardingPassDbWorker
import app.trip.views.RefreshableListView
import app.ui.action.AddTripEvent
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils as AsyncHelper
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidLibs.Strings
import com.dalrotia.mdp.triplistpage.tripcard.ui.TripCardFragment
import com.dalrotia.mdp.webview.calendar.WebViewSource
import com.google.gson.reflect.TypeToken
import es.dmoral.toasty.Toasty
import java.lang.ref.WeakReference
import org.json.JSONArray

/**
 * Keeps only weak references to context and fragment but holds activity strongly, and uses
 * activity directly for login and sharing. upcomingTripFragmentInterface supplies the views,
 * tabsPresenter and the adapter slot named presenter.
 */
open class UpcomingTripPresenter(
    context: Context,
    fragment: Fragment,
    private val upcomingTripFragmentInterface: RefreshableListView,
    private val activity: AppCompatActivity
) : TripActionListener {
    /**
     * Assigned only by initBoardingPassWorker(). Reaching loadBoardingPasses before initialize()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var boardingPassDBWorker: BoardingPassDbWorker

    private var contextRef = WeakReference(context)
    private var fragmentRef = WeakReference(fragment)

    /* Navigation from button of each trip */

    private fun openDxWebView(bookingRef: String, lastName: String, title: String) {
        // Returns silently when the context has been collected, so nothing is dispatched.
        val context = contextRef.get() ?: return
        val (url, params) = WebViewUrlBuilder.buildDxRequest(
            context,
            bookingRef,
            lastName
        )

        val bundle = bundleOf(
            "WV_TITLE" to title,
            "WV_REQ_URL" to url,
            "WV_TYPE" to "DX",
            "WV_SOURCE" to WebViewSource.ADD_SERVICES.value,
            "WV_REQ_PARAMS" to JsonUtils.toJsonString(params)
        )
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        // The same precondition applies to every WEB_VIEW dispatch below.
        EventBus.store().dispatch(TripListModifiedEvent("TRIP_PAGE", "WEB_VIEW", WeakReference(context as AppCompatActivity), bundle))
    }

    private fun handleCheckinClick(tripObject: TripObject) {
        val config = AppConfigHolder
        // When the setting is true, opens the check-in web view with the boarding pass title and
        // starts the check-in flow. Otherwise it falls back to boarding passes already stored by
        // the worker.
        if (config.getSetting("tripCardCheckinEligibleShowBP").asBoolean()) {
            openCheckinWebView(tripObject, config.getString("tx_merci_checkin_bptitle"))
            val context = contextRef.get()
            if (context != null) {
                val connectivityManager =
                    contextRef.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                startCheckIn(context, connectivityManager, "", "TripCard")
            }

        } else {
            loadBoardingPasses(tripObject)
        }
    }

    private fun loadBoardingPasses(tripObject: TripObject) {
        // Shows the loader here. handleBoardingPassList hides it on both the empty-input exit and
        // the parsed-result path.
        upcomingTripFragmentInterface.tabsPresenter.showLoader()
        // The worker hands back the stored JSON together with the trip, and both go straight to
        // handleBoardingPassList.
        boardingPassDBWorker.load(
            { boardingPassesJson: String?, trip: TripObject -> this.handleBoardingPassList(boardingPassesJson, trip) },
            tripObject)
    }

    private fun handleMyTripCheckin(tripObject: TripObject) {
        // Unlike handleCheckinClick, checks no setting and always opens the check-in web view
        // before starting check-in.
        val title = AppConfigHolder.getString("tx_merciapps_mytrip_checkin")
        openCheckinWebView(tripObject, title)
        val context = contextRef.get()
        if (context != null) {
            val connectivityManager =
                contextRef.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            startCheckIn(context, connectivityManager, "", "TripCard")
        }

    }

    private fun openCheckinWebView(tripObject: TripObject, title: String?) {
        // The bundle starts empty and is replaced only for the known check-in types. For any other
        // checkinType value, an empty bundle is still dispatched when the context is present.
        var bundle = Bundle()
        val checkinType = AppConfigHolder.getSetting("checkinType")

        when (checkinType) {
            "REFX", "AICUSTOM" -> {
                // REFX and AICUSTOM share the language/reference request. Here params goes into
                // the bundle as returned, not converted to a JSON string as in the other builders.
                val (url, params) = buildLangRefRequest(TripParamsMapper.toParams(tripObject))
                bundle = bundleOf(
                    "WV_TITLE" to title,
                    "WV_REQ_URL" to url,
                    "WV_TYPE" to "REFX",
                    "WV_SOURCE" to WebViewSource.CHECK_IN.value,
                    "WV_REQ_PARAMS" to params
                )
            }
            "SSCI" -> {
                // SSCI carries everything in the URL built with SessionStore.typeFixed(), so its
                // bundle has no WV_REQ_PARAMS entry.
                val url = buildCheckinUrl(TripParamsMapper.toParams(tripObject), SessionStore.typeFixed())
                bundle = bundleOf(
                    "WV_TITLE" to title,
                    "WV_REQ_URL" to url,
                    "WV_TYPE" to "SSCI",
                    "WV_SOURCE" to WebViewSource.CHECK_IN.value
                )
            }
        }
        val context = contextRef.get()
        if (context != null) {
            EventBus.store().dispatch(TripListModifiedEvent("TRIP_PAGE", "WEB_VIEW", WeakReference(context as AppCompatActivity), bundle))
        }
    }

    private fun handleFlightStatus(button: TripButtonType.FlightStatusActionTag) {
        // Destructures the button info in declaration order. The third component is the departure
        // time as a Long, passed on unchanged.
        val (carrierCode, flightNumber, date) = button.info
        openFlightStatusWebView(carrierCode, flightNumber, date, AppConfigHolder.getString("tx_merci_text_flight_status"))
    }

    private fun openFlightStatusWebView(carrierCode: String, flightNumber: String, departureTime: Long, title: String?) {
        val context = contextRef.get() ?: return
        val (url, params) = FlightStatusRequest.buildFlightStatusRequest(
            context,
            flightNumber,
            departureTime,
            carrierCode
        )

        val bundle = bundleOf(
            "WV_TITLE" to title,
            "WV_REQ_URL" to url,
            "WV_TYPE" to "DX",
            "WV_SOURCE" to WebViewSource.FLIGHT_STATUS.value,
            "WV_REQ_PARAMS" to JsonUtils.toJsonString(params)
        )

        EventBus.store().dispatch(TripListModifiedEvent("TRIP_PAGE", "WEB_VIEW", WeakReference(context as AppCompatActivity), bundle))
    }

    private fun showTripDetails(tripObject: TripObject) {
        // toString() on a null booking reference or last name yields the text "null", which is
        // then passed on as is.
        upcomingTripFragmentInterface.tabsPresenter.openConfirmationPage(tripObject.bookingRef.toString(), tripObject.lastName.toString())
    }


    private fun handleSelfReaccommodation(tripObject: TripObject) {
        // After opening the web view, requests a trip fetch and an auto-add, with notification
        // type "self reaccomodation" and source "TripcardClick".
        openSelfReaccommodationWebView(tripObject)

        val context = contextRef.get()
        if (context != null) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            fetchAndAddTrip(connectivityManager, "self reaccomodation", "TripcardClick", true)
        }
    }



    private fun openSelfReaccommodationWebView(tripObject: TripObject) {
        // Null fields become empty strings before the URL is built. This bundle carries no
        // WV_TITLE entry.
        val lastName = tripObject.lastName ?: ""
        val bookingRef = tripObject.bookingRef ?: ""

        val (url, params) = SelfReaccomUrlBuilder.buildRequest(lastName, bookingRef)

        val bundle = bundleOf(
            "WV_REQ_URL" to url,
            "WV_TYPE" to "REFX",
            "WV_SOURCE" to WebViewSource.SELF_REACCOMODATION.value,
            "WV_REQ_PARAMS" to JsonUtils.toJsonString(params)
        )

        val context = contextRef.get()
        if (context != null) {
            EventBus.store().dispatch(TripListModifiedEvent("TRIP_PAGE", "WEB_VIEW", WeakReference(context as AppCompatActivity), bundle))
        }
    }





    private fun openAddServicesWebView(tripObject: TripObject) {
        // Null booking reference or last name are replaced by empty strings before the DX request
        // is built.
        val bookingRef = tripObject.bookingRef ?: ""
        val lastName = tripObject.lastName ?: ""
        openDxWebView(bookingRef, lastName, AppConfigHolder.getString("tx_merci_text_add_service"))
    }

    /* Trip card Navigation */

    private fun handleTripCardClick(tripObject: TripObject, origin: Int) {
        // Origin 0 with a warning goes to self-reaccommodation. Example: a Details tap through
        // onTripButtonTap defaults origin to 0, so a warned trip opens reaccommodation. The same
        // tap through onTripButtonTapAt with index 2 opens the trip card, as does a card tap at
        // list position 3.
        if (origin == 0 && tripObject.isWarningPresent) {
            handleSelfReaccommodation(tripObject)
        } else {
            upcomingTripFragmentInterface.tabsPresenter.openTripCard(
                tripObject.bookingRef.toString(),
                tripObject.lastName.toString()
            )
        }
    }
    private fun fetchAndAddTrip(connectivityManager: ConnectivityManager, sourceTripPage: String, source: String, autoadd: Boolean) {
        // Does nothing once the context is gone. Otherwise trips are fetched through a callback,
        // and the add request is built and dispatched inside it.
        contextRef.get()?.let { context ->
            PaxInfoFactory.fetchTrips { trips ->
                val addTripRequest = PaxInfoFactory.createAddTripRequest(
                    context = context,
                    tripObjectList = trips,
                    connectivityManager = connectivityManager,
                    notificationType = sourceTripPage,
                    flowsource = source,
                    adHocCheck = autoadd
                ).apply {
                    // isAutoAdd is forced true whatever autoadd holds; autoadd only feeds
                    // adHocCheck.
                    isAutoAdd = true
                }

                EventBus.store().dispatch(AddTripEvent("ADD_TRIP", addTripRequest))
            }
        }

    }


    /* View handling */
    fun showEmptyView() {
        // Swaps the list out for the empty view and fills its texts and icon from config.
        upcomingTripFragmentInterface.getRecyclerView().visibility = View.GONE
        upcomingTripFragmentInterface.upcomingTripEmptyView.visibility = View.VISIBLE

        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyHeadingText.text = AppConfigHolder.getString("tx_merciapps_no_trips_avail")
        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyContentText.text = AppConfigHolder.getString("tx_merciapps_add_trips_msg")
        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyIcon.setImageDrawable(getCompatDrawable(upcomingTripFragmentInterface.upcomingTripEmptyView.context, Strings.EMPTY_TRIPS_ICON))

        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewButton.visibility = View.VISIBLE
        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewButton.text = AppConfigHolder.getString("tx_merciapps_add_trip")
        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewButton.contentDescription = "add_trip"

        // One specific package name opens the My Trips web view, and every other build opens the
        // add-trip screen. FLOW_SOURCE is written on every click, even when the context is gone.
        upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewButton.setOnClickListener {
            val context = contextRef.get()
            if (context != null) {
                val packageName = context.packageName
                if (packageName == "com.example.tripapp") {
                    openMyTripsWebView(context)
                } else {
                    upcomingTripFragmentInterface.tabsPresenter.openAddTrip()
                }
            }
            val editor = PreferencesProvider.preferences.edit()
            editor.putString("FLOW_SOURCE", "AddTripButton")
            editor.apply()
        }
        // The login section is added only when showLoginButton's three conditions hold. Otherwise
        // it keeps its previous visibility.
        showLoginButton()
    }

    internal fun toggleEmptyView(showEmpty: Boolean) {
        // Fed by the empty-state observer: true shows the empty view, false restores the list.
        if (showEmpty) {
            showEmptyView()
        } else {
            showTripList()
        }
    }

    open fun updateAdapter(imagesMap: Map<Int, String>) {
        // A no-op until displayTripList has created the adapter.
        upcomingTripFragmentInterface.presenter?.updateImages(imagesMap)
    }
    private fun showLoginButton() {
        val config = AppConfigHolder
        // All three must hold: login enabled, user not logged in, and the My Trips login button
        // enabled.
        if (config.getSetting("enableLogin").asBoolean() && !AppEnvironment.isLoggedIn &&
            config.getSetting("enableLoginButtonMyTrips").asBoolean()) {
            upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewLoginLayout.visibility =
                View.VISIBLE
            upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewOrText.text =
                config.getString("tx_merciapps_or_text")
            upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewLoginButton.text =
                config.getString("tx_merciapps_login_to_retrieve_booking")
            upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewLoginButton.contentDescription =
                "login to retrieve your booking"
            upcomingTripFragmentInterface.upcomingTripEmptyView.emptyViewLoginButton.setOnClickListener {
                // Opens login through the strongly held activity, but only while the weak context
                // is still alive.
                if (contextRef.get() != null) {
                    upcomingTripFragmentInterface.tabsPresenter.openLogin(activity)
                }
            }
        }
    }

    override fun onTripCardClick(tripObject: TripObject, position: Int) {
        // The list position is forwarded as origin, so only the card at position 0 can divert to
        // self-reaccommodation.
        handleTripCardClick(tripObject, position)
    }


    override fun onTripButtonTap(tripObject: TripObject, tripButtonType: TripButtonType) {
        // No index is given, so origin falls back to its default of 0.
        handleActionButtonClick(tripObject, tripButtonType)
    }


    override fun onTripButtonTapAt(tripObject: TripObject, tripButtonType: TripButtonType, index: Int) {
        // The index becomes origin, so a non-zero index always opens the trip card for Details.
        handleActionButtonClick(tripObject, tripButtonType, index)
    }


    override fun onTripActionButtonTap(tripObject: TripObject, tripButtonType: TripButtonType, index: Int) {
        handleActionButtonClick(tripObject, tripButtonType, index)
    }


    override fun onTripDetailsClick(tripObject: TripObject) {
        val context = contextRef.get()
        if (context != null) {
            // Skipped when the context has been collected.
            TripDetailsNavigator.openTripDetails(context, tripObject)
        }
    }


    private fun handleActionButtonClick(
        tripObject: TripObject,
        button: TripButtonType,
        origin: Int = 0
    ) {
        // Dispatches on the concrete button type. Types not listed fall into the empty else branch
        // and are ignored.
        val config = AppConfigHolder
        when (button) {
            is TripButtonType.DetailsActionTag -> {
                handleTripCardClick(tripObject, origin)
            }
            is TripButtonType.PayNowActionTag -> {
                // With tripRedirecToConfPage true (default false), PayNow follows the card-click
                // rule, including the origin 0 reaccommodation case. Otherwise it opens the
                // confirmation page.
                if (contextRef.get() != null) {
                    if (config.getSetting("tripRedirecToConfPage").asBooleanWithDefault(false)) {
                        handleTripCardClick(tripObject, origin)
                    } else {
                        showTripDetails(tripObject)
                    }
                }
            }
            is TripButtonType.DisruptionActionTag -> {
                handleSelfReaccommodation(tripObject)
            }
            is TripButtonType.CheckinActionTag -> {
                handleMyTripCheckin(tripObject)
            }
            is TripButtonType.CheckinBpActionTag -> {
                handleCheckinClick(tripObject)
            }
            is TripButtonType.FlightStatusActionTag -> {
                handleFlightStatus(button)

            }
            is TripButtonType.AddServicesActionTag -> {
                // Same redirect rule as PayNow, but the false case opens the add-services DX web
                // view.
                if (contextRef.get() != null) {

                    if (config.getSetting("tripRedirecToConfPage").asBooleanWithDefault(false)) {
                        handleTripCardClick(tripObject, origin)
                    } else {
                        openAddServicesWebView(tripObject)
                    }

                }
            }
            else -> {

            }
        }
    }

    override fun onShareTrip(tripObject: TripObject) {
        val context = contextRef.get()
        val packageManager = context?.packageManager

        val isInstagramEnabled = AppConfigHolder.getSetting("enableSharingOnInstagram").asBoolean()

        // Instagram sharing uses the trip card dialog. Any other outcome uses the generic share
        // sheet and records a share event.
        if (isInstagramEnabled && isInstagramInstalled(packageManager)) {
            val fragment = fragmentRef.get()
            if (fragment != null && contextRef.get() != null) {
                // The card fragment reports back to the current fragment through request code 9
                // and is shown through that fragment's parent manager.
                val tripFragment = TripCardFragment.Companion.create(activity, tripObject).apply {
                    setTargetFragment(fragment, 9)
                }
                tripFragment.show(fragment.parentFragmentManager, "tag")
            }
        } else {
            // Wraps the trip's JSON array inside an outer array: text "[{…}]" becomes [[{…}]].
            // allTripJson must parse as a JSON array, or JSONArray throws JSONException.
            val json = JSONArray()
                .put(JSONArray(tripObject.allTripJson))
            val shareData = ShareUtils.toShareData(json)
            ShareUtils.share(activity, shareData)
            val context1 = contextRef.get()
            if (context1 != null) {
                // The share event is recorded only on the generic share path.
                shareTrip(context1, "MyTrips")
            }
        }
    }

    private fun handleBoardingPassList(boardingPassesJson: String?, tripObject: TripObject) {
        // A null or empty string hides the loader and stops before any parsing.
        if (boardingPassesJson == null || boardingPassesJson.isEmpty()) {
            upcomingTripFragmentInterface.tabsPresenter.hideLoader()
            return
        }

        // The first lambda parses the JSON into a list of BoardingPass. The second receives the
        // result, hides the loader before its null check, then picks the screen.
        AsyncHelper.runAsync(
            {
                JsonUtils.gson().fromJson<ArrayList<BoardingPass>>(boardingPassesJson, object : TypeToken<ArrayList<BoardingPass>>() {}.type)
            },
            { boardingPasses: ArrayList<BoardingPass>? ->
                upcomingTripFragmentInterface.tabsPresenter.hideLoader()
                if (boardingPasses == null) return@runAsync

                val convertedPasses = TripParamsMapper.toBoardingPasses(tripObject, boardingPasses)
                val fragment = fragmentRef.get() ?: return@runAsync

                // A single segment with nothing left opens its pass directly, otherwise the pass list is shown
                when {
                    // One segment with segmentsLeftCount 0 opens the pass details with converted
                    // passes. One segment with a null count matches neither branch, so nothing
                    // opens.
                    tripObject.segments.size == 1 && tripObject.segmentsLeftCount == 0 -> {
                        val bundle = bundleOf("boardingPassData" to convertedPasses)
                        val activity = fragment.activity as AppCompatActivity
                        EventBus.store().dispatch(
                            TripListModifiedEvent("TRIP_PAGE", "BOARDING_PASS_DETAILS", WeakReference(activity), bundle)
                        )
                    }

                    // Example: two segments, or one segment with one left, opens the pass list.
                    // That list uses the filtered raw passes rather than the converted ones, and
                    // carries DISPLAY_BACK true.
                    tripObject.segments.size > 1 || (tripObject.segmentsLeftCount ?: 0) >= 1 -> {
                        val filteredPasses = filterFlightList(tripObject, boardingPasses)
                        val bundle = bundleOf("boardingPassIntermediateData" to filteredPasses).apply {
                            putBoolean("DISPLAY_BACK", true)
                        }
                        val activity = fragment.activity as AppCompatActivity
                        EventBus.store().dispatch(
                            TripListModifiedEvent("TRIP_PAGE", "BOARDINGPASS", WeakReference(activity), bundle)
                        )
                    }
                }
            }
        )
    }


    private fun isInstagramInstalled(packageManager: PackageManager?): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is absent, which maps to
        // false.
        return try {
            packageManager?.getPackageInfo("com.instagram.android", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    internal fun displayTripList() {
        // Creates the adapter once, with the trips, the context, this presenter as listener and
        // the default sort key. Later calls only swap in the new trips and notify.
        val context = contextRef.get() ?: return

        if (upcomingTripFragmentInterface.presenter == null) {
            upcomingTripFragmentInterface.presenter = TripListAdapter(
                upcomingTripFragmentInterface.tabsPresenter.trips,
                context,
                this,
                TripListDefaults.sortKey())
        } else {
            upcomingTripFragmentInterface.presenter?.updateTrips(upcomingTripFragmentInterface.tabsPresenter.trips)
            upcomingTripFragmentInterface.presenter?.notifyDataSetChanged()
        }

        // The layout manager and adapter are reattached on every call. bindTrips then runs against
        // the current trips.
        upcomingTripFragmentInterface.getRecyclerView()
            .setLayoutManager(LinearLayoutManager(context))
        upcomingTripFragmentInterface.getRecyclerView().setAdapter(upcomingTripFragmentInterface.presenter)
        upcomingTripFragmentInterface.presenter?.bindTrips()
    }

    internal fun displayTripListNotFoundError() {
        // The toast needs a live context, but the not-found state is set on tabsPresenter either
        // way.
        contextRef.get()?.let {
            Toasty.normal(it,
                AppConfigHolder.getString("tx_merciapps_no_fftrips")).show()
        }
        upcomingTripFragmentInterface.tabsPresenter.showNotFoundError()
    }

    // Keeps only passengers of this booking whose flight belongs to the trip, or all of them for trip type "M"
    fun filterFlightList(
        tripObject: TripObject,
        flightList: ArrayList<BoardingPass>
    ): ArrayList<BoardingPass> {
        // Mutates the input: invalid passengers are removed from each flight's own list, and
        // flights left with none are dropped. Example: booking "AB12" with flights ["F1"] keeps a
        // passenger with pnr "ab12" on F1. It drops that passenger on F2 unless tripType is "M",
        // and drops pnr "CD34" in every case.
        val filteredFlightList = ArrayList<BoardingPass>()
        for (flight in flightList) {
            val invalidPassengers = ArrayList<PassengerBoardingPass>()

            for (passenger in flight.passengers) {
                if (!passenger.pnr.equals(tripObject.bookingRef, ignoreCase = true)) {
                    invalidPassengers.add(passenger)
                } else {
                    if (!tripObject.flights.contains(passenger.flightCode) && tripObject.tripType != "M") {
                        invalidPassengers.add(passenger)
                    }
                }
            }
            // removeAll matches by equals, so only the collected passengers leave the flight's
            // list.
            flight.passengers.removeAll(invalidPassengers)
            if (flight.passengers.size != 0) {
                filteredFlightList.add(flight)
            }
        }

        return filteredFlightList
    }

    open fun onResume() {
        // Delegates resume handling entirely to tabsPresenter.
        upcomingTripFragmentInterface.tabsPresenter.resume()
    }

    open fun clearTripList() {
        // Clears tabsPresenter state, and the adapter too if it has been created.
        upcomingTripFragmentInterface.tabsPresenter.clear()
        upcomingTripFragmentInterface.presenter?.clearAll()
    }

    open fun initialize() {
        // The worker is created first so a boarding pass tap works as soon as the observers start
        // delivering trips.
        initBoardingPassWorker()
        observeViewModel()
        setupRefresh()
    }

    fun showTripList() {
        // The inverse of showEmptyView's visibility swap; texts and listeners are left untouched.
        upcomingTripFragmentInterface.upcomingTripEmptyView.visibility = View.GONE
        upcomingTripFragmentInterface.getRecyclerView().visibility = View.VISIBLE
    }

    open fun observeViewModel() {
        // Each tabsPresenter stream drives one screen state: trips, empty flag, images and
        // not-found.
        upcomingTripFragmentInterface.tabsPresenter.observeTrips { displayTripList() }
        upcomingTripFragmentInterface.tabsPresenter.observeEmptyState { toggleEmptyView(it) }
        upcomingTripFragmentInterface.tabsPresenter.observeImages { imageMap -> updateAdapter(imageMap) }
        upcomingTripFragmentInterface.tabsPresenter.observeNotFound { displayTripListNotFoundError() }
    }
    open fun setupRefresh() {
        upcomingTripFragmentInterface.getSwipeRefreshLayout().setOnRefreshListener {
            // The refresh indicator is turned off as soon as reloadTrips returns, not when new
            // trips arrive.
            upcomingTripFragmentInterface.presenter?.reloadTrips()
            upcomingTripFragmentInterface.getSwipeRefreshLayout().isRefreshing = false
        }

        // The spinner colour comes from the theme entry "pageRefreshIcon".
        val colorId = ThemeColors.resolveColor("pageRefreshIcon")
        upcomingTripFragmentInterface.getSwipeRefreshLayout().setColorSchemeColors(colorId)
    }


    open fun initBoardingPassWorker() {
        // Open, so a subclass can supply a different worker, as long as it assigns
        // boardingPassDBWorker.
        boardingPassDBWorker = BoardingPassWorker()
    }

}
