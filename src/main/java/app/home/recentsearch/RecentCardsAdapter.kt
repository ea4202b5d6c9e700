/*
 * Shows each SearchData in cards as a recent-search card in a RecyclerView, filling the pax count,
 * route, dates, low fares and cabin class through shared helper functions. showCards requests
 * destination images in bulk, and notifyImagesChanged rebinds the affected positions once images
 * are known. Tapping a card updates shared airport and trip-type state, sends a tracking event,
 * and dispatches a TripListModifiedEvent that carries the search data. The host activity is held
 * weakly, so image requests and that dispatch are skipped once it is gone.
 */
package app.home.recentsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsJsonBuilder
import app.dhp.recentsearch.card.RecentSearchCardKt.isMultiCity
import app.dhp.recentsearch.card.RecentSearchCardKt.setLowFares
import app.dhp.recentsearch.card.RecentSearchCardKt.setMultiCityUI
import app.dhp.recentsearch.card.RecentSearchCardKt.setRecentSearchCabinClass
import app.dhp.recentsearch.card.RecentSearchCardKt.setRecentSearchPaxCount
import app.dhp.recentsearch.card.RecentSearchCardKt.setRecentSearchSourceAndDestinationCityCodes
import app.dhp.recentsearch.card.RecentSearchCardKt.setRecentSearchTravelDates
import app.dhp.recentsearch.card.RecentSearchCardKt.updateCachedData
import app.dhp.recentsearch.card.RecentSearchCardKt.updateLanguageBasedAirportData
import app.dhp.recentsearch.card.RecentSearchCardKt.updateLanguageBasedMultiCityData
import app.dhp.recentsearch.card.RecentSearchCardKt.updateTripTypeLabels
import app.events.EventBus
import app.recentsearch.RecentSearchImagesKt.findMissingImages
import app.search.helpers.AirportNames
import app.ui.action.AddTripEvent
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidLibs.LayoutIds
import com.dalrotia.mdp.androidLibs.ViewIds
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.DHPRecentCard
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.RecentSearchCardHelper
import java.lang.ref.WeakReference
import org.json.JSONObject
import travel.search.model.FarePrice
import travel.search.model.SearchData

/**
 * Adapter for Recent Search Cards
 */
class RecentCardsAdapter(
    private val cards: ArrayList<SearchData>,
    private val cardExtras: ArrayList<LinkedHashMap<String,FarePrice>>?,
    private val activityRef: WeakReference<AppCompatActivity>
) : RecyclerView.Adapter<RecentCardsAdapter.RecentCardViewHolder>() {

    fun showCards() {
        // Does nothing once the activity has been collected. Otherwise the map of missing images
        // is built against that activity and sent as one request.
        activityRef.get()?.let {
            // Collect the images the cards still need
            val requestMap: HashMap<Int, String> =
                findMissingImages(cards, it)
            // Request all of them in one call
            RecentSearchCardHelper.requestDestinationImages(requestMap, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentCardViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(LayoutIds.recentSearchCard, parent, false)
        return RecentCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecentCardViewHolder, position: Int) {
        val searchCardData: SearchData = cards[position]
        // bind sets a fresh click listener on every bind, so a recycled holder always acts on the
        // data at its current position.
        holder.bind(searchCardData, activityRef)
        val dHPRecentCard: DHPRecentCard = holder.card

        // Trip type and fare styles come from the selected trip tab and are set before the text
        // helpers run.
        dHPRecentCard.setTripType(searchCardData.tripTab.selectedTab.tripType)
        dHPRecentCard.setRecentFareStyles(searchCardData.tripTab.selectedTab.tripType)
        RecentSearchCardHelper.loadDestinationImage(
            dHPRecentCard.cardBackground,
            searchCardData,
            dHPRecentCard.context
        )
        // Pax count and cabin class are set for every card. Dates and low fares are set only for
        // cards that are not multi-city, and those receive the nullable cardExtras as is.
        setRecentSearchPaxCount(dHPRecentCard, searchCardData)
        // Set Origin and Destination Labels
        if (isMultiCity(searchCardData)) {
            setMultiCityUI(dHPRecentCard, searchCardData)
        } else {
            setRecentSearchSourceAndDestinationCityCodes(dHPRecentCard, searchCardData)
            setRecentSearchTravelDates(dHPRecentCard, searchCardData)
            setLowFares(dHPRecentCard, searchCardData, cardExtras)
        }
        setRecentSearchCabinClass(dHPRecentCard, searchCardData)
    }

    fun notifyImagesChanged(imagesMap: Map<Int, String>) {
        // Each key is taken as an adapter position, so keys 0 and 3 rebind just those two cards;
        // the values are not read here.
        for (number in imagesMap.keys) {
            notifyItemChanged(number)
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * Sends a card action tracking event for the recent search card
     */
    fun trackCardAction() {
        // All arguments are fixed, so every tap produces the same tracking payload.
        val bodyJsonBuilder: JSONObject = AnalyticsJsonBuilder.build("DHP_RECENT_CARD", "DHP_RECENT_CARD", "CARD_CATEGORY_STANDARD","ACTION_CARD", 0)
        EventBus.get().dispatch(AddTripEvent("CARD_ACTION", bodyJsonBuilder))
    }

    /**
     * View holder for Card
     */
    inner class RecentCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder; a layout without this view makes the cast fail when the
         * holder is constructed.
         */
        val card: DHPRecentCard = view.findViewById<View>(ViewIds.dhpRecentCard) as DHPRecentCard

        fun bind(
            searchCardData: SearchData,
            activityRef: WeakReference<AppCompatActivity>
        ) {
            // Built once per bind and captured by the listener, so the event carries the data
            // bound at that time.
            val bundle = bundleOf("searchData" to searchCardData)
            card.dhpRecentCardContainer.setOnClickListener {
                // Only trip type "M" clears the multi-city flag; any other type clears the
                // single-city flag.
                if (searchCardData.tripTab.selectedTab.tripType == "M") {
                    AirportNames.setMultiCityFlag(false)
                } else {
                    AirportNames.setSingleCityFlag(false)
                }
                trackCardAction()
                updateTripTypeLabels(searchCardData)
                updateCachedData(searchCardData)
                updateLanguageBasedAirportData(searchCardData.airport)
                updateLanguageBasedMultiCityData(searchCardData.multiCityItems)
                // The shared-state updates above run even when the activity is gone; only the
                // event dispatch is skipped.
                activityRef.get()?.let {
                    EventBus.get().dispatch(
                        TripListModifiedEvent(
                            it.javaClass.simpleName,
                            "SEARCH_PAGE",
                            activityRef,
                            bundle
                        )
                    )
                }
            }
        }
    }
}
