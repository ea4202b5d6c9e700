package com.dalrotia.mdesmdp.navigation

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.boardingpass.ui.BoardingPassFragment
import app.shared.modules.chat.ChatbotPlugins
import app.checkin.ui.CheckinFragment
import app.config.AppConfigHolder
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.font.util.StyleUtils
import app.browser.PaxInfoFactory
import app.browser.asBoolean
import app.browser.BrowserUtilsKt.openUrl as openExternalUrl
import app.cookies.fragment.CookieBannerFragment
import app.enroll.ui.EnrollFragment
import app.events.AppEventBus
import app.flightstatus.ui.FlightStatusFragment
import app.forgotpassword.ui.ForgotPasswordFragment
import app.home.recentsearch.HomeFragment
import app.login.fragment.LoginFragment
import app.loyalty.fragments.ContactDetailsFragment
import app.loyalty.fragments.MilesStatementFragment
import app.loyalty.fragments.PassportDetailsFragment
import app.loyalty.fragments.PersonalInfoFragment
import app.loyalty.fragments.PreferencesFragment
import app.loyalty.fragments.ProfileFragment
import app.loyalty.fragments.DalnoZoMilesFragment
import app.loyalty.fragments.TravelCompanionsFragment
import app.loyalty.fragments.VouchersFragment
import app.mobile.modules.shared.components.buttons.CustomButton
import app.boardingpass.tracking.BoardingPassTracker
import app.shared.base.callbacks.FragmentCallbacks
import shared.platform.core.data.model.profile.ProfileData
import app.checkin.AppEnvironment
import app.ui.action.AddTripEvent
import app.ui.action.CustomButtonsAction
import app.morepage.MorePageFragment
import app.password.ui.ConfirmPasswordFragment
import app.search.page.SearchPageFragment
import app.shared.modules.security.ProtectionChecker
import app.settings.SettingsFragment
import app.trips.UpcomingTrips
import app.timetable.TimeTableFragment
import app.trip.ui.TripFragment
import com.dalrotia.mdesmdp.activities.MainActivity
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassDetailsFragment
import com.dalrotia.mdp.webview.WebViewActivity
import com.icomvision.czechairlines.R
import org.json.JSONObject
import timber.log.Timber
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Android-specific navigation helper.
 * Handles page-level navigation by showing the page fragments in the activity container
 * and by opening web views, the dialer and the profile pages.
 */
class FlowNavigator(private val activity: AppCompatActivity) : FragmentCallbacks, BoardingPassTracker {

    private val flowStack = ArrayList<String>()

    companion object {
        var currentFlow = ""
    }

    /**
     * Method to route the page on CustomButton click.
     *
     * @param customButton page button updated from the service call with the route keywords
     */
    private fun routeCustomButton(customButton: CustomButton, properties: HashMap<String, Any>, source: String = "") {

        val type = customButton.type.toString()
        // An explicit source wins. Otherwise buttons with order above 4 are treated as coming from
        // the More page: order 5 gives "MORE", while order 4 or lower uses currentFlow.
        val flow = if (source.isEmpty()) {
            if (customButton.order > 4) {
                "MORE"
            } else {
                currentFlow
            }
        } else {
            source
        }

        when {
            // Types are matched by substring in this order, and an unmatched type does nothing.
            type.contains("CUSTOM") -> {
                handleOpenUrlAction(customButton.action.toString(), customButton.actionData.toString(), customButton.title.toString())
                // The flow event is sent whether or not the link opened. Parse errors are caught
                // inside handleOpenUrlAction.
                sendFlowEvent(toPageId(flow), toPageId("CUSTOM"))
            }
            type.contains("VIEWPROFILE") -> openViewProfile(activity, customButton.title.toString(), source = flow)
            type.contains("CHATBOT") -> {
                val bundle = buildChatbotBundle(customButton)
                showWebView(bundle, flow)
            }
        }
    }

