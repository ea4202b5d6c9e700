package com.dalrotia.mdesmdp.navigation

import androidx.appcompat.app.AppCompatActivity
import app.mobile.modules.shared.components.buttons.CustomButton
import app.callbacks.prefs.AppPreferences
import app.browser.asBoolean
import app.checkin.AppEnvironment
import app.config.AppConfigHolder
import app.events.EventBus
import app.notification.registration.CemRegistrar
import app.state.StateWrapper
import app.ui.action.TripListModifiedEvent
import app.ui.state.NavigationState
import com.dalrotia.mdesmdp.AppController
import com.dalrotia.mdesmdp.services.localnotifications.RemindersTriggerService
import com.dalrotia.mdesmdp.activities.MainActivity
import com.dalrotia.mdesmdp.profile.TripProfileRefresher
import org.rekotlin.StoreSubscriber
import java.lang.ref.WeakReference

/**
 * Carries out the navigation requests (TripListModifiedEvent) that screens dispatch into the
 * store. A request that needs a page host waits until MainActivity attaches itself; AppController
 * makes the handler last in its onCreate, and it is ready once it listens to the store.
 */
class NavigationHandler : StoreSubscriber<NavigationState> {

    private var host: WeakReference<AppCompatActivity>? = null
    private val pending = ArrayList<TripListModifiedEvent>()
    private var ready = false
    private val whenReady = ArrayList<() -> Unit>()

    init {
        EventBus.getStore().subscribe(this) { it.select { state: StateWrapper -> state.navigation } }
        ready = true
    }

    /** Runs [block] once the handler listens to the store (at once after AppController.onCreate). */
    fun runWhenReady(block: () -> Unit) {
        if (ready) block() else whenReady.add(block)
    }

    /** MainActivity hands itself over on create; requests held until then are carried out. */
    fun attach(activity: AppCompatActivity) {
        host = WeakReference(activity)
        val held = ArrayList(pending)
        pending.clear()
        held.forEach { handle(it) }
    }

    fun detach(activity: AppCompatActivity) {
        if (host?.get() === activity) host = null
    }

    override fun newState(state: NavigationState?) {
        state?.event?.let { handle(it) }
    }

    private fun handle(event: TripListModifiedEvent) {
        when (event.destination) {
            // The selection is stored in the preferences before the event is posted.
            "COUNTRY_CHANGE" -> AppPreferences.getPreferences().getString("COUNTRY_SITE", null)
                ?.let { AppEnvironment.setCountrySite(it) }
            "LANGUAGE_CHANGE" -> AppPreferences.getPreferences().getString("LANGUAGE", null)
                ?.let { AppEnvironment.setLanguage(it) }
            // No watch is paired with the app; an updated trip list sets the check-in reminders and,
            // where the site has the apps' notifications, registers the trips for push tracking.
            "DISPATCH_TO_WATCH" -> event.bundle?.takeIf { it.containsKey("UPDATED_TRIP_LIST") }?.let {
                RemindersTriggerService.enqueueWork(AppController.getInstance(), it)
                if (AppConfigHolder.getValue("enableAppsNotification").asBoolean()) {
                    CemRegistrar.instance.registerTrips(it.getString("UPDATED_TRIP_LIST").orEmpty(), AppEnvironment.notificationAppKey())
                }
            }
            else -> {
                val activity = host?.get()
                if (activity == null || activity.isFinishing) pending.add(event) else route(activity, event)
            }
        }
    }

    /** Opens the requested page in the attached activity's page host. */
    private fun route(activity: AppCompatActivity, event: TripListModifiedEvent) {
        val navigator = (activity as? MainActivity)?.navigator ?: return
        val source = event.source
        when (event.destination) {
            "WEB_VIEW" -> navigator.showWebView(event.bundle, source)
            "COOKIE_PREFERENCE" -> navigator.showBackNavigable(source, event.bundle, "COOKIE_PREFERENCE", true)
            "BOARDING_PASS_DETAILS" -> navigator.showBoardingPassDetails(source, event.bundle, "BOARDING_PASS_DETAILS", true)
            "VIEW_PROFILE" -> navigator.navigate(source, "VIEW_PROFILE", hashMapOf("ADD_TO_BACKSTACK" to true), event.bundle)
            // A profile tap: the profile when signed in, else the login page.
            "PROFILE_CLICK" -> if (AppEnvironment.isLoggedIn()) {
                navigator.navigate(source, "VIEW_PROFILE", hashMapOf("ADD_TO_BACKSTACK" to true), event.bundle)
            } else {
                navigator.handleCustomButton(CustomButton(type = "LOGIN"), hashMapOf("ADD_TO_BACKSTACK" to true), event.bundle, source)
            }
            "PROFILE_REFRESH" -> TripProfileRefresher.INSTANCE.refresh(activity, true) { }
            // A search handed over (recent search card, chat, home): the search page with it.
            "SEARCH_PAGE" -> navigator.handleCustomButton(CustomButton(type = "BOOKFLIGHT"), hashMapOf(), event.bundle, source)
            "HOME", "BOARDINGPASS" ->
                navigator.handleCustomButton(CustomButton(type = event.destination), hashMapOf(), event.bundle, source)
            "POSITIVE_RATING" -> openAppStore(activity)
            // The sign-in pages' moves: to the login page, out of the session, to the trips tab.
            "LOGIN", "LOGOUT" -> navigator.handleCustomButton(CustomButton(type = event.destination), hashMapOf(), event.bundle, source)
            "MYTRIPS" -> navigator.handleCustomButton(CustomButton(type = "RETRIEVE"), hashMapOf(), event.bundle, source)
            // The loyalty pages (password, enrolment, the profile's tiles) go through the navigator's own routing.
            else -> navigator.navigate(source, event.destination, hashMapOf("ADD_TO_BACKSTACK" to true), event.bundle)
        }
    }
}
