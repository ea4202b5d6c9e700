/*
 * Runs a trips page: setupScreen builds the worker, loading callbacks, header, tabs and loading
 * dialog, and onStart then registers the header presenter and loads the stored trip list. A loaded
 * list is sent to the hosting activity and parsed off the calling path, and the parsed trips are
 * published to the header presenter. The flags pagerReady and scrollPending link showLoading and
 * dismissLoading, so the tabs are revealed once and scrolled back to the start once after each
 * setupTabs. setupScreen has to run before onStart, because observeTripList reads the lateinit
 * worker.
 */
package app.trip.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import c.a.b.c0.addtrip.ui.AddTripFragment
import app.browser.BrowserUtilsKt.isNetworkStatusAvailable
import app.checkin.session.SessionStore
import app.checkin.trip.TripObject
import app.mobile.core.ui.dialog.LoadingDialog
import app.config.AppConfigHolder.LocalizedStrings
import app.trip.callbacks.TripListDbWorker
import app.trip.ui.PastTripFragment
import app.trip.ui.TripFragment
import app.trip.ui.UpcomingTripFragment
import app.trip.views.TabbedPageView
import app.trip.views.TripListWorker
import app.boardingpass.ui.ScrollToTab as ScrollTabToStartRunnable
import app.boardingpass.ui.ShowTabs as RevealTabsRunnable
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoroutineUtils
import com.dalrotia.mdp.androidLibs.R
import es.dmoral.toasty.Toasty
import org.jetbrains.anko.bundleOf
import java.lang.ref.WeakReference

