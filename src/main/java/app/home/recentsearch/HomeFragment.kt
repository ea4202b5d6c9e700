/*
 * Hosts the home page: in onCreateView it picks one of two page presenters from the
 * "dynamicHomeCard" config value and inflates the ScrollPageBinding. In onViewCreated it assigns
 * the bound views to the HomePageView properties before telling the presenter the view is ready.
 * Location flows one way: a granted permission result stores the choice and starts location
 * updates, each fix is sent for geocoding, and decoded strings return through this fragment's
 * Observer callbacks to the presenter. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package app.home.recentsearch

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.browser.asBoolean
import app.cards.CardAction
import app.checkin.params.DxRequestClient
import app.config.AppConfigHolder
import app.callbacks.prefs.PreferencesProvider
import app.checkin.AppEnvironment
import app.home.cards.HomeCardsController
import app.travel.mobile.home.cards.HomePagePresenter
import app.home.state.HomePageStateHandler
import app.home.view.HomePageView
import app.logging.AppLog
import app.shared.base.callbacks.FragmentCallbacks
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.GeoCoderIntentService
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.LocationHelper
import com.dalrotia.mdp.androidLibs.binding.ScrollPageBinding
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 * [Fragment] for home page
 */

class HomeFragment : Fragment(), Observer<String>, HomePageView {

