/*
 * Turns the cards part of the store state into listener callbacks for the home page, and sends
 * user actions to the event bus. subscribe registers the presenter for that state, delivered only
 * when it differs from the previous value. It also forwards each image-name map from
 * ImageNameResolver to the map listener, and unsubscribe undoes both. newState picks static or
 * dynamic cards and reports title, empty state, cards and the welcome outcome through the
 * listeners given to the setters. The other methods dispatch actions that fill that state, such as
 * static cards, a welcome card, and tracking or navigation events.
 */
package home.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.events.EventBus
import app.config.AppConfigHolder
import com.airline.app.home.database.ProfileDbWorkerImpl
import app.home.recentsearch.HomeFragment
import com.airline.app.home.worker.ProfileDbWorker
import app.client.mobile.media.images.ImageNameResolver
import app.checkin.AppEnvironment
import app.analytics.provider.AddTripRequest
import com.dalrotia.mdp.reduxAppStore.models.dynamicViews.DynamicView
import shared.platform.core.data.model.profile.ProfileData
import app.ui.action.AddTripEvent
import app.ui.action.CardFlowAction
import app.ui.action.CardsUpdateAction
import app.ui.action.TripListModifiedEvent
import app.ui.state.CardsState
import app.state.StateWrapper
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomePagePresenter(
    homePageFragment: Fragment,
    private val homePageProfileDbWorkerInterface: ProfileDbWorker = ProfileDbWorkerImpl()
) : StoreSubscriber<CardsState> {
    private var stringListener: ((String?) -> Unit)?= null
    private var emptyListener: (() -> Unit)? = null
    private var successListener: (() -> Unit)? = null
    private var failureListener: (() -> Unit)? = null
    private var cardsListener: ((String?, Any?) -> Unit)? = null
    private var mapListener: ((Map<Int, String>) -> Unit)? = null
    private var subscription: Disposable? = null
    private var fragmentRef: WeakReference<Fragment> = WeakReference(homePageFragment)

    fun trackEvent(key: String, analyticsData: AddTripRequest) {
        // Both tracking methods send an AddTripEvent under the given key; this one carries an
        // AddTripRequest, trackEventJson a JSONObject.
        EventBus.getInstance().dispatch(AddTripEvent(key = key, analyticsData = analyticsData))
    }

    fun trackEventJson(key: String, actionEvent: JSONObject) {
        EventBus.getInstance().dispatch(AddTripEvent(key, actionEvent))
    }

    fun loadStaticCards() {
        val localizedStrings = AppConfigHolder.LocalizedStrings
        // Index i of titles, descriptions, buttons and actions describes card i, so all four lists
        // must keep the same order and a length of three.
        val titles: List<String> = listOf(
                localizedStrings.getLocalizedString("tx_merciapps_card_title_1"),
                localizedStrings.getLocalizedString("tx_merciapps_card_title_2"),
                localizedStrings.getLocalizedString("tx_merciapps_card_title_3")
        )
        val descriptions: List<String> = listOf(
                localizedStrings.getLocalizedString("tx_merciapps_card_description_1"),
                localizedStrings.getLocalizedString("tx_merciapps_card_description_2"),
                localizedStrings.getLocalizedString("tx_merciapps_card_description_3")
        )
        val buttons: List<String> = listOf(
                localizedStrings.getLocalizedString("tx_merciapps_card_button_1"),
                localizedStrings.getLocalizedString("tx_merciapps_card_button_2"),
                localizedStrings.getLocalizedString("tx_merciapps_card_button_3")
        )
        val actions: List<String> = listOf(
                localizedStrings.getConfigValue("staticCardAction1"),
                localizedStrings.getConfigValue("staticCardAction2"),
                localizedStrings.getConfigValue("staticCardAction3")
        )
        EventBus.getInstance().dispatch(CardsUpdateAction(titles, descriptions, buttons, actions))
    }

    fun showWelcome() {
        if (AppEnvironment.isLoggedIn())
            // Logged-in users get a welcome card built by WelcomeCardHandler from the first stored
            // profile; others get only the welcome title.
            homePageProfileDbWorkerInterface.fetchProfiles(WelcomeCardHandler)
        else EventBus.getInstance().dispatch(CardFlowAction(
                title = AppConfigHolder.LocalizedStrings.getLocalizedString("tx_merciapps_welcome_text_1")
        ))
    }

    private class HomeCardComparator : Comparator<DynamicView> {
        override fun compare(o1: DynamicView, o2: DynamicView): Int {
            // Orders dynamic cards ascending by getOrder, so a card with order 1 comes before one
            // with order 3.
            return compareValues(o1.getOrder(), o2.getOrder())
        }
    }


    fun getMapListener(): ((Map<Int, String>) -> Unit)? {
        return mapListener
    }

    private object ProfileCardFlow :  (Subscription<StateWrapper>) -> Subscription<CardsState?> {
        override fun invoke(stateSubscription: Subscription<StateWrapper>): Subscription<CardsState?> {
           // skipRepeats with == keeps newState from being called again when the new cards value
           // equals the previous one.
           return stateSubscription.select(CardMapper).skipRepeats(
                CardEqualityComparator
            )
        }

        object CardMapper : (StateWrapper) -> CardsState? {
            override fun invoke(state: StateWrapper): CardsState? {
                return state.cards;
            }
        }

        object CardEqualityComparator : (CardsState?, CardsState?) -> Boolean {
            override fun invoke(oldCards: CardsState?, newCards: CardsState?): Boolean {
                return areEqual(oldCards, newCards)
            }

            private fun areEqual(first: CardsState?, second: CardsState?): Boolean {
                return first == second
            }
        }

    }

    /**
     * @param activity activity from which the profile page is opened
     */
    fun openProfile(activity: AppCompatActivity) {
        // The WeakReference keeps the dispatched event from holding the activity alive.
        EventBus.getInstance().dispatch(
            TripListModifiedEvent(
                "HOME", "PROFILE_CLICK",
                WeakReference<AppCompatActivity>(activity)
            )
        )
    }

    /**
     * @param activity activity from which the search page is opened
     * @param bundle arguments passed to the search page
     */
    fun openSearch(activity: AppCompatActivity, bundle: Bundle) {
        EventBus.getInstance().dispatch(
            TripListModifiedEvent(
                HomeFragment::class.java.simpleName, "SEARCH_PAGE",
                WeakReference<AppCompatActivity>(activity),
                bundle
            )
        )
    }

    /**
     * Null cards are ignored. The title is always sent first, and on the static path dispatchCards
     * sends it again, so the string listener sees it twice.
     */
    override fun newState(cards: CardsState?) {
        cards?.apply {
            stringListener?.invoke(this.title)
            // Fires only for an empty non-null list; a null staticCards does not count as empty.
            if (this.staticCards?.isEmpty() == true) {
                emptyListener?.invoke()
            }
            // The length range only checks that dynamicHomeCard is not empty; with an empty value,
            // or with isDynamic false, the static path is taken.
            if (AppConfigHolder.LocalizedStrings.getConfigValue("dynamicHomeCard").length
                in 1..Int.MAX_VALUE &&
                this.isDynamic
            ) {
                if (this.dynamicCards?.isNotEmpty() == true) {
                    emptyListener?.invoke()
                    // The cast keeps the same list object, so sortWith reorders the list held by
                    // the cards state in place.
                    val dynamicViews = this.dynamicCards!! as ArrayList<DynamicView>
                    if (dynamicViews.size > 1) {
                        dynamicViews.sortWith(HomeCardComparator())
                    }
                    cardsListener?.invoke("CARD_TYPE_DYNAMIC", this.dynamicCards as List<DynamicView>)
                } else {
                    dispatchCards(this)
                }
            } else {
                dispatchCards(this)
            }
            // A null welcomeShown calls neither the success nor the failure listener.
            welcomeShown?.let {
                if (it) successListener?.invoke() else failureListener?.invoke()
            }
        }
    }

    private fun dispatchCards(cards: CardsState) {
        cards.apply {
           // For a null or empty static list the cards listener is not called; only the title
           // reaches the view.
           if (staticCards?.isNotEmpty() == true) {
                cardsListener?.invoke("CARD_TYPE_STATIC", staticCards)
            }
            stringListener?.invoke(title)
        }
    }

    fun subscribe() {
        EventBus.getInstance().subscribe(this, ProfileCardFlow)
        // subscription holds only the latest disposable, so call unsubscribe before subscribing
        // again, or the earlier image subscription stays active.
        subscription = ImageNameResolver.imageSubject.subscribe(object : Consumer<Map<Int, String>> {
            override fun accept(map: Map<Int, String>) {
                // The listener is read on each emission, so a map listener set after subscribe
                // still receives later maps.
                getMapListener()?.invoke(map)
            }
        })
    }

    fun unsubscribe() {
        EventBus.getInstance().unsubscribe(this)
        subscription?.dispose()
        // Clearing the field makes a second unsubscribe skip the dispose call.
        subscription = null
    }


    private object WelcomeCardHandler : (ArrayList<ProfileData>) -> Unit {
        override fun invoke(profiles: ArrayList<ProfileData>) {
            handleProfileObjects(profiles)
        }

        private fun handleProfileObjects(profileObjects: ArrayList<ProfileData>) {
            // With no stored profiles nothing is dispatched, so the logged-in user gets no welcome
            // card.
            if (profileObjects.size > 0) {
                val localizedStrings = AppConfigHolder.LocalizedStrings
                EventBus.getInstance().dispatch(
                    CardFlowAction(
                        card = profileObjects[0],
                        subTitle = localizedStrings.getLocalizedString("tx_merci_text_booking_home_welcome"),
                        title = localizedStrings.getLocalizedString("tx_merciapps_welcome_text_1")
                    )
                )
            }
        }
    }

    fun setFailureListener(failureListener: (() -> Unit)?) {
        this.failureListener = failureListener
    }


    fun setSuccessListener(successListener: (() -> Unit)?) {
        this.successListener = successListener
    }


    fun setEmptyListener(emptyListener: (() -> Unit)?) {
        this.emptyListener = emptyListener
    }


    fun setStringListener(stringListener: ((String?) -> Unit)?) {
        this.stringListener = stringListener
    }


    fun setCardsListener(cardsListener: ((String?, Any?) -> Unit)?) {
        this.cardsListener = cardsListener
    }


    fun setMapListener(mapListener: ((Map<Int, String>) -> Unit)?) {
        this.mapListener = mapListener
    }
}