    /**
     * Method to open the dialer for BookByPhone flow
     *
     * @param customButton : CustomButton object
     */
    private fun dialPhone(customButton: CustomButton) {
        val actionData = customButton.actionData

        // A null actionData does nothing. The JSON needs a "url" key, so "+420123" becomes
        // "tel:+420123".
        actionData?.let {
            try {
                val url = JSONObject(actionData).getString("url")
                Intent(Intent.ACTION_DIAL).apply {
                    val phoneNumber = "tel:$url"
                    data = Uri.parse(phoneNumber)
                    // Without a matching dialer the intent is not started, so a missing dialer is
                    // never reported as an error.
                    if (resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(this)
                    }
                }
            } catch (exception: Exception) {
                Timber.e(exception.toString())
            }
        }
    }

    /**
     * To navigate the page clicked in the home page footer tab bar
     * ChatPage, FlightStatusPage, CheckInPage etc,
     *
     * @param type        route destination type
     * @param source      page id where the navigation starts
     * @param bundle      to pass args between pages
     * @param properties  map contains animation transition and back press existing boolean value
     * @param addToBackStack
     */
    private fun routeDestination(type: String, source: String, bundle: Bundle?, properties: HashMap<String, Any>, addToBackStack: Boolean) {

        // The first matching substring in this order wins. For LOGOUT the session is cleared
        // first. Profile type "1ALOY" then shows home; any other type shows login, tagged with the
        // LOGOUT type.
        when {
            type.contains("BOOKFLIGHT") -> showBookFlight(source, bundle, properties, "BOOKFLIGHT", addToBackStack)
            // CHECKIN_HOME also contains HOME, so it is matched first.
            type.contains("CHECKIN_HOME") -> showCheckin(source, bundle, properties, type, addToBackStack)
            type.contains("HOME") -> showHome(source, bundle, properties, "HOME", addToBackStack)
            type.contains("RETRIEVE") -> showRetrieve(source, bundle, properties, type, addToBackStack)
            type.contains("FLIFO") -> showFlightStatus(source, bundle, properties, type, addToBackStack)
            type.contains("TIMETABLE") -> showTimetable(source, bundle, properties, type, addToBackStack)
            type.contains("BOARDINGPASS") -> showBoardingPass(source, bundle, properties, type, addToBackStack)
            type.contains("MORE") -> showMoreTab(source, bundle, properties, type, addToBackStack)
            type.contains("SETTING") -> showSettings(source, bundle, properties, type, addToBackStack)
            type.contains("LOGIN") -> showLogin(source, bundle, properties, type, addToBackStack)
            type.contains("LOGOUT") -> {
                logout()
                if (AppConfigHolder.getConfigValue("profileType") == "1ALOY") {
                    showHome(source, bundle, properties, "HOME", addToBackStack)
                } else {
                    showLogin(source, bundle, properties, type, addToBackStack)
                }
            }
        }

        // The event is sent even when no branch matched; toPageId maps unknown types to "".
        sendFlowEvent(toPageId(source), toPageId(type))
    }

    /**
     * Method to open url in internal/external webView and support the deeplink
     * [action] include openURLInner or openURLOuter
     * [url] the resource URI (a string of characters)
     * [navigation] include booking /check-in
     * [isProtectionRequired] whether protection is required for this url
     */
    private fun handleOpenUrlAction(action: String, actionData: String, customButtonTitle: String) {
        try {
            // "url" is required and getString throws without it. The other keys are optional, and
            // optString returns a default when they are absent.
            var url = JSONObject(actionData).getString("url")
            val protectionRequired = JSONObject(actionData).optString("isProtectionRequired")
            val isProtectionRequired = protectionRequired.asBoolean()
            val navigationKey = JSONObject(actionData).optString("navigation")
            var navigationValue = ""

            // When a navigation key is present, the JSON's isProtectionRequired is ignored and
            // true is passed. A check-in link opens only when the package name equals the app id,
            // and then only from inside the protection callback. Any other key, such as "booking",
            // opens at once.
            if (navigationKey.isNotEmpty()) {
                if (navigationKey == "check-in") {
                    with(activity) {
                        if (packageName == AppEnvironment.getAppId()) {
                            ProtectionChecker.checkProtection(packageName ?: "com.dalrotia.mdp") {
                                url = buildUrl(url, navigationKey)
                                navigationValue = mapFlowToCode(navigationKey)
                                openUrl(action, customButtonTitle, url, navigationValue, true)
                            }
                        }
                    }
                } else {
                    navigationValue = mapFlowToCode(navigationKey)
                    openUrl(action, customButtonTitle, url, navigationValue, true)
                }
            } else {
                openUrl(action, customButtonTitle, url, navigationValue, isProtectionRequired)
            }
        } catch (exception: Exception) {
            Timber.e(exception.toString())
        }
    }

