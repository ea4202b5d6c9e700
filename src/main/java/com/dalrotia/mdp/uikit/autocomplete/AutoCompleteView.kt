/*
 * A searchable picker view for list items such as airports, with optional recents, favorites and
 * nearby-airport sections. setup inflates the layout, binds and styles the child views, loads
 * stored recents and wires the search box, clear, back and search-icon handlers. setData then
 * builds a display list with injected header rows, detects the display mode and hands the rows to
 * an AutoCompleteAdapter on the RecyclerView. Typing filters that adapter, and also the nearby
 * adapter while that panel is shown. Clearing the query rebuilds the adapter from the saved
 * header-injected rows. A pick moves the item to the front of the recents stored in TinyDB under
 * the setup key, is formatted by mode and is reported through itemClickListener.
 */
package com.dalrotia.mdp.uikit.autocomplete

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLog as Logger
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonObject
import com.dalrotia.mdp.androidLibs.R
import app.callbacks.prefs.PreferencesProvider as PreferencesManager
import com.dalrotia.mdp.common.localization.Translations
import app.cabin.ThemeColors
import app.core.style.applyBackground
import app.core.style.applyHintColor
import app.core.style.applyTextStyle
import app.browser.applyDirection as flipIfRtl
import app.browser.getCompatDrawable as getDrawableCompat
import app.browser.isLayoutDirectionRTL as isRtl
import com.dalrotia.mdp.reduxAppStore.data.airports.AirportData
import core.app.base.feature.model.list.ListObject
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import com.dalrotia.mdp.uikit.autocomplete.adapter.AutoCompleteAdapter
import com.dalrotia.mdp.uikit.autocomplete.adapter.NearestAirportsAdapter
import com.dalrotia.mdp.uikit.autocomplete.model.AutoCompleteModel
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirport
import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirportClickListener
import com.dalrotia.mdp.uikit.autocomplete.storage.TinyDB
import com.dalrotia.mdp.uikit.searchbox.SearchBox
import java.util.Locale
import org.json.JSONObject

/**
 * Receives showEmptyState calls from its adapters as their AdapterCallback; only theme attributes
 * are read at construction, and every view reference waits for setup.
 */
class AutoCompleteView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), AutoCompleteAdapter.AdapterCallback {

    companion object {
        private val TAG = AutoCompleteView::class.java.simpleName

        fun copyList(listObjects: List<ListObject>): ArrayList<ListObject> {
            val newListObjects = ArrayList<ListObject>()
            for (item in listObjects) {
                val newItem = ListObject()
                newItem.name = item.name

                newItem.code = item.code
                newItem.country = item.country
                newItem.details = item.details
                newItem.isRecent = item.isRecent
                newItem.category = item.category
                newItem.searchTerms = item.searchTerms
                newListObjects.add(item)
            }
            return newListObjects
        }
    }

    /**
     * onItemSelected receives the string built by selectAirport from the current mode; onBackClick
     * fires from the back button, so the listener must be assigned before either can happen.
     */
    interface ItemClickListener {
        fun onItemSelected(selectedValue: String)
        fun onBackClick()
    }

    /**
     * Each AutoCompleteView has its own model, created by its constructor and used by setup, the
     * header setters and the adapters of that view.
     */
    private lateinit var customModel: AutoCompleteModel
    /**
     * Set in setup; recents are read from and written to TinyDB under this key.
     */
    private lateinit var key: String
    /**
     * Rows handed to the adapter by setData, header ListObjects mixed with items; cleared and
     * rebuilt on every setData call and passed to the adapter as this same list.
     */
    private val displayList = arrayListOf<ListObject>()
    var listAdapter: AutoCompleteAdapter? = null
    /**
     * Recent selections, newest first, filled by loadSavedAirports; selectAirport trims it to four
     * before inserting a new code, so it holds at most five after a new pick.
     */
    private val savedListObjects = arrayListOf<ListObject>()

