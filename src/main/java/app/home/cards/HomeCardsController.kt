/*
 * Builds the dynamic home page card sections into the container that homePageInterface supplies:
 * an upcoming-trips pager, a horizontal recent-search list and a deals pager. It also reacts to
 * taps on those cards. A CARD_TYPE_DYNAMIC update reaches renderDynamicViews, which clears the
 * container and handles each view in order. Trip cards are built directly, while list and stack
 * views may first run parseCardData to store search or custom-card data in fields that the section
 * builders then read. Auto-scroll uses one-shot Timers whose tasks post a stored Runnable to a
 * Handler, and trip, custom-card and recent-search scrolling each have their own timer. Images
 * that arrive through the analytics map listener registered in refreshHomePage are pushed to the
 * recent-search adapter and to tagged trip cards, while a city filter decides whether a maps-type
 * custom card can open a nearby partner.
 */
package app.home.cards

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.airport.image.TripCardView
import app.airport.image.loadAirportImage
import app.airport.image.loadDestinationImage
import app.browser.DimenUtils
import app.browser.PaxInfoFactory
import app.browser.asBoolean
import app.browser.openUrl
import app.browser.toIntOrZero
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.checkin.trip.TripObject
import app.checkin.trip.TripSegment
import app.config.AppConfigHolder.LocalizedStrings
import app.dhp.recentsearch.card.FlightStatusCardBinder
import app.dhp.recentsearch.card.RecentSearchCard
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.RecentSearchCardHelper
import app.environment.analytics.ActionEventFactory
import app.events.EventBus
import app.font.util.StyleUtils
import app.core.style.ViewStyler
import app.travel.mobile.home.view.HomePageInterface
import app.home.contract.SearchStore
import app.travel.mobile.home.cards.HomePagePresenter
import app.travel.mobile.home.ui.CardsPageTransformer as CardPageTransformer
import app.travel.mobile.home.ui.CardsViewPager as CardPager
import app.travel.mobile.home.ui.CardsPagerAdapter
import app.home.recentsearch.RecentCardsAdapter
import app.home.store.SearchStoreImpl
import app.trips.cards.TripWebNavigator
import app.ui.action.CardsClearAction
import app.ui.action.TripListModifiedEvent
import app.ui.customcard.CustomCardView
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AppStrings
import com.dalrotia.mdp.dhpPage.dynamicviewbuilder.DynamicCardBuilder
import com.dalrotia.mdp.dhpPage.dynamicviewbuilder.NearbyPartnerDataFetchService
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import app.checkin.AppEnvironment
import travel.search.model.SearchData
import travel.search.model.FarePrice
import app.travel.mobile.shared.model.cards.CustomCardObject
import app.travel.NearbyPartner
import com.dalrotia.mdp.reduxAppStore.models.dynamicViews.DynamicView
import app.travel.PartnerLookup
import timber.log.Timber

/**
 * Subclasses can override the open section builders and click binders; the constructor arguments
 * are passed unchanged to HomePagePresenter.
 */
