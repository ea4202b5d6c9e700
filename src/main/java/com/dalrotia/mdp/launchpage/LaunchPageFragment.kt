/*
 * Runs a launch screen where the user picks a country and a language before continuing. Three
 * localized-string callbacks fill the country list, the language-name list and the country codes,
 * and the screen becomes interactive only after all three have arrived. Picks come back from the
 * selector dialog as "code#name" strings; each is saved to AppPreferences, posted on AppEventBus,
 * and the confirm button turns active once both are set. A language pick also switches the app
 * language after a short delay and then redraws the labels and styles. Confirming loads airport
 * names and search data, posts them, and hands control back through onConfirmPressed.
 */
package com.dalrotia.mdp.launchpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidLibs.binding.LaunchPageBinding
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import app.events.AppEventBus
import app.config.AppConfigHolder.LocalizedStrings
import app.callbacks.prefs.AppPreferences
import core.app.base.common.data.session.AppSessionHolder
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import app.browser.ImageLoader
import app.browser.asBoolean
import app.browser.getDrawable
import app.browser.toIntOrZero
import app.browser.toMerciLanguageCode
import app.browser.BrowserUtilsKt.updateDefaultLocale
import app.ui.action.BookingDataAction
import app.ui.action.TripListModifiedEvent
import app.checkin.AppEnvironment
import app.checkin.params.AirportDataLoader
import core.app.base.travel.managers.language.LanguageSwitcher
import core.app.base.travel.managers.locale.LocaleRepository
import app.search.helpers.AirportNames
import app.search.helpers.loadSearchData as loadSearchState
import travel.search.model.SearchPageRes
import travel.search.model.TabViewObject
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.mobile.core.ui.dialog.LoadingDialog
import java.util.Locale
import timber.log.Timber

class LaunchPageFragment : Fragment() {

    /**
     * Set by create and run once, after all three data callbacks have delivered; the isInitialized
     * check lets the fragment work without it.
     */
    lateinit var onFragmentCreated: () -> Unit

    /**
     * Set by create and invoked only after the confirm flow has loaded and posted the search data.
     */
    lateinit var onConfirmPressed: () -> Unit

    lateinit var launchPage: LaunchPage

    /**
     * Created inside the delayed language-switch block of onLanguageSelected; resetAllViews and
     * loadSearchData reuse whichever instance was created last.
     */
    lateinit var loadingDialog: LoadingDialog

    /**
     * Captured in onCreateView so that callbacks firing later, such as the language switch and the
     * data loaders, have a Context without calling requireContext again.
     */
    lateinit var safeContext: Context

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!
    private var _binding: LaunchPageBinding? = null

    /**
     * The two request codes go to the selector dialog as its target request code; onActivityResult
     * uses them to tell a country pick from a language pick.
     */
    private val countryRequestCode = 111
    private val languageRequestCode = 112
    /**
     * Raw "countries" and "langNameList" data received from LocalizedStrings; passed to the
     * selector dialog as its first argument. languageQuery is also the source for language
     * lookups.
     */
    private var countryQuery = ""
    private var languageQuery = ""

    /**
     * Raw "countryCodeList" data, used as the lookup source in LocaleRepository.findCountry.
     */
    private var countryCodes = ""

