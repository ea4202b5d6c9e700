/*
 * Shows an editable list of multi-city flight legs in a RecyclerView. Each card has a
 * departure/arrival airport selector, a date area and a delete button that appears only while
 * there are more than two legs. The list passed in is kept by reference: addCity and removeCity
 * change it in place, and updateCities replaces it. Taps inside a card go through the view
 * holder's onClick to the constructor callbacks, along with the holder's current adapter position.
 * A tap on a card records its position so that a later updateCities call can animate that row
 * moving to a new index.
 */
package com.dalrotia.mdp.searchpage.multicity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.databinding.LayoutMultiCityItemBinding
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import common.app.base.booking.isDatesEmpty
import app.config.AppConfigHolder
import app.core.style.ViewStyler
import app.browser.DimenUtils
import app.browser.formatValues
import app.browser.toDate
import travel.search.model.MultiCityItem
import app.checkin.AppEnvironment
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import java.util.Locale

/**
 * Adapter class for Multi-City recycler view
 */
class MultiCityAdapter(
    multiCityData: ArrayList<MultiCityItem>,
    private val departureClickListener: ((AirportSelector, Int) -> Unit)?,
    private val arrivalClickListener: ((AirportSelector, Int) -> Unit)?,
    private val deleteClickListener: ((Int) -> Unit)?,
    private val itemClickListener: ((MultiCityItem, Int) -> Unit)?,
) : RecyclerView.Adapter<MultiCityAdapter.MultiCityViewHolder>() {

    /**
     * The constructor list is kept as is, not copied, so addCity and removeCity also change the
     * caller's list, and getCities returns this same instance.
     */
    private var multiCityList: ArrayList<MultiCityItem> = multiCityData
    /**
     * Fewest legs allowed: delete buttons hide at this count, and onClick refuses deletion at or
     * below it.
     */
    private val minCities = 2
    /**
     * Starts true only when more than two legs are passed in: 3 legs gives true, 2 gives false.
     */
    private var showDeleteButtons: Boolean = (multiCityData.size > minCities)
    /**
     * A value of -1 means no card tap is waiting for an updateCities call; onClick sets it when
     * the card container is tapped.
     */
    private var pendingUpdatePosition = -1

    fun addCity(multiCityData: MultiCityItem) {
        multiCityList.add(multiCityData)
        notifyItemInserted(multiCityList.lastIndex)

        // Going from 2 to 3 legs is the only point where delete buttons turn on, so the first two
        // existing rows are rebound to show them.
        if (multiCityList.size == minCities + 1) {
            showDeleteButtons = true
            notifyItemRangeChanged(0, minCities)
        }
    }

    /**
     * Out-of-range positions, including -1, are ignored, so a stale or invalid index causes no
     * change.
     */
    fun removeCity(position: Int) {
        if (position > -1 && position < multiCityList.size) {
            multiCityList.removeAt(position)
            notifyItemRemoved(position)
            // Rows after the removed one are rebound because their card number and content
            // descriptions come from the position. Removing index 1 of 4 leaves 3 items, and the
            // range (1, 2) rebinds indices 1 and 2.
            notifyItemRangeChanged(position, multiCityList.size - position)

            // Dropping back to the two-leg minimum hides the delete buttons on both remaining
            // rows.
            if (multiCityList.size == minCities) {
                showDeleteButtons = false
                notifyItemRangeChanged(0, minCities)
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the adapter's data.
     */
    fun getCities() = multiCityList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiCityViewHolder {
        val binding = LayoutMultiCityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return MultiCityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiCityViewHolder, position: Int) {
        holder.bind(holder.binding, position)
    }

    /**
     * Declared inner so it can read the adapter's showDeleteButtons, minCities, listeners and
     * pendingUpdatePosition.
     */
    inner class MultiCityViewHolder(val binding: LayoutMultiCityItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Styling and listeners that do not depend on the item are set once per holder here, not
         * on every bind.
         */
        init {
            binding.multiCityHeader.apply {
                ViewStyler.applyTextStyle(
                    this,
                    "multiCitySearchHeading1",
                    context
                )
                background = ButtonBackground(
                    "multiCitySearchHeading1Bg",
                    2,
                    cornerType = cornerTypeOf(AppConfigHolder.getSetting("cardCornerType"))
                )
            }

            // Rearranges the selector's constraints for the compact multi-city card and routes
            // taps on both containers into onClick.
            binding.multiCityAirportSelector.apply {
                applyMultiCityLayout(this)

                departureContainer.setOnClickListener(this@MultiCityViewHolder)
                arrivalContainer.setOnClickListener(this@MultiCityViewHolder)

                ViewStyler.applyTextStyle(departureAirportCity, "multiCitySearchContent3", context)
                ViewStyler.applyTextStyle(arrivalAirportCity, "multiCitySearchContent3", context)
            }

            // A tap on the card body records pendingUpdatePosition in onClick before calling
            // itemClickListener.
            binding.multiCityItemContainer.setOnClickListener(this@MultiCityViewHolder)

            binding.multiCityDate.apply {
                ViewStyler.applyTextStyle(this, "multiCitySearchHeading2", context)
            }

            binding.multiCityDateRange.apply {
                ViewStyler.applyTextStyle(this, "multiCitySearchContent2", context)
            }

            binding.emptyDateText.apply {
                text = AppConfigHolder.getLabel("tx_merci_text_booking_selectdate")
                ViewStyler.applyTextStyle(this, "searchContent1", context)
            }

            binding.mcItemLayout.apply {
                background = ButtonBackground(
                    "widgetBorder",
                    1,
                    "widgetBg",
                    "widgetBorderShadow",
                )
            }
        }

        /**
         * Looks the item up by index in the current list, so position must be valid for that list.
         */
        fun bind(binding: LayoutMultiCityItemBinding, position: Int) {
            val item = getCities()[position]
            bindItem(binding, item, position)
        }

        /**
         * Content descriptions carry the zero-based position, while the visible header shows
         * position + 1.
         */
        private fun setContentDescriptions(binding: LayoutMultiCityItemBinding, position: Int) {
            binding.multiCityAirportSelector.apply {
                departureAirportCode.contentDescription = "from $position"
                arrivalAirportCode.contentDescription = "text_tt_to_dest $position"
            }

            binding.dateSelectedContainer.contentDescription = "date $position"
            binding.multiCityDelete.contentDescription = "delete $position"
        }

        @SuppressLint("SetTextI18n")
        private fun bindItem(
            binding: LayoutMultiCityItemBinding,
            item: MultiCityItem,
            position: Int
        ) {
            setContentDescriptions(binding, position)
            // The header number is 1-based, so position 0 shows card 1.
            val cardCount = (position + 1).toString()
            binding.multiCityHeader.text =
                formatValues(
                    AppConfigHolder.getLabel("tx_merciapps_flight_card_number"),
                    listOf(cardCount)
                )

            binding.multiCityAirportSelector.apply {
                // The swap icon is hidden for every leg in this list.
                switchIcon.visibility = View.GONE

                departureAirportCode.text = item.departureCode
                departureAirportCity.text = item.departureCity
                arrivalAirportCode.text = item.arrivalCode
                arrivalAirportCity.text = item.arrivalCity

                // Holders are reused, so both branches set a style: an empty code gets placeholder
                // styling, a filled one gets heading styling.
                if(item.departureCode.isEmpty()) {
                    ViewStyler.applyTextStyle(
                        departureAirportCode,
                        "multiCitySearchPlaceholder",
                        context
                    )
                } else {
                    ViewStyler.applyTextStyle(
                        departureAirportCode,
                        "multiCitySearchHeading3",
                        context
                    )
                }

                if(item.arrivalCode.isEmpty()) {
                    ViewStyler.applyTextStyle(
                        arrivalAirportCode,
                        "multiCitySearchPlaceholder",
                        context
                    )
                } else {
                    ViewStyler.applyTextStyle(
                        arrivalAirportCode,
                        "multiCitySearchHeading3",
                        context
                    )
                }
            }

            // dateText is split on commas: the first part is the date, and a second part, if
            // present, is appended after the range prefix. split always returns at least one
            // element, so dateArray[0] exists.
            val dateArray = item.dateText.split(",")

            val systemLocale = Locale.getDefault()
            // The first part is parsed with "dd MMM yyyy". If toDate returns null, the raw string
            // is passed on instead, and the result is formatted into AppEnvironment's display date
            // format.
            val dateInputFormat = DateFormatter("dd MMM yyyy", systemLocale)

            // An empty first part or isDatesEmpty hides the date block and shows the select-date
            // prompt instead.
            if (TextUtils.isEmpty(dateArray[0]) || item.isDatesEmpty()) {
                binding.dateSelectedContainer.visibility = View.GONE
                binding.emptyDateText.visibility = View.VISIBLE
            } else {
                // The range text is set only when there is a second comma-separated part. A single
                // date clears it.
                binding.multiCityDate.text =
                    dateInputFormat.format(
                        dateArray[0].toDate("dd MMM yyyy") ?: dateArray[0],
                        AppEnvironment.displayDateFormat()
                    )
                if (dateArray.size > 1) {
                    binding.multiCityDateRange.text =
                        binding.multiCityDateRange.resources.getString(R.string.date_range_prefix) + dateArray[1]
                } else {
                    binding.multiCityDateRange.text = ""
                }
                binding.emptyDateText.visibility = View.GONE
                binding.dateSelectedContainer.visibility = View.VISIBLE
            }

            // Visibility is set in both branches because holders are recycled; the click listener
            // is attached only when the button is shown.
            if (showDeleteButtons.not()) {
                binding.multiCityDelete.visibility = View.GONE
            } else {
                binding.multiCityDelete.visibility = View.VISIBLE
                binding.multiCityDelete.setOnClickListener(this)
            }
        }

        /**
         * Dispatches by view id and reads adapterPosition at click time, so the index reflects
         * moves and removals made since the row was bound.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.multiCityDelete -> {
                    // Refuses deletion at the minimum even if a delete button is still visible
                    // when tapped.
                    if (getCities().size > minCities) {
                        deleteClickListener?.invoke(adapterPosition)
                    }
                }
                R.id.departureContainer -> {
                    departureClickListener?.invoke(binding.multiCityAirportSelector, adapterPosition)
                }
                R.id.arrivalContainer -> {
                    arrivalClickListener?.invoke(binding.multiCityAirportSelector, adapterPosition)
                }
                R.id.multiCityItemContainer -> {
                    // Stored so that updateCities can animate this row from here to its new index.
                    pendingUpdatePosition = adapterPosition
                    itemClickListener?.invoke(getCities()[adapterPosition], adapterPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return multiCityList.size
    }

    /**
     * Replaces the list reference. With a pending card tap and toPosition > -1, it animates a move
     * and rebinds every row between the two indices, then clears the pending index and runs
     * callback. Otherwise it rebinds the whole new list and does not invoke callback.
     */
    fun updateCities(
        newMultiCityList: ArrayList<MultiCityItem>,
        toPosition: Int,
        callback: (() -> Unit)? = null
    ) {
        multiCityList = newMultiCityList

        if(pendingUpdatePosition > -1 && toPosition > -1) {
            notifyItemMoved(pendingUpdatePosition, toPosition)
            // The range covers both ends: moving index 3 to 1 rebinds indices 1 to 3, a count of 3
            // − 1 + 1 = 3.
            notifyItemRangeChanged(
                minOf(pendingUpdatePosition, toPosition),
                maxOf(pendingUpdatePosition, toPosition) - minOf(pendingUpdatePosition, toPosition) + 1
            )
            // Reset so the next updateCities call without a new card tap takes the full-rebind
            // path.
            pendingUpdatePosition = -1
            callback?.invoke()
        }
        else {
            // Rebinds every row of the new list and skips callback on this path.
            notifyItemRangeChanged(0, newMultiCityList.size)
        }
    }

    /** 
     * Set values for airport selector widget
     * @param selector Instance of Airport Selector
     */
    private fun applyMultiCityLayout(selector: AirportSelector) {
        // Switches the selector into its multi-city mode before its layout params are rewritten
        // below.
        selector.setMultiCityType(true)
        val departCodeParams = selector.departureAirportCode.layoutParams as ConstraintLayout.LayoutParams

        with (departCodeParams) {
            // -1 is ConstraintLayout's unset value, so this drops the end constraint and lets the
            // code view wrap its text.
            endToEnd = -1
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val arrivalCodeParams = selector.arrivalAirportCode.layoutParams as ConstraintLayout.LayoutParams

        with (arrivalCodeParams) {
            endToEnd = -1
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val departCityParams = (selector.departureAirportCity.layoutParams) as ConstraintLayout.LayoutParams

        with (departCityParams) {
            // The city label moves beside its code instead of below it. Its start is attached to
            // the code's end, it is centred vertically on the code, and the below-code constraint
            // is removed.
            startToStart = -1
            startToEnd = selector.departureAirportCode.id
            topToTop = selector.departureAirportCode.id
            bottomToBottom = selector.departureAirportCode.id
            topToBottom = -1
        }

        val arrivalCityParams = (selector.arrivalAirportCity.layoutParams) as ConstraintLayout.LayoutParams

        with (arrivalCityParams) {
            startToStart = -1
            startToEnd = selector.arrivalAirportCode.id
            topToTop = selector.arrivalAirportCode.id
            bottomToBottom = selector.arrivalAirportCode.id
            topToBottom = -1
        }

        // The icons become 21 dp squares, converted to pixels. Their params are changed in place
        // while the holder is being built, before the view is laid out.
        val size = DimenUtils.dpToPx(21).toInt()
        selector.arrivalAirportIcon.layoutParams.width = size
        selector.arrivalAirportIcon.layoutParams.height = size
        selector.departureAirportIcon.layoutParams.width = size
        selector.departureAirportIcon.layoutParams.height = size
    }
}