open class HomeCardsController(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val homePageInterface: HomePageInterface
) : HomePagePresenter(context, fragment, activity, homePageInterface){
    /**
     * Set each time a recent-search section is built; updateRecentSearchImages does nothing while
     * it is null.
     */
    private var recentSearchAdapter: RecentCardsAdapter? = null
    /**
     * Replaced by every non-empty createUpcomingTripsSection call; an empty trip list leaves the
     * previous pager in place.
     */
    private var cardPager: CardPager? = null
    /**
     * Written only by parseCardData. createRecentSearchSection skips the section while this is
     * null and otherwise reuses whatever the last parse stored.
     */
    private var searchData: ArrayList<SearchData>? = null
    /**
     * Element 1 of the same data pair as searchData; it is handed to the adapter as-is and may be
     * null.
     */
    private var searchMaps: ArrayList<LinkedHashMap<String, FarePrice>>? = null
    /**
     * Custom cards already sorted by CustomCardOrder with 1-based positions assigned; parsing an
     * empty list leaves the earlier value.
     */
    private var customCards: List<CustomCardObject>? = null

    /**
     * Each kind of scrolling keeps its own timer, so rescheduling or cancelling one never touches
     * the other two.
     */
    private var tripScrollTimer: Timer? = null
    private var customCardScrollTimer: Timer? = null
    private var recentSearchScrollTimer: Timer? = null

    /**
     * Kept in fields so that a timer task posts whichever runnable startAutoScroll stored most
     * recently for that kind.
     */
    private var customCardScrollRunnable: Runnable? = null
    private var tripScrollRunnable: Runnable? = null

    /**
     * Preference key that createTripCards resets to an empty string for every trip it builds.
     */
    private var airportCodesKey = "AIRPORT_CODES_FOR_IMAGE"

    private val searchDataType = "SearchData"
    private val customCardType = "CustomCardData"
    private val mapsType = "maps"
    private val cityCodeType = "cityCode"
    private val cityNameType = "cityName"
    private val carouselType = "carousel"
    private val listType = "list"
    private val stackType = "stack"
    /**
     * City code or city name used by the maps custom-card action; while it is empty that action
     * only shows an unavailable message. It is set from "cityName=" location updates or from the
     * first profile's billing city.
     */
    private var cityFilter = ""


    private val nearbyPartnerKey = "NEARBY_PARTNER_DATA"
    private val dataStore : SearchStore = SearchStoreImpl()


    /**
     * Only messages starting with "cityName=" change the filter. The text between the first and
     * any second "=" becomes the candidate, so "cityName=Lyon" gives "Lyon" and "cityName=" gives
     * an empty string.
     */
    override fun onLocationChanged(onNext: String) {
        super.onLocationChanged(onNext)
        if (onNext.startsWith("cityName=")) {
            applyCityFilter(onNext.split("=")[1])
        }
    }

    /**
     * A non-blank value replaces the filter. A blank one leaves the filter as it is and falls back
     * to loadAirportCodes, which may set it from the profile.
     */
    private fun applyCityFilter(s: String) {
        if (s.isNotBlank()) {
            cityFilter =  s
        } else {
            loadAirportCodes()
        }
    }


    /**
     * Must run after parseCardData has stored searchData. The section is added to the container
     * before the snap helper and scroll listener are attached.
     */
    open fun createRecentSearchSection() {
        if (searchData == null) return

        val sectionLayout = createSectionLayout(
            LocalizedStrings.getString("tx_merci_recent_srch"),
            "recentSearchCardHeader"
        )
        val recyclerView = createRecentSearchRecycler(sectionLayout)
        homePageInterface.getCardContainer().addView(sectionLayout)

        // The snap helper makes the horizontal list settle on one card at a time after a fling.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView)
        // The listener is registered with auto-scroll off, so it never schedules a recent-search
        // scroll.
        attachScrollListener(recyclerView)
    }


    /**
     * Nothing is added to the container when customCards is null or empty, because the section is
     * attached only once at least one card view exists.
     */
    open fun createDealsSection() {
        val sectionLayout = createSectionLayout(
            LocalizedStrings.getString("tx_merciapps_deals_for_you"),
            "customCardHeader"
        )
        val cardList = ArrayList<CustomCardView>()

        customCards?.forEach { card ->
            cardList.add(createCustomCardView(card))
        }

        if (cardList.isNotEmpty()) {
            val pager = CardPager(context)
            val adapter = CardsPagerAdapter(cardList)
            pager.adapter = adapter
            pager.setPageTransformer(true, CardPageTransformer())
            pager.isFocusable = true
            pager.isFocusableInTouchMode = true

            // Example: cards A, B, C are shown as C, B, A starting at index 2, so A is still seen
            // first and the runnable's showPreviousCard moves on to B.
            if (RecentSearchCard.isAutoScrollEnabled()) {
                adapter.setItems(cardList.reversed())
                pager.currentItem = cardList.size - 1
            }

            // cardList is passed in its unreversed order; the scroll setup uses its size and
            // contents, not the adapter's order.
            configureCardScroll(cardList, pager, isCustomCard = true)

            // The pager receives the section's current params object. The section then gets a new
            // one below, so the pager keeps the earlier width, height and any top margin.
            sectionLayout.addView(pager, sectionLayout.layoutParams)

            // A single deals card gets no page indicator.
            if (cardList.size > 1) {
                val indicator = createPageIndicator(pager, cardList.size)
                indicator.isFocusable = false
                indicator.isFocusableInTouchMode = false
                sectionLayout.addView(indicator)
            }

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = DimenUtils.toDp(10).toInt()
            sectionLayout.layoutParams = layoutParams
            homePageInterface.getCardContainer().addView(sectionLayout)
        }
    }

    /**
     * Trip cards are tagged with their arrival airport code, so each map value is looked up as a view tag.
     * Only the pager from the latest createUpcomingTripsSection is searched, and values with no
     * matching card are skipped.
     */
    open fun updateCardImages(imagesMap: Map<Int, String>) {
        cardPager?.let { cardPager->
            imagesMap.values.forEach { code ->
                val layout = cardPager.findViewWithTag<TripCardView>(code)
                layout?.let { layout ->
                    loadDestinationImage(layout, code)
                }
            }
        }
    }

    /**
     * All refresh work is left to the adapter; nothing happens before a recent-search section has
     * been built.
     */
    open fun updateRecentSearchImages(imagesMap: Map<Int, String>) {
        recentSearchAdapter?.notifyImagesChanged(imagesMap)
    }

    /**
     * Receives maps from the analytics listener set in refreshHomePage, and the same map feeds
     * both the recent-search adapter and the trip pager.
     */
    open fun applyImages(imagesMap: Map<Int, String>) {
        updateRecentSearchImages(imagesMap)
        updateCardImages(imagesMap)
    }

    /**
     * Null data is ignored for every type. Types other than the two listed are dropped without
     * reaching the superclass.
     */
    override fun onCardTypeChanged(type: String, data: Any?) {
        if (data == null) return
        // The dynamic branch casts data unchecked, so the value must really hold DynamicView
        // elements.
        when (type) {
            "CARD_TYPE_DYNAMIC" -> renderDynamicViews(data as List<DynamicView>)
            "CARD_TYPE_STATIC" -> super.onCardTypeChanged(type, data)
        }
    }

    /**
     * An empty list leaves the current cards in place. Otherwise the container is emptied and
     * sections are appended in list order, with unknown view types skipped.
     */
    open fun renderDynamicViews(dynamicViewList: List<DynamicView>) {
        if (homePageInterface.getCardContainer() != null && dynamicViewList.isNotEmpty()) {
            homePageInterface.getCardContainer().removeAllViews()

            dynamicViewList.forEach { dynamicView ->
                when (dynamicView.getType()) {
                    carouselType -> {
                        createUpcomingTripsSection(createUpcomingTripViews(dynamicView))
                    }
                    // When the header flag is off no parse happens, so the section is built from
                    // data stored by an earlier render, or skipped if none exists.
                    listType -> {
                        if (dynamicView.isShowHeader()) {
                            parseCardData(dynamicView)
                        }
                        createRecentSearchSection()
                    }
                    // The same rule holds for deals: without a parse, createDealsSection uses the
                    // custom cards kept from before.
                    stackType -> {
                        if (dynamicView.isShowHeader()) {
                            parseCardData(dynamicView)
                        }
                        createDealsSection()
                    }
                }
            }
        }
    }

    /**
     * The builder is started and a CardsClearAction is sent only when the dynamicHomeCard config
     * value is non-empty. The image listener is set on every refresh.
     */
    override fun refreshHomePage() {
        super.refreshHomePage()
        if (LocalizedStrings.getConfigValue("dynamicHomeCard").isNotEmpty()) {
            DynamicCardBuilder.start(context)
            EventBus.subject().onNext(CardsClearAction())
        }
        homePageInterface.getAnalytics().setMapListener { images -> applyImages(images) }
    }

    /**
     * Callers must ensure searchData is non-null, which createRecentSearchSection checks first.
     * The adapter gets the activity through a WeakReference, so it does not keep the activity
     * reachable by itself. showCards runs before the adapter is attached to the list.
     */
    open fun createRecentSearchRecycler(sectionLayout: LinearLayout): RecyclerView {
        val activityRef = WeakReference(activity)
        recentSearchAdapter =
            RecentCardsAdapter(searchData!!, searchMaps, activityRef).apply { showCards() }
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recentSearchAdapter
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }.also { sectionLayout.addView(it) }
    }

    private fun attachScrollListener(view: RecyclerView) {
        addAutoScrollListener(view, null, false)
    }

    /**
     * With autoScroll on and a runnable given, every scroll event restarts the recent-search
     * timer, so the task fires one interval after the list last moved.
     */
    private fun addAutoScrollListener(view: RecyclerView, runnable: Runnable?, autoScroll: Boolean) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (autoScroll && runnable != null) {
                    // Handler() binds to the looper of the thread running onScrolled, and that
                    // handler is handed to the scheduled task.
                    val handler = Handler()
                    scheduleRecentSearchScroll(handler, runnable)
                }
            }
        })
    }



    private fun scheduleRecentSearchScroll(handler: Handler, runnable: Runnable) {
        // The config value is in seconds, so "5" gives 5000 ms. A blank or non-numeric value
        // schedules no scroll.
        val interval =
            (LocalizedStrings.getConfigValue("dhpRecentSearchAutoScrollRefreshInterval").toLongOrNull() ?: return) * 1000
        // Cancelling first keeps at most one pending recent-search task from this method.
        recentSearchScrollTimer?.cancel()
        recentSearchScrollTimer = Timer()
        recentSearchScrollTimer?.schedule(RecentSearchScrollTask(handler, runnable), interval)
    }

    /**
     * data must be non-null. An unrecognised shape returns without touching any field.
     */
    open fun parseCardData(dynamicView: DynamicView) {
        val data = dynamicView.getData()
        val cardDataType = getCardDataType(data!!)

        when {
            cardDataType.isEmpty() -> return
            cardDataType == searchDataType -> {
                // Search data must hold the search list at index 0 and the fare maps, or null, at
                // index 1; a one-element list fails on the second read.
                val dataPair = data as ArrayList<*>
                if (listType.isNotEmpty() && dataPair.isNotEmpty()) {
                    searchData = dataPair[0] as ArrayList<SearchData>
                    searchMaps = dataPair[1] as ArrayList<LinkedHashMap<String, FarePrice>>?
                }

            }
            cardDataType == customCardType -> {
                val cardData = data as List<CustomCardObject>
                if (cardData.isNotEmpty()) {
                    // Positions are 1-based and follow the sorted order. For example, three cards
                    // sorted as X, Y, Z get 1, 2 and 3, and that number is what
                    // bindCustomCardClick sends to analytics. onEachIndexed returns the same list,
                    // so customCards holds the numbered cards.
                    val sortedCardData = cardData.sortedWith(CustomCardOrder).onEachIndexed { index, card ->
                        card.setPosition(index + 1)
                    }
                    customCards = sortedCardData
                }
            }
        }
    }

    /**
     * Returns an empty list when the view reports no upcoming trips, which makes
     * createUpcomingTripsSection add nothing.
     */
    open fun createUpcomingTripViews(dynamicView: DynamicView): List<Any> {
        val tripViews = ArrayList<Any>()
        if (dynamicView.hasUpcomingTrips()) {
            // Trips are visited in the natural order of their map keys. Values that are not
            // TripObject are skipped, and each trip contributes one or more cards.
            val sortedTrips = dynamicView.getTrips().toSortedMap()
            for (key in sortedTrips.keys) {
                if (sortedTrips[key] is TripObject) {
                    tripViews.addAll(createTripCards(sortedTrips[key] as TripObject))
                }
            }
        }
        return tripViews
    }

    /**
     * Only the first element is inspected. A list whose first element is a list is search data,
     * and one whose first element is a CustomCardObject is custom-card data. Anything else,
     * including an empty list or a value that is not an ArrayList, yields an empty type.
     */
    fun getCardDataType(data: Any): String {
        var cardDataType = ""
        if (data is ArrayList<*>) {
            if (data.size > 0) {
                if (data[0] is ArrayList<*>) {
                    cardDataType = searchDataType
                } else if (data[0] is CustomCardObject) {
                    cardDataType = customCardType
                }
            }
        }
        return cardDataType
    }

    /**
     * With header text, the section starts with a styled TextView carrying contentDesc. With empty
     * text, the section itself gets a top margin in place of the header's spacing.
     */
    private fun createSectionLayout(headerText: String, contentDesc: String): LinearLayout {
        val layoutParamsMain = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val sectionLayout = LinearLayout(context).apply {
            layoutParams = layoutParamsMain
            orientation = LinearLayout.VERTICAL
        }

        if (headerText.isNotEmpty()) {
            val headerView = TextView(context).apply {
                text = headerText
                contentDescription = contentDesc
                val headerParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                ViewStyler.applyStyle(this, "dhpSectionHeading", context)

                headerParams.topMargin = DimenUtils.toDp(20).toInt()
                headerParams.bottomMargin = DimenUtils.toDp(15).toInt()
                headerParams.leftMargin = DimenUtils.toDp(11).toInt()
                headerParams.rightMargin = DimenUtils.toDp(11).toInt()
                layoutParams = headerParams
            }
            sectionLayout.addView(headerView)
        } else {
            layoutParamsMain.apply {
                topMargin = DimenUtils.toDp(20).toInt()
                sectionLayout.layoutParams = this
            }
        }

        return sectionLayout
    }

    /**
     * The custom-card branch registers a page listener whether or not scrolling is enabled and
     * tells it which through scrollEnabled; auto-scroll starts only when enableCustomCardsScroll
     * is true. The other branch leaves pager setup and its listener to superclass methods, using
     * the enableStaticCardScroll flag.
     */
    private fun configureCardScroll(list: List<Any>, pager: CardPager, isCustomCard: Boolean) {
        if (isCustomCard) {
            val isScrollEnabled = LocalizedStrings.getConfigValue("enableCustomCardsScroll").asBoolean()
            if (isScrollEnabled) {
                startAutoScroll(list, pager, isCustomCard)
                bindPagerListener(pager, scrollEnabled = true, isCustomCard = isCustomCard, listSize = list.size)
            } else {
                bindPagerListener(pager, scrollEnabled = false, isCustomCard = isCustomCard, listSize = list.size)
            }
        } else {
            setupCardsPager(list, pager)
            addPagerListener(pager, LocalizedStrings.getConfigValue("enableStaticCardScroll").asBoolean(), list.size)
        }
    }

    /**
     * Either target may be null and is then skipped, so one runnable can drive a pager, a
     * recent-search list or both.
     */
    private fun createAutoScrollRunnable(cardsList: List<Any>?, cardPager: CardPager?, recentSearchRecyclerView: RecyclerView?): Runnable {
        return Runnable {
            cardsList?.let {
                cardPager?.let { pager ->
                    if (RecentSearchCard.isAutoScrollEnabled()) {
                        showPreviousCard(pager, it)
                    } else {
                        showNextCard(pager, it)
                    }
                }

            }

            // The adapter must be a RecentCardsAdapter and the layout manager a
            // LinearLayoutManager, or the casts throw.
            recentSearchRecyclerView?.let {
                val adapter = it.adapter as RecentCardsAdapter
                val manager = it.layoutManager as LinearLayoutManager
                // Wrap example with four items: a first visible position of 1 scrolls to 2, while
                // 3 resets to -1 and scrolls to 0. With nothing visible the position is
                // RecyclerView.NO_POSITION, which is -1, so it also scrolls to 0.
                var position = manager.findFirstVisibleItemPosition()

                if (position == adapter.itemCount - 1) {
                    position = -1
                }
                position++
                it.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * The runnable is stored per kind before scheduling, because the timer task reads the field
     * when it fires. A single card never schedules a scroll, either on start or on reattach.
     */
    private fun startAutoScroll(list: List<Any>, pager: CardPager, isCustomCard: Boolean) {
        val handler = Handler()

        if (isCustomCard) {
            customCardScrollRunnable = createAutoScrollRunnable(list, pager, null)
        } else {
            tripScrollRunnable = createAutoScrollRunnable(list, pager, null)
        }

        if (list.size > 1) {
            scheduleAutoScroll(handler, isCustomCard)
        }

        // Reattaching the pager restarts its kind's timer, and detaching cancels that timer.
        pager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (list.size > 1) {
                    scheduleAutoScroll(handler, isCustomCard)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (isCustomCard) customCardScrollTimer?.cancel() else tripScrollTimer?.cancel()
            }
        })
    }

    /**
     * Each call schedules one run after the configured number of seconds, so "4" gives 4000 ms. A
     * missing or non-numeric value returns before the old timer is cancelled, so any task already
     * pending stays in place.
     */
    private fun scheduleAutoScroll(handler: Handler, isCustomCard: Boolean) {
        if (isCustomCard) {
            val customCardInterval = (LocalizedStrings.getConfigValue("dhpCustomCardAutoScrollRefreshInterval").toLongOrNull() ?: return) * 1000
            customCardScrollTimer?.cancel()
            customCardScrollTimer = Timer()
            // TimerTask.run executes on the Timer's background thread, so the runnable is posted
            // to the handler instead of being called directly.
            customCardScrollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    customCardScrollRunnable?.let { handler.post(it) }
                }
            }, customCardInterval)
        } else {
            val tripInterval = (LocalizedStrings.getConfigValue("dhpTripCardAutoScrollRefreshInterval").toLongOrNull() ?: return) * 1000
            tripScrollTimer?.cancel()
            tripScrollTimer = Timer()
            tripScrollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    tripScrollRunnable?.let { handler.post(it) }
                }
            }, tripInterval)
        }
    }

    /**
     * Adds nothing for an empty list. The header section, pager and indicator are added to the
     * container as three siblings, so the header section does not contain the pager. Unlike the
     * deals section, the indicator is added even for a single card, and no auto-scroll is set up
     * here.
     */
    fun createUpcomingTripsSection(cardsToInject: List<Any>) {
        if (cardsToInject.isEmpty()) return

        cardPager = CardPager(context)
        val sectionHeader = createSectionLayout(LocalizedStrings.getString("tx_merciapps_your_upcoming_trips"), "upcomingTripCardHeader")
        val adapter = CardsPagerAdapter(cardsToInject)
        cardPager?.adapter = adapter
        cardPager?.setPageTransformer(true, CardPageTransformer())
        cardPager?.isFocusable = true
        cardPager?.isFocusableInTouchMode = true

        // Same reversal as the deals pager: the first card in the list is shown first and sits at
        // the last index.
        if (RecentSearchCard.isAutoScrollEnabled()) {
            adapter.setItems(cardsToInject.reversed())
            cardPager?.currentItem = cardsToInject.size - 1
        }

        val pageIndicator = cardPager?.let { createPageIndicator(cardPager!!, cardsToInject.size) }
        pageIndicator?.let { it.isFocusable = false; it.isFocusableInTouchMode = false }

        homePageInterface.getCardContainer().apply {
            addView(sectionHeader)
            addView(cardPager)
            addView(pageIndicator)
        }
    }


    /**
     * The listener receives this controller together with the scroll flag, the card kind and the
     * card count.
     */
    private fun bindPagerListener(pager: CardPager, scrollEnabled: Boolean, isCustomCard: Boolean, listSize: Int) {
        val listener = PagerScrollListener(this, scrollEnabled, isCustomCard, listSize)
        pager.addOnPageChangeListener(listener)

        // Deferred until the pager's pending UI work has run
        pager.post(PagerPostRunnable(listener, pager))
    }

    /**
     * Only a logged-in user's first profile is used. Its billing city, or an empty string when the
     * address or city is missing, becomes the filter, and an empty profile list leaves the filter
     * unchanged.
     */
    private fun loadAirportCodes() {
        if (AppEnvironment.isLoggedIn()) {
            dataStore.loadProfiles { profiles ->
                if (profiles.isNotEmpty()) {
                    val profile = profiles[0]
                    val address = profile.billingAddress
                    val city = address?.city ?: ""
                    cityFilter = city
                }
            }
        }
    }

    /**
     * Per-segment cards are built only when the trip has segments and check-in is open or its
     * close counter is negative. Otherwise, or when every segment is hidden, a single trip-level
     * card from createTripCard is returned, so the result is never empty.
     */
    private fun createTripCards(trip: TripObject): List<TripCardView> {
        val editor = AppPreferences.get().edit()
        editor.putString(airportCodesKey, "")
        editor.apply()
        val cardList = ArrayList<TripCardView>()
        if (trip.getSegments().isNotEmpty() && (trip.getCheckInOpen() || trip.getCheckInClosesCounter() < 0)) {
            var legId = -1
            val segmentCardMap = HashMap<TripSegment, TripCardView>()
            for (segment in trip.getSegments()) {
                if(!segment.isHidden()) {
                    val tripCard = TripCardView(context, null)
                    val code = segment.airportCode
                    tripCard.setTag(code)
                    val layout = tripCard.topLayoutImage

                    // The airport image is tried first, and the segment's own image is bound when
                    // there is no code or the load reports failure.
                    if (code == null || !loadAirportImage(layout, code, context)) {
                        tripCard.bindSegmentImage(segment)
                    }
                    if(trip.getIsWarningPresent()) {
                        RecentSearchCardHelper.showWarningBadge(tripCard)
                    }

                    RecentSearchCardHelper.bindSegmentHeader(tripCard, segment)
                    RecentSearchCardHelper.bindTripDetails(tripCard, trip, segment, context)
                    // The first visible segment fixes the leg. With visible segments on legs 0, 0
                    // and 1, only the two leg-0 cards are kept, wired for clicks and passed to the
                    // flight status binder, while the leg-1 card is built but dropped.
                    if (cardList.isEmpty()) {
                        legId = segment.legIndex
                    }
                    if (legId == segment.legIndex) {
                        bindTripCardClicks(tripCard, trip)
                        segmentCardMap[segment] = tripCard
                        cardList.add(tripCard)
                    }
                    // The index comes from the full segment list, hidden segments included, so a
                    // hidden last segment means no card requests destination images.
                    if (trip.getSegments().indexOf(segment) == trip.getSegments().lastIndex) {
                        tripCard.requestDestinationImages()
                    }
                }
            }
            // The flight status binder runs only when flightStatusWindow converts to a nonzero
            // number, and it sees only the cards of the kept leg.
            val showFlightStatus = LocalizedStrings.getConfigValue("flightStatusWindow").toIntOrZero()
            if (showFlightStatus != 0) {
                val cardBinder = FlightStatusCardBinder()
                cardBinder.bind(context, segmentCardMap, trip)
            }
        } else {
            addDefaultTripCard(cardList, trip)
        }
        if (cardList.isEmpty()) {
            addDefaultTripCard(cardList, trip)
        }

        return cardList
    }

    /**
     * A top image is loaded only for a non-empty URL. An empty city filter triggers a profile
     * lookup so that a later maps action may have a city. The shared binder runs before the
     * overridable bindCustomCard, whose default only wires the click.
     */
    private fun createCustomCardView(customCardObject: CustomCardObject) = CustomCardView(context).apply {
        val img = customCardObject.getTopImageUrl() ?: ""
        if (img.isNotEmpty()) setTopImage(img)
        if (cityFilter.isEmpty()) loadAirportCodes()
        RecentSearchCard.bindCustomCard(this, customCardObject)
        bindCustomCard(this, customCardObject)
    }

    open fun bindCustomCard(cardView: CustomCardView, customCardObject: CustomCardObject) {
        bindCustomCardClick(cardView, customCardObject)
    }

    /**
     * A card without an action ignores taps and sends no analytics. Otherwise name, title and
     * action must be non-null for the analytics event, which carries the card's 1-based position.
     */
    fun bindCustomCardClick(cardView: CustomCardView, customCardObject: CustomCardObject) {
        cardView.setOnClickListener {
            val actionType = customCardObject.getAction() ?: return@setOnClickListener
            val analyticsAction = ActionEventFactory.instance.build(
                customCardObject.getName()!!,
                customCardObject.getTitle()!!,
                "DHP CUSTOM CARD",
                customCardObject.getAction()!!,
                customCardObject.getPosition()
            )
            homePageInterface.getAnalytics().trackEventJson("CARD_ACTION", analyticsAction)

            // For bookaflight, a deal that is present but invalid shows an expired toast instead
            // of opening search, while a card with no deal opens search with a null deal in the
            // bundle.
            if (actionType == "bookaflight") {
                if (customCardObject.getDeal() != null) {
                    customCardObject.getDeal()?.let { deal ->
                        if (deal.isValid()) {
                            val bundle = bundleOf("customDealData" to customCardObject.getDeal())
                            homePageInterface.getAnalytics().openSearch(activity, bundle)
                        } else {
                            es.dmoral.toasty.Toasty.error(
                                context,
                                LocalizedStrings.getString("tx_merciapps_deal_expired"),
                                Toast.LENGTH_LONG,
                                true
                            ).show()
                        }
                    }
                } else {
                    val bundle = bundleOf("customDealData" to customCardObject.getDeal())
                    homePageInterface.getAnalytics().openSearch(activity, bundle)
                }
            } else {
                handleCustomCardAction(actionType, customCardObject)
            }
        }
    }

    /**
     * The webview action needs the context to be an AppCompatActivity for its cast and sends the
     * request over the event bus as a WEB_VIEW event from HOME. Maps cards need a known city
     * filter, and unknown actions are only logged.
     */
    private fun handleCustomCardAction(actionType: String, customCardObject: CustomCardObject) {
        when (actionType) {
            "webview" -> {
                val bundle = bundleOf(
                    "WV_TITLE" to customCardObject.getTitle(),
                    "WV_REQ_URL" to customCardObject.getUrl(),
                    "WV_TYPE" to ""
                )
                EventBus.subject().onNext(
                    TripListModifiedEvent(
                        "HOME",
                        "WEB_VIEW",
                        WeakReference(context as AppCompatActivity),
                        bundle
                    )
                )
            }
            "browser" -> context.openUrl(customCardObject.getUrl(), StyleUtils.parseColor("primaryColor"))
            mapsType -> {
                if (cityFilter.isEmpty()) {
                    es.dmoral.toasty.Toasty.error(
                        context, LocalizedStrings.getString(
                            "tx_merciapps_loyalty_nearby_partner_unavailable"
                        )
                    ).show()
                } else {
                    openNearbyPartner(customCardObject)
                }
            }
            else -> Timber.d("Unable to navigate from custom card")
        }
    }

    /**
     * Builds a deal-card event with the given position and total. It replaces the params map on
     * the object from PaxInfoFactory and then sends it under the MAppCustomCard key.
     */
    private fun trackStaticCard(position: Int, totalCards: Int) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val param  = PaxInfoFactory.create(context, connectivityManager)
        val customDealEvent: MutableMap<String, String> = HashMap()
        customDealEvent[AnalyticsKey.INSTANCE_ID.value] = AppStrings.getSecondaryValue()
        customDealEvent[AnalyticsKey.CARD_POSITION.value] = position.toString()
        customDealEvent[AnalyticsKey.TOTAL_CARDS.value] = totalCards.toString()
        customDealEvent["card_type"] = "deal card"
        param.params = customDealEvent
        homePageInterface.getAnalytics().trackEvent(AnalyticsKey.MAppCustomCard.value, param)
    }

    /**
     * Null or blank stored partner data starts a fetch from the card's URL and shows the
     * unavailable message for this tap. With data present, the matching partner's URL opens
     * through a view intent, and the unavailable message is shown when none matches.
     */
    private fun openNearbyPartner(customCardObject: CustomCardObject) {
        DatabaseReader.instance.read(nearbyPartnerKey) { partnerData : String? ->
            if (partnerData != null && !partnerData.isBlank()) {
                // For example, a filter of "Rome" is matched against city names, while any
                // three-letter value, even a city name such as "Rio", is matched against city
                // codes.
                val partners = PartnerLookup.instance.getPartners(partnerData)
                // a three-character filter is matched as a city code
                var match = if (cityFilter.length == 3) {
                    findMatchingPartner(cityCodeType, partners)
                } else {
                    findMatchingPartner(cityNameType, partners)
                }
                if (match == null) {
                    es.dmoral.toasty.Toasty.error(
                        context,
                        LocalizedStrings.getString("tx_merciapps_loyalty_nearby_partner_unavailable")
                    ).show()
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(match.getUrl()))
                    context.startActivity(intent)
                }
            } else {
                NearbyPartnerDataFetchService.fetchPartnerData(customCardObject.getUrl(), context, "customCard")
                es.dmoral.toasty.Toasty.error(
                    context,
                    LocalizedStrings.getString("tx_merciapps_loyalty_nearby_partner_unavailable")
                ).show()
            }
        }
    }

    /**
     * Returns the first match or null. Codes are compared upper-cased and names lower-cased, so
     * "par" matches "PAR" and "PARIS" matches "Paris", while partners with a null code or name
     * never match.
     */
    private fun findMatchingPartner(
        cityKey: String,
        partners: List<NearbyPartner>
    ) = if (cityKey == cityCodeType) {
        partners.find { it.getCityCode()?.toUpperCase() == cityFilter.toUpperCase() }
    } else {
        partners.find { it.getCityName()?.toLowerCase() == cityFilter.toLowerCase() }
    }

    /**
     * Builds the trip-level card used when per-segment cards are not shown, and wires its clicks
     * with the upcoming-trip analytics name.
     */
    private fun createTripCard(trip: TripObject): TripCardView {
        val tripCard = TripCardView(context, null)
        val code = trip.arrAirportIATA

        // Without an arrival airport the card has no tag, so updateCardImages cannot find it.
        code?.let {
            tripCard.setTag(it)
            val layout = tripCard.topLayoutImage
            // The airport image is tried first and the trip image is the fallback; with no arrival
            // airport, neither image is bound here.
            if (!loadAirportImage(layout, it, context)) {
                tripCard.bindTripImage(trip)
            }
        }
        RecentSearchCardHelper.bindTripHeader(tripCard, trip)
        if(trip.getIsWarningPresent()) {
            RecentSearchCardHelper.showWarningBadge(tripCard)
        }
        RecentSearchCardHelper.bindTripDetails(tripCard, trip, null, context)
        bindTripCardClicks(tripCard, trip, true)
        return tripCard
    }

    private fun addDefaultTripCard(list: ArrayList<TripCardView>, trip: TripObject) {
        val tripCard = createTripCard(trip)
        list.add(tripCard)
    }


    /**
     * The action JSON is built once per card and reused on every tap. isUpcoming only changes the
     * analytics name sent with reaccommodation tracking. Both containers share one listener, so
     * tapping either one behaves the same.
     */
    open fun bindTripCardClicks(tripCard: TripCardView, trip: TripObject, isUpcoming: Boolean = false) {
        val action = ActionEventFactory.instance.build(
            "UPCOMING_TRIP",
            "UPCOMING_TRIP",
            "CARD_CATEGORY_STANDARD",
            "ACTION_CARD",
            0
        )

        val tripDetailAnalytics = if (isUpcoming) "DHPUpcominngTripCardClick" else "DHPFlightStatusCradClick"

        val clickListener = View.OnClickListener {
            // Trips with a warning open trip details and track reaccommodation. Others track
            // CARD_ACTION and open trip details by booking reference.
            if (trip.getIsWarningPresent()) {
                RecentSearchCardHelper.openTripDetails(context, trip)
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                RecentSearchCardHelper.trackReaccommodation(
                    context,
                    connectivityManager,
                    "self reaccomodation",
                    tripDetailAnalytics
                )
            } else {
                handleTripCardClick(action, trip)
            }
        }

        tripCard.dhpTripCardMiddleContainer.setOnClickListener(clickListener)
        tripCard.dhpTripCardBottomContainer.setOnClickListener(clickListener)
    }

    private fun handleTripCardClick(action: JSONObject, trip: TripObject) {
        homePageInterface.getAnalytics().trackEventJson("CARD_ACTION", action)
        val tripNavigator =
            TripWebNavigator(WeakReference(context))
        // A missing booking reference or last name is passed as an empty string.
        tripNavigator.openTripDetailsWithKey(
            trip.getBookingRef() ?: "",
            trip.getLastName() ?: "",
            "",
            "HOME"
        )
    }

    /**
     * Stops the DynamicCardBuilder that refreshHomePage may have started, after the superclass has
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        DynamicCardBuilder.stop()
    }

}