    /**
     * Builds the fragment with both callbacks already assigned, so onConfirmPressed is set before
     * the confirm button can be pressed.
     */
    companion object LaunchPageFactory {
        fun create(onFragmentCreatedCallback: () -> Unit, onConfirmCountryAndLanguageCallback: () -> Unit): LaunchPageFragment {
            val fragment = LaunchPageFragment()
            fragment.onFragmentCreated = onFragmentCreatedCallback
            fragment.onConfirmPressed = onConfirmCountryAndLanguageCallback
            return fragment
        }
    }
    override fun onCreateView(
        inflater  : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The Context is stored here, before any data callback can run.
        safeContext = requireContext()
        _binding = LaunchPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before the data callbacks are registered, because the third callback
        // runs setup code that touches launchPage.
        launchPage = binding.launchPage

        // false makes each delivered data set count as one init step.
        registerDataCallbacks(false)

        setIconBackgrounds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setIconBackgrounds():Unit {
        launchPage.fieldSelectorCountry.fieldSelectorIconFrame.background  = ButtonBackground("languageSelectionBg",5)
        launchPage.fieldSelectorLanguage.fieldSelectorIconFrame.background = ButtonBackground("languageSelectionBg",5)
    }

    /**
     * Counts the data callbacks that have delivered; setup runs when this reaches
     * requiredInitSteps.
     */
    private var initCount = 0

    private val requiredInitSteps = 3

    /**
     * Optional listeners that receive the raw "code#name" string after onActivityResult has
     * applied a pick; they are skipped while null.
     */
    private var countryCallback  : ((String) -> Unit)? = null
    private var languageCallback : ((String) -> Unit)? = null

    /**
     * The confirm button turns active only once both flags are true, whichever selection comes
     * second.
     */
    private var countrySelected = false
    private var languageSelected = false

    /**
     * Synchronized so that callbacks arriving close together cannot lose an increment. Example:
     * countries, langNameList and countryCodeList each deliver once, so the count goes 1, 2, 3 and
     * setup runs. Because the test is ==, a fourth counted delivery raises the count to 4 and
     * setup does not run again.
     */
    @Synchronized
    private fun onInitStepCompleted() {
        initCount++

        if(initCount == requiredInitSteps){
            // The button is dimmed first; it only becomes clickable after both selections, and
            // initDefaults may make both selections right away.
            launchPage.confirmButton.alpha = 0.5f
            setSelectorClickListeners()
            initDefaults()
            updateArrowIcons()
            if (::onFragmentCreated.isInitialized) {
                onFragmentCreated.invoke()
            }
        }
    }

    /**
     * With isInit false each callback also advances the init count; resetAllViews passes true so
     * refreshed data is stored without running setup again. Null data is ignored and does not
     * count as a step.
     */
    private fun registerDataCallbacks(isInit: Boolean){
        LocalizedStrings.registerCallback("countries") { data ->
            data ?: return@registerCallback
            countryQuery = data.toString()

            if(!isInit) {
                onInitStepCompleted()
            }
        }

        LocalizedStrings.registerCallback("langNameList") { data ->
            data ?: return@registerCallback
            languageQuery = data.toString()

            if(!isInit) {
                onInitStepCompleted()
            }
        }

        LocalizedStrings.registerCallback("countryCodeList") { data ->
            data ?: return@registerCallback
            countryCodes = data.toString()

            if(!isInit) {
                onInitStepCompleted()
            }
        }
    }

    /**
     * Called on every selection made while the other one is already set, so the listener is simply
     * replaced each time.
     */
    private fun setConfirmClickListener() {
        launchPage.confirmButton.setOnClickListener {
            AppPreferences.run {
                // commit writes the flag synchronously, so it is stored before the search data
                // starts loading.
                preferences.edit().also {
                    it.putBoolean("isSelectionScreenShown", true)
                }.commit()
            }
            loadSearchData {
                onConfirmPressed.invoke()
            }

        }
    }

    /**
     * Looks for a language-specific fonts file first and falls back to the generic one; for
     * example "en" tries "en_fonts.json" and then "fonts.json". If either the colors or the fonts
     * file is missing, StyleConfig and the scale are left unchanged.
     */
    private fun loadConfigFiles(language:String):Unit{
        val colorData: String? = JsonUtils.readFile(safeContext, "colors.json")
        val fontsData: String? = JsonUtils.readFile(safeContext, "${language}_fonts.json")
            ?: JsonUtils.readFile(safeContext, "fonts.json")

        if (colorData != null && fontsData != null) {
            StyleConfig.load(colorData, fontsData)
            StyleUtils.updateScale(safeContext)
        }
    }

    /**
     * Final step of a language switch: it refreshes the data lists, re-reads the saved selections,
     * relabels the screen in the new language and applies the styles again.
     */
    private fun resetAllViews(){
        // Labels and styles are only refreshed while the fragment is in a usable state
        if(isAdded){
            // true stores the new lists without counting init steps, so the setup in
            // onInitStepCompleted does not run again.
            registerDataCallbacks(true)
            loadSavedSelections()
            // refresh the text labels
            launchPage.launchPageHeader.customHeaderTitle.text   = LocalizedStrings.getText("tx_merciapps_custom_header_title")
            launchPage.launchPageHeader.customHeaderContent.text = LocalizedStrings.getText("tx_merciapps_custom_header_content")
            launchPage.countryTitle.text                         = LocalizedStrings.getText("tx_merciapps_country")
            launchPage.languageTitle.text                        = LocalizedStrings.getText("tx_merciapps_language")
            launchPage.confirmButton.text                        = LocalizedStrings.getText("tx_merciapps_confirm_now")

            // perform styling after refreshing the labels
            applyTextStyles()
        }

        // Runs whether or not the fragment is still added, so the loading dialog opened by the
        // language switch is closed in both cases.
        if (loadingDialog != null) { loadingDialog.hide() }
    }

    /**
     * Style keys come from StyleConfig, so this must run after loadConfigFiles for a new language
     * to take effect.
     */
    private fun applyTextStyles() {
        ViewStyler.apply(launchPage.launchPageHeader.customHeaderTitle,   "customHeaderTitle",   safeContext)
        ViewStyler.apply(launchPage.launchPageHeader.customHeaderContent, "customHeaderContent", safeContext)
        ViewStyler.apply(launchPage.languageTitle,                        "searchHeading2",      safeContext)
        ViewStyler.apply(launchPage.countryTitle,                         "searchHeading2",      safeContext)
        ViewStyler.apply(launchPage.fieldSelectorCountry.fieldSelectorText,  "searchContent2", safeContext)
        ViewStyler.apply(launchPage.fieldSelectorLanguage.fieldSelectorText, "searchContent2", safeContext)
        ViewStyler.apply(launchPage.confirmButton, "btnPrimaryText", launchPage.context)
    }

    /**
     * Expects "code#name"; for example "IN#India" shows "India", stores APP_COUNTRY "India" and
     * COUNTRY_SITE "IN", and loads the flag asset "flag_in". Input without '#' has no index 1 in
     * the split result, and that lookup throws.
     */
    private fun onCountrySelected(code:String):Unit{
        ViewStyler.apply(launchPage.fieldSelectorCountry.fieldSelectorText, "searchContent2", context)
        launchPage.fieldSelectorCountry.fieldSelectorText.text = code.split("#")[1]
        val countryCode = code.split("#")[0]
        val editor = AppPreferences.preferences.edit()
        editor.putString("APP_COUNTRY", code.split("#")[1])
        editor.apply()
        AppPreferences.run {
            preferences.edit().also {
                it.putString("COUNTRY_SITE", countryCode)
            }.commit()
        }

        // Tells bus listeners that the country site changed.
        AppEventBus.getInstance().post(TripListModifiedEvent("COUNTRY_CHANGE","COUNTRY_CHANGE"))
        countrySelected = true
        if(languageSelected){
            launchPage.confirmButton.alpha = 1f
            setConfirmClickListener()
        }
        launchPage.fieldSelectorCountry.fieldSelectorIconFrame.visibility  = android.view.View.VISIBLE
        launchPage.fieldSelectorCountry.fieldSelectorIcon.setImageDrawable(getFlagDrawable(countryCode))
    }

    /**
     * Same "code#name" format as for countries; for example "en#English" shows "English", stores
     * APP_LANGUAGE "English" and LANGUAGE "en", and switches the app to "en".
     */
    private fun onLanguageSelected(code: String):Unit{
        ViewStyler.applyHeading(launchPage.fieldSelectorLanguage.fieldSelectorText, "searchHeading1")
        ViewStyler.apply(launchPage.fieldSelectorLanguage.fieldSelectorText, "searchContent2", context)
        launchPage.fieldSelectorLanguage.fieldSelectorText.text = code.split("#")[1]

        var editor = AppPreferences.preferences.edit()
        editor.putString("APP_LANGUAGE", code.split("#")[1])
        editor.apply()
        val langCode = code.split("#")[0]
        AppPreferences.run {
            preferences.edit().also {
                it.putString("LANGUAGE", code.split("#")[0])
            }.commit()
        }
        AppEventBus.getInstance().post(TripListModifiedEvent("LANGUAGE_CHANGE","LANGUAGE_CHANGE"))
        languageSelected = true
        if(countrySelected){
            launchPage.confirmButton.alpha = 1f
            setConfirmClickListener()
        }
        launchPage.fieldSelectorLanguage.fieldSelectorIconFrame.visibility = android.view.View.VISIBLE
        // Runs before updateLayoutDirection, which reads the layout direction from the application
        // configuration.
        updateDefaultLocale(safeContext, langCode)
        updateLayoutDirection()
        ImageLoader.load(launchPage.fieldSelectorCountry.fieldSelectorArrow, safeContext)
        ImageLoader.load(launchPage.fieldSelectorLanguage.fieldSelectorArrow, safeContext)

        // Switch the app language after a short delay, then reload the configuration and the views
        Handler().postDelayed({
            // A new dialog is created on every language switch and then closed by resetAllViews.
            loadingDialog = LoadingDialog(safeContext)
            loadingDialog.show(LocalizedStrings.getText("tx_merci_loading"), emptyMap())
            // The current session is cleared before the language changes.
            AppSessionHolder.getSession().clear()

            // On success, the appdata JSON and the style files for the new language are loaded.
            // The strings are then reloaded through the airport data loader when a server URL is
            // configured, or otherwise directly through LocalizedStrings. Both paths end in
            // resetAllViews. On failure the error is only logged.
            LanguageSwitcher.changeLanguage(safeContext, langCode) { isComplete: Boolean ->
                if (isComplete) {
                    val appDataJson: String? = JsonUtils.readFile(safeContext, "www/custom/json/${langCode}_appdata.json")
                    loadConfigFiles(langCode)

                    if(AirportDataLoader.hasDgpServerUrl(safeContext)){
                        AirportDataLoader.loadAirportData(appDataJson!!, safeContext, langCode, {
                            resetAllViews()
                        })
                    }else{
                        LocalizedStrings.loadConfig(appDataJson!!) {
                            resetAllViews()
                        }
                    }
                } else {
                    Timber.e("Error Occurred trying to change language")
                }

                // Runs after both outcomes, so the default locale is set to the chosen language
                // again even when the switch fails.
                updateDefaultLocale(safeContext, langCode)
            }
        }, 300L)
    }

    /**
     * Wraps AirportDialogFragment, which serves both the country and the language pickers. The
     * target fragment and request code route the chosen "code#name" back to onActivityResult, and
     * the action string is also used as the dialog's fragment tag.
     */
    private fun launchAutoComplete(
        code            : String,
        selectedId      : String?,
        action          : String,
        title           : String,
        cityBoxHint     : String,
        emptyHintTitle  : String,
        emptyHintDesc   : String,
        isloadedSecCity : Boolean,
        isFrom          : Boolean,
        isSearchPage    : Boolean,
        initialSearch   : Boolean,
        requestCode     : Int,
        fragment        : Fragment){

        val autoCompDialog = AirportDialogFragment.create(code,
            selectedId, action, title,
            cityBoxHint,emptyHintTitle, emptyHintDesc,
            isloadedSecCity, isFrom, isSearchPage, initialSearch)

        autoCompDialog.setTargetFragment(fragment, requestCode)
        autoCompDialog.show(fragment.parentFragmentManager, action)
    }

    /**
     * Both selectors open the same dialog and differ only in the data string, the text keys and
     * the request code. They are wired only after the data has arrived, so the dialog never opens
     * with empty lists.
     */
    private fun setSelectorClickListeners():Unit{
        launchPage.fieldSelectorLanguage.setOnClickListener {
            launchAutoComplete(languageQuery,
                null,
                "LanguageAutoComplete",
                LocalizedStrings.getText("tx_merciapps_lbl_select_language"),
                LocalizedStrings.getText("tx_merciapps_type_language_name"),
                LocalizedStrings.getText("tx_merciapps_autocomplete_empty_title"),
                LocalizedStrings.getText("tx_merciapps_autocomplete_empty_lang_desc"),
                false, false, false, false,
                languageRequestCode,
                this)
        }
        launchPage.fieldSelectorCountry.setOnClickListener {
            launchAutoComplete(countryQuery,
                null,
                "CountryAutoComplete",
                LocalizedStrings.getText("tx_merciapps_hint_country"),
                LocalizedStrings.getText("tx_merciapps_type_country_name"),
                LocalizedStrings.getText("tx_merciapps_autocomplete_empty_title"),
                LocalizedStrings.getText("tx_merciapps_autocomplete_empty_country_desc"),
                false, false, false, false,
                countryRequestCode,
                this)
        }
    }

    /**
     * Resolves the code against the loaded language names; an unknown code leaves the language
     * unselected and does not set AppEnvironment.
     */
    private fun applyLanguageCode(langCode: String) {
        val languageInfo = LocaleRepository.findLanguage(
            langCode,
            languageQuery,
            LocaleRepository.getDefaultLocale(),
        )
        if (languageInfo != null) {
            AppEnvironment.setLanguage(langCode)
            onLanguageSelected(languageInfo.code + "#" + languageInfo.name)
        }
    }

    /**
     * Lowercasing with Locale.ENGLISH avoids locale-dependent casing, such as the Turkish dotless
     * i. A country without a flag asset shows the "img_question" drawable.
     */
    private fun getFlagDrawable(countrySite: String): Drawable {
        val assetName = "flag_${countrySite.lowercase(Locale.ENGLISH)}"
        return getDrawable(assetName, safeContext)
            ?: getDrawable("img_question", safeContext)!!
    }

    /**
     * Uses the device's system locale language if toMerciLanguageCode maps it, or otherwise the
     * configured defaultLanguage, and then the configured defaultCountryCode. Both go through the
     * normal selection handlers, so a found language starts the delayed language switch, and
     * finding both enables confirm.
     */
    private fun initDefaults():Unit{
        val currentLang = Resources.getSystem().configuration.locale.language
        val langCode = toMerciLanguageCode(currentLang)
        if (langCode != null) {
            applyLanguageCode(langCode)
        } else {
            applyLanguageCode(LocalizedStrings.getConfig("defaultLanguage"))
        }

        val defaultCountryCode = LocalizedStrings.getConfig("defaultCountryCode")
        val countryInfo = LocaleRepository.findCountry(
            defaultCountryCode,
            LocaleRepository.getCountries(),
            countryCodes,
        )
        if (countryInfo != null) {
            AppEnvironment.setCountrySite(countryInfo.code)
            onCountrySelected(countryInfo.code + "#" + countryInfo.name)
        }
    }

    /**
     * The screen and both selector icons follow the layout direction of the application
     * configuration, for example right-to-left after switching to a right-to-left language.
     */
    private fun updateLayoutDirection():Unit{
        val layoutDirection = safeContext.applicationContext.resources.configuration.layoutDirection
        launchPage.setLayoutDirection(layoutDirection)
        launchPage.fieldSelectorCountry.fieldSelectorIcon.setLayoutDirection(layoutDirection)
        launchPage.fieldSelectorLanguage.fieldSelectorIcon.setLayoutDirection(layoutDirection)
    }

    /**
     * Cancelled dialogs are ignored. Both pickers return their "code#name" string under the
     * "airport" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == countryRequestCode){
                onCountrySelected(data?.extras?.get("airport").toString())
                if(countryCallback != null){
                    countryCallback?.invoke(data?.extras?.get("airport").toString())
                }
            }else if(requestCode == languageRequestCode){
                onLanguageSelected(data?.extras?.get("airport").toString())
                if(languageCallback != null){
                    languageCallback?.invoke(data?.extras?.get("airport").toString())
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Falls back to "GB" and "IN" when nothing is stored. It updates only the labels and the
     * stored display names, in the now-current language; the selection flags and the confirm
     * button are left as they are.
     */
    private fun loadSavedSelections():Unit{
        val langCode = AppPreferences.preferences.getString("LANGUAGE", "GB")!!
        AppEnvironment.setLanguage(langCode)
        val countryCode = AppPreferences.preferences.getString("COUNTRY_SITE", "IN")!!
        AppEnvironment.setCountrySite(countryCode)

        val langInfo = LocaleRepository.findLanguage(
            AppEnvironment.getLanguage(),
            languageQuery,
            LocaleRepository.getDefaultLocale(),
        )
        if (langInfo != null) {
            launchPage.fieldSelectorLanguage.fieldSelectorText.text = langInfo.name
            val langNamePref = AppPreferences.preferences.edit()
            langNamePref.putString("APP_LANGUAGE", langInfo.name)
            langNamePref.apply()
        }

        val countryInfo = LocaleRepository.findCountry(
            AppEnvironment.getCountrySite(),
            LocaleRepository.getCountries(),
            countryCodes,
        )
        if (countryInfo != null) {
            launchPage.fieldSelectorCountry.fieldSelectorText.text = countryInfo.name
            val nameCountryPref = AppPreferences.preferences.edit()
            nameCountryPref.putString("APP_COUNTRY", countryInfo.name)
            nameCountryPref.apply()
        }
    }

    /**
     * Chain: the dialog is shown, then airport names load, then the search state is built from
     * buildSearchParams. When that finishes, the result is posted as a BookingDataAction, the
     * dialog is hidden, and onSearchDone runs last.
     */
    private fun loadSearchData(onSearchDone: () -> Unit) {
        loadingDialog.show(LocalizedStrings.getText("tx_merci_loading"), emptyMap())
        AirportNames.loadAirportNames(safeContext) {
            val searchParams = buildSearchParams()
            loadSearchState(
                searchParams,
                false,
                null,
            ) { searchData ->
                AppEventBus.getInstance().post(BookingDataAction(searchData))
                loadingDialog.hide()
                onSearchDone()
            }
        }
    }

    /**
     * Always includes the round-trip "R" and one-way "O" tabs, and adds "M" only when
     * siteAllowMulticity is true. Numeric config values pass through toIntOrZero, and flags pass
     * through asBoolean.
     */
    fun buildSearchParams(): SearchPageRes {
        val tabModels = ArrayList<TabViewObject>()
        tabModels.add(TabViewObject(
            "R",
            LocalizedStrings.getText("tx_merci_text_tt_round_trip")))
        tabModels.add(TabViewObject(
            "O",
            LocalizedStrings.getText("tx_merci_text_tt_one_way")))
        if (asBoolean(LocalizedStrings.getConfig("siteAllowMulticity"))) {
            tabModels.add(TabViewObject(
                "M",
                LocalizedStrings.getText("tx_merci_multiCity")))
        }
        return SearchPageRes(
            tabList               = tabModels,
            orginFormLabel        = LocalizedStrings.getText("tx_merciapps_departure"),
            orginToLabel          = LocalizedStrings.getText("tx_merciapps_select"),
            destFormLabel         = LocalizedStrings.getText("tx_merciapps_arrival"),
            destToLabel           = LocalizedStrings.getText("tx_merciapps_select"),
            tripDatePickerMinDays = toIntOrZero(LocalizedStrings.getConfig("departureUIOffsetDate")),
            retTripDefaultDays    = toIntOrZero(LocalizedStrings.getConfig("returnDayRange")),
            multicityAction       = asBoolean(LocalizedStrings.getConfig("displaySearchFlexDates")),
            isFlexibleSearch      = asBoolean(LocalizedStrings.getConfig("flexDateChecked")),
            maxDatePicker         = toIntOrZero(LocalizedStrings.getConfig("siteSearchCount")),
        )
    }

    /**
     * Both selector arrows use the same shared arrow resource.
     */
    private fun updateArrowIcons():Unit{
        val arrowDrawable = com.dalrotia.mdp.androidLibs.Strings.arrowIcon
        launchPage.fieldSelectorCountry.fieldSelectorArrow.setImageResource(arrowDrawable)
        launchPage.fieldSelectorLanguage.fieldSelectorArrow.setImageResource(arrowDrawable)
    }
}
