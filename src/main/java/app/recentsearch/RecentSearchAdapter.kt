/*
 * Renders a list of SearchData entries as recent-search cards in a RecyclerView. Each holder
 * styles its card views once when it is created. On bind, the holder fills route, dates, cabin and
 * passenger text, first through bindItinerary and then through bindCabinAndPax, and the adapter
 * then loads a destination image for the arrival airport. Tapping a card starts a search through
 * BookingLauncher and then calls the optional listener. The adapter keeps the list it was given
 * and reads it by position on every bind and count.
 */
package app.recentsearch

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder
import app.core.style.applyStyle
import app.browser.asBoolean
import app.browser.formatValues
import app.browser.getDrawable
import app.browser.toDate
import app.browser.formatDate as toTripDate
import app.search.helpers.AirportNames
import app.search.helpers.getArrivalAirportCode
import app.search.helpers.getBoundData
import travel.search.model.FlightBound
import travel.search.model.MultiCityItem
import travel.search.model.SearchData
import app.checkin.trip.TripObject
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.client.mobile.media.images.ImageNameResolver
import app.BookingLauncher
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.RecentSearchItemBinding
import com.dalrotia.mdp.searchpage.recentsearchcard.RecentSearchCard
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.Locale

class RecentSearchAdapter(
    context: Context,
    private val searchDataList: ArrayList<SearchData>,
    private val itemClickListener: ((SearchData) -> Unit)?
) : RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder>() {

    private val appContext = context
    /**
     * Holds only the binding from the most recent onCreateViewHolder call; reading binding before
     * the first inflate throws, because of the !! in its getter.
     */
    private var _binding: RecentSearchItemBinding? = null
    /**
     * Appended after the cabin text when there is a passenger count, for example "Economy" becomes
     * "Economy | ".
     */
    private val fieldSeparator = " | "
    /**
     * Joins the two round-trip dates, and is also shown as the cabin text when the selected cabin
     * name is empty.
     */
    private val rangeSeparator = " - "

    val binding: RecentSearchItemBinding
        get() = _binding!!

    inner class RecentSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: RecentSearchCard = view.findViewById(R.id.recent_search_card)

        /**
         * Styles are applied once per holder, so a recycled holder keeps them and binding only
         * changes text, visibility and icons.
         */
        init {
            card.departureCode.applyStyle("card3Title", card.context)
            card.arrivalCode.applyStyle("card3Title", card.context)
            card.dateText.applyStyle("card3Content", card.context)
            card.cabinText.applyStyle("card3Content", card.context)
            card.paxText.applyStyle("card3ContentPriority", card.context)
            card.cityCountView.applyStyle("cityCountText", card.context)
            card.cityCountView.background = ButtonBackground("btnTertiaryHPBg", 5)
        }

        /**
         * Shows only the first multi-city leg, so the caller must ensure multiCityItems is
         * non-empty. The stored date string is parsed and then reformatted; if parsing yields
         * null, dateText is set to null.
         */
        private fun bindFirstSegment(currentCard: RecentSearchCard, item: SearchData, dateFormat: String) {
            val multiCityItem = item.multiCityItems[0] as MultiCityItem
            currentCard.departureCode.text = multiCityItem.departureCode
            currentCard.arrivalCode.text = multiCityItem.arrivalCode
            currentCard.dateText.text = multiCityItem.date.toDate()?.toTripDate(dateFormat)
            currentCard.arrowIcon.setImageResource(R.drawable.ic_svg_arrow_one_way)

            // The count badge shows the number of legs beyond the first. For example, 3 legs puts
            // "2" into the localized pattern.
            if (item.multiCityItems.size > 1) {
                currentCard.cityCountView.visibility = View.VISIBLE
                val textPattern = AppConfigHolder.LocalizedStrings.getString("tx_merciapps_tripcard_multicity")
                val replacePattern = listOf("${item.multiCityItems.size - 1}")
                val formatted = formatValues(textPattern, replacePattern)
                currentCard.cityCountView.text = formatted
            } else {
                currentCard.cityCountView.visibility = View.GONE
            }
        }

        /**
         * Route codes come from the first bound. Both dates are formatted in the first bound's
         * time zone, for example "Mon, 3 Jun - Mon, 10 Jun" for a round trip. For any other trip
         * type, or an "R" trip with a single bound, dateText and the arrow icon are not set here.
         */
        private fun bindTripDates(
            currentCard: RecentSearchCard,
            boundList: java.util.ArrayList<FlightBound>,
            dateFormat: String,
            item: SearchData
        ) {
            val firstBound: FlightBound = boundList[0]
            currentCard.departureCode.text = firstBound.originCode
            currentCard.arrivalCode.text = firstBound.destinationCode

            // Shadows the pattern string parameter with a formatter built from it.
            val dateFormat = DateFormatter(dateFormat, Locale.getDefault())
            dateFormat.setTimeZone(firstBound.timeZone)
            val lDate = firstBound.departureTime
            // departureTime goes to Date(long), so it is read as epoch milliseconds.
            val date1 = Date(lDate)

            if (item.tripTab.selectedTab.tripType == "O") {
                currentCard.dateText.text = dateFormat.format(date1)
                currentCard.arrowIcon.setImageResource(R.drawable.ic_svg_arrow_one_way)
            } else if (item.tripTab.selectedTab.tripType == "R" && boundList.size > 1) {
                val bound2 = boundList[1]
                val lDate2 = bound2.departureTime
                val date2 = Date(lDate2)

                currentCard.arrowIcon.setImageResource(R.drawable.ic_svg_arrow_round_trip)
                currentCard.dateText.text = "%s%s%s".format(
                    dateFormat.format(date1),
                    rangeSeparator,
                    dateFormat.format(date2)
                )
            }
        }

        /**
         * Cabin text is hidden when the appHideCabinClass setting is true. Otherwise it is written
         * only while AirportNames.names is non-empty. The passenger count is then written to
         * paxText only when it is above zero.
         */
        private fun bindCabinAndPax(currentCard: RecentSearchCard, item: SearchData) {
            if (asBoolean(AppConfigHolder.LocalizedStrings.getSetting("appHideCabinClass"))) {
                currentCard.cabinText.visibility = View.GONE
            } else {
                if (AirportNames.names.isNotEmpty()) {
                    val cabinText = item.cabinInfo.selected.name
                    if (cabinText.isNotEmpty()) {
                        currentCard.cabinText.visibility = View.VISIBLE
                        currentCard.cabinText.text = cabinText
                    } else {
                        currentCard.cabinText.text = rangeSeparator
                    }
                }
            }

            val paxCount = item.paxData.paxCount
            if (paxCount > 0) {
                if (currentCard.cabinText.text != "") {
                    currentCard.cabinText.text = "%s%s".format(
                        currentCard.cabinText.text,
                        fieldSeparator
                    )
                }
                currentCard.paxText.text = "%s".format(paxCount)
            }
        }

        /**
         * Uses one fixed day pattern for every card. Type "M" with legs takes the multi-city path;
         * otherwise the bound list is used. With neither, no route or date is set.
         */
        private fun bindItinerary(
            currentCard: RecentSearchCard,
            boundList: java.util.ArrayList<FlightBound>,
            item: SearchData
        ) {
            val dateFormat = "EEE, d MMM"
            if (item.tripTab.selectedTab.tripType == "M" &&
                item.multiCityItems.isNotEmpty()
            ) {
                bindFirstSegment(currentCard, item, dateFormat)
            } else if (boundList.isNotEmpty()) {
                currentCard.cityCountView.visibility = View.GONE
                bindTripDates(currentCard, boundList, dateFormat, item)
            }
        }

        /**
         * The click listener is set again on every bind, so it captures the item currently at this
         * position rather than one from an earlier bind.
         */
        fun bindPosition(position: Int) {

            val item = searchDataList[position]
            val boundList = item.getBoundData()

            bindItinerary(card, boundList, item)
            bindCabinAndPax(card, item)
            itemView.setOnClickListener {
                // The connectivity service is looked up at tap time, not at bind time.
                val connectivityManager =
                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                BookingLauncher.launchSearch(
                    appContext,
                    item,
                    connectivityManager,
                    source = "RecentSearchHistory"
                )
                // The listener runs only after the search launch call has returned.
                itemClickListener?.invoke(item)
            }
        }
    }

    /**
     * The resolver gets a TripObject that carries only the arrival airport code, or an empty
     * string if there is none.
     */
    private fun bindCardData(card: RecentSearchCard, SearchData: SearchData) {
        val imageView = card.destImg
        val trip = TripObject()

        trip.arrAirportIATA = SearchData.getArrivalAirportCode() ?: ""
        val imagePath = ImageNameResolver.getDrawableForTrip(appContext, trip, true)

        // The resolver returns either a remote image path or one of two markers for local drawables
        if (imagePath.isNotEmpty()) {
            if (imagePath == "drawableExists") {
                // The local drawable name is the lowercased airport code; if no drawable is found,
                // the image view is left unchanged.
                val image = trip.arrAirportIATA?.lowercase(Locale.ROOT)?.let {
                    getDrawable(it, appContext)
                }
                if (image != null) {
                    imageView.setImageDrawable(image)
                }
            } else if (imagePath != "drawableDoesNotExist") {
                // The image is fit to the view's size, with the same drawable shown while loading
                // and on error.
                Picasso.get().load(imagePath)
                    .placeholder(R.drawable.no_image_delete)
                    .error(R.drawable.no_image_delete)
                    .fit()
                    .into(imageView, ImageLoadCallback(trip))
            }
        }
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        val item = searchDataList[position]
        // Text binding happens before image loading; both read the same list position.
        holder.bindPosition(position)
        bindCardData(holder.card, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder {
        // Each call inflates a fresh item layout and replaces the stored binding.
        _binding = RecentSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val view = binding.root
        return RecentSearchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return searchDataList.size
    }
}