    /**
     * Copy of the list given to setData; buildFavoritesList removes the leading favorites from it,
     * so afterwards it may no longer hold every item.
     */
    private var listObjects = ArrayList<ListObject>()
    var searchBoxEditText: EditText? = null
    private lateinit var clearSearch: ImageView
    private lateinit var tinyDB: TinyDB
    private lateinit var backButton: ImageView
    private lateinit var emptyView: EmptyView
    private lateinit var searchIcon: ImageView
    private var typeface: Typeface? = null
    lateinit var itemClickListener: ItemClickListener
    /**
     * Created only in setNearbyAirports; the text watcher uses it while isNearbyAirportsView is
     * true, so showNearbyAirports must not come before setNearbyAirports if the user can type.
     */
    lateinit var nearestAirportsListAdapter: NearestAirportsAdapter

    /**
     * Snapshot of displayList, headers included, taken in setData; resetSearch rebuilds the
     * adapter from it, onItemClick indexes it by position when no item is given, and nearby clicks
     * look up countries in it.
     */
    internal var objectsWithInjectedHeadersSaved: ArrayList<ListObject> = ArrayList()
    /**
     * Codes merged in loadSavedAirports from the "airportCodeList" preference and the stored
     * recents, then written back to that preference.
     */
    var airportCodeList: MutableSet<String> = mutableSetOf()
    /**
     * Recycled at the end of init, so it must not be read after construction.
     */
    private val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.AutoCompleteView, 0, 0)
    // 1: name only, 2: code and name, 3: code, name and country
    private var mode = 1
    private var recyclerView: RecyclerView? = null
    /**
     * Last formatted selection; null until selectAirport runs.
     */
    private var selectedValue: String? = null
    private lateinit var mainLayout: View
    private lateinit var headerRelativeLayout: ConstraintLayout
    private lateinit var dialogTitle: TextView
    lateinit var currentLocationImageView: ImageView
    private lateinit var nearbyAirports: RelativeLayout
    private lateinit var nearbyAirportsHeader: TextView
    private lateinit var onItemClick: NearbyAirportClickListener
    var spinner: ProgressBar? = null
    private lateinit var searchBox: SearchBox
    private lateinit var header: LinearLayout
    private var nearbyRecyclerView: RecyclerView? = null

    /**
     * True between showNearbyAirports and hideNearbyAirports; while set, the text watcher also
     * filters the nearby adapter.
     */
    internal var isNearbyAirportsView = false
    /**
     * Set by showLocationLoading and cleared by hideLoading and showLocationDefault; while true,
     * the text watcher keeps the clear icon hidden and resetSearch keeps the location icon hidden.
     */
    internal var isNearbyLoading = false

    /**
     * Set only by enableCurrentLocation; resetSearch shows the location icon again only when this
     * is true.
     */
    private var currentLocationEnabled = false

    /**
     * Theme attributes are read once, at construction, into this view's model.
     */
    init {
        customModel = AutoCompleteModel()
        with(customModel) {
            listItemTextColor = typedArray.getColor(R.styleable.AutoCompleteView_listItemTextColor, 16777216)
            listItemSecondaryTextColor = typedArray.getColor(R.styleable.AutoCompleteView_listItemSecondaryTextColor, 16777216)
            listItemCodeColor = typedArray.getColor(R.styleable.AutoCompleteView_listItemCodeColor, 16777216)
            headerTextColor = typedArray.getColor(R.styleable.AutoCompleteView_headerTextColor, 16777216)
            highlightColor = typedArray.getColor(R.styleable.AutoCompleteView_highlightColor, 16777216)
            headerBackgroundColor = typedArray.getColor(R.styleable.AutoCompleteView_headerBackgroundColor, 16777216)
            dividerColor = typedArray.getColor(R.styleable.AutoCompleteView_dividerColor, 16777216)
            backButtonColor = typedArray.getInt(R.styleable.AutoCompleteView_backButtonColor, 16777216)
            clearSearchColor = typedArray.getInt(R.styleable.AutoCompleteView_clearSearchColor, 16777216)
            isDividerVisible = typedArray.getBoolean(R.styleable.AutoCompleteView_showDivider, false)
            backButtonIcon = typedArray.getDrawable(R.styleable.AutoCompleteView_backButtonIcon)
            searchIconDrawable = typedArray.getDrawable(R.styleable.AutoCompleteView_searchIcon)
            clearSearchIcon = typedArray.getDrawable(R.styleable.AutoCompleteView_clearSearchIcon)
            searchIconColor = typedArray.getColor(R.styleable.AutoCompleteView_searchIconColor, 16777216)
            currentLocationId = typedArray.getResourceId(R.styleable.AutoCompleteView_currentLocationId, 16777216)
            nearbyAirportsTextColor = typedArray.getColor(R.styleable.AutoCompleteView_nearbyAirportsTextColor, 16777216)
            nearbyAirportsIconColor = typedArray.getColor(R.styleable.AutoCompleteView_nearbyAirportsIconColor, 16777216)
            recentIconColor = typedArray.getColor(R.styleable.AutoCompleteView_recentIconColor, 16777216)
            spinnerColor = typedArray.getColor(R.styleable.AutoCompleteView_spinnerColor, 16777216)
        }
        typedArray.recycle()
    }

    /**
     * Ends the loading state and shows the inactive location drawable, unlike
     * showCurrentLocationIcon, which uses the active one.
     */
    fun showLocationDefault() {
        spinner?.isVisible = false
        isNearbyLoading = false
        currentLocationImageView.setImageDrawable(
            context.getDrawableCompat(R.drawable.ic_current_location)
        )
        currentLocationImageView.visibility = View.VISIBLE
    }

    /**
     * Must run once before setData or any nearby-airport call, since it inflates the layout and
     * initializes the lateinit views, tinyDB, key and onItemClick. checkHeaderStrings only logs
     * here, so header setters called later still take effect in setData.
     */
    fun setup(
        context: Context,
        key: String,
        title: String,
        hint: String,
        emptyTitle: String,
        emptyText: String,
        recentsEnabled: Boolean,
        favoritesEnabled: Boolean
    ) {
        customModel.isRecentsEnabled = recentsEnabled
        customModel.isFavoritesEnabled = favoritesEnabled
        customModel.title = title
        customModel.emptyTitle = emptyTitle
        customModel.emptyText = emptyText
        checkHeaderStrings()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the inflated layout as children of this view, which is what lets
        // bindViews find them by id.
        inflater.inflate(R.layout.auto_complete_view, this, true)
        tinyDB = TinyDB(context)
        bindViews()
        // Needs currentLocationImageView, so it has to follow bindViews.
        setCurrentLocationId()
        this.key = key
        applyColors()
        searchBoxEditText!!.hint = hint
        applyIcons()

        if (customModel.searchTypeface != null) {
            searchBoxEditText!!.typeface = customModel.searchTypeface
        }

        // Zero means no size was set and the layout's size stays; any other value is applied in
        // sp.
        if (customModel.searchTextSize != 0) {
            searchBoxEditText!!.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                customModel.searchTextSize.toFloat()
            )
        }

        typeface = customModel.titleTypeface ?: Typeface.DEFAULT
        dialogTitle.text = customModel.title

        tinyDB = TinyDB(context)
        // Without recents, savedListObjects stays empty and setData never builds the combined
        // list.
        if (recentsEnabled) {
            val airportNamesSimpleJson = AirportData.getAirportNamesJson().toJsonObject()
            loadSavedAirports(key, airportNamesSimpleJson)
        }
        // Shared by both adapters: setupRecyclerView attaches it to each AutoCompleteAdapter and
        // setNearbyAirports passes it to NearestAirportsAdapter, so it must exist before setData
        // runs.
        onItemClick = object : NearbyAirportClickListener {
            override fun onNearbyAirportClick(nearbyAirport: NearbyAirport) {
                val airport = ListObject()
                airport.name = nearbyAirport.name
                airport.code = nearbyAirport.code
                // The country comes from the first saved row with the same code and a non-null
                // country, or stays null when none matches.
                airport.country = objectsWithInjectedHeadersSaved.firstOrNull { it.code == nearbyAirport.code && it.country != null }?.country
                selectAirport(airport)
            }

            override fun onItemClick(item: ListObject?, position: Int) {
                // With no item, the position indexes objectsWithInjectedHeadersSaved, header rows
                // included.
                if (item == null) {
                    selectAirport(objectsWithInjectedHeadersSaved[position])
                } else {
                    selectAirport(item)
                }
            }
        }
        searchBoxEditText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the whole field rather than query, lowercased with the default locale, so
                // typing "Lo" filters with "lo".
                val searchText = searchBoxEditText!!.text.toString().lowercase(Locale.getDefault())
                if (isNearbyAirportsView) {
                    nearestAirportsListAdapter.filterAirports(searchText)
                }

                // A non-empty query hides the location icon and filters the current adapter; an
                // empty one restores the full list through resetSearch.
                if (searchText.isNotEmpty()) {
                    if (!isNearbyLoading) clearSearch.visibility = View.VISIBLE
                    currentLocationImageView.visibility = View.GONE
                    if (listAdapter != null) {
                        listAdapter!!.filter.filter(searchText)
                    }
                } else {
                    resetSearch()
                }
                // Registered again on every change because resetSearch replaces listAdapter with a
                // new adapter that has no empty-state callback yet.
                if (listAdapter != null) {
                    listAdapter!!.setEmptyStateCallback(this@AutoCompleteView)
                }
            }

            override fun afterTextChanged(editable: Editable) = Unit

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
        })
        clearSearch.setOnClickListener {
            searchBoxEditText!!.text?.clear()
            resetSearch()
        }

        // Throws if itemClickListener was never assigned, since it is lateinit.
        backButton.setOnClickListener { itemClickListener.onBackClick() }

        searchIcon.setOnClickListener {
            searchBoxEditText!!.requestFocus()
            val inputMethodManager = this@AutoCompleteView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(searchBoxEditText, 1)
        }
    }

    /**
     * Builds savedListObjects from the airport names JSON. Stored recents under key contribute
     * only their codes, which are merged into the "airportCodeList" preference. Then each airport
     * in the JSON "array" whose code is in that set is prepended as a recent copy. Because each
     * match goes to index 0, the result is in reverse JSON order: codes A, B, C in the array give
     * C, B, A. A stored recent with a null code throws at the non-null assertion.
     */
    private fun loadSavedAirports(key: String, response: JSONObject) {
        val recentsList: ArrayList<ListObject> = tinyDB.getListObjects(key, ListObject::class.java)
        airportCodeList = (PreferencesManager.getPreferences().getStringSet("airportCodeList", linkedSetOf()) ?: linkedSetOf()).toMutableSet()

        for (i in recentsList.indices) {
            airportCodeList.add(recentsList[i].code!!)
        }

        // save stringAirportCodeList
        PreferencesManager.getPreferences().edit {
            putStringSet("airportCodeList", airportCodeList)
        }

        // org.json throws JSONException here if the response has no "array" entry.
        val jsonArray = response.getJSONArray("array")

        for (i in 0 until jsonArray.length()) {
            val airport = ListObject()
            val obj = jsonArray.getJSONObject(i)
            airport.name = obj.getString("name")
            airport.code = obj.getString("code")
            // Re-read from preferences, so it includes the codes written just above.
            val savedCodes: Set<String> = PreferencesManager.getPreferences().getStringSet("airportCodeList", emptySet()) ?: emptySet()

            if (savedCodes.contains(obj.getString("code"))) {
                val itemCopy = duplicateItem(airport)
                savedListObjects.add(0, itemCopy)
                itemCopy.isRecent = true
            }
        }
    }
    /**
     * Copies name, code, country, details and isRecent into a new ListObject; category,
     * searchTerms and the favorite flag are not copied.
     */
    private fun duplicateItem(item: ListObject): ListObject {
        val itemCopy = ListObject()
        itemCopy.name = item.name
        itemCopy.code = item.code
        itemCopy.country = item.country
        itemCopy.details = item.details
        itemCopy.isRecent = item.isRecent
        return itemCopy
    }
    /**
     * Every id must exist in auto_complete_view; the search text, clear and location views come
     * from the SearchBox instead, and the clear icon starts hidden until text is typed.
     */
    private fun bindViews() {
        mainLayout = findViewById(R.id.main_layout)
        headerRelativeLayout = findViewById(R.id.header_relative_layout)
        searchBox = findViewById(R.id.search_box)
        searchBoxEditText = searchBox.searchText
        clearSearch = searchBox.clearSearch
        clearSearch.visibility = View.GONE
        recyclerView = findViewById(R.id.auto_complete_list)
        nearbyRecyclerView = findViewById(R.id.nearby_airports_list)
        backButton = findViewById(R.id.back_btn)
        searchIcon = findViewById(R.id.search_icon)
        header = findViewById(R.id.header)
        emptyView = findViewById(R.id.empty_view)
        dialogTitle = findViewById(R.id.dialog_title)
        currentLocationImageView = searchBox.currentLocation
        nearbyAirports = findViewById(R.id.nearby_airports)
        nearbyAirportsHeader = findViewById(R.id.nearby_airports_header)
        spinner = findViewById(R.id.progress_spinner)
        emptyView.emptyHeadingText.applyTextStyle(
            "emptyStateHeading1",
            context
        )
        emptyView.emptyContentText.applyTextStyle(
            "emptyStateContent1",
            context
        )
    }

    /**
     * Only logs warnings; it does not stop setup or fill in missing headers.
     */
    private fun checkHeaderStrings() {
        if (customModel.isRecentsEnabled) {
            if (TextUtils.isEmpty(customModel.recentHeader)) {
                Logger.log(TAG, "You need to set a recent header string if recents is enabled")
            }
            if (TextUtils.isEmpty(customModel.allAirportsHeader)) {
                Logger.log(TAG, "You need to set a all airports string if recents is enabled")
            }
        }
        if (customModel.isFavoritesEnabled) {
            if (TextUtils.isEmpty(customModel.favoritesHeader)) {
                Logger.log(TAG, "You need to set a favorites header string if recents is enabled")
            }
            if (TextUtils.isEmpty(customModel.allAirportsHeader)) {
                Logger.log(TAG, "You need to set a all airports string if favorites is enabled")
            }
        }
    }

    /**
     * Compares the text with translations looked up at call time, so the match follows the current
     * language. The language key picks the language icon, six country, nationality, state and city
     * keys pick the country icon, the recent key picks the recent icon, and any other text gets
     * the search icon.
     */
    private fun updateEmptyIcon(header: String) {
        with(emptyView.emptyIcon) {
            when (header) {
                Translations.getText("tx_merciapps_lbl_select_language") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_language))
                Translations.getText("tx_merciapps_hint_country") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_loyalty_nationality_hint") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_loyalty_phone_country_hint") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_select_country") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_loyalty_placeholder_select_state") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_loyalty_placeholder_select_city") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_country))
                Translations.getText("tx_merciapps_recent") -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_recent))
                else -> setImageDrawable(context.getDrawableCompat(R.drawable.ic_empty_search))
            }
        }
    }

    /**
     * With recents enabled, a code already saved is moved to the front, while a new code first
     * trims the list to four. With recents A, B, C, D, E, picking F gives F, A, B, C, D. The list
     * is stored under key before the listener is told.
     */
    private fun selectAirport(airport: ListObject) {
        if (customModel.isRecentsEnabled) {
            val index = savedListObjects.indexOfFirst { it.code == airport.code }
            if (index == -1) {
                while (savedListObjects.size >= 5) {
                    savedListObjects.removeAt(savedListObjects.size - 1)
                }
            } else {
                savedListObjects.removeAt(index)
            }
            val airportCopy = duplicateItem(airport)
            airportCopy.isRecent = true
            savedListObjects.add(0, airportCopy)
            tinyDB.putListObjects(key, savedListObjects)
        }
        // For example, in mode 3 an item with code X, name Y and country Z is reported as "X#Y#Z".
        when (mode) {
            1 -> selectedValue = airport.name
            2 -> selectedValue = airport.code + "#" + airport.name
            3 -> selectedValue = airport.code + "#" + airport.name + "#" + airport.country
        }
        itemClickListener.onItemSelected(selectedValue!!)
    }