    /**
     * Both are set in onCreateView from context and activity; reading either before that, or when
     * no host was attached then, throws UninitializedPropertyAccessException.
     */
    lateinit var safeContext: Context
    lateinit var safeActivity: AppCompatActivity
    private var _binding: ScrollPageBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, since
     * _binding is null outside that span.
     */
    private val binding get() = _binding!!
    /**
     * Set by newInstance before the fragment is attached, so onCreate and onViewCreated can report
     * to it; when it is null those reports are skipped.
     */
    override var fragmentCallbacks: FragmentCallbacks? = null
    override lateinit var pageHeader: PageHeader
    override lateinit var layoutForInjection: LinearLayout
    override lateinit var welcomeText1: TextView
    override lateinit var welcomeText2: TextView
    override lateinit var pageContainer: ScrollView
    override lateinit var homePageStateHandler: HomePageStateHandler
    lateinit var cardActionButtonListener: (CardAction) -> Unit
    /**
     * Holds the last non-null fix delivered to the callback in requestLocation.
     */
    private lateinit var location: Location
    /**
     * Null until onCreateView; every lifecycle and Observer forward uses a safe call, so events
     * that arrive earlier reach no presenter.
     */
    private var pagePresenter: HomePagePresenter? = null
    lateinit var airlineImage: ImageView
    /**
     * Matched against the lowercased background image URL in fetchLocationDetails.
     */
    private val nearbyPartnerKey = "nearbypartner"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists and uses the same tag string that onViewCreated later passes
        // to onFragmentViewCreated.
        fragmentCallbacks?.onFragmentCreated("home_page_fragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        context?.let { safeContext = it }
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        activity?.let { safeActivity = it as AppCompatActivity }

        val dynamicHomeCard = AppConfigHolder.getString("dynamicHomeCard")

        // A non-empty "dynamicHomeCard" value selects HomeCardsController, and an empty one
        // selects HomePagePresenter. The pagePresenter is built and cleared before any binding exists.
        pagePresenter = if (dynamicHomeCard.isNotEmpty()) {
            HomeCardsController(safeContext, this, safeActivity, this)
        } else {
            HomePagePresenter(safeContext, this, safeActivity, this)
        }
        pagePresenter?.clearBackgroundImage()

        _binding = ScrollPageBinding.inflate(inflater ,container ,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The location updates end with the page; a new page asks for them again.
        LocationHelper.getLocationCallback()?.let { LocationHelper.getFusedLocationClient()?.removeLocationUpdates(it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 5 is handled, and results for any other code are ignored. An empty
        // grantResults array, which Android delivers when a request is interrupted, takes the
        // denied branch.
        when (requestCode) {
            5 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val editor = PreferencesProvider.getPreferences().edit()
                    editor.putBoolean("ALLOW_ACCESS_LOCATION", true)
                    editor.apply()
                    // Location updates start only after the grant has been stored.
                    requestLocation()
                    AppLog.debug("Permission Granted")
                } else {
                    // On denial the presenter first gets the country from AppEnvironment. Two
                    // flags are then written through separate editors: access disallowed, then
                    // permission denied.
                    saveLocationPreference()
                    var editor = PreferencesProvider.getPreferences().edit()
                    editor.putBoolean("ALLOW_ACCESS_LOCATION", false)
                    editor.apply()
                    editor = PreferencesProvider.getPreferences().edit()
                    editor.putBoolean("LOCATION_PERMISSION_DENIED", true)
                    editor.apply()
                    AppLog.error("Permission Not Granted")
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // Every start asks the presenter to refresh, so returning to this fragment reloads the
        // page content.
        pagePresenter?.refreshHomePage()
    }

    override fun onStop() {
        super.onStop()
        pagePresenter?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageHeader = binding.pageHeader
        pageContainer = binding.scrollView
        layoutForInjection = binding.contentLayout
        welcomeText1 = binding.headerText
        welcomeText2 = binding.descriptionText
        airlineImage = binding.image

        val mcDesignerBorder: String? =
            DxRequestClient.instance.getConfigValue(safeContext, "MC_DESIGNER_BORDER")
        // When the config value reads as true, the image replaces both welcome texts; otherwise
        // all three keep the visibility that the layout gives them.
        if (mcDesignerBorder.asBoolean()) {
            airlineImage.visibility = View.VISIBLE
            welcomeText1.visibility = View.GONE
            welcomeText2.visibility = View.GONE
        }

        // The views and state handler are assigned before onViewReady, so the pagePresenter never
        // reaches uninitialized lateinit properties.
        homePageStateHandler = HomePageStateHandler(this)
        pagePresenter?.onViewCreated()
        fragmentCallbacks?.onFragmentViewCreated("home_page_fragment")


    }

    override fun onComplete() {
        pagePresenter?.onComplete()
    }

    /**
     * The pagePresenter receives the Disposable, so the pagePresenter, not this fragment, ends the
     * subscription.
     */
    override fun onSubscribe(d: Disposable) {
        pagePresenter?.onSubscribe(d)
    }

    fun saveLocationPreference() {
        // With no pagePresenter this falls back to an empty string, and the update call below is
        // skipped as well.
        val currentCountry: String = AppEnvironment.get()
        pagePresenter?.onLocationChanged(currentCountry)
    }

    /**
     * Requests the current location and fetches the location details for it
     */
    fun requestLocation() {
        // Each update replaces location with the newest fix; an update with no last location
        // returns early and leaves location unchanged.
        LocationHelper.startLocationUpdates { locationResult ->
            location = locationResult.lastLocation ?: return@startLocationUpdates
            fetchLocationDetails(location)
        }
    }

    fun fetchLocationDetails(location: Location) {
        val remoteConfig = AppConfigHolder
        val backgroundImage: String = remoteConfig.getString("dhpBackgroundImageUrl")
        // The country decode is skipped when the background URL contains the key in any letter
        // case. For example, ".../NearbyPartner.png" lowercases to a match.
        if (!backgroundImage.lowercase(Locale.getDefault()).contains(nearbyPartnerKey)) {
            GeoCoderIntentService.Companion(null).enqueueCountryDecode(safeContext, location)
        }
        // Same condition that chose HomeCardsController, so the city decode runs only for that
        // pagePresenter.
        if (remoteConfig.getString("dynamicHomeCard").isNotEmpty()) {
            GeoCoderIntentService.Companion(null).enqueueCityDecode(safeContext, location)
        }

        // Decoded results arrive on the main thread, and this fragment forwards them through
        // onNext, onError and onComplete to the pagePresenter.
        GeoCoderIntentService.getDecodedResults().observeOn(AndroidSchedulers.mainThread()).subscribe(
            this)
    }

    /**
     * Each decoded string, whether a country or a city result, goes to the presenter unchanged.
     * Every call to fetchLocationDetails adds a new subscription, and each active one delivers
     * here.
     */
    override fun onNext(t: String) {
        pagePresenter?.onLocationChanged(t)
    }

    override fun onError(e: Throwable) {
        pagePresenter?.onError(e)
    }

    companion object Factory {
        fun newInstance(
            fragmentCallbacks: FragmentCallbacks,
            cardActionButtonListener: (CardAction) -> Unit
        ): HomeFragment {
            // Arguments are set as properties rather than a Bundle, before the fragment is added,
            // so they are already present in onCreate.
            val homeFragment = HomeFragment()
            homeFragment.fragmentCallbacks = fragmentCallbacks
            homeFragment.cardActionButtonListener = cardActionButtonListener
            return homeFragment
        }
    }
}
