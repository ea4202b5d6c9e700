/*
 * Shows a list of trips as cards in a RecyclerView and routes taps on them to a
 * TripActionListener. onBindViewHolder wires clicks and the refresh animation through the holder's
 * bind, fills cities, dates and booking reference, then picks one card state. That state sets the
 * two buttons' text and tags and builds the overflow menu. Refresh progress is shared through each
 * trip's isRefreshing flag, RefreshState and the TRIP_REFRESH_START_TIME preference. Destination
 * images are requested by adapter position through a queued job, and applyImages later rebinds
 * those positions.
 */
package app.trip.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.JobIntentService
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.booking.convert.TripParser
import app.browser.BrowserUtils
import app.browser.CalendarFactory
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import app.browser.asBoolean as convertToBoolean
import app.browser.asBooleanWithDefault as convertWithDefault
import app.browser.formatValues
import app.browser.getCompatDrawable
import app.browser.getDrawable
import app.browser.toDate as toDateDefaults
import app.events.EventBus
import app.callbacks.prefs.AppPreferences
import app.checkin.trip.BookingReference
import app.checkin.trip.TripObject
import app.config.AppConfigHolder
import app.checkin.AppEnvironment
import app.environment.refresh.RefreshState
import app.font.StyleConfig
import app.font.util.StyleUtils
import app.notification.registration.CemRegistrar
import app.notification.registration.Below15Registrar
import app.search.helpers.AirportNames
import app.callbacks.DatabaseReader
import app.trip.fragments.FragmentNames
import app.trip.repository.DeleteRefresher
import app.trip.repository.TripRepository
import app.trip.tracking.NotificationPayloadBuilder
import app.trip.tracking.reportTripCount
import app.trip.views.TripAction
import app.trip.views.TripActionListener
import app.trip.views.TripButtonType.AddServicesActionTag as AddServiceActionTag
import app.trip.views.TripButtonType.CheckinActionTag
import app.trip.views.TripButtonType.CheckinBpActionTag
import app.trip.views.TripButtonType.DetailsActionTag
import app.trip.views.TripButtonType.DisruptionActionTag
import app.trip.views.TripButtonType.FlightStatusActionTag
import app.trip.views.TripButtonType.PayNowActionTag
import app.ui.action.PastTripsChangedEvent
import app.ui.action.TripListModifiedEvent
import app.ui.action.UpcomingTripsChangedEvent
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.client.mobile.media.images.ImageNameResolver
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DatePatternFormatter
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.valueOrDefault
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.MyTripsCardBinding
import com.dalrotia.mdp.triplistpage.tripcard.ui.MyTripsCard
import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService
import com.google.gson.Gson
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.lang.ref.WeakReference
import java.util.Date
import java.util.HashMap
import java.util.Locale
import timber.log.Timber
import org.jetbrains.anko.alert
import org.jetbrains.anko.bundleOf

/**
 * The only unchecked cast is of TripAction.data to Triple<String, String, Long> when the flight
 * status menu item is chosen.
 */
