/*
 * Shows a settings screen where the user picks a language and a country, switches marketing,
 * operational and reminder notifications and calendar sync, and sees version details, with extra
 * developer rows on debuggable builds. onCreateView inflates the binding and captures the context
 * and activity. onViewCreated fetches the language list and then the country list, resolves the
 * current names, and only then calls setupViews, which fills and styles every row and registers
 * this fragment as click and checked-change listener. Toggle changes go through onCheckedChanged
 * into setter methods that save AppPreferences flags and update the switch. Picks from the
 * autocomplete dialog come back through onActivityResult, and onStart and onResume bring the
 * calendar and notification toggles back in line with system permission state.
 */
package app.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import app.checkin.AppEnvironment
import app.core.config.files.ConfigFileReader
import core.app.base.travel.managers.locale.LocaleRepository
import app.common.core.permission.CalendarPermissionHelper
import app.shared.base.callbacks.FragmentCallbacks
import app.common.events.MarketingDisabledEvent
import app.common.events.SettingsChangedEvent
import app.ui.action.TripListModifiedEvent
import app.config.AppConfigHolder
import app.browser.applyDirection
import app.browser.asBoolean
import app.browser.dpToPx
import app.browser.formatValues
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.browser.getDrawable
import app.browser.goToFragmentNotificationSettings
import app.browser.isFragmentNetworkAvailable
import app.browser.BrowserUtilsKt.isLayoutDirectionRTL
import app.browser.showSnackbar
import app.browser.showSnackbarWithAction
import app.network.request.ApiRequests
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.core.style.ViewStyler
import app.events.EventBus
import app.language.LanguageSelector
import app.navigation.ActivityNavigator
import app.notification.registration.Below15Registrar
import app.trips.UpcomingTrips
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.readAssetFile
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.FormPageBinding
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.alert
import java.lang.ref.WeakReference
import java.util.Locale
import timber.log.Timber

/**
 * Serves as its own click listener for the language and country rows and as its own checked-change
 * listener for all four switches, so onClick and onCheckedChanged tell the views apart by
 * comparing against the binding's views.
 */