open class TripListPresenter
(
    context: Context,
    fragment: Fragment,
    private val tripFragmentInterface: TabbedPageView,
) {

    // Context and fragment are held weakly, and each use goes through get()?.let, so once either
    // is collected the step that needs it does nothing.
    private var contextRef = WeakReference(context)
    private var fragmentRef = WeakReference(fragment)

    // Set by showLoading and cleared by dismissLoading, so the scroll to the first tab is posted
    // at most once per reveal.
    private var scrollPending : Boolean = false
    // Set only by setupTabs and cleared by showLoading, so the tab reveal happens once per tab
    // setup.
    private var pagerReady : Boolean = false

    // Assigned in createTripListWorker, so reading it before setupScreen throws
    // UninitializedPropertyAccessException.
    lateinit var tripListDBWorker: TripListWorker

    // Request code and tag are both passed when the add-trip dialog is shown.
    private val addTripRequestCode = 104

    private val addTripRequestTag = "ADD_TRIP_REQ_TAG"

    // Registering comes before loading so the callbacks bound in bindLoadingCallbacks are in place
    // when results arrive.
    open fun onStart(){
        tripFragmentInterface.headerPresenter.register()
        observeTripList()
    }

    // Calling dismissLoading here still posts a scroll that showLoading left pending.
    open fun onStop(){
        tripFragmentInterface.headerPresenter.unregister()
        dismissLoading()
    }

    // The names the trips page calls these by.
    fun setup(isIntegrated: Boolean) = setupScreen(isIntegrated)
    fun resume() = onStart()
    fun pause() = onStop()

    // The worker is created first because onStart's load depends on it, and the loading dialog
    // needs the fragment to be attached to an activity.
    open fun setupScreen(isIntegrated : Boolean) {
        createTripListWorker()
        bindLoadingCallbacks()
        setupHeader(isIntegrated)
        setupTabs()
        fragmentRef.get()?.let { tripFragmentInterface.setPageState(LoadingDialog(it.activity!!)) }
    }

    open fun setupHeader(isIntegrated: Boolean) {
        with(tripFragmentInterface.pageHeader){
            pageHeaderText.text = LocalizedStrings.getString("tx_merciapps_my_trips")
            pageHeaderIcon3.visibility = View.VISIBLE
            pageHeaderIcon3.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.add))
            // The third header icon becomes an add button, and its clicks are handled by
            // HeaderIconClickListener, which gets the header, this presenter and the integration
            // flag.
            pageHeaderIcon3.setOnClickListener(
                HeaderIconClickListener(
                    this,
                    this@TripListPresenter, isIntegrated
            ))

            // integrated pages show a back icon that closes the hosting activity
            if(isIntegrated) {
                pageHeaderIcon.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.back_arrow))
                    setOnClickListener {
                        fragmentRef.get()?.activity?.onBackPressed()
                    }
                }
            }
        }
    }

    open fun bindLoadingCallbacks() {
        with (tripFragmentInterface){
            // Trips found reveals the tabs, no trips runs dismissLoading, and an error opens the
            // add-trip dialog.
            headerPresenter.setOnTripsFound(this@TripListPresenter::showLoading)
            headerPresenter.setOnNoTrips(this@TripListPresenter::dismissLoading)
            headerPresenter.setOnError(this@TripListPresenter::displayAddTripDialog)
        }
    }

    open fun setupTabs() {
        // The fragment must be a TripFragment, and the page order, upcoming then past, matches the
        // order of the titles.
        fragmentRef.get()?.let{
            (it as TripFragment).run {
                tabViewPager.setup(
                    it.childFragmentManager, arrayListOf<Fragment>(UpcomingTripFragment(), PastTripFragment()),
                    arrayListOf(
                        LocalizedStrings.getString("tx_merciapps_upcoming_trips"),
                        LocalizedStrings.getString("tx_merciapps_past_trips")
                    )
                )
            }
        }
        // This is set even when the fragment reference is gone, so a later showLoading still runs
        // its reveal.
        pagerReady = true
    }

    open fun createTripListWorker() {
        tripListDBWorker = TripListDbWorker()
    }

    private fun observeTripList() {
        // The header presenter enters its loading state before the worker is asked for trips, and
        // the worker reports back through handleTripList.
        tripFragmentInterface.headerPresenter.startLoading()
        tripListDBWorker.loadTrips(this::handleTripList)
    }

    @SuppressLint("MissingPermission")
    private fun displayAddTripDialog() {
        val addLinkFragment = AddTripFragment()

        fragmentRef.get()?.let {
            // The dialog targets this fragment with the request code and tag set above.
            addLinkFragment.setTargetFragment(it, addTripRequestCode)
            addLinkFragment.show(it.fragmentManager!!,addTripRequestTag)

            // For the session key, a hyphen goes after the first three characters, so "ABC123"
            // becomes "ABC-123", and other keys pass the locator as given. Without network, a
            // localized error toast is shown instead, and if the context is gone nothing happens.
            addLinkFragment.setRequestParams { key: String, recLoc: String, lastName: String ->
                val clss = contextRef.get()
                clss?.let {
                    if (isNetworkStatusAvailable(it)) {
                        var reclocFinalValue = recLoc
                        // this key expects the record locator as "XXX-rest"
                        if (key == SessionStore.getSessionKey()) {
                            val safeReclocValue = recLoc.substring(0, 3)
                            reclocFinalValue =
                                "$safeReclocValue-${recLoc.substring(3)}"
                        }
                        tripFragmentInterface.headerPresenter.openTripDetailsWithKey(
                            reclocFinalValue, lastName, key
                        )
                    } else {
                        Toasty.error(
                            it,
                            LocalizedStrings.getString("tx_merciapps_no_internet"),
                            Toast.LENGTH_LONG,
                            false
                        ).show()
                    }
                }
            }
        }
    }

    private fun handleTripList(tripListStr: String?) {
        // A null or empty list skips the dispatch and parsing and only requests trips again.
        if (!tripListStr.isNullOrEmpty()) {

            fragmentRef.get()?.let {
                // The raw list goes to the activity only while the fragment is added, but parsing
                // below runs either way.
                if (it.isAdded) {
                    // feed the data to watch
                    with(tripFragmentInterface.headerPresenter) {
                        dispatch("TRIP_LIST_MODIFIED", "DISPATCH_TO_WATCH", WeakReference(it.activity as AppCompatActivity), bundleOf(
                            "UPDATED_TRIP_LIST" to tripListStr))
                    }
                }
            }

            // LoadTripsAction parses the string through CoroutineUtils, and a null result
            // publishes nothing and skips requestTrips.
            CoroutineUtils.runWithCallback(LoadTripsAction(tripListStr)){ tripList : ArrayList<TripObject>? ->
                // publish the data to view
                tripList?.let {
                    tripFragmentInterface.headerPresenter.publishUpcomingTrips(it)
                    tripFragmentInterface.headerPresenter.publishTrips(it)
                    tripFragmentInterface.headerPresenter.requestTrips()
                }
            }
        } else {
            tripFragmentInterface.headerPresenter.requestTrips()
        }
    }

    private fun dismissLoading(){
        // The scroll is posted to the tab view so it runs after pending layout, and the flag is
        // cleared so it happens once.
        if (scrollPending){
            val tabView = tripFragmentInterface.tabViewPager.tabView
            tabView.post(ScrollTabToStartRunnable(tabView))
            scrollPending = false
        }

    }


    private fun showLoading() {
        // Without a fresh setupTabs this does nothing, so repeated trips-found events reveal the
        // tabs only once.
        if (pagerReady) {
            scrollPending = true
            pagerReady = false
            val tabView = tripFragmentInterface.tabViewPager.tabView
            tabView.post(RevealTabsRunnable(tabView))
        }
    }
}