@Suppress("UNCHECKED_CAST")
class TripListAdapter(
    var tripObjects: MutableList<TripObject>,
    private val context: Context,
    private val onTripCardClicked: TripActionListener,
    private val fragmentName: String
) : RecyclerView.Adapter<TripListAdapter.TripCardHolder>() {

    /**
     * Inner so it reads the adapter's current tripObjects and listener. The click lambdas read
     * adapterPosition when the tap happens rather than keeping the position from binding, so they
     * follow removals reported with notifyItemRemoved.
     */
    inner class TripCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must hold a MyTripsCard with id tripListCard, or the cast throws
         * ClassCastException.
         */
        val card: MyTripsCard = itemView.findViewById<View>(R.id.tripListCard) as MyTripsCard

        fun bind() {
            card.setOnClickListener { onTripCardClicked.onCardClicked(tripObjects[adapterPosition], adapterPosition) }
            card.tripPrimaryBtn.setOnClickListener(PrimaryButtonClickListener(card, this))
            card.tripSecondaryBtn.setOnClickListener(SecondaryButtonClickListener(card, this))
            // Only the click wiring depends on enableSharingUpcomingTrips here; onBindViewHolder
            // sets the share button's visibility separately and hides it for past trips.
            if (AppConfigHolder.getValue("enableSharingUpcomingTrips").convertToBoolean()) {
                card.shareButton?.setOnClickListener { onTripCardClicked.onShareClicked(tripObjects[adapterPosition]) }
                // The booking reference in the content description gives each card's share button
                // its own accessibility label.
                card.shareButton?.contentDescription = "img_trip_share_with_circle_" + tripObjects[adapterPosition].bookingRef
            }
            // Runs before the check below, so a RefreshState left set from a refresh that started
            // over 30 s ago is cleared before it is read.
            hideRefreshSpinner()
            // The animation is hidden when this trip is idle and RefreshState shows no refresh running,
            // or when 30000 ms (30 s) have passed since TRIP_REFRESH_START_TIME. A missing start
            // time reads as 0, so the elapsed time is huge and the animation stays hidden. At
            // exactly 30000 ms it is hidden here, while hideRefreshSpinner clears RefreshState
            // only above 30000.
            if ((!tripObjects[adapterPosition].isRefreshing && !RefreshState.isRefreshing()) || System.currentTimeMillis() - AppPreferences.instance()
                    .getLong("TRIP_REFRESH_START_TIME", 0) >= 30000
            ) {
                // Cancelling before hiding stops a recycled card from carrying on an endless
                // animation from its previous trip.
                if (card.tripFlightAnimationView.isAnimating)
                    card.tripFlightAnimationView.cancelAnimation()
                card.tripFlightAnimationView.visibility = View.GONE
                card.tripFlightAnimationHolder.visibility = View.GONE
            } else {
                card.tripFlightAnimationHolder.visibility = View.VISIBLE
                card.tripFlightAnimationView.visibility = View.VISIBLE
                card.tripFlightAnimationView.imageAssetsFolder = "images"
                card.tripFlightAnimationView.setAnimation(R.raw.flight_animation)
                // -1 repeats the animation without end, until a later bind takes the hiding branch
                // above.
                card.tripFlightAnimationView.repeatCount = -1
                card.tripFlightAnimationView.playAnimation()
            }
        }
    }

    /**
     * Keeps the last delete confirmation so dismissAlertDialog can close it from outside.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Replaced on every onCreateViewHolder, so it only refers to the most recently inflated card.
     */
    private var binding: MyTripsCardBinding? = null

    /**
     * Builds the base overflow list: Refresh, then Delete, then Share when the config flags allow
     * it. The bind methods later insert Details, Flight status and Check-in at index 0, so those
     * appear above the base items. For example, a check-in card with an eligible segment and
     * codeshare check-in allowed ends with [Details, Flight status, Refresh, Delete].
     */
    private fun getTripButtons(trip: TripObject): ArrayList<TripAction> {
        val remoteConfig = AppConfigHolder
        val list = arrayListOf(
            TripAction(
                remoteConfig.getString("tx_merciapps_refresh_trip"),
                R.drawable.ic_refresh_trip
            ),
            TripAction(
                remoteConfig.getString("tx_merciapps_delete_trip"),
                R.drawable.ic_delete_trip
            )
        )
        // Share is offered only when both the sharing flag and the layout-2 flag are on, and never
        // for a past trip.
        if (remoteConfig.getValue("enableSharingUpcomingTrips").convertToBoolean() &&
            remoteConfig.getValue("enableTripCardLayout2").convertToBoolean()) {
            if (!trip.pastTrip)
                list.add(
                    TripAction(
                        remoteConfig.getString("tx_merciapps_share_trip"),
                        R.drawable.ic_share_trip
                    ))
        }
        return list
    }

    /**
     * Applies the second layout only when enableTripCardLayout2 is on. It hides the second button
     * row and divider and gives the button row a background whose corners come from
     * cardCornerType, with "BL,BR" as the fallback.
     */
    private fun setCardLayout2(card: MyTripsCard) {
        val remoteConfig = AppConfigHolder
        if (remoteConfig.getValue("enableTripCardLayout2").convertToBoolean()) {
            card.tripButtonLayout2.visibility = View.GONE
            card.tripButtonDivider.visibility = View.GONE
            card.tripButtonLayout.background = ButtonBackground(
                "card1ButtonsContainer",
                2,
                cornerType = remoteConfig.getValue("cardCornerType").valueOrDefault("BL,BR")
            )
            // The cast requires the button row to sit in a LinearLayout; assigning the params back
            // makes the view use the new margin.
            val layoutParams = card.tripButtonLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 4
            card.tripButtonLayout.layoutParams = layoutParams
        }
    }

    /**
     * Used only by refreshAll; results from work started here are moved back to Dispatchers.Main
     * before the views are touched.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Counts trips that are neither past nor pay-later expired and stores the count as a string
     * under the analytics key. Called after a delete has removed the trip, so with three trips,
     * one past and one upcoming deleted, it stores "1".
     */
    private fun updateUpcomingTripsCount() {
        val upcomingTripsList = tripObjects.filter { it.pastTrip.not() && it.isPayLaterExpired.not() }
        val editor = AppPreferences.instance().edit()
        editor.putString(AnalyticsKey.NUMBEROF_UPCOMINGTRIPS.value, upcomingTripsList.size.toString())
        editor.apply()
    }

    /**
     * Finds the first segment, in segment order, that is flight-status eligible and puts its
     * airline code, flight number and departure date at the front of the menu. The Triple rides
     * along as TripAction.data and reaches FlightStatusActionTag when the item is chosen.
     */
    private fun addFlightStatus(
        trip: TripObject,
        list: MutableList<TripAction>
    ) {
        // An empty airline code in this Triple means no eligible segment was found.
        var depArr: Triple<String, String, Long> = Triple("", "", 0L)
        for (seg in trip.segments)
            if (seg.isFlightStatusEligible) {
                depArr = Triple(seg.airlineCode, seg.flightNumber, seg.departureDate)
                break
            }
        // The test is on the airline code, so an eligible segment whose airline code is empty adds
        // no menu item.
        if (depArr.first.isNotEmpty()) {
            list.add(
                0,
                TripAction(
                    AppConfigHolder.getString("tx_merci_text_flight_status"),
                    R.drawable.ic_flight_status,
                    depArr
                )
            )
        }
    }

    /**
     * Reading this before any onCreateViewHolder call throws NullPointerException.
     */
    private val alertBinding get() = binding!!

    /**
     * Does the same as setCardLayout2 without checking the flag, so callers test
     * enableTripCardLayout2 first. It hides the second row through BrowserUtils and uses its own
     * bottom margin.
     */
    private fun setUnfilledCardLayout(card: MyTripsCard) {
        BrowserUtils.setViewsHidden(listOf(card.tripButtonLayout2, card.tripButtonDivider))
        card.tripButtonLayout.background = ButtonBackground(
            "card1ButtonsContainer",
            2,
            cornerType = AppConfigHolder.getValue("cardCornerType").valueOrDefault("BL,BR")
        )
        val layoutParams = card.tripButtonLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = 6
        card.tripButtonLayout.layoutParams = layoutParams
    }

    /**
     * position is the index setOverflowMenu found when the menu was built. After the user
     * confirms, TripRepository.deleteTrip runs. On success the card is removed, events fire if the
     * list is now empty, and the stored booking references are updated. Notification
     * deregistration and the upcoming count follow. On failure the card stays and only an error is
     * logged.
     */
    private fun showDeleteDialog(trip: TripObject, position: Int) {
        // Filled inside the database read callback with the bookings that remain after the deleted
        // one is removed, then sent with "DELETE".
        var bookingsPayload = JSONArray()
        val remoteConfig = AppConfigHolder
        alertDialog = context.alert(
            remoteConfig.getString("tx_merciapps_delete_trip_msg"),
            remoteConfig.getString("tx_merciapps_are_you_sure")
        ) {
            val config = AppConfigHolder
            positiveButton(config.getString("tx_merciapps_msg_delete")) {
                // bookingRef must be non-null here, or !! throws before any request is made.
                TripRepository.deleteTrip(trip.bookingRef!!) { success, tripsJson ->
                    if (success) {
                        // notifyItemRangeChanged after the removal rebinds the cards that follow,
                        // so their overflow menus capture their new, shifted positions.
                        tripObjects.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, itemCount)
                        // Events are sent only when the delete leaves no trips. The upcoming list
                        // also sends TripListModifiedEvent with the repository's trips JSON, which
                        // needs context to be an AppCompatActivity or the cast throws.
                        if (tripObjects.size == 0) {
                            when (fragmentName) {
                                FragmentNames.pastTripsName() ->
                                    EventBus.instance().dispatch(PastTripsChangedEvent(tripObjects))
                                FragmentNames.upcomingTripsName() -> {
                                    EventBus.instance().dispatch(UpcomingTripsChangedEvent(tripObjects))
                                    EventBus.instance().dispatch(
                                        TripListModifiedEvent(
                                            "TRIP_LIST_MODIFIED",
                                            "DISPATCH_TO_WATCH",
                                            WeakReference(context as AppCompatActivity),
                                            bundleOf("UPDATED_TRIP_LIST" to tripsJson)
                                        )
                                    )
                                }
                                else -> Timber.e("Incorrect Fragment Type Passed")
                            }
                        }
                        // Loads the stored booking references, drops the deleted one and writes
                        // the rest back before building the notification payload from the
                        // remaining entries. An empty or missing record skips all of this and
                        // leaves the payload an empty array.
                        DatabaseReader.read("BOOKING_REFERENCE_DATA") { json ->
                            if (!json.isNullOrEmpty()) {
                                val bookingReference = Gson().fromJson(json, BookingReference::class.java)
                                bookingReference.references.remove(trip.bookingRef!!)
                                DatabaseReader.write(
                                    "BOOKING_REFERENCE_DATA",
                                    Gson().toJson(bookingReference)
                                )
                                // map is used only for its side effect: each addBooking call
                                // returns the grown payload, which is assigned back to
                                // bookingsPayload.
                                bookingReference.references.map { (key, value) ->
                                    bookingsPayload = NotificationPayloadBuilder.addBooking(
                                        key,
                                        value.lastName,
                                        value.firstName,
                                        bookingsPayload
                                    )
                                }
                            }
                            // Sent from inside the read callback so the payload already reflects
                            // the remaining bookings.
                            if (AppConfigHolder.getValue("enableAppsNotification").convertToBoolean()) {
                                CemRegistrar.instance.requestCemProfile(
                                    "DELETE",
                                    bookingsPayload,
                                    AppEnvironment.notificationAppKey()
                                ) { registered -> Timber.d("Delete Request -> $registered") }
                            }
                        }
                        // The preference defaults to true, so a user who never set it still counts
                        // as opted in.
                        if (AppPreferences.instance().getBoolean("pref_operational_notification", true) &&
                            AppConfigHolder.getValue("enableOperationalPushNotification").convertToBoolean()
                        ) {
                            Below15Registrar.instance.registerTrip(trip, "DELETE")
                        }
                        // The stored count is rewritten only when the deleted trip was one of
                        // those it counts.
                        if (!trip.pastTrip && !trip.isPayLaterExpired)
                            updateUpcomingTripsCount()
                    } else {
                        Timber.e("Error occurred while deleting the trip")
                    }
                }
            }
            // With isCancelable false, the back key and outside taps do not close the dialog; only
            // the two buttons do.
            negativeButton(config.getString("tx_merciapps_cancel")) { it.dismiss() }
            isCancelable = false
        }.show() as AlertDialog
    }

    /**
     * Stores the start time, marks the trip as refreshing and rebinds so the card shows the
     * animation, then refreshes through TripParser. On success the flag is left as it is here, and
     * the listener and a TripListModifiedEvent are told. On failure the flag is cleared and the
     * cards rebind.
     */
    private fun startRefresh(trip: TripObject) {
        //Save time for refresh trip
        val editor = AppPreferences.instance().edit()
        // Written before the isRefreshing check, so a second request for a trip that is already
        // refreshing still restarts the 30 s window used by bind.
        editor.putLong("TRIP_REFRESH_START_TIME", System.currentTimeMillis())
        editor.apply()
        // Mark trip as refreshing and show spinner
        if (!trip.isRefreshing) {

            trip.setIsRefreshing(true)
            // A full rebind, so every card reruns bind and this trip's card starts its animation.
            notifyDataSetChanged()
            TripParser.refreshTrip(true) { success, tripsJson ->
                if (success) {
                    onTripCardClicked.onTripRefreshed(trip)
                    EventBus.instance()
                        .dispatch(
                            TripListModifiedEvent(
                                "TRIP_LIST_MODIFIED",
                                "DISPATCH_TO_WATCH",
                                WeakReference(context as AppCompatActivity),
                                bundleOf("UPDATED_TRIP_LIST" to tripsJson)
                            )
                        )
                } else {
                    Timber.e("Update trip in DB failed")
                    // Clearing the flag and rebinding lets bind take the hiding branch and stop
                    // the animation.
                    trip.setIsRefreshing(false)
                    notifyDataSetChanged()
                }
            }
        } else
            Timber.e("Refresh already in progress")
    }

    /**
     * True when checkinType is set in config and codeshare check-in does not block the trip. For
     * example, with checkinType set, enableCodeshareCheckin on and disableCheckinCodeshare true,
     * it returns false.
     */
    private fun isCodeshareCheckinAllowed(trip: TripObject): Boolean {
        val isCheckinAllowed =
            AppConfigHolder.getValue("checkinType").isNotEmpty()

        return isCheckinAllowed && isCodeshareCheckin(trip).not()
    }

    private fun isCodeshareCheckin(trip: TripObject): Boolean {
        return AppConfigHolder.getValue("enableCodeshareCheckin")
            .convertToBoolean() && trip.disableCheckinCodeshare
    }

    /**
     * Primary button is Add service. The secondary button follows check-in state: boarding pass
     * when check-in is open, Check-in or Details when checkInOpenCounter is positive, otherwise
     * Details. With check-in open and codeshare allowed, the menu becomes [Check-in, Flight
     * status, Details, Refresh, Delete], because each insert goes to index 0.
     */
    private fun bindAddServiceCard(
        card: MyTripsCard,
        trip: TripObject, list: MutableList<TripAction>
    ) {
        // No variant of the add-service card shows the message area.
        card.tripMessageLayout.visibility = View.GONE
        val remoteConfig = AppConfigHolder
        card.tripPrimaryBtn.run {
            text = remoteConfig.getString("tx_merci_text_add_service")
            contentDescription = "text_add_service"
            tag = AddServiceActionTag
            visibility = View.VISIBLE
        }
        if (trip.checkInOpen) {
            card.tripSecondaryBtn.run {
                text = remoteConfig.getString("tx_merci_checkin_bptitle")
                contentDescription = "checkin_bptitle"
                visibility = View.VISIBLE
                tag = CheckinBpActionTag
            }
            list.add(
                0,
                TripAction(
                    remoteConfig.getString("tx_merci_breadcrumbs_details"),
                    R.drawable.ic_trip_details
                )
            )
            addFlightStatus(trip, list)
            if (isCodeshareCheckinAllowed(trip) && trip.checkInOpenCounter > 0)
                list.add(
                    0,
                    TripAction(
                        remoteConfig.getString("tx_merciapps_mytrip_checkin"),
                        R.drawable.ic_checkin
                    )
                )
        } else if (trip.checkInOpenCounter > 0) {
            // Check-in takes the secondary button only when codeshare allows it; Details then
            // moves into the menu.
            if (isCodeshareCheckinAllowed(trip)) {
                card.tripSecondaryBtn.run {
                    text = remoteConfig.getString("tx_merciapps_mytrip_checkin")
                    contentDescription = "mytrip_checkin"
                    visibility = View.VISIBLE
                    tag = CheckinActionTag
                }
                list.add(
                    0,
                    TripAction(
                        remoteConfig.getString("tx_merci_breadcrumbs_details"),
                        R.drawable.ic_trip_details
                    )
                )
                addFlightStatus(trip, list)
            } else {
                card.tripSecondaryBtn.run {
                    visibility = View.VISIBLE
                    text = remoteConfig.getString("tx_merci_breadcrumbs_details")
                    contentDescription = "breadcrumbs_details"
                    tag = DetailsActionTag
                }
                addFlightStatus(trip, list)
            }
        } else {
            card.tripSecondaryBtn.run {
                visibility = View.VISIBLE
                text = remoteConfig.getString("tx_merci_breadcrumbs_details")
                contentDescription = "breadcrumbs_details"
                tag = DetailsActionTag
            }
            addFlightStatus(trip, list)
        }
        setOverflowMenu(list, card, trip)
    }

    /**
     * Plain card: only the primary Details button shows, the secondary button and message are
     * hidden, and the menu keeps the base list.
     */
    private fun bindDetailsCard(
        card: MyTripsCard,
        trip: TripObject,
        list: MutableList<TripAction>
    ) {
        val remoteConfig = AppConfigHolder
        card.tripPrimaryBtn.run {
            text = remoteConfig.getString(
                "tx_merci_breadcrumbs_details"
            )
            contentDescription = "breadcrumbs_details"
        }
        if (remoteConfig.getValue("enableTripCardLayout2").convertToBoolean())
            setUnfilledCardLayout(card)
        BrowserUtils.setViewsHidden(listOf(card.tripSecondaryBtn, card.tripMessageLayout))
        card.tripPrimaryBtn.tag = DetailsActionTag
        setOverflowMenu(list, card, trip)
    }

    /**
     * Primary button opens the boarding pass. When codeshare allows check-in and
     * checkInOpenCounter is positive, the secondary button becomes Check-in and Details moves into
     * the menu; otherwise the secondary button is Details.
     */
    private fun bindCheckinCard(
        card: MyTripsCard,
        trip: TripObject,
        list: MutableList<TripAction>
    ) {
        card.tripMessageLayout.visibility = View.GONE
        val remoteConfig = AppConfigHolder

        card.tripPrimaryBtn.run {
            text = remoteConfig.getString("tx_merci_checkin_bptitle")
            contentDescription = "checkin_bptitle"
            tag = CheckinBpActionTag
            visibility = View.VISIBLE
        }
        addFlightStatus(trip, list)
        if (isCodeshareCheckinAllowed(trip) && trip.checkInOpenCounter > 0) {
            card.tripSecondaryBtn.run {
                text = remoteConfig.getString("tx_merciapps_mytrip_checkin")
                contentDescription = "mytrip_checkin"
                visibility =
                    View.VISIBLE
                tag = CheckinActionTag
            }
            list.add(0, TripAction(remoteConfig.getString(
                "tx_merci_breadcrumbs_details"
            ), R.drawable.ic_trip_details))
        } else card.tripSecondaryBtn.run {
            visibility = View.VISIBLE
            text = remoteConfig.getString("tx_merci_breadcrumbs_details")
            contentDescription = "breadcrumbs_details"
            tag = DetailsActionTag
        }
        setOverflowMenu(list, card, trip)
    }

    /**
     * For the package named by detailsOnlyPackageName, only a Details button is shown. Otherwise
     * the card offers Pay now and Details with a message built from the time between bookingDate
     * and now. When that time text is empty, bindCheckedInCard takes over with a Details-only,
     * grayscale card.
     */
    private fun bindPayNowCard(card: MyTripsCard, trip: TripObject, list: MutableList<TripAction>) {
        // Compares the running app's package name, so the same adapter behaves differently per
        // build.
        if (card.context.packageName == AppEnvironment.detailsOnlyPackageName()) {
            card.tripPrimaryBtn.run {
                text = AppConfigHolder.getString(
                    "tx_merci_breadcrumbs_details"
                )
                contentDescription = "breadcrumbs_details"
                tag = DetailsActionTag
            }
            card.tripSecondaryBtn.visibility = View.GONE
            card.tripMessageLayout.visibility = View.GONE
        } else {
            val remoteConfig = AppConfigHolder
            card.tripPrimaryBtn.run {
                text = remoteConfig.getString("tx_merciapps_paynow")
                contentDescription = "paynow"
            }
            card.tripSecondaryBtn.run {
                visibility = View.VISIBLE
                text = remoteConfig.getString("tx_merci_breadcrumbs_details")
                contentDescription = "breadcrumbs_details"
            }

            val expiryDate = DateFormatter.timeBetween(
                CalendarFactory.toDate(trip.bookingDate),
                CalendarFactory.toDate(System.currentTimeMillis())
            )
            // The Pay now and Details tags are set only on this branch; the fallback sets its own
            // Details tag.
            if (expiryDate.isNotEmpty()) {
                card.tripMessageLayout.visibility = View.VISIBLE
                card.tripMessageText.text = remoteConfig.getString("tx_merciapps_onhold_expire_msg").formatValues(listOf(
                    expiryDate
                )
                )
                card.tripPrimaryBtn.tag = PayNowActionTag
                card.tripSecondaryBtn.tag = DetailsActionTag
            } else
                bindCheckedInCard(card)
        }
        setOverflowMenu(list, card, trip)
    }

    /**
     * Chosen when check-in is not yet open but checkInOpenCounter is positive. If codeshare
     * check-in is allowed, the primary button is Check-in and the secondary one is the boarding
     * pass or Details. If not, the primary button is the boarding pass or Details, depending on
     * tripCardCheckinEligibleShowBP.
     */
    private fun bindFlightStatusCard(
        card: MyTripsCard,
        trip: TripObject,
        list: MutableList<TripAction>
    ) {
        addFlightStatus(trip, list)
        if (isCodeshareCheckinAllowed(trip)) {
            val remoteConfig = AppConfigHolder
            card.tripPrimaryBtn.run {
                text = remoteConfig.getString("tx_merciapps_mytrip_checkin")
                contentDescription = "mytrip_checkin"
            }
            card.tripMessageLayout.visibility = View.GONE
            card.tripPrimaryBtn.tag = CheckinActionTag
            // When the boarding pass takes the secondary button, Details goes to the front of the
            // menu.
            if (remoteConfig.getValue("tripCardCheckinEligibleShowBP").convertToBoolean()) {
                card.tripSecondaryBtn.run {
                    visibility = View.VISIBLE
                    text = remoteConfig.getString("tx_merci_checkin_bptitle")
                    contentDescription = "checkin_bptitle"
                    tag = CheckinBpActionTag
                }
                list.add(0, TripAction(remoteConfig.getString(
                    "tx_merci_breadcrumbs_details"
                ), R.drawable.ic_trip_details))
            } else card.tripSecondaryBtn.run {
                visibility = View.VISIBLE
                text = remoteConfig.getString("tx_merci_breadcrumbs_details")
                contentDescription = "breadcrumbs_details"
                tag = DetailsActionTag
            }
        } else {
            val remoteConfig = AppConfigHolder
            card.tripPrimaryBtn.run {
                // The menu list is changed from inside this run block as well, so Details is added
                // only when the boarding pass takes the primary button.
                if (remoteConfig.getValue("tripCardCheckinEligibleShowBP").convertToBoolean()) {
                    visibility = View.VISIBLE
                    text = remoteConfig.getString("tx_merci_checkin_bptitle")
                    contentDescription = "checkin_bptitle"
                    tag = CheckinBpActionTag
                    list.add(
                        0,
                        TripAction(
                            remoteConfig.getString("tx_merci_breadcrumbs_details"),
                            R.drawable.ic_trip_details
                        )
                    )
                } else {
                    visibility = View.VISIBLE
                    text = remoteConfig.getString("tx_merci_breadcrumbs_details")
                    contentDescription = "breadcrumbs_details"
                    tag = DetailsActionTag
                    card.tripSecondaryBtn.visibility = View.GONE
                    card.tripMessageLayout.visibility = View.GONE
                }

            }
        }
        setOverflowMenu(list, card, trip)
    }

    /**
     * Clears any previous filter, then tints the image with the style color using OVERLAY; used
     * for upcoming trips once their image is set.
     */
    private fun setHighlightFilter(view: ImageView) {
        view.colorFilter = null
        view.setColorFilter(
            StyleUtils.parseColor("card1InformationOverlay"),
            PorterDuff.Mode.OVERLAY
        )
    }

    /**
     * Details-only card with a grayscale image; the layout-2 background is applied only when that
     * flag is on.
     */
    private fun bindCheckedInCard(card: MyTripsCard) {
        val remoteConfig = AppConfigHolder
        card.tripPrimaryBtn.run {
            text = remoteConfig.getString(
                "tx_merci_breadcrumbs_details"
            )
            contentDescription = "breadcrumbs_details"
            tag = DetailsActionTag
        }
        if (remoteConfig.getValue("enableTripCardLayout2").convertToBoolean())
            setUnfilledCardLayout(card)
        BrowserUtils.setViewsHidden(listOf(card.tripSecondaryBtn, card.tripMessageLayout))
        setGrayscale(card.tripCardImage)
    }

    /**
     * Saturation 0 removes all color. Clearing first means a recycled card's highlight filter is
     * not left behind.
     */
    private fun setGrayscale(view: ImageView) {
        view.colorFilter = null
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        view.colorFilter = ColorMatrixColorFilter(matrix)
    }

    /**
     * Card for past or pay-later-expired trips: grayscale image, a Details button and a menu that
     * offers only Delete. The expired message shows only for pay-later expiry, so a past trip that
     * has not expired shows no message.
     */
    private fun bindBookingExpiredCard(card: MyTripsCard, trip: TripObject) {
        setGrayscale(card.tripCardImage)
        BrowserUtils.setViewsHidden(listOf(card.tripSecondaryBtn, card.tripMessageLayout))
        val remoteConfig = AppConfigHolder

        card.tripPrimaryBtn.run {
            text = remoteConfig.getString(
                "tx_merci_breadcrumbs_details"
            )
            contentDescription = "breadcrumbs_details"
            tag = DetailsActionTag
        }
        setCardLayout2(card)
        if (trip.isPayLaterExpired) {
            card.tripMessageLayout.visibility = View.VISIBLE
            card.tripMessageText.text = remoteConfig.getString(
                "tx_merciapps_booking_expired"
            )
        } else {
            card.tripMessageLayout.visibility = View.GONE
        }
        setOverflowMenu(
            listOf(
                TripAction(
                    remoteConfig.getString("tx_merciapps_delete_trip"),
                    R.drawable.ic_delete_trip
                )
            ), card, trip
        )
    }

    /**
     * Builds a PopupMenu anchored to the overflow button. Each item's id and order are its list
     * index, so a tap maps back to list[index]. The action is chosen by matching its title against
     * the config strings; when takes the first match, and a title with no match does nothing. The
     * listener returns true either way.
     */
    private fun setOverflowMenu(
        list: List<TripAction>,
        card: MyTripsCard,
        trip: TripObject
    ) {
        val menuBuilder = android.widget.PopupMenu(context, card.tripOverFlowBtn)
        // The index when binding; indexOf gives -1 if the trip is not in tripObjects.
        val pos = tripObjects.indexOf(trip)

        for ((i, action) in list.withIndex()) menuBuilder.menu.add(0, i, i, action.title).setIcon(action.icon)
        menuBuilder.setOnMenuItemClickListener { item -> val index = item.itemId
            val action = list[index]
            val remoteConfig = AppConfigHolder
            when (action.title) {
                remoteConfig.getString("tx_merciapps_refresh_trip") -> startRefresh(trip)
                remoteConfig.getString("tx_merciapps_delete_trip") -> showDeleteDialog(trip, pos)
                remoteConfig.getString("tx_merci_breadcrumbs_details") -> onTripCardClicked.onActionClicked(trip, DetailsActionTag)
                remoteConfig.getString("tx_merciapps_mytrip_checkin") -> onTripCardClicked.onActionClicked(trip, CheckinActionTag)
                remoteConfig.getString("tx_merci_text_flight_status") -> onTripCardClicked.onActionClicked(
                    trip,
                    FlightStatusActionTag(action.data as Triple<String, String, Long>)
                )
                remoteConfig.getString("tx_merciapps_share_trip") -> onTripCardClicked.onShareClicked(trip)
            }
            true
        }
        // The popup is not shown here; the listener on the overflow button receives it.
        card.tripOverFlowBtn.setOnClickListener(OverflowItemClickListener(menuBuilder))
    }

    /**
     * Checks states in order and binds the first that holds. A disruption card needs a boarding
     * pass, the "DC" flow and position 0. Pay now needs onHold and the flag, which falls back to
     * true. For example, a trip that is on hold with check-in open gets the pay-now card, not the
     * check-in card.
     */
    private fun bindCardByState(card: MyTripsCard, trip: TripObject, position: Int) {
        val remoteConfig = AppConfigHolder
        val tripRefreshFlow = remoteConfig.getValue("tripRefreshFlow")
        val list = getTripButtons(trip)
        val payNow = remoteConfig.getValue("enablePayNowOnTripCard").convertWithDefault(true)
        when {
            trip.isBoardingPassAvailable && tripRefreshFlow == "DC" && position == 0 -> bindDisruptionCard(
                card, trip, list
            )

            trip.onHold && payNow -> bindPayNowCard(card, trip, list)

            remoteConfig.getValue("enableAddServiceOnTripCard").convertWithDefault(true) && trip.addServiceEnabled -> bindAddServiceCard(
                card,
                trip,
                list
            )

            trip.checkInOpen -> bindCheckinCard(card, trip, list)
            trip.checkInOpenCounter > 0 -> bindFlightStatusCard(card, trip, list)
            else -> bindDetailsCard(card, trip, list)
        }
    }

    /**
     * Both buttons carry DisruptionActionTag, and the warning message is always shown.
     */
    private fun bindDisruptionCard(
        card: MyTripsCard,
        trip: TripObject, list: MutableList<TripAction>
    ) {
        val remoteConfig = AppConfigHolder
        card.tripPrimaryBtn.run {
            text = remoteConfig.getString("tx_merciapps_flight_disruption_Confirm")
            contentDescription = "disruption"
        }
        card.tripSecondaryBtn.run {
            visibility = View.VISIBLE
            text = remoteConfig.getString("tx_merci_breadcrumbs_details")
            contentDescription = "breadcrumbs_details"
        }
        card.tripMessageLayout.visibility = View.VISIBLE
        card.tripMessageText.text =
            remoteConfig.getString("tx_merciapps_flight_disruption_warning")
        card.tripPrimaryBtn.tag = DisruptionActionTag
        card.tripSecondaryBtn.tag = DisruptionActionTag
        setOverflowMenu(list, card, trip)
    }

    /**
     * Sets the flag on each idle trip and rebinds so its card shows the animation; trips already
     * refreshing are only logged. Unlike startRefresh it stores no TRIP_REFRESH_START_TIME, so the
     * 30 s check in bind uses whatever time was stored last.
     */
    private fun refreshTripsIfIdle(trips: List<TripObject>) {
        trips.forEach { trip ->
            if (trip.isRefreshing.not()) {
                trip.setIsRefreshing(true)
                notifyDataSetChanged()
            } else
                Timber.e("Refresh already in progress")
        }
    }

    /**
     * Fills the city names, travel dates, booking reference, trip arrow and multi-city count. For
     * a trip that is not return-bound, the arrival fields fill the departure view and the
     * departure fields fill the arrival view.
     */
    @SuppressLint("SetTextI18n")
    private fun bindTripInfo(tripListCard: MyTripsCard, trip: TripObject) {
        val remoteConfig = AppConfigHolder
        // Both config values are uppercased so the "REFX" and "DC" comparisons ignore case.
        val tripType = remoteConfig.getValue("getTripType").uppercase(Locale.getDefault())
        val tripRefreshFlow = remoteConfig.getValue("tripRefreshFlow").uppercase(Locale.getDefault())
        tripListCard.tripCardImage.contentDescription = "trip_card_image"

        if (trip.isRTReturnBound) {
            if ((tripType == "REFX") || (tripRefreshFlow == "DC")) {
                // On the return-bound path only the text before the first comma of the looked-up
                // name is kept, so "Paris, France" shows as "Paris". A missing lookup falls back
                // to the trip's own city.
                tripListCard.tripDepartureCity.text =
                    AirportNames.cityNames[trip.depAirportIATA]?.split(',')
                        ?.get(0)
                        ?: trip.depCity
                tripListCard.tripArrivalCity.text =
                    AirportNames.cityNames[trip.arrAirportIATA]?.split(',')
                        ?.get(0)
                        ?: trip.arrCity
            } else {
                tripListCard.tripDepartureCity.text = trip.depCity
                tripListCard.tripArrivalCity.text = trip.arrCity
            }
        } else {
            if ((tripType == "REFX") || (tripRefreshFlow == "DC")) {
                tripListCard.tripDepartureCity.text = AirportNames.cityNames[trip.arrAirportIATA]
                    ?: trip.arrCity
                tripListCard.tripArrivalCity.text = AirportNames.cityNames[trip.depAirportIATA]
                    ?: trip.depCity
            } else {
                tripListCard.tripDepartureCity.text = trip.arrCity
                tripListCard.tripArrivalCity.text = trip.depCity
            }

        }

        // travelDates is split on " - ". Each part is parsed with this template and shown in the
        // environment's display pattern. A part that does not parse is passed to the formatter
        // unchanged. Parts after the second are ignored, and a null travelDates leaves the field
        // as it was.
        val inputDateTemplate = "dd MMM yyyy"

        val dateFormatter = DatePatternFormatter(inputDateTemplate, Locale.getDefault())
        val dates = trip.travelDates?.split(" - ")
        if (dates != null) {
            if (dates.size > 1) {
                val startDate =
                    dateFormatter.format(
                        dates[0].toDateDefaults(inputDateTemplate) ?: dates[0],
                        AppEnvironment.dateDisplayPattern()
                    )
                val endDate =
                    dateFormatter.format(
                        dates[1].toDateDefaults(inputDateTemplate) ?: dates[1],
                        AppEnvironment.dateDisplayPattern()
                    )
                tripListCard.tripTravelDates.text = "$startDate - $endDate"
            } else {
                trip.travelDates?.let {
                    tripListCard.tripTravelDates.text = dateFormatter.format(
                        it.toDateDefaults(inputDateTemplate) ?: it,
                        AppEnvironment.dateDisplayPattern()
                    )
                }
            }
        }
        tripListCard.tripBookingRefText.text = remoteConfig.getString("tx_merciapps_booking_ref_with_colon").formatValues(
            listOf(
                trip.bookingRef.toString().uppercase(Locale.getDefault())
            )
        )

        // Despite its name, bindCityCount sets the check-in timing message in tripMsg; the
        // multi-city count is set just below.
        bindCityCount(tripListCard, trip)
        // Only "R" gets the round-trip arrow; every other type, "M" included, gets the one-way
        // arrow.
        if (trip.tripType == "R")
            tripListCard.tripArrowImage.setImageDrawable(
                tripListCard.context.getCompatDrawable(
                    R.drawable.ic_round_trip_arrow
                )
            )
        else
            tripListCard.tripArrowImage.setImageDrawable(
                tripListCard.context.getCompatDrawable(
                    R.drawable.ic_one_way_arrow
                )
            )

        //Multi city support
        if (trip.tripType == "M" && (trip.segmentsLeftCount ?: 0) > 0) {
            // Shown only for type "M" with a positive segmentsLeftCount; a null count counts as 0
            // and hides the text.
            tripListCard.cityCountText.visibility = View.VISIBLE
            tripListCard.cityCountText.text = remoteConfig.getString("tx_merciapps_tripcard_multicity").formatValues(
                listOf(
                    trip.segmentsLeftCount.toString()
                )
            )
        } else {
            tripListCard.cityCountText.visibility = View.GONE
        }
    }

    /**
     * Past and pay-later-expired trips always get the expired card, whatever their other flags
     * are.
     */
    private fun bindTripCard(card: MyTripsCard, trip: TripObject, position: Int) {
        if (trip.isPayLaterExpired || trip.pastTrip)
            bindBookingExpiredCard(card, trip)
        else
            bindCardByState(card, trip, position)
    }

    /**
     * viewType is ignored, so every holder uses the same card layout; each call replaces the
     * binding field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripCardHolder {
        binding = MyTripsCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val card = binding!!.root
        return TripCardHolder(card)
    }

    /**
     * Clears the shared RefreshState only once more than 30000 ms have passed since the stored
     * start time; a missing start time reads as 0, so it clears.
     */
    private fun hideRefreshSpinner() {
        if (System.currentTimeMillis() - AppPreferences.instance()
                .getLong("TRIP_REFRESH_START_TIME", 0) > 30000
        ) RefreshState.setRefreshing(false)
    }

    /**
     * bind runs first to set listeners and the animation, then the text, the card state and the
     * image. Share visibility is set last, so past trips hide the button whatever the layout
     * shows.
     */
    override fun onBindViewHolder(holder: TripCardHolder, position: Int) {
        val trip = tripObjects[position]
        holder.bind()
        val card = holder.card
        bindTripInfo(card, trip)
        bindTripCard(card, trip, position)
        loadTripImage(card, trip)

        card.shareButton?.let {
            it.isVisible = !trip.pastTrip
        }
    }

    /**
     * The "drawableExists" path returns true even when getDrawable gives null and nothing is set.
     * Filters are applied only once an image is in place: at once for a local drawable, and in
     * onSuccess for a remote one. A failed remote load keeps the placeholder with no filter.
     */
    private fun loadTripImage(
        card: MyTripsCard,
        trip: TripObject
    ): Boolean {
        val imageView = card.tripCardImage
        val imageName = ImageNameResolver.getDrawableForTrip(context, trip)
        // Returns false when the resolver gives nothing or "drawableDoesNotExist".
        // "drawableExists" loads a drawable named after the lowercased arrival IATA code, and
        // any other value is handed to Picasso as the image source.
        if (!TextUtils.isEmpty(imageName)) {
            if (imageName == "drawableExists") {
                // arrAirportIATA must be non-null on this path, or !! throws.
                val img = trip.arrAirportIATA!!.lowercase(Locale.ROOT).getDrawable(context)
                img?.let {
                    imageView.setImageDrawable(it)
                    if (trip.pastTrip || trip.isPayLaterExpired)
                        setGrayscale(imageView)
                    else
                        setHighlightFilter(imageView)
                }
            } else if (imageName != "drawableDoesNotExist") {
                val placeholder = R.drawable.trip_card_placeholder
                // fit() waits until the ImageView is measured; the same placeholder is shown while
                // loading and on error.
                Picasso.get().load(imageName).placeholder(placeholder).error(placeholder).fit()
                    .into(imageView, object : Callback {
                        override fun onError(e: Exception) {
                            Timber.e(e)
                        }

                        override fun onSuccess() {
                            if (trip.pastTrip || trip.isPayLaterExpired)
                                setGrayscale(imageView)
                            else
                                setHighlightFilter(imageView)
                        }
                    })
            } else
                return false
        } else
            return false
        return true
    }

    /**
     * In the "DC" flow every idle trip is flagged, and DeleteRefresher refreshes a copy of the
     * list on the IO scope. When it finishes, the flags on the current tripObjects are cleared on
     * the main thread. In other flows each trip goes through startRefresh with its own TripParser
     * call. Returns true in both cases.
     */
    fun refreshAll(): Boolean {
        val tripRefreshFlow = AppConfigHolder.getValue("tripRefreshFlow").uppercase(Locale.getDefault())
        if (tripRefreshFlow == "DC") {
            refreshTripsIfIdle(tripObjects)
            // The copy keeps the background refresh working on the trips as they were when it
            // started, even if updateTrips replaces the list.
            val trips = tripObjects.toMutableList()
            scope.launch {
                DeleteRefresher.refreshAll(context, trips) {
                    // The completion runs on the IO scope, so the flags are cleared and the
                    // adapter is notified from the main dispatcher.
                    launch(Dispatchers.Main) {
                        tripObjects.forEach { trip -> trip.setIsRefreshing(false) }
                        notifyDataSetChanged()
                    }
                }
            }

        } else
            tripObjects.forEach { trip -> startRefresh(trip) }

        // Reported at once with the current size, without waiting for any refresh to finish.
        reportTripCount(context, tripObjects.size)
        return true
    }

    override fun getItemCount() = tripObjects.size

    // The names the trips lists call these by.
    fun updateImages(imagesResult: Map<Int, String>) = applyImages(imagesResult)

    /**
     * Replaces the list reference without a notify call, so the cards change only when something
     * later notifies the adapter.
     */
    fun updateTrips(trips: List<TripObject>) {
        tripObjects = trips.toMutableList()
    }

    fun bindTrips() = requestDestinationImages()

    fun reloadTrips() = refreshAll()

    fun clearAll() {
        tripObjects.clear()
        notifyDataSetChanged()
    }

    /** A card button of the trip at position was tapped. */
    fun onTripButton(type: app.trip.views.TripButtonType, position: Int) {
        // Positions outside the list, such as -1 for a holder that is no longer bound, are
        // ignored.
        if (position in tripObjects.indices) onTripCardClicked.onTripButtonTapAt(tripObjects[position], type, position)
    }

    /**
     * Keys are adapter positions at the time of the call. Trips without an arrival code, or whose
     * airport image is already known, are left out.
     */
    fun getImageMap(): HashMap<Int, String> {
        // For example, trips with arrival codes [CDG with no known image, null, JFK with a known
        // image] give {0: "CDG"}.
        val imagesRequested = HashMap<Int, String>()
        for ((pos, trip) in tripObjects.withIndex()) {
            val airportCode = trip.arrAirportIATA
            airportCode?.let {
                val isImageAlreadyExists = isAirportDrawableKnown(it)
                if (!isImageAlreadyExists)
                    imagesRequested[pos] = it
            }
        }
        return imagesRequested
    }

    /*
     * Requests destination images for airport codes whose images are not available in drawables
     */
    fun requestDestinationImages() {
        // Nothing is queued when every image is already known. The map goes to the service under
        // "imagesRequested"; applyImages takes a map keyed by the same positions.
        val imagesRequested = getImageMap()
        if (imagesRequested.isNotEmpty()) {
            val intent = Intent()
            intent.putExtras(bundleOf("imagesRequested" to imagesRequested))
            JobIntentService.enqueueWork(
                context,
                DestinationImageIntentService::class.java,
                654,
                intent
            )
        }
    }

    /**
     * Any non-empty result except "drawableDoesNotExist" counts as known, whether it is
     * "drawableExists" or an image source.
     */
    fun isAirportDrawableKnown(airportCode: String): Boolean {
        val imageName = ImageNameResolver.getDrawableForAirport(context, airportCode, true)
        return imageName.isEmpty().not() && imageName != "drawableDoesNotExist"
    }

    /**
     * Only the keys are used: each position is rebound, and loadTripImage resolves the image
     * again. Positions refer to the list as it was when getImageMap ran.
     */
    fun applyImages(imagesResult: Map<Int, String>) {
        for (item in imagesResult.keys)
            notifyItemChanged(item)
    }

    /**
     * Does nothing if no dialog has been shown or it is already closed.
     */
    fun dismissAlertDialog() {
        alertDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
    }

    /**
     * The message is hidden unless codeshare check-in is allowed. When both counters are positive
     * it shows the time until check-in closes. When only checkInOpenCounter is positive it shows
     * the time until it opens. Each time text comes from DateFormatter.timeBetween between the
     * counter's date and now.
     */
    fun bindCityCount(tripListCard: MyTripsCard, current: TripObject) {
        tripListCard.tripMsg.visibility = View.GONE
        if (isCodeshareCheckinAllowed(current)) {
            if (current.checkInOpenCounter > 0 && current.checkInClosesCounter > 0) {
                tripListCard.tripMsg.visibility = View.VISIBLE
                tripListCard.tripMsg.text = AppConfigHolder.getString(
                    "tx_merciapps_checkin_close_msg"
                ).formatValues(
                    listOf(
                        DateFormatter.timeBetween(
                            CalendarFactory.toDate(current.checkInClosesCounter),
                            Date()
                        )
                    )
                )
            } else {
                if (current.checkInOpenCounter > 0) {
                    tripListCard.tripMsg.visibility = View.VISIBLE
                    tripListCard.tripMsg.text = AppConfigHolder.getString(
                        "tx_merciapps_checkin_open"
                    ).formatValues(
                        listOf(
                            DateFormatter.timeBetween(
                                CalendarFactory.toDate(current.checkInOpenCounter),
                                Date()
                            )
                        )
                    )
                }
            }
        }
    }
}