    /**
     * Method to open url in internal/external webView
     * [action] openURLInner opens the internal webView, any other action opens the url outside
     * [title] is the title of this link e.g. "Check-in"
     * [url] is the resource uri
     * [navigation] is the flow code of the link
     * [isProtectionRequired] marks the link as not custom in the internal webView
     */
    fun openUrl(action: String, title: String, url: String, navigation: String, isProtectionRequired: Boolean = true) {
        // Only the exact action "openURLInner" opens the internal web view. Any other action,
        // including an empty one, opens the url outside the app in the primary color.
        // WV_IS_CUSTOM_LINK is the inverse of isProtectionRequired, so protection true gives
        // false.
        when (action) {
            "openURLInner" -> AnkoInternals.internalStartActivity(
                activity,
                WebViewActivity::class.java,
                arrayOf(
                    "WV_TITLE" to title,
                    "WV_REQ_URL" to url,
                    "WV_TYPE" to "",
                    "WV_IS_CUSTOM_LINK" to !isProtectionRequired
                )
            )
            else -> openExternalUrl(activity, url, StyleUtils.parseColor("primaryColor"))
        }
    }

    /**
     * method to map fragment tag name to find the page is supported header page or not.
     */
    private fun mapFragmentTag(tag: String): String {
        // This maps fragment tags to the names used by tabPages(). Unknown tags pass through
        // unchanged, so "RETRIEVE" stays "RETRIEVE".
        return when (tag) {
            "home_page_fragment" -> "HOME"
            "search_page_fragment" -> "BOOKFLIGHT"
            "VIEW_PROFILE" -> "VIEWPROFILE"
            else -> tag
        }
    }

    /**
     * method to add the encryption parameters to a check-in url
     */
    private fun buildUrl(url: String, navigation: String): String {
        // Only "check-in" urls are changed. An existing query is kept and the values are encoded.
        // For example, "base?lang=en" becomes "base?lang=en&ENC=<stored value>&ENCT=2".
        val builder = Uri.parse(url).buildUpon()
        builder.apply {
            if (navigation == "check-in") {
                val encrypt = AppPreferences.getPreferences().getString("ENCRYPTION", "")
                appendQueryParameter("ENC", encrypt)
                appendQueryParameter("ENCT", "2")
            }
        }
        return builder.toString()
    }