/**
 * Appends airportTitle, then the leading run of favorites, then allAirportsTitle and everything
 * left. Favorites must come first in objects, because the scan stops at the first non-favorite:
 * for F1, F2, N1, F3 only F1 and F2 go under the first header, and F3 stays with the rest. The
 * moved favorites are removed from objects itself, which is listObjects at both call sites.
 */
private fun buildFavoritesList(
    objects: ArrayList<ListObject>,
    airportTitle: ListObject,
    allAirportsTitle: ListObject
) {
    // Iterating over a snapshot lets the loop remove from objects without a
    // ConcurrentModificationException.
    val tempList = objects.toList()
    displayList.add(airportTitle)
    for (item in tempList) {
        if (item.isFavorite) {
            displayList.add(item)
            objects.remove(item)
        } else {
            break
        }
    }
    displayList.add(allAirportsTitle)
    for (item in objects) {
        displayList.add(item)
    }
}

/**
 * setData passes the recentHeader row as recentTitle and the favoritesHeader row as airportTitle.
 * The recent section appears only when at least one saved code matches a non-favorite item.
 */
private fun buildCombinedList(
    recentTitle: ListObject,
    airportTitle: ListObject,
    allAirportsTitle: ListObject
) {
    val recentMatches = buildRecentMatches()

    if (recentMatches.size > 0) {
        displayList.add(recentTitle)
        for (item in recentMatches) {
            displayList.add(item)
        }
    }
    if (customModel.isFavoritesEnabled) {
        buildFavoritesList(listObjects, airportTitle, allAirportsTitle)
    } else {
        displayList.add(allAirportsTitle)
        for (item in listObjects) {
            displayList.add(item)
        }
    }
}
    fun setNearbyAirportsHeader(nearbyAirportsHeader: String) {
        customModel.nearbyAirportsHeader = nearbyAirportsHeader
    }

    /**
     * Builds the nearby adapter and caches the list under "NEARBY_AIRPORTS", the key that
     * cachedNearbyAirportsList reads and clearCachedNearbyAirports removes; call it before
     * showNearbyAirports.
     */
    fun setNearbyAirports(nearestAirportObjects: List<NearbyAirport>) {
        nearestAirportsListAdapter = NearestAirportsAdapter(context, nearestAirportObjects, customModel, onItemClick)
        nearbyRecyclerView?.run {
            layoutManager = LinearLayoutManager(this.context)
            adapter = nearestAirportsListAdapter
        }
        nearbyAirportsHeader.text = Translations.getText("tx_merciapps_nearby_airports_cap")
        tinyDB.putNearbyAirports("NEARBY_AIRPORTS", nearestAirportObjects)
    }

    /**
     * Hides the location icon while the spinner runs; hideLoading or showLocationDefault ends this
     * state.
     */
    fun showLocationLoading() {
        spinner?.isVisible = true
        isNearbyLoading = true
        currentLocationImageView.visibility = View.GONE
    }

    val cachedNearbyAirportsList: List<NearbyAirport>
        get() = tinyDB.getNearbyAirports("NEARBY_AIRPORTS", NearbyAirport::class.java)

    fun clearCachedNearbyAirports() {
        tinyDB.remove("NEARBY_AIRPORTS")
    }

    /**
     * With showLocation, switches the location icon to the active drawable and ends loading; in
     * either case it swaps the main list for the nearby panel.
     */
    fun showNearbyAirports(showLocation: Boolean) {
        if (showLocation) {
            showCurrentLocationIcon()
            hideLoading()
        }
        recyclerView?.isVisible = false
        nearbyAirports.visibility = View.VISIBLE
        isNearbyAirportsView = true
    }

    /**
     * Restores the inactive location drawable, shows the main list again and hides any empty state
     * left from filtering the nearby list.
     */
    fun hideNearbyAirports() {
        currentLocationImageView.setImageDrawable(
            context.getDrawableCompat(R.drawable.ic_current_location)
        )
        recyclerView?.isVisible = true
        nearbyAirports.visibility = View.GONE
        if (emptyView.visibility == View.VISIBLE) {
            emptyView.visibility = View.GONE
        }
        isNearbyAirportsView = false
    }

    fun setRecentHeader(recentHeader: String) {
        customModel.recentHeader = recentHeader
    }

    fun setFavoritesHeader(favoritesHeader: String) {
        customModel.favoritesHeader = favoritesHeader
    }

    fun setAllAirportsHeader(allAirportsHeader: String) {
        customModel.allAirportsHeader = allAirportsHeader
    }

    /**
     * Runs when the query becomes empty or clear is tapped: it hides the clear icon and the empty
     * view, then builds a fresh adapter over objectsWithInjectedHeadersSaved in place of the
     * filtered one. Before setData that list is empty and mode is still 1.
     */
    private fun resetSearch() {
        clearSearch.visibility = View.GONE
        if (currentLocationEnabled && !isNearbyLoading)
            currentLocationImageView.visibility = View.VISIBLE

        emptyView.visibility = View.GONE

        listAdapter = AutoCompleteAdapter(context, copyList(objectsWithInjectedHeadersSaved), mode, customModel)
        setupRecyclerView(recyclerView!!, listAdapter!!)
    }

    /**
     * Goes through the recents in their order and adds the recent row itself, with isRecent set,
     * once for each non-favorite item in listObjects that has the same code. A code missing from
     * the list adds nothing, so recents [B, A] against items A, B, C give [B, A].
     */
    private fun buildRecentMatches(): ArrayList<ListObject> {
        val tempList = listObjects.toList()
        val recentMatches = arrayListOf<ListObject>()
        for (airport in savedListObjects) {
            val matches = arrayListOf<ListObject>()
            for (candidate in tempList) {
                if (airport.code == candidate.code && !candidate.isFavorite) {
                    matches.add(candidate)
                }
            }
            for (item in matches) {
                recentMatches.add(airport)
            }
        }
        return recentMatches
    }

    /**
     * Builds the display list, detects the mode, snapshots the rows and installs a new adapter. It
     * needs setup first and a non-empty list, because objects[0] throws IndexOutOfBoundsException
     * on empty input.
     */
    fun setData(objects: ArrayList<ListObject>) {
        listObjects = ArrayList<ListObject>(objects)

        val airportTitle = ListObject()
        airportTitle.name = customModel.recentHeader
        airportTitle.isHeader = true

        val favoritesTitle = ListObject()
        favoritesTitle.name = customModel.favoritesHeader
        favoritesTitle.isHeader = true

        val allAirportsTitle = ListObject()
        allAirportsTitle.name = customModel.allAirportsHeader
        allAirportsTitle.isHeader = true

        displayList.clear()
        // Without recents, the list gets either the favorites and all-items sections or no headers
        // at all.
        if (savedListObjects.isNotEmpty()) {
            buildCombinedList(airportTitle, favoritesTitle, allAirportsTitle)
        } else {
            if (customModel.isFavoritesEnabled) {
                buildFavoritesList(listObjects, favoritesTitle, allAirportsTitle)
            } else {
                for (item in listObjects) {
                    displayList.add(item)
                }
            }
        }
        // detect the item format from the second item, or the first if there is only one
        val sampleItem: ListObject = if (objects.size > 1) {
            objects[1]
        } else {
            objects[0]
        }
        // For example, a sample with a code but no country gives mode 2, and selections are then
        // reported as "code#name".
        mode = if (sampleItem.code != null && sampleItem.country != null) {
            3
        } else if (sampleItem.code != null) {
            2
        } else {
            1
        }
        // Taken after the headers are injected, so resetSearch restores the same sectioned list.
        objectsWithInjectedHeadersSaved = copyList(displayList)

        listAdapter = AutoCompleteAdapter(context, displayList, mode, customModel)
        listAdapter!!.setEmptyStateCallback(this)
        setupRecyclerView(recyclerView!!, listAdapter!!)
        // Only a definite true forces RTL on the header and list.
        if (context.isRtl() == true) {
            headerRelativeLayout.layoutDirection = LAYOUT_DIRECTION_RTL
            recyclerView?.layoutDirection = LAYOUT_DIRECTION_RTL
        }
        backButton.flipIfRtl(context)
    }

    /**
     * The string keys name theme entries for the style helpers, while the back, search and clear
     * tints come from the model filled in init. The spinner must exist in the layout, or the
     * non-null assertion throws.
     */
    private fun applyColors() {
        mainLayout.applyBackground("pageBg")
        header.applyBackground("headerSearchBg")
        headerRelativeLayout.applyBackground("headerBg")
        searchBoxEditText!!.applyHintColor(ThemeColors.getColor("headerSearchInActiveText"))
        searchBoxEditText!!.applyTextStyle(
            "headerSearchActiveText",
            context
        )
        backButton.setColorFilter(customModel.backButtonColor)
        searchIcon.setColorFilter(customModel.searchIconColor)
        clearSearch.setColorFilter(customModel.clearSearchColor)
        clearSearch.setColorFilter(customModel.clearSearchColor)

        nearbyAirportsHeader.applyTextStyle(
            "list2TitleText",
            context
        )

        dialogTitle.applyTextStyle(
            "headerText",
            context
        )
        spinner!!.indeterminateDrawable.setColorFilter(customModel.spinnerColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * A drawable replaces the layout's icon only when the theme supplied one.
     */
    private fun applyIcons() {
        customModel.backButtonIcon?.let {
            backButton.setImageDrawable(it)
        }

        customModel.clearSearchIcon?.let {
            clearSearch.setImageDrawable(it)
        }

        customModel.searchIconDrawable?.let {
            searchIcon.setImageDrawable(it)
        }
    }

    /**
     * Gives the location icon the view id taken from the theme attribute in init.
     */
    private fun setCurrentLocationId() {
        currentLocationImageView.id = customModel.currentLocationId
    }

    /**
     * Called for every new adapter; it also installs a fresh layout manager and animator and
     * attaches onItemClick, so adapters from both setData and resetSearch report clicks.
     */
    private fun setupRecyclerView(view: RecyclerView, adapter: AutoCompleteAdapter) {
        with(view) {
            layoutManager = LinearLayoutManager(this@AutoCompleteView.context)
            itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
            adapter.setOnItemClickListener(onItemClick)
        }
    }

    private fun showCurrentLocationIcon() {
        currentLocationImageView.apply {
            setImageDrawable(this@AutoCompleteView.context.getDrawableCompat(R.drawable.ic_current_location_active))
            visibility = View.VISIBLE
        }
    }

    /**
     * Called by the adapter through AdapterCallback; the icon is picked from the title given to
     * setup.
     */
    override fun showEmptyState(show: Boolean) {
        with(emptyView) {
            if (show) {
                visibility = View.VISIBLE
                emptyHeadingText.text = customModel.emptyTitle
                emptyContentText.text = customModel.emptyText
                updateEmptyIcon(customModel.title)
            } else {
                visibility = View.GONE
            }
        }

    }

    /**
     * Unlike showLocationDefault, it leaves the location icon's current drawable in place.
     */
    fun hideLoading() {
        spinner?.isVisible = false
        isNearbyLoading = false
        currentLocationImageView.visibility = View.VISIBLE
    }

    /**
     * Lets resetSearch show the location icon again after a query is cleared.
     */
    fun enableCurrentLocation() {
        currentLocationEnabled = true
        currentLocationImageView.visibility = View.VISIBLE
    }

    /**
     * Returns the string last sent to onItemSelected, or null before any selection.
     */
    fun getSelectedValue(): String? = selectedValue
}