class SettingsFragment : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Host callbacks passed to newInstance; may be null, so every call uses a safe call. It
     * receives onFragmentCreated and onFragmentReady with the "SETTINGS_FRAGMENT" tag.
     */
    private var listener: FragmentCallbacks? = null
    /**
     * Set in onCreateView from the fragment's context; any access before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var safeContext: Context

    lateinit var safeActivity: AppCompatActivity
    /**
     * Invoked only from the developer "Show Dependencies" button, with the text of the
     * dependencies.gradle asset.
     */
    private var languageCallback: ((String) -> Unit)? = null
    /**
     * Read from the "DISPLAY_BACK" argument in onCreateView; when true, setupViews shows the
     * header icon as a back button.
     */
    private var showBackButton = false
    lateinit var pageHeader: PageHeader
    /**
     * Non-null only between onCreateView and onDestroyView; read it through binding, or check it
     * for null in callbacks that may arrive after the view is destroyed.
     */
    private var _binding: FormPageBinding? = null

    /**
     * Both dialogs are kept so they can be dismissed from their own buttons and from the
     * lifecycle: calendarDialog in onDestroyView, notificationDialog in onStop.
     */
    private var calendarDialog: AlertDialog? = null
    private var notificationDialog: AlertDialog? = null

    /**
     * Explains that notifications are blocked at system level. Allow opens the system notification
     * settings. Don't Allow shows a snackbar whose action also opens those settings, then switches
     * off the toggle named by type, which both unchecks it and saves false. Any other type value
     * changes no toggle.
     */
    private fun showNotificationAccessDialog(message: String, type: String) {
        notificationDialog = safeContext.alert(
            AppConfigHolder.getString("tx_merciapps_notification_access_description"),
            AppConfigHolder.getString("tx_merciapps_notification_access_title")
        ) {
            positiveButton(AppConfigHolder.getString("tx_merciapps_allow")) {
                notificationDialog?.dismiss()
                goToFragmentNotificationSettings()
            }
            negativeButton(AppConfigHolder.getString("tx_merciapps_dont_allow")) {
                notificationDialog?.dismiss()
                requireView().showSnackbarWithAction(
                    safeContext,
                    message,
                    AppConfigHolder.getString("tx_merciapps_settings")
                ) {
                    goToFragmentNotificationSettings()
                }
                // Only these three type strings are handled; they match the values passed by
                // showNotificationDeniedDialog.
                when (type) {
                    "marketing" -> setMarketingNotifications(false)
                    "operational" -> setOperationalNotifications(false)
                    "reminders" -> setRemindersEnabled(false)
                }
            }
            // Not cancelable, so the user must choose one of the two buttons and the toggle always
            // ends in a defined state.
            isCancelable = false
        }.show() as AlertDialog
    }

    /**
     * Asks whether to grant calendar access before the runtime permission request. Allow either
     * sets the toggle and the saved flag on directly, when the system reports that a rationale
     * should be shown for either calendar permission, or requests both permissions with request
     * code 3, which onRequestPermissionsResult handles. Don't Allow unchecks the toggle, saves
     * false and shows a snackbar.
     */
    private fun showCalendarPermissionDialog() {

        calendarDialog = safeContext.alert(
            AppConfigHolder.getString("tx_merciapps_calendar_permission_description"),
            AppConfigHolder.getString("tx_merciapps_calendar_access_title")
                .formatValues(
                    listOf(
                        AppConfigHolder.getString("tx_merciapps_company")
                    )
                )
        ) {
            positiveButton(AppConfigHolder.getString("tx_merciapps_allow")) {
                calendarDialog?.dismiss()
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as Activity,
                        Manifest.permission.WRITE_CALENDAR
                    ) || ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as Activity,
                        Manifest.permission.READ_CALENDAR
                    )
                ) {
                    // Setting the switch here can fire onCheckedChanged, which calls
                    // setCalendarSyncEnabled(true); that call shows this dialog again only if
                    // permission is still missing.
                    binding.calendarToggleSwitch.isChecked = true
                    AppPreferences.getPreferences().edit {
                        putBoolean("allow_access_calendar", true)
                    }
                    Timber.d("Permission Access")
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                        ), 3
                    )
                }

            }
            negativeButton(AppConfigHolder.getString("tx_merciapps_dont_allow")) {
                calendarDialog?.dismiss()
                binding.calendarToggleSwitch.isChecked = false
                AppPreferences.getPreferences().edit {
                    putBoolean("allow_access_calendar", false)
                }
                // view can be null if the fragment's view is already gone when the button is
                // pressed, so the snackbar is skipped in that case.
                view?.let {
                    it.showSnackbar(
                        safeContext,
                        AppConfigHolder.getString("tx_merciapps_calendar_access_denied"),
                        AppConfigHolder.getString("tx_merciapps_settings")
                    )
                }
            }
            isCancelable = false
        }.show() as AlertDialog
    }

    /**
     * Maps a toggle type to the denied message: marketing and operational share one text, while
     * reminders uses the local-notification text. Any other type shows nothing.
     */
    private fun showNotificationDeniedDialog(type: String) {
        when (type) {
            "marketing" ->
                showNotificationAccessDialog(
                    AppConfigHolder.getString("tx_merciapps_notification_access_denied"),
                    "marketing"
                )

            "operational" ->
                showNotificationAccessDialog(
                    AppConfigHolder.getString("tx_merciapps_notification_access_denied"),
                    "operational"
                )

            "reminders" ->
                showNotificationAccessDialog(
                    AppConfigHolder.getString("tx_merciapps_localnotification_access_denied"),
                    "reminders"
                )
        }
    }

    /**
     * Calendar sync is offered only when the enableCalendarSync config is true and the
     * HUAWEI_BUILD property in www/config.properties is not "true". With no context, or with the
     * property missing, the String?.toBoolean() call yields false, so only the config flag
     * decides.
     */
    private fun isCalendarSyncEnabled(): Boolean {
        val properties = context?.let {
            ConfigFileReader.readProperties(it, "www/config.properties")
        }
        val huawei = properties?.getProperty("HUAWEI_BUILD").toBoolean()
        return AppConfigHolder.getConfig("enableCalendarSync").asBoolean() && !huawei

    }

    /**
     * Cached result of the system-level notification permission, refreshed in every onResume.
     * While it is false, switching marketing, reminders or operational on shows the denied dialog
     * instead of saving.
     */
    private var notificationsEnabled: Boolean = true

    /**
     * Dispatches SettingsChangedEvent when enabling and MarketingDisabledEvent when disabling,
     * then syncs the switch and saves pref_marketing_promotion. Setting isChecked to its current
     * value does not fire the change listener again, so a call from onCheckedChanged does not
     * loop.
     */
    private fun setMarketingNotifications(enabled: Boolean) {

        if (enabled) {
            EventBus.getDefault().dispatch(SettingsChangedEvent())
        } else {
            EventBus.getDefault().dispatch(MarketingDisabledEvent())
        }

        binding.notificationToggleSwitch.isChecked = enabled

        val pref = AppPreferences.getPreferences()
        pref.edit { putBoolean("pref_marketing_promotion", enabled) }

    }

    /**
     * Reads the stored trip list and re-registers every upcoming trip with Below15Registrar, using
     * "DELETE" when disabling and "PUT" when enabling. A null response registers nothing. The
     * switch and the pref_operational_notification flag are updated right away, without waiting
     * for the read.
     */
    private fun setOperationalNotifications(enabled: Boolean) {
        DatabaseReader.read("DB_TRIPLIST") { response ->
            response?.let {
                for (trip in UpcomingTrips.parseTrips(it)) {
                    if (!enabled) {
                        // If the user turns push notifications off we need to revoke them for all trips
                        Below15Registrar.instance.registerTrip(trip, "DELETE")
                    } else { // If the user turns on push notifications now we need to register all push notifications
                        Below15Registrar.instance.registerTrip(trip, "PUT")
                    }
                }
            }
        }

        binding.operationalNotificationToggleSwitch.isChecked = enabled

        val pref = AppPreferences.getPreferences()
        pref.edit { putBoolean("pref_operational_notification", enabled) }
    }

    /**
     * Reminders only sync the switch and save pref_local_notification; no event or registration
     * follows.
     */
    private fun setRemindersEnabled(enabled: Boolean) {

        binding.remindersToggleSwitch.isChecked = enabled

        val pref = AppPreferences.getPreferences()
        pref.edit { putBoolean("pref_local_notification", enabled) }
    }

    companion object {

        /**
         * Creates the settings fragment with the given callbacks.
         */
        fun newInstance(
            listener: FragmentCallbacks? = null,
            languageCallback: ((String) -> Unit)? = null
        ): SettingsFragment {
            // Listener and language callback are kept in fields only, not in the arguments Bundle.
            val fragment = SettingsFragment()
            fragment.listener = listener
            fragment.languageCallback = languageCallback
            return fragment
        }
    }

    /**
     * Raw JSON strings returned by AppConfigHolder.fetch for "langNameList" and "countries"; they
     * stay empty until the fetch callbacks run and are later handed to the autocomplete dialog.
     */
    private var languageList = ""
    /**
     * Display name and code of the current country, used for the country row text and the flag.
     * When no country matches, both fall back to AppEnvironment.getDefault().
     */
    private var countryName = ""
    private var countryList = ""
    private var languageName = ""

    private var countryCode = ""

    /**
     * Throws NullPointerException when read after onDestroyView or before onCreateView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Notifies the host as soon as the fragment is created, before any view exists.
        listener?.onFragmentCreated("SETTINGS_FRAGMENT")
    }

    /**
     * Handles picks from the autocomplete dialog: 111 is the country picker and 112 the language
     * picker, as set in onClick. The "airport" extra holds "code#name", e.g. "FR#France" gives
     * code "FR" and name "France". Results other than RESULT_OK, or with no extra, change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        var returnList: List<String>? = null
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                111 -> {
                    data?.extras?.get("airport")?.toString()?.apply {
                        returnList = this.split("#")
                    }

                    returnList?.let {
                        val code = it[0]
                        val name = it[1]
                        onCountryChanged(name, code)
                    }
                }

                112 -> {
                    data?.extras?.get("airport")?.toString()?.apply {
                        returnList = this.split("#")
                    }
                    returnList?.let {
                        val code = it[0]
                        val name = it[1]

                        // Picking the language that is already active is ignored, so no language
                        // reload is triggered.
                        if (code == AppEnvironment.getCurrentLanguage()) {
                            Timber.d("Language not changed")
                        } else {
                            onLanguageChanged(name, code)
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = arguments
        // A missing arguments Bundle or a missing key both default to false.
        showBackButton = args?.getBoolean("DISPLAY_BACK") ?: false
        context?.apply {
            this@SettingsFragment.safeContext = this
        }

        // The cast assumes the host activity is an AppCompatActivity; safeActivity is passed to
        // navigation and to LanguageSelector.
        activity?.let { this@SettingsFragment.safeActivity = it as AppCompatActivity }
        _binding = FormPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The calendar dialog is dismissed here because its buttons read binding, which becomes
        // null on the next line.
        calendarDialog?.dismiss()
        _binding = null
    }

    /**
     * Handles the calendar request made with code 3. Only grantResults[0] is checked, which is
     * READ_CALENDAR because it comes first in the requested array. An empty array, which is what a
     * cancelled request returns, counts as denied: the saved flag becomes false, the switch is
     * unchecked and a snackbar is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            3 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppPreferences.getPreferences().edit {
                        putBoolean("allow_access_calendar", true)
                    }
                    Timber.d("Permission Granted")
                } else {
                    AppPreferences.getPreferences().edit {
                        putBoolean("allow_access_calendar", false)
                    }
                    binding.calendarToggleSwitch.isChecked = false
                    view?.let {
                        it.showSnackbar(
                            safeContext,
                            AppConfigHolder.getString("tx_merciapps_calendar_access_denied"),
                            AppConfigHolder.getString("tx_merciapps_settings")
                        )
                    }
                    Timber.e("Permission Not Granted")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the system notification permission on every resume, so a change made in system
        // settings, for example after the Allow button opened them, is picked up.
        notificationsEnabled = NotificationManagerCompat.from(safeContext).areNotificationsEnabled()
        // If notifications are off at system level, this call saves false for each enabled feature
        // and, for operational, deregisters the trips.
        updateNotificationToggles()

    }

    override fun onStart() {
        super.onStart()
        // The switch is checked only when the runtime permission is held and the user's saved flag
        // is also true.
        syncCalendarToggle()
    }

    override fun onStop() {
        super.onStop()
        // Dismissed on stop so the dialog does not outlive the visible screen.
        notificationDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageHeader = binding.settingsPageHeader
        // With no config pack the user is sent home, and no settings content is built or reported
        // ready.
        val isNullOrConfigPack = AppConfigHolder.isConfigPackMissing()

        if (isNullOrConfigPack) {
            ActivityNavigator.openHome(safeActivity)
        } else {
            // The two fetches are nested so countryList is read only after languageList is loaded.
            // setupViews runs last, which means click and toggle listeners exist only once both
            // lists are filled. If no language matches the current code, the code itself is shown
            // as the language name.
            AppConfigHolder.fetch("langNameList") { response ->
                languageList = response.toString()
                val code = AppEnvironment.getCurrentLanguage()
                languageName =
                    LocaleRepository.findLanguage(code, languageList, LocaleRepository.getDefaultLocale())?.name ?: code
                AppConfigHolder.fetch("countries") { response ->
                    countryList = response.toString()
                    val country =
                        LocaleRepository.findCountry(
                            AppEnvironment.getDefault(),
                            LocaleRepository.getCountries(),
                            countryList
                        )

                    country?.let {
                        this.countryName = country.name
                        this.countryCode = country.code
                    } ?: run {
                        countryName = AppEnvironment.getDefault()
                        countryCode = AppEnvironment.getDefault()
                    }
                    // The fetch callbacks can return after the view is destroyed; checking
                    // _binding avoids touching a null binding.
                    if (_binding != null) setupViews()

                }

            }
            // Runs right after the first fetch is started, without waiting for its callbacks, so
            // the host may be told the fragment is ready before its rows are filled.
            listener?.onFragmentReady("SETTINGS_FRAGMENT")
        }

    }

    /**
     * Order matters: updateCalendarToggle and populateViews set switch states and texts before
     * registerListeners, so those first programmatic isChecked changes do not reach
     * onCheckedChanged.
     */
    private fun setupViews() {

        if (showBackButton) {
            with(pageHeader.pageHeaderIcon) {
                visibility = View.VISIBLE
                setImageDrawable(getCompatDrawable(safeContext, R.drawable.ic_back))
                setOnClickListener {
                    activity?.onBackPressed()
                }
            }
        }
        updateCalendarToggle()
        populateViews()
        registerListeners()
    }

    /**
     * Fills and styles every row from AppConfigHolder strings and ViewStyler style names. It also
     * saves the resolved language and country names as APP_LANGUAGE and APP_COUNTRY each time
     * setup runs.
     */
    @SuppressLint("SetTextI18n")
    private fun populateViews() {
        binding.countryFlag.setImageDrawable(loadCountryFlag(countryCode))
        binding.languageIcon.setImageDrawable(getCompatDrawable(safeContext, R.drawable.ic_language))

        ViewStyler.applyStyle(binding.mainLayout, "pageBg")

        pageHeader.pageHeaderText.apply {
            text = AppConfigHolder.getString("tx_merciapps_settings")
            contentDescription = "settingsPageHeader"
            ViewStyler.applyTextStyle(this, "headerText", context)
        }

        // Global Settings Row
        // Style the section header
        ViewStyler.applyStyle(binding.globalSettingsHeader, "settingsSectionTitleBg")
        binding.globalSettingsHeader.title.apply {
            text = AppConfigHolder.getString("tx_merciapps_cap_global_settings")
            contentDescription = "settingsPageGlobalSetting"
            ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
        }
        binding.globalSettingsHeader.icon.setImageDrawable(
            getCompatDrawable(
                binding.globalSettingsHeader.context,
                R.drawable.ic_global_settings
            )
        )

        ViewStyler.applyStyle(binding.appSettingsHeader, "settingsSectionTitleBg")
        binding.appSettingsHeader.title.apply {
            text = AppConfigHolder.getString("tx_merciapps_cap_app_settings")
            contentDescription = "settingsPageAppSetting"
            ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
        }
        binding.appSettingsHeader.icon.setImageDrawable(
            getCompatDrawable(
                binding.appSettingsHeader.context,
                R.drawable.ic_app_settings
            )
        )
        // Style the label
        binding.languageLabel.apply {
            text = AppConfigHolder.getString("tx_merciapps_language")
            contentDescription = "settingsPageLanguageLabel"
            ViewStyler.applyTextStyle(this, "settingsListHeading1", context)
        }

// Style the selected value
        binding.languageValue.apply {
            text = languageName
            contentDescription = "settingsPageLanguageSelected"
            ViewStyler.applyTextStyle(this, "settingsListContent1", context)
        }

        // Language Name
        val pref = AppPreferences.getPreferences()
        pref.edit { putString("APP_LANGUAGE", this@SettingsFragment.languageName) }

        // style country label
        binding.countryLabel.apply {
            text = AppConfigHolder.getString("tx_merciapps_country")
            contentDescription = "settingsPageCountryLabel"
            ViewStyler.applyTextStyle(this, "settingsListHeading1", context)
        }

// style country value
        binding.countryValue.apply {
            text = countryName
            contentDescription = "settingsPageCountrySelected"
            ViewStyler.applyTextStyle(this, "settingsListContent1", context)
        }
        //Country Name
        val pref_country = AppPreferences.getPreferences()
        pref_country.edit { putString("APP_COUNTRY", countryName) }

        // General settings style
        ViewStyler.applyStyle(binding.generalSettingsHeader, "settingsSectionTitleBg")
        binding.generalSettingsHeader.title.apply {
            text = AppConfigHolder.getString("tx_merciapps_cap_general_settings")
            contentDescription = "settingsPageGeneralSettings"
            ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
        }
        binding.generalSettingsHeader.icon.setImageDrawable(
            getCompatDrawable(
                binding.generalSettingsHeader.context,
                R.drawable.ic_general_settings
            )
        )
        // Style the label
        binding.appVersionLabel.apply {
            text = AppConfigHolder.getString("tx_merci_text_application_version")
            contentDescription = "settingsPageAppVersion"
            ViewStyler.applyTextStyle(this, "settingsListHeading1", context)
        }

// Style the value
        binding.appVersionValue.apply {
            text = ApiRequests.getAppVersion()
            contentDescription = "settingsPageAppVersionValue"
            ViewStyler.applyTextStyle(this, "settingsListContent1", context)
        }

        // style OS version label
        binding.osVersionLabel.apply {
            text= AppConfigHolder.getString("tx_merci_text_os_version")
            contentDescription = "settingsPageOsVersion"
            ViewStyler.applyTextStyle(this, "settingsListHeading1", context)
        }

// Style the value
        binding.osVersionValue.apply {
            text = Build.VERSION.RELEASE
            contentDescription = "settingsPageOsVersionValue"
            ViewStyler.applyTextStyle(this, "settingsListContent1", context)
        }

        // Notifications Settings Row
        ViewStyler.applyStyle(binding.notificationSettingsHeader, "settingsSectionTitleBg")
        binding.notificationSettingsHeader.title.apply {
            text = AppConfigHolder.getString("tx_merciapps_cap_notification_settings")
            contentDescription = "settingsPageNotificationsLabel"
            ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
        }
        binding.notificationSettingsHeader.icon.setImageDrawable(
            getCompatDrawable(
                binding.notificationSettingsHeader.context,
                R.drawable.ic_notification_settings
            )
        )
        // MARKETING
        binding.notificationTitle.apply {
            text = AppConfigHolder.getString("tx_merciapps_marketingpromotions")
            contentDescription = "settingPageMarketingNotificationHeader"
            ViewStyler.applyTextStyle(this, "settingsListHeading2", context)
        }

// style description
        binding.notificationToggleSwitch.apply {
            text = AppConfigHolder.getString("tx_merciapps_notified_fares_destinations")
            contentDescription = "settingPageMarketingNotificationDesc"
            ViewStyler.applyTextStyle(this, "settingsListContent2", context)
        }


        // OPERATIONAL
        binding.operationalNotificationToggleSwitch.apply {
            text = AppConfigHolder.getString("tx_merciapps_operationalNotifications_desc")
            contentDescription = "settingPageOperationalNotificationHeader"
            ViewStyler.applyTextStyle(this, "settingsListContent2", context)
        }

// style header
        binding.operationalTitle.apply {
            text = AppConfigHolder.getString("tx_merciapps_operationalNotifications_text")
            contentDescription = "settingPageOperationalNotificationDesc"
            ViewStyler.applyTextStyle(this, "settingsListHeading2", context)
        }


        // REMINDERS
        binding.remindersTitle.apply {
            text = AppConfigHolder.getString("tx_merciapps_reminders")
            contentDescription = "settingsPageRemindersHeader"
            ViewStyler.applyTextStyle(this, "settingsListHeading2", context)
        }

// style description
        binding.remindersToggleSwitch.apply {
            text = AppConfigHolder.getString("tx_merciapps_reminders_desc")
            contentDescription = "settingsPageRemindersDesc"
            ViewStyler.applyTextStyle(this, "settingsListContent2", context)
        }

        // parseBoolean treats a null or any value other than "true" (in any case) as false, which
        // leaves the cookie rows as they are.
        if (java.lang.Boolean.parseBoolean(AppConfigHolder.getConfig("enableCookieConsent"))) {

            binding.cookieSettingsHeader.visibility = View.VISIBLE
            binding.cookieContainer.visibility = View.VISIBLE

            ViewStyler.applyStyle(binding.cookieSettingsHeader, "settingsSectionTitleBg")
            binding.cookieSettingsHeader.title.apply {
                text = AppConfigHolder.getString("tx_merciapps_cookie_settings")
                ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
            }
            binding.cookieSettingsHeader.icon.setImageDrawable(
                getCompatDrawable(
                    binding.cookieSettingsHeader.context,
                    R.drawable.ic_cookie_settings
                )
            )

             binding.cookieTitle.apply {
                 text = AppConfigHolder.getString("tx_merciapps_cookie_pref_page_header")
                 contentDescription = "cookie_settings"
                 ViewStyler.applyTextStyle(this, "settingsListHeading2", context)
             }
            binding.cookieContainer.setOnClickListener {
                openCookiePreferences()
            }
        }

        binding.calendarTitle.apply {
            text = AppConfigHolder.getString("tx_merciapps_calendar")
            contentDescription = "settingsPageCalendarLabel"
            ViewStyler.applyTextStyle(this, "settingsListHeading2", context)
        }

        binding.calendarToggleSwitch.apply {
            text = AppConfigHolder.getString("tx_merciapps_enable_disable")
            contentDescription = "settingsPageCalendarToggle"
            ViewStyler.applyTextStyle(this, "settingsListContent2", context)
        }

        binding.languageArrow.applyDirection(safeContext)
        // In right-to-left layouts both arrows get 20dp of start padding after applyDirection has
        // set their direction.
        if (isLayoutDirectionRTL(safeContext) == true) {
            binding.languageArrow.setPaddingRelative(20.dpToPx().toInt(), 0, 0, 0)
        }

        binding.countryArrow.applyDirection(safeContext)
        if (isLayoutDirectionRTL(safeContext) == true) {
            binding.countryArrow.setPaddingRelative(20.dpToPx().toInt(), 0, 0, 0)
        }

        val pm: PackageManager = safeContext.packageManager
        try {
            val applicationInfo = pm.getApplicationInfo(safeContext.packageName, 0)
            // Bit test on the application flags: the developer rows are shown only for builds
            // marked debuggable in the manifest.
            val isDebuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (isDebuggable) {
                binding.buildVersionLayout.visibility = View.VISIBLE

                // Build Version Label
                binding.buildVersionLabel.apply {
                    text = AppConfigHolder.getString("tx_merciapps_dev_build_version")
                    ViewStyler.applyTextStyle(this, "settingsListHeading1", context)
                }

// Build Version Value
                binding.buildVersionValue.apply {
                    text = ConfigFileReader.readText(safeContext, "MDP_APP_CUSTOM.VERSION")
                    ViewStyler.applyTextStyle(this, "settingsListContent1", context)
                }

                // Developer Settings Header
                ViewStyler.applyStyle(binding.developerSettingsHeader, "settingsSectionTitleBg")
                binding.developerSettingsHeader.visibility = View.VISIBLE
                binding.developerSettingsHeader.title.apply {
                    text = "Developer Settings"
                    ViewStyler.applyTextStyle(this, "settingsSectionTitleText", context)
                }
                binding.developerSettingsHeader.icon.setImageDrawable(
                    getCompatDrawable(
                        binding.developerSettingsHeader.context,
                        R.drawable.ic_general_settings
                    )
                )

                // Show Dependencies Button
                binding.developerVersions.visibility = View.VISIBLE
                binding.developerVersionListing.text = "Show Dependencies"
                binding.developerVersionListing.contentDescription = "Show Dependencies"
                binding.developerVersionListing.setOnClickListener {
                    val dependencies =
                        readAssetFile(safeContext, "dependencies.gradle")
                    languageCallback?.invoke(dependencies)
                }
            } else {
                Timber.d("App is not running in Debug Mode")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Only reached if the package manager cannot find this app's own package; the
            // developer rows then stay hidden.
            Timber.e(e.localizedMessage)
        }
    }

    /**
     * Cookie preferences open through an event rather than directly; the activity is wrapped in a
     * WeakReference so the event does not keep it alive.
     */
    private fun openCookiePreferences() {
        EventBus.getDefault().dispatch(
            TripListModifiedEvent(
                "SETTINGS",
                "COOKIE_PREFERENCE",
                WeakReference(activity as AppCompatActivity)
            )
        )
    }

    /**
     * Called only from setupViews, after the switch states are set, so later programmatic
     * isChecked changes, for example from onResume, do reach onCheckedChanged.
     */
    private fun registerListeners() {
        binding.languageLayout.setOnClickListener(this)
        binding.countryLayout.setOnClickListener(this)

        // notification
        binding.notificationToggleSwitch.setOnCheckedChangeListener(this)
        binding.operationalNotificationToggleSwitch.setOnCheckedChangeListener(this)
        binding.remindersToggleSwitch.setOnCheckedChangeListener(this)

        // calendar sync
        binding.calendarToggleSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Shows the autocomplete dialog over the given JSON item list. setTargetFragment routes its
     * result back to onActivityResult under requestCode. The same tag names both the dialog and
     * its fragment manager entry.
     */
    private fun openAutocomplete(
        itemList: String,
        tag: String,
        selectTitle: String,
        enterTitle: String,
        emptyTitle: String,
        emptyDesc: String,
        requestCode: Int,
    ) {
        val autocomplete =
            AirportDialogFragment.create(
                itemList,
                null, tag, selectTitle, enterTitle, emptyTitle, emptyDesc,
                false, false, false, false
            )

        autocomplete.setTargetFragment(this, requestCode)
        autocomplete.show(parentFragmentManager, tag)
    }

    /**
     * Central handler for all four switches. isChecked is the new state; it may come from the user
     * or from code that sets isChecked, such as the setter methods, so each branch must tolerate
     * being re-entered with the same value.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (button) {
            binding.notificationToggleSwitch -> {

                // Turning marketing off also unchecks operational. That change re-enters this
                // method in the operational branch with false, which deregisters the trips.
                val isNotificationOn = binding.notificationToggleSwitch.isChecked
                if (!isNotificationOn) {
                    if (binding.operationalNotificationToggleSwitch.isChecked) {
                        binding.operationalNotificationToggleSwitch.isChecked = false
                    }

                }

                if (isChecked && !notificationsEnabled) {
                    showNotificationDeniedDialog("marketing")
                } else {
                    setMarketingNotifications(isChecked)
                }
            }
            binding.remindersToggleSwitch -> {
                if (isChecked && !notificationsEnabled) {
                    showNotificationDeniedDialog("reminders")
                } else {
                    setRemindersEnabled(isChecked)
                }
            }

            binding.operationalNotificationToggleSwitch -> {
                // Switching operational on while marketing is off first turns marketing on. That
                // call checks the marketing switch, which re-enters this method in the marketing
                // branch, where a blocked system permission shows the denied dialog. Operational
                // is then enabled without checking notificationsEnabled on this path.
                if (isChecked && !binding.notificationToggleSwitch.isChecked) {
                    setMarketingNotifications(true)
                    setOperationalNotifications(isChecked)
                } else {
                if (isChecked && !notificationsEnabled) {
                        showNotificationDeniedDialog("operational")
                    } else {
                        setOperationalNotifications(isChecked)
                    }
                }
            }


            // Calendar sync has no notificationsEnabled check; its permission flow is handled
            // inside setCalendarSyncEnabled.
            binding.calendarToggleSwitch -> setCalendarSyncEnabled(isChecked)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.languageLayout -> {
                // The lists were fetched before the listeners were registered, so they are filled
                // by the time a row can be clicked. The request codes 112 (language) and 111
                // (country) must match the cases in onActivityResult.
                val items: String = languageList.toJSON().toString()
                val selectTitle = AppConfigHolder.getString("tx_merciapps_lbl_select_language")
                val enterTitle = AppConfigHolder.getString("tx_merciapps_type_language_name")
                val emptyTitle = AppConfigHolder.getString("tx_merciapps_autocomplete_empty_title")
                val emptyDesc = AppConfigHolder.getString("tx_merciapps_autocomplete_empty_lang_desc")
                openAutocomplete(
                    items, "SETTINGS_LANG_SELECTION", selectTitle, enterTitle, emptyTitle,
                    emptyDesc, 112
                )
            }
            binding.countryLayout -> {
                val items: String = countryList.toJSON().toString()
                val selectTitle = AppConfigHolder.getString("tx_merciapps_hint_country")
                val enterTitle = AppConfigHolder.getString("tx_merciapps_type_country_name")
                val emptyTitle = AppConfigHolder.getString("tx_merciapps_autocomplete_empty_title")
                val emptyDesc = AppConfigHolder.getString("tx_merciapps_autocomplete_empty_country_desc")
                openAutocomplete(
                    items, "COUNTRY_LANG_SELECTION", selectTitle, enterTitle, emptyTitle,
                    emptyDesc, 111
                )
            }
        }
    }

    /**
     * Same check as updateCalendarToggle, without changing visibility. Run on every start so that
     * a permission revoked in system settings unchecks the switch.
     */
    private fun syncCalendarToggle() {
        val hasPermission = CalendarPermissionHelper.hasPermission(safeContext)
        val pref = AppPreferences.getPreferences()
        val userAllowed = pref.getBoolean("allow_access_calendar", false)
        binding.calendarToggleSwitch.isChecked = hasPermission && userAllowed
    }

    /**
     * Builds the drawable name from the code, e.g. "FR" gives "flag_fr". Locale.ENGLISH keeps
     * lowercasing independent of the device locale, so "I" never turns into a dotless "ı". An
     * unknown code falls back to "img_question", which must exist because the result is forced
     * non-null.
     */
    private fun loadCountryFlag(code: String): Drawable {
        val flagName = "flag_${code.lowercase(Locale.ENGLISH)}"
        val flagDrawable: Drawable? = flagName.getDrawable(safeContext)
        return when {
            flagDrawable != null -> flagDrawable
            else -> "img_question".getDrawable(safeContext)!!
        }
    }

    /**
     * Enabling without the calendar permission only shows the permission dialog and returns
     * without saving; the switch stays checked until the dialog or the permission result settles
     * it. Disabling always saves false. When the fragment is not added, the permission check is
     * skipped and the value is saved directly.
     */
    private fun setCalendarSyncEnabled(enabled: Boolean) {
        if (isAdded && enabled) {
            if (!CalendarPermissionHelper.hasPermission(safeContext)) {
                showCalendarPermissionDialog()
                return
            }
        }
        AppPreferences.getPreferences().edit {
            putBoolean("allow_access_calendar", enabled)
        }
    }

    /**
     * Updates the row text and flag and saves the name as APP_COUNTRY. It then writes COUNTRY_SITE
     * synchronously with commit, so the value is on disk before the COUNTRY_CHANGE event is
     * dispatched and AppEnvironment is switched to the new site.
     */
    private fun onCountryChanged(name: String, code: String) {
        binding.countryValue.text = name
        AppPreferences.getPreferences().edit {
            putString("APP_COUNTRY", name)
        }


        binding.countryFlag.setImageDrawable(loadCountryFlag(code))

        AppPreferences.getPreferences().edit(commit = true) {
            putString("COUNTRY_SITE", code)
            // IS_IMAGE_CACHED is reset to false only when no cached image is found; an existing
            // true value is otherwise left unchanged.
            if (!CalendarPermissionHelper.hasCachedImage(safeContext)) {
                putBoolean("IS_IMAGE_CACHED", false)
            }
        }

        EventBus.getDefault().dispatch(
            TripListModifiedEvent(
                "COUNTRY_CHANGE",
                "COUNTRY_CHANGE"
            )
        )

        AppEnvironment.setCountrySite(code)
    }

    /**
     * Shows the picked name at once. With network, LanguageSelector gets a callback that, if the
     * fragment is still added, replaces the label with the current language code and shows a
     * confirmation snackbar. The try/catch covers Snackbar.make failing to find a suitable parent.
     * Without network, the no-UI variant is used and no callback runs.
     */
    private fun onLanguageChanged(name: String, code: String) {
        binding.languageValue.text = name
        if (isFragmentNetworkAvailable) {
            LanguageSelector.setLanguage(code, WeakReference(safeActivity)) {
                if (isAdded) {
                    binding.languageValue.text = AppEnvironment.getCurrentLanguage()
                    try {
                        Snackbar.make(
                            binding.mainLayout,
                            AppConfigHolder.getString("tx_merci_language_change"),
                            Snackbar.LENGTH_LONG
                        ).show()
                    } catch (e: Exception) {
                        Timber.e(e.toString())
                    }
                }
            }
        } else {
            LanguageSelector.setLanguageNoUi(code, safeActivity)
        }

        // Saves whatever the label shows at this moment: the picked name, or the language code if
        // the callback has already run.
        val pref = AppPreferences.getPreferences()
        pref.edit { putString("APP_LANGUAGE", binding.languageValue.text.toString()) }
    }

    /**
     * Each of the three toggles is either hidden, when its config flag is off, or driven by the
     * system permission: when notifications are blocked it is forced off through its setter,
     * otherwise it shows the saved preference, which defaults to on. Operational falls back to the
     * marketing preference, e.g. marketing saved false and operational never set shows operational
     * off.
     */
    private fun updateNotificationToggles() {

        val pref = AppPreferences.getPreferences()

        //Marketing toggle
        if (AppConfigHolder.getConfig("enablePromotionalNotifications").asBoolean()) {
            if (notificationsEnabled) {
                val pref_marketing =
                    pref.getBoolean("pref_marketing_promotion", true) //Default on
                binding.notificationToggleSwitch.isChecked = pref_marketing
            } else setMarketingNotifications(false)
        } else {
            binding.notificationToggleLayout.visibility = View.GONE
        }
        //Reminders toggle
        if (AppConfigHolder.getConfig("notifyCheckin").asBoolean()) {
            if (notificationsEnabled) {
                val pref_reminder = pref.getBoolean("pref_local_notification", true) //Default on
                binding.remindersToggleSwitch.isChecked = pref_reminder
            } else setRemindersEnabled(false)
        } else {
            binding.remindersToggleLayout.visibility = View.GONE
        }
        //Operational toggle
        if (AppConfigHolder.getConfig("enableOperationalPushNotification").asBoolean()) {
            if (notificationsEnabled) {
                val pref_operational = pref.getBoolean(
                    "pref_operational_notification",
                    pref.getBoolean(
                        "pref_marketing_promotion",
                        true
                    )
                ) //If operational is not set, use the marketing preference thats in user settings.
                binding.operationalNotificationToggleSwitch.isChecked = pref_operational
            } else setOperationalNotifications(false)
        } else {
            binding.operationalNotificationToggleLayout.visibility = View.GONE
        }
        //Handle the card itself (Hides if no toggles available)
        if (binding.notificationToggleLayout.visibility == View.GONE &&
            binding.remindersToggleLayout.visibility == View.GONE &&
            binding.operationalNotificationToggleLayout.visibility == View.GONE) {
            binding.notificationSettingsHeader.visibility = View.GONE
        }
    }


    /**
     * Called once from setupViews, before the listeners are registered, so setting the switch here
     * saves nothing. The app-settings header is shown and hidden together with the calendar row.
     */
    private fun updateCalendarToggle() {

        if (!isCalendarSyncEnabled()) {
            binding.calendarToggleLayout.visibility = View.GONE
            binding.appSettingsHeader.visibility = View.GONE
        } else {
            binding.calendarToggleLayout.visibility = View.VISIBLE
            binding.appSettingsHeader.visibility = View.VISIBLE
           val hasPermission = CalendarPermissionHelper.hasPermission(safeContext)
            val pref = AppPreferences.getPreferences()
            val granted = pref.getBoolean("allow_access_calendar", false)
            binding.calendarToggleSwitch.isChecked = hasPermission && granted
        }
    }
}

/** The settings rows under the names of the form page's views. */
private val FormPageBinding.mainLayout get() = root
private val FormPageBinding.settingsPageHeader get() = mediumHeaderOfficialCompact
private val FormPageBinding.globalSettingsHeader get() = formHeader
private val FormPageBinding.appSettingsHeader get() = formHeaderUnf
private val FormPageBinding.generalSettingsHeader get() = formHeaderUnfWithBackground
private val FormPageBinding.notificationSettingsHeader get() = smallerFormHeaderOffset
private val FormPageBinding.cookieSettingsHeader get() = smallerFormHeaderImm
private val FormPageBinding.developerSettingsHeader get() = mediumFormHeaderOffset
private val FormPageBinding.languageLayout get() = layoutTextInputField1Ui
private val FormPageBinding.languageLabel get() = textInputField1Title
private val FormPageBinding.languageValue get() = textInputField1Value
private val FormPageBinding.languageIcon get() = unfoldIconStart
private val FormPageBinding.languageArrow get() = unfoldIconEnd
private val FormPageBinding.countryLayout get() = layoutTextInputField2Ui
private val FormPageBinding.countryLabel get() = textInputField2Title
private val FormPageBinding.countryValue get() = textInputField2Value
private val FormPageBinding.countryFlag get() = smallerImageView1
private val FormPageBinding.countryArrow get() = smallerImageView2
/**
 * These three layouts are the rows whose visibility updateNotificationToggles compares, when
 * deciding whether to hide notificationSettingsHeader.
 */
private val FormPageBinding.notificationToggleLayout get() = layoutSwitchUi
private val FormPageBinding.notificationTitle get() = title
private val FormPageBinding.notificationToggleSwitch get() = switchComp
private val FormPageBinding.operationalNotificationToggleLayout get() = layoutSwitchAs2Ui
private val FormPageBinding.operationalTitle get() = textInputFieldAs2
private val FormPageBinding.operationalNotificationToggleSwitch get() = switchAs2Comp
private val FormPageBinding.remindersToggleLayout get() = layoutDateInputField2Ui
private val FormPageBinding.remindersTitle get() = textFieldUnfoldTitle
private val FormPageBinding.remindersToggleSwitch get() = mediumSwitchComp
private val FormPageBinding.calendarToggleLayout get() = layoutMediumScrollSheetUi
private val FormPageBinding.calendarTitle get() = tempTv1
private val FormPageBinding.calendarToggleSwitch get() = mediumSwitchSwitchComp
private val FormPageBinding.cookieContainer get() = llButtonInputField
private val FormPageBinding.cookieTitle get() = btnInputField
private val FormPageBinding.appVersionLabel get() = textInputField3Title
private val FormPageBinding.appVersionValue get() = textInputField3Value
private val FormPageBinding.osVersionLabel get() = textInputField4Title
private val FormPageBinding.osVersionValue get() = textInputField4Value
/**
 * The build-version row and the developer rows below stay hidden unless populateViews finds the
 * app marked debuggable.
 */
private val FormPageBinding.buildVersionLayout get() = layoutDateInputField3Ui
private val FormPageBinding.buildVersionLabel get() = smallerTextView1
private val FormPageBinding.buildVersionValue get() = smallerTextView2
private val FormPageBinding.developerVersions get() = layoutLabelUi
private val FormPageBinding.developerVersionListing get() = unfoldTextView