    private fun showFragment(activity: AppCompatActivity, fragment: Fragment, bundle: Bundle?, properties: HashMap<String, Any> = HashMap(), fragmentTag: String, container: Int = R.id.container, addToBackStack: Boolean) {
        try {
            // A missing REVERSE_ANIMATION becomes the text "null". ANIMATE_TRANSACTION counts only
            // when it is the Boolean true; the string "true" does not.
            val isReverseTransition = (properties.get("REVERSE_ANIMATION")).toString().asBoolean()
            val isAnimationTransaction = properties["ANIMATE_TRANSACTION"] == true
            val source = bundle?.get("source")

            // The transaction is skipped when the requested tag already equals currentFlow, so
            // tapping the page that is already shown adds nothing. Before the first page,
            // currentFlow is empty and every tag passes.
            if (currentFlow != fragmentTag || currentFlow == "") {
                val transaction = activity.supportFragmentManager.beginTransaction()

                if (isAnimationTransaction) {
                    // Each branch passes one enter and one exit animation. The reverse pair slides
                    // to the left, the normal pair to the right.
                    if (isReverseTransition) {
                        transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left)
                    } else {
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    }
                }

                fragment.arguments = bundle
                transaction.replace(container, fragment, fragmentTag)
                if (addToBackStack) transaction.addToBackStack(fragmentTag)

                // currentFlow is updated only when the host is MainActivity. With any other
                // activity, the guard above keeps comparing against the previous tag.
                if (activity is MainActivity) {
                    if (source == "LOGIN_PAGE_FRAGMENT" && fragmentTag == "RETRIEVE") {
                        fragment.parentFragmentManager.popBackStack()
                    }

                    if (activity.tabPages().contains(mapFragmentTag(fragmentTag))) {
                        currentFlow = fragmentTag
                        fragment.parentFragmentManager.popBackStack(null, 1)
                    } else {
                        currentFlow = fragmentTag
                    }
                }
                transaction.commit()
            }
        } catch (exception: IllegalStateException) {
            Timber.e(exception)
        }
    }

    /**
     * method to build bundle for chatbot WebView
     */
    private fun buildChatbotBundle(customButton: CustomButton): Bundle {

        // actionData must be JSON with a "url" key. Parse errors are not caught here.
        val actionData = customButton.actionData.toString()
        val title = customButton.title.toString()
        val url = JSONObject(actionData).getString("url")

        if (AppEnvironment.isLoggedIn()) {
            UserProfileLoader.INSTANCE.loadUserProfiles()
        }
        val plugins = ChatbotPlugins.getPlugins()

        return bundleOf(
            "WV_TITLE" to title,
            "WV_REQ_URL" to url,
            "WV_TYPE" to "CHATBOT",
            "WV_SOURCE" to "CHATBOT"
        ).apply {
            // getPlugins must return an ArrayList of Parcelable items; otherwise this cast throws
            // ClassCastException.
            putParcelableArrayList("WV_LIST_OF_PLUGINS", plugins as ArrayList<out Parcelable>)
        }
    }

    /**
     * method to map between the navigation key and the flow code
     */
    private fun mapFlowToCode(navigation: String): String {
        // Unknown keys give an empty code.
        return when (navigation) {
            "check-in" -> "SSCI"
            "booking" -> "DDS"
            else -> ""
        }
    }

    /**
     * Method to navigate booking flow using the object
     *
     * @param source     page id
     * @param bundle     page arguments to be handled
     * @param properties page transition properties
     * @param tag        page id
     * @param addToBackStack flag to add the fragment in history
     */
    fun showBookFlight(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = SearchPageFragment.Companion.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    fun showSettings(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        showFragment(activity, SettingsFragment.newInstance(this), bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the time table fragment to the activity container
     *
     * @param source
     * @param bundle
     * @param properties
     * @param addToBackStack
     */
    fun showTimetable(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = TimeTableFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the travel companions fragment to the activity container
     *
     * @param source
     * @param bundle
     * @param properties
     * @param addToBackStack
     */
    fun showTravelCompanions(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = TravelCompanionsFragment.FACTORY.create(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the trip fragment to the activity container
     *
     * @param source
     * @param bundle
     * @param properties
     * @param addToBackStack
     */
    fun showRetrieve(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = TripFragment.newInstance(this)
        // showFragment reads "source" to handle the case of opening retrieve from the login page.
        // A null bundle carries no source.
        bundle?.putString("source", source)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the profile fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showViewProfile(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = ProfileFragment.FACTORY.newInstance(this, this)

        (activity as? MainActivity)?.run {
            // The bar is hidden only when the profile page is not a tab page.
            // onFragmentViewCreated shows it again for tab pages.
            if (!tabPages().contains(mapFragmentTag(tag)))
                binding.bottomBar.visibility = View.GONE
        }

        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the vouchers fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showVouchers(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = VouchersFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * Method to send the navigation event between pages
     *
     * @param source              : page id where user click the link/button
     * @param destinationFlowType : page id or online service request type or chatbot flowType
     */
    fun sendFlowEvent(source: String, destinationFlowType: String) {
        // Tracking is disabled on the request before it is posted. For example, origin "HOMEPAGE"
        // and destination "LOGINPAGE" are stored under the FLOW_ORIGIN and FLOW_DESTINATION keys.
        activity.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            val request = PaxInfoFactory.create(activity, it as ConnectivityManager)
            val flowParams: MutableMap<String?, String?> = HashMap()
            flowParams[AnalyticsKey.FLOW_ORIGIN.value] = source
            flowParams[AnalyticsKey.FLOW_DESTINATION.value] = destinationFlowType
            request.isTrackingEnabled = false
            request.setFlowParams(flowParams)
            AppEventBus.getDefault().post(AddTripEvent(AnalyticsKey.MAppNavigation.value, request))
        }
    }


    fun handleCustomButton(customButton: CustomButton, properties: HashMap<String, Any> = HashMap(), bundle: Bundle? = null, src: String = "") {
        // The type is matched with endsWith here but with contains in routeCustomButton. Only
        // types ending in CUSTOM, VIEWPROFILE or CHATBOT go there, and their bundle and src are
        // not used.
        val type = customButton.type.toString()
        when {
            type.endsWith("CUSTOM") || type.endsWith("VIEWPROFILE") || type.endsWith("CHATBOT") -> routeCustomButton(customButton, properties)
            type.endsWith("BOOKBYPHONE") -> dialPhone(customButton)
            else -> handleCustomButtonAction(customButton, properties, bundle, src)
        }

        // This runs after every button type, including dialer and web view buttons.
        val toolIcon = AppCompatResources.getDrawable(activity, R.drawable.img_page_back)
        toolIcon?.setTintList(null)
    }

    /**
     * check the navigation data and call the corresponding method to navigate to a relevant flow
     */
    fun navigateProfile(target: String, profileData: ProfileData?, properties: HashMap<String, Any>) {
        // Without profile data nothing is shown. Every page gets PROFILE_DATA and an empty source,
        // and an unknown target does nothing.
        if (profileData == null) return
        // Only a Boolean value counts; anything else means no back stack.
        val addToBackStack = properties["ADD_TO_BACKSTACK"] as? Boolean ?: false
        val bundle = bundleOf("PROFILE_DATA" to profileData)

        when (target) {
            "PREFERENCES" -> showPreferences("", bundle, properties, "PREFERENCES", addToBackStack)
            // the account information has no page of its own here
            "ACCOUNT_INFORMATION" -> Unit
            "VOUCHERS" -> showVouchers("", bundle, properties, "VOUCHERS", addToBackStack)
            "PERSONAL_INFORMATION" -> showPersonalInformation("", bundle, properties, "PERSONAL_INFORMATION", addToBackStack)
            "CONTACT_DETAILS" -> showContactDetails("", bundle, properties, "CONTACT_DETAILS", addToBackStack)
            "TRAVEL_COMPANIONS" -> showTravelCompanions("", bundle, properties, "TRAVEL_COMPANIONS", addToBackStack)
            "PASSPORT_DETAILS" -> showPassportDetails("", bundle, properties, "PASSPORT_DETAILS", addToBackStack)
            "MILES_ACTIVITIES" -> showMilesActivities("", bundle, properties, "MILES_ACTIVITIES", addToBackStack)
            "CLAIM_MISSING_MILES" -> {
                bundle.putBoolean("DISPLAY_BACK", true)
                showClaimMissingMiles("", bundle, properties, "CLAIM_MISSING_MILES", addToBackStack)
            }
        }
    }


    fun navigate(source: String, destination: String, properties: HashMap<String, Any>, bundle: Bundle?) {
        val addToBackStack = properties.get("ADD_TO_BACKSTACK") as? Boolean ?: false

        when (destination) {
            "VIEW_PROFILE" -> {
                // Inside this initializer, `bundle` still refers to the parameter, because the new
                // val is not in scope in its own initializer. The caller's arguments are copied so
                // that adding SOURCE leaves the caller's bundle untouched.
                val bundle = Bundle().apply {
                    bundle?.let { putAll(it) }
                    putString("SOURCE", source)
                }
                // properties is changed in place, so the caller's map keeps the animation flag.
                properties["ANIMATE_TRANSACTION"] = true
                showViewProfile(source, bundle, properties, "VIEW_PROFILE", addToBackStack)
                sendFlowEvent(toPageId(source), toPageId(destination))
                return
            }
            "FORGOT_PASSWORD_FRAGMENT" -> {
                val bundle = Bundle().apply {
                    bundle?.let { putAll(it) }
                    putString("SOURCE", source)
                }
                showForgotPassword(source, bundle, properties, "FORGOT_PASSWORD_FRAGMENT", addToBackStack)
                sendFlowEvent(toPageId(source), toPageId(destination))
                return
            }
            "CONFIRM_PASSWORD_FRAGMENT" -> {
                // Confirm password and enroll send no flow event, and they pass the caller's
                // bundle unchanged.
                showConfirmPassword(source, bundle, properties, destination, addToBackStack)
                return
            }
            "ENROLL_FRAGMENT" -> {
                val fragment = EnrollFragment.factory.newInstance(this)
                showFragment(activity, fragment, bundle, properties, "ENROLL_FRAGMENT", R.id.container, addToBackStack)
                return
            }
        }

        // Other destinations are treated as profile targets, and only when a bundle is given. The
        // data is read from "profileData", while pages receive it as PROFILE_DATA. A missing or
        // mistyped value shows nothing.
        if (bundle != null) {
            val profileData = bundle.get("profileData") as? ProfileData
            properties["ANIMATE_TRANSACTION"] = true
            navigateProfile(destination, profileData, properties)
        }
    }


    fun handleCustomButtonAction(customButton: CustomButton, properties: HashMap<String, Any>, bundle: Bundle?, src: String) {
        val type = customButton.type.toString()
        // A missing key turns into the text "null" before the boolean conversion.
        var addToBackStack = properties["ADD_TO_BACKSTACK"].toString().asBoolean()
        var pageBundle: Bundle? = null

        // Tab pages are never added to the back stack, even when ADD_TO_BACKSTACK is true.
        if (activity is MainActivity && activity.tabPages().contains(type)) {
            addToBackStack = false
        }

        val origin = if (customButton.order > 4) {
            "MORE"
        } else {
            currentFlow
        }

        if (origin == "MORE" || addToBackStack) {
            pageBundle = bundleOf("DISPLAY_BACK" to true)
        }

        // putAll lets the caller's bundle overwrite DISPLAY_BACK. Without a back flag, the
        // caller's own bundle is passed on and can be changed further down, for example when
        // showRetrieve adds "source".
        if (bundle != null) {
            if (pageBundle != null) {
                pageBundle.putAll(bundle)
            } else {
                pageBundle = bundle
            }
        }

        // This is computed before routeDestination changes currentFlow. A button with order 6 and
        // src "HOME" gives "MORE". A button with order 2, an empty src and currentFlow "HOME"
        // gives "HOME".
        val pageSource = if (origin == "MORE" || src.isEmpty()) origin else src
        routeDestination(type, pageSource, pageBundle, properties, addToBackStack)
        (activity as MainActivity).selectTab(customButton)
    }

    /**
     * Open WebView Activity on the ChatBot Plugins action
     */
    fun showWebView(bundle: Bundle?, src: String) {
        // A null bundle opens nothing, but the WEBVIEW flow event is still sent. Missing keys are
        // passed on as null extras.
        bundle?.let {
            AnkoInternals.internalStartActivity(
                activity,
                WebViewActivity::class.java,
                arrayOf(
                    "WV_TITLE" to it.getString("WV_TITLE"),
                    "WV_REQ_URL" to it.getString("WV_REQ_URL"),
                    "WV_TYPE" to it.getString("WV_TYPE"),
                    "WV_REQ_PARAMS" to it.getString("WV_REQ_PARAMS"),
                    "WV_SOURCE" to it.getString("WV_SOURCE"),
                    "WV_LIST_OF_PLUGINS" to it.getParcelableArrayList<Parcelable>("WV_LIST_OF_PLUGINS"),
                    "WV_INPUT_MODE" to it.getString("WV_INPUT_MODE")
                )
            )
        }

        sendFlowEvent(toPageId(src), "WEBVIEW")
    }


    fun logout() {
        AppEnvironment.setLoggedIn(false)
        val appPrefs = AppPreferences.getPreferences().edit()
        appPrefs.remove("1A-LOY-ACCESS-TOKEN")
        appPrefs.remove("1A-LOY-REFRESH-TOKEN")
        // commit writes synchronously, so both tokens are gone before the database clears start.
        appPrefs.commit()
        // The flag is cleared first, so the stored "login" value is "false".
        UpcomingTrips.putPref("login", AppEnvironment.isLoggedIn().toString())

        // The three clears are chained, each starting in the previous one's callback.
        // refreshUserState runs only after all three have finished, and it needs the host to be a
        // MainActivity.
        DatabaseReader.clear("DB_USERPROFILES") {
            DatabaseReader.clear("DB_USERPROFILES_RESPONSE") {
                DatabaseReader.clear("LIGHT_LOGIN") { (activity as MainActivity).refreshUserState() }
            }
        }
    }

    override fun onNavigate(source: String, destination: String) {
        val activity = activity
        if (activity is MainActivity) {
            when (destination) {
                "VIEW_PROFILE" -> {
                    // After enroll, back press returns to the home tab through handleCustomButton.
                    // Other sources only post CustomButtonsAction.
                    if (source == "ENROLL_FRAGMENT") {
                        activity.setBackPressHandler {
                            AppEventBus.getDefault().post(CustomButtonsAction())
                            val button = CustomButton(type = "HOME")
                            handleCustomButton(button)
                            false
                        }
                    } else {
                        activity.setBackPressHandler {
                            AppEventBus.getDefault().post(CustomButtonsAction())
                            true
                        }
                    }
                }
                "BOARDING_PASS_DETAILS" -> {
                    // This makes the bottom bar visible again, after showBoardingPassDetails hid
                    // it.
                    activity.setBackPressHandler {
                        activity.binding.bottomBar.visibility = View.VISIBLE
                        return@setBackPressHandler true
                    }
                }
            }
        }
    }

    fun toPageId(flow: String): String {
        // The first match wins, so the order of these checks decides the page id. The startsWith
        // checks ignore case, but the contains and equality checks do not. For example,
        // "more_items" gives "MORE", "LOGOUT" gives "LOGINPAGE", and an unknown flow gives "".
        return when {
            flow.startsWith("search", true) || flow.contains("BOOKFLIGHT") || flow == "search_page_fragment" -> "SEARCHPAGE"
            (flow.contains("HOME") && !flow.contains("CHECKIN_HOME")) || flow == "home_page_fragment" -> "HOMEPAGE"
            flow.startsWith("more", true) || flow.contains("MORE") -> "MORE"
            flow.startsWith("trip", true) || flow.contains("RETRIEVE") -> "TRIPPAGE"
            flow.startsWith("checkin", true) || flow.contains("CHECKIN_HOME") -> "CHECKIN"
            flow.contains("FLIFO") -> "FLIGHTSTATUS"
            flow.contains("TIMETABLE") -> "TIMETABLE"
            flow.contains("SETTING") -> "SETTINGSPAGE"
            flow.contains("BOARDINGPASS") -> "BOARDINGPASSPAGE"
            flow.startsWith("login", true) || flow.contains("LOGIN") || flow.contains("LOGOUT") || flow == "LOGIN_PAGE_FRAGMENT" -> "LOGINPAGE"
            flow.startsWith("profile", true) || flow == "VIEW_PROFILE" || flow.contains("VIEWPROFILE") -> "VIEWPROFILEPAGE"
            flow == "FORGOT_PASSWORD_FRAGMENT" -> "FORGOTPASSWORD"
            flow.contains("CHATBOT") || flow.contains("CUSTOM") || flow.endsWith("WEBVIEW") -> "WEBVIEW"
            flow == "BOARDING_PASS_DETAILS" -> "BOARDINGPASSDETAILS"
            flow == "app shortcut" -> "APPSHORTCUT"
            else -> ""
        }
    }

    /**
     * method to add boardingPassDetails fragment to the fragment stack
     *
     * @param source         : page id
     * @param bundle         : arguments to pass between fragments
     * @param tag            : page identification name
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showBoardingPassDetails(source: String, bundle: Bundle?, tag: String, addToBackStack: Boolean) {
        val fragment = BoardingPassDetailsFragment.FACTORY.newInstance(this, this)

        if (activity is MainActivity) {
            activity.binding.bottomBar.visibility = View.GONE
        }

        fragment.arguments = bundle
        // Empty properties mean no animation. The destination page id sent is always
        // BOARDINGPASSDETAILS.
        showFragment(activity, fragment, bundle, hashMapOf(), tag, R.id.container, addToBackStack)
        sendFlowEvent(toPageId(source), toPageId("BOARDING_PASS_DETAILS"))
    }

    /**
     * add the BoardingPass fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showBoardingPass(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = BoardingPassFragment.create(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the checkin fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showCheckin(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = CheckinFragment.FACTORY.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the confirmPassword fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showConfirmPassword(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = ConfirmPasswordFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the contactDetails fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showContactDetails(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = ContactDetailsFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    fun showBackNavigable(source: String, bundle: Bundle?, tag: String, addToBackStack: Boolean) {
        // The banner's callback triggers the activity's back press.
        val fragment = CookieBannerFragment.companion.create(this) {
            activity.onBackPressed()
        }
        showFragment(activity, fragment, bundle, hashMapOf(), tag, R.id.container, addToBackStack)
    }

    /**
     * add the flightStatus fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showFlightStatus(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = FlightStatusFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    override fun onFragmentCreated(tag: String) {
    }

    override fun onFragmentViewCreated(tag: String) {
        if (activity is MainActivity) {
            // Only tab pages make the bottom bar visible again; other pages leave it as it is.
            if (activity.tabPages().contains(mapFragmentTag(tag))) {
                if (!(activity.binding.bottomBar.visibility == View.VISIBLE)) {
                    activity.binding.bottomBar.visibility = View.VISIBLE
                }
            }

            // Every view except VIEW_PROFILE drops the current back handler. This lets the handler
            // that onNavigate sets for VIEW_PROFILE outlive the creation of that page's view.
            if (tag != "VIEW_PROFILE") {
                activity.setBackPressHandler(null)
            }

            // This runs after the reset above. Moving it earlier would let the reset wipe the
            // handler that restores the bottom bar.
            if (tag == "CONFIRM_PASSWORD_FRAGMENT") {
                activity.setBackPressHandler {
                    (activity as MainActivity).binding.bottomBar.visibility = View.VISIBLE
                    return@setBackPressHandler true
                }
            }
        }
    }

    /**
     * add the login fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showLogin(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = LoginFragment.newInstance(this)
        var pageBundle: Bundle? = bundleOf("DISPLAY_BACK" to true)

        // The default DISPLAY_BACK is merged with the caller's bundle, and the caller can override
        // it. Otherwise the caller's bundle is used as it is, and when that is null no source is
        // added.
        if (!flowStack.contains("LOGIN")) {
            bundle?.let {
                pageBundle?.putAll(it)
            }
        } else {
            pageBundle = bundle
        }
        pageBundle?.putString("source", source)
        showFragment(activity, fragment, pageBundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the forgotPassword fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showForgotPassword(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = ForgotPasswordFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the home fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showHome(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        // Home cards are turned into CustomButtons whose actionData is {"url": card url}, so they
        // follow the same path as page buttons. A null url becomes the text "null".
        val fragment = HomeFragment.newInstance(this) { customCardObject ->
            val actionData = JSONObject().put("url", customCardObject.url.toString()).toString()
            val button = CustomButton(
                action = customCardObject.action,
                type = customCardObject.type,
                title = customCardObject.title,
                actionData = actionData
            )
            handleCustomButton(button)
        }
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the miles activities fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showMilesActivities(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = MilesStatementFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the show claim missing miles fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showClaimMissingMiles(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = DalnoZoMilesFragment.FACTORY.create(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the more tab fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showMoreTab(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        // More page buttons ask for the back stack and animation. handleCustomButtonAction still
        // keeps tab pages off the back stack. TAB_CLICK is posted after the button has been
        // handled.
        val fragment = MorePageFragment.newInstance(this) { customButton ->
            handleCustomButton(customButton, hashMapOf(Pair("ADD_TO_BACKSTACK", true), Pair("ANIMATE_TRANSACTION", true)))
            AppEventBus.getDefault().post(AddTripEvent("TAB_CLICK", customButton))
        }
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the passportDetails fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showPassportDetails(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = PassportDetailsFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the personalInfo fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showPersonalInformation(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = PersonalInfoFragment.newInstance(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }

    /**
     * add the preferences fragment to the activity container
     *
     * @param source         : page id
     * @param bundle         : page arguments to be handled
     * @param properties     : page transition properties
     * @param tag            : page id
     * @param addToBackStack : flag to add the fragment in history
     */
    fun showPreferences(source: String, bundle: Bundle?, properties: HashMap<String, Any>, tag: String, addToBackStack: Boolean) {
        val fragment = PreferencesFragment.FACTORY.create(this)
        showFragment(activity, fragment, bundle, properties, tag, R.id.container, addToBackStack)
    }
}
