/*
 * Wires the past trips tab to its TripListView. The view's adapter reports when trips are loaded
 * and whether the list is empty. This presenter then builds a TripListAdapter over those trips,
 * tagged with the past-trips name, and shows either the list or the empty view. onResume registers
 * the adapter and clearTripList unregisters it. A tap on the card, its details or any button opens
 * the trip's details.
 */
package app.trip.list

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkin.trip.TripObject
import app.trip.fragments.FragmentNames
import app.trip.ui.TripListAdapter
import app.trip.views.TripActionListener
import app.trip.views.TripButtonType
import app.trip.views.TripListView
import java.lang.ref.WeakReference

/**
 * The past trips tab: shows the store's past trips as greyed cards (delete only) or the empty
 * state; a tap opens the trip's details.
 */
open class PastTripPresenter(
    context: Context,
    fragment: Fragment,
    private val pastTripFragmentInterface: TripListView
) : TripActionListener {
    /**
     * Held weakly, so the presenter does not keep the context alive; the list is not drawn once
     * the context is gone.
     */
    private val contextRef = WeakReference(context)

    open fun initialize() {
        pastTripFragmentInterface.adapter.setOnTripsLoaded { displayTripList() }
        pastTripFragmentInterface.adapter.setOnEmptyStateChanged { empty -> toggleEmptyView(empty) }
    }

    open fun onResume() {
        pastTripFragmentInterface.adapter.register()
    }

    open fun clearTripList() {
        pastTripFragmentInterface.adapter.unregister()
    }

    private fun displayTripList() {
        val context = contextRef.get() ?: return
        // Copies the trips into a new mutable list, so the TripListAdapter works on its own list.
        val trips = pastTripFragmentInterface.adapter.trips.toMutableList()
        // Builds a new adapter on each load and stores it on the view as presenter before
        // attaching it to the recycler view.
        pastTripFragmentInterface.presenter = TripListAdapter(trips, context, this, FragmentNames.pastTripsName())
        pastTripFragmentInterface.recyclerView.layoutManager = LinearLayoutManager(context)
        pastTripFragmentInterface.recyclerView.adapter = pastTripFragmentInterface.presenter
    }

    private fun toggleEmptyView(empty: Boolean) {
        // Exactly one of the empty view and the list is visible at a time.
        pastTripFragmentInterface.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        pastTripFragmentInterface.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onTripCardClick(tripObject: TripObject, position: Int) = onTripDetailsClick(tripObject)

    override fun onTripDetailsClick(tripObject: TripObject) {
        // A trip without a booking reference opens nothing, and a missing last name is passed as
        // an empty string.
        pastTripFragmentInterface.adapter.openTripDetails(tripObject.bookingRef ?: return, tripObject.lastName ?: "")
    }

    // Past cards carry no action buttons and no sharing.
    override fun onTripButtonTap(tripObject: TripObject, tripButtonType: TripButtonType) = onTripDetailsClick(tripObject)
    /**
     * Button taps at any index also open the details, since past cards have no other actions.
     */
    override fun onTripButtonTapAt(tripObject: TripObject, tripButtonType: TripButtonType, index: Int) = onTripDetailsClick(tripObject)
    override fun onTripActionButtonTap(tripObject: TripObject, tripButtonType: TripButtonType, index: Int) = onTripDetailsClick(tripObject)
    override fun onShareTrip(tripObject: TripObject) {}
}
