/*
 * Runs a multi-step loyalty enrolment form whose fields are built at run time from a JSON asset.
 * Each built field is registered in the state handler's jsonList as an entry holding its id, type,
 * placeholder key, mandatory flag and view. setUpDynamicUI draws the current step, and the click
 * listeners open picker dialogs whose results come back through onActivityResult. collectFormData
 * reads every registered view into an EnrollUserObject, and the forward button validates the step,
 * stores the data, then advances or submits. Before submission mergeEnrollData swaps displayed
 * names for service codes, and a country, state or city pick clears and reloads the lists below
 * it.
 */
package app.enroll.page

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.getButtonCornerRadius
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.readFileFromAssets
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSONArray
import com.dalrotia.mdp.androidLibs.R
import app.config.AppConfigHolder
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import app.browser.asBoolean
import app.browser.dpToPx
import app.browser.getDrawable
import app.browser.BrowserUtilsKt.getCompatDrawable as getDrawableCompat
import app.mobile.core.ui.dialog.LoadingDialog
import app.enroll.input.InputErrors
import app.loyalty.config.LoyaltyConfigRepository
import app.enroll.ui.AutoCompleteView as AutoCompleteLayout
import app.enroll.ui.FieldSelectorLayout
import app.enroll.ui.PasswordPage as PasswordPageLayout
import app.enroll.ui.RadioPage as RadioLayout
import app.enroll.ui.ItemDialogFragment
import app.enroll.view.LoyaltyConfigSource
import app.enroll.view.EnrollView
import app.events.EventBus
import com.dalrotia.mdp.features.ClientFeatures
import app.enroll.user.ConfigData as ConfigDataObject
import com.dalrotia.mdp.reduxAppStore.models.enroll.EnrollUserData
import app.enroll.user.EnrollUserObject
import app.enroll.user.FormOption
import app.enroll.user.FormSection
import com.dalrotia.mdp.reduxAppStore.models.enroll.GenderOption
import app.enroll.user.UserAddressObject
import app.enroll.user.UserContactObject
import app.enroll.user.UserContentObject
import app.enroll.user.UserEmailObject
import com.dalrotia.mdp.reduxAppStore.models.settings.ActionSheetConfig
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.reduxAppStore.ui.action.SuffixSelectedEvent
import com.dalrotia.mdp.reduxAppStore.ui.action.TitleSelectedEvent
import com.dalrotia.mdp.reduxAppStore.utils.preferences.PreferenceHelper
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.logging.AppLog
import app.toast.ToastMaker
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Implements DatePickerDialog.OnDateSetListener so the birth-date dialog it opens reports to
 * onDateSet. Apart from the three fields below, all form state is kept on
 * enrollPageInterface.enrollPageStateHandler, so registered views and entered values outlive each
 * redraw of a step. Views are found again by scanning jsonList for an upper-cased id and casting
 * its VIEW entry, so each id must always be paired with the view class the casts here expect.
 */
open class EnrollPageController(
    val context: Context,
    private val fragment: Fragment,
    val activity: AppCompatActivity,
    private val enrollPageInterface: EnrollView
) : DatePickerDialog.OnDateSetListener {

    /**
     * Repository behind every remote call here: config data, state and city lists, and the
     * enrolment itself. It is built from the constructor context and is not reassigned anywhere in
     * this class.
     */
    private var pageHelper: LoyaltyConfigSource = LoyaltyConfigRepository(context)
    private var lastViewId: Int = 0
    /**
     * Tab index to preselect in the gender radio view. populateFieldData sets it from a stored
     * gender name and setUpGenderButtons reads it, so a restored gender shows only if population
     * ran before the buttons were built. It stays 0, the first tab, when nothing matched.
     */
    private var selectedGenderIndex = 0

    /**
     * Builds a fresh user object from the current text of every registered view, then hands it to
     * the state handler. jsonList keeps fields from every step visited, because addFieldToPage
     * never removes entries, so data from earlier steps is collected again each time. Ids with no
     * branch here, such as GENDER and PASSWORD, are skipped: gender comes from the handler's
     * gender value and the password is added only at submission.
     */
    open fun collectFormData() {
        val userObject = EnrollUserObject()
        val emails = UserEmailObject()
        val phones = UserContactObject()
        val addressObject = UserAddressObject()

        enrollPageInterface.enrollPageStateHandler.jsonList.forEach { field ->
            val functionType = field.getString("id").uppercase()

            when (functionType) {
                "TITLE" -> {
                    // Selector text is taken as displayed, so an untouched selector yields its
                    // placeholder label; mergeEnrollData later maps names to codes and blanks
                    // placeholders.
                    val nameTitle = (field["VIEW"] as FieldSelectorLayout)
                        .selectorView.fieldSelectorText.text.toString()
                    userObject.nameTitle = nameTitle
                }

                "SUFFIX" -> {
                    val nameSuffix = (field["VIEW"] as FieldSelectorLayout)
                        .selectorView.fieldSelectorText.text.toString()
                    userObject.nameSuffix = nameSuffix
                }

                "FIRST_NAME" -> {
                    val firstName = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    userObject.firstName = firstName
                }

                "MIDDLE_NAME" -> {
                    val middleName = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    userObject.middleName = middleName
                }

                "LAST_NAME" -> {
                    val lastName = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    userObject.lastName = lastName
                }

                "NATIONALITY" -> {
                    val nationality = (field["VIEW"] as AutoCompleteLayout)
                        .autoCompleteValue.text.toString()
                    userObject.nationality = nationality
                }

                "DATE_OF_BIRTH" -> {
                    // This is the dd/MM/yyyy display text written by onDateSet; mergeEnrollData
                    // replaces it with the handler's yyyy-MM-dd value before sending.
                    val birthDate = (field["VIEW"] as FieldSelectorLayout)
                        .selectorView.fieldSelectorText.text.toString()
                    userObject.dateOfBirth = birthDate
                }

                "PHONE_NUMBER_COUNTRY" -> {
                    val phoneCountry = (field["VIEW"] as AutoCompleteLayout)
                        .autoCompleteValue.text.toString()
                    // The field shows only the country name, so the code is found by name. When
                    // several entries share the name the last one wins, and when none matches
                    // countryCode keeps the value UserContactObject starts with.
                    enrollPageInterface.enrollPageStateHandler.phoneCountryList?.let { countries ->
                        for (i in 0 until countries.size) {
                            if (countries[i].name == phoneCountry) {
                                phones.countryCode = countries[i].code
                            }
                        }
                    }
                }

                "PHONE_NUMBER_AREA_CODE" -> {
                    val areaCode = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    phones.areaCode = areaCode
                }

                "EMAIL" -> {
                    val email = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    emails.email = email
                }

                "PHONE_NUMBER" -> {
                    val phoneNumber = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    phones.number = phoneNumber
                }

                "ADDRESS_LINE" -> {
                    val addressLine = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    addressObject.addressLine = addressLine
                }

                "POBOX" -> {
                    val poBox = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    addressObject.poBox = poBox
                }

                "RESIDENCE_CITY" -> {
                    // This client stores the selected city code instead of the displayed name
                    val city = if (ClientFeatures.isCustomEnrollFlow()) {
                        enrollPageInterface.enrollPageStateHandler.cityCode
                    } else {
                        (field["VIEW"] as AutoCompleteLayout)
                            .autoCompleteValue.text.toString()
                    }

                    addressObject.city = city
                }

                "RESIDENCE_STATE" -> {
                    // This client stores the selected state code instead of the displayed name
                    val state = if (ClientFeatures.isCustomEnrollFlow()) {
                        enrollPageInterface.enrollPageStateHandler.stateCode
                    } else {
                        (field["VIEW"] as AutoCompleteLayout)
                            .autoCompleteValue.text.toString()
                    }

                    addressObject.state = state
                }

                "RESIDENCE_COUNTRY" -> {
                    val residedCountry = (field["VIEW"] as AutoCompleteLayout)
                        .autoCompleteValue.text.toString()
                    addressObject.country = residedCountry
                }

                "ZIPCODE" -> {
                    val zipCode = (field["VIEW"] as TextInput)
                        .textInputEditText.text.toString()
                    addressObject.zipCode = zipCode
                }
            }
        }

        // ALMS profiles default to an unspecified gender when none was picked
        userObject.gender =
            if ((AppConfigHolder.getConfigValue("profileType").equals("ALMS", ignoreCase = true) ||
                    AppConfigHolder.getConfigValue("profileType").equals("ATALMS", ignoreCase = true)) &&
                enrollPageInterface.enrollPageStateHandler.gender.isEmpty()
            ) "U" else enrollPageInterface.enrollPageStateHandler.gender

        // Each contact group is stored as a one-element list. Every other reader and writer here
        // (mergeEnrollData, clearStateAndCity, populateFieldData) touches only index 0.
        userObject.addresses = arrayListOf(addressObject)
        userObject.phones = arrayListOf(phones)
        userObject.emails = arrayListOf(emails)

        enrollPageInterface.enrollPageStateHandler.updateEnrollData(userObject)
    }

    /**
     * Advances without collecting or validating. The validating forward path is the cancelButton
     * listener in setUpButtonListeners.
     */
    open fun onNextClicked() {
        enrollPageInterface.enrollPageStateHandler.goToNextPage()
    }

    /**
     * Decides which password to submit. Only the ATALMS value matches here, compared
     * case-sensitively, unlike the case-insensitive check in collectFormData.
     */
    open fun handleRegisterClick() {
        if (AppConfigHolder.getConfigValue("profileType") == "ATALMS") {
            // ATALMS profiles have no password page and enroll with a fixed password
            submitEnrollment("<DEFAULT_PASSWORD>")
        } else {
            // Looks for the entry registered by addPasswordField. If none exists, or
            // validatePasswords rejects the pair, nothing is submitted; any message for the user
            // comes from the password page itself.
            for (field in enrollPageInterface.enrollPageStateHandler.jsonList) {
                if (field.getString("id").uppercase() != "PASSWORD") {
                    continue
                }
                val passwordPage = field["VIEW"] as PasswordPageLayout
                if (passwordPage.validatePasswords(
                        passwordPage.passwordInput.textInputEditText.text.toString(),
                        passwordPage.confirmPasswordInput.textInputEditText.text.toString()
                    )
                ) {
                    passwordPage.passwordInput.textInputEditText.text.toString()
                    submitEnrollment(passwordPage.passwordInput.textInputEditText.text.toString())
                }
            }
        }
    }

    /**
     * Asks for navigation from the enrol screen to the forgot-password screen through a store
     * event. The bundle says not to add it to the back stack and to show a back control. The
     * activity is passed in a WeakReference, so the dispatched event does not keep it reachable by
     * itself.
     */
    fun openForgotPassword() {
        val args = bundleOf("ADD_TO_BACKSTACK" to false, "DISPLAY_BACK" to true)
        EventBus.getStore().dispatch(
            TripListModifiedEvent("ENROLL_FRAGMENT", "FORGOT_PASSWORD_FRAGMENT", WeakReference(activity), args)
        )
    }

    /**
     * Attaches a click handler chosen by the field's JSON type and dataKey, both upper-cased so
     * their casing in the asset does not matter. A type/key pair with no branch gets no listener.
     * Handlers read the handler's lists at click time, not at setup, so lists that load after the
     * page is drawn are still offered.
     */
    private fun setUpClickListeners(
        view: View,
        propertyType: String,
        dataKey: String,
        placeHolderLabel: String = ""
    ) {
        when (propertyType.uppercase()) {
            "AUTOCOMPLETE" -> {
                view.setOnClickListener {
                    when (dataKey.uppercase()) {
                        "NATIONALITY" -> {
                            // The list is turned into a JSONArray and wrapped by toJsonString into
                            // an object under the key "array"; the dialog receives that string.
                            val jsonArray = enrollPageInterface.enrollPageStateHandler.nationalityList.toJSONArray()
                            val dataValue = toJsonString(jsonArray)

                            val dialogTitle = AppConfigHolder.getLabel(placeHolderLabel)
                            val searchHint = AppConfigHolder.getLabel("tx_merciapps_loyalty_type_nationality_name")
                            val emptyTitle = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_title")
                            val emptyMsg = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_desc")

                            // The request code routes the picked item to the matching branch of
                            // onActivityResult: 1235 nationality, 1234 residence country, 1238
                            // phone country, 1236 state and 1237 city. The tag names the dialog in
                            // the fragment manager.
                            showAutoCompleteSelection(
                                dataValue,
                                "ENROLL_NATIONALITY_SELECTION",
                                dialogTitle,
                                searchHint,
                                emptyTitle,
                                emptyMsg,
                                1235
                            )
                        }
                        "RESIDENCE_COUNTRY" -> {
                            val jsonArray = enrollPageInterface.enrollPageStateHandler.countryList.toJSONArray()
                            val dataValue = toJsonString(jsonArray)

                            val dialogTitle = AppConfigHolder.getLabel(placeHolderLabel)
                            val searchHint = AppConfigHolder.getLabel("tx_merciapps_type_country_name")
                            val emptyTitle = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_title")
                            val emptyMsg = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_desc")

                            showAutoCompleteSelection(
                                dataValue,
                                "ENROLL_COUNTRY_SELECTION",
                                dialogTitle,
                                searchHint,
                                emptyTitle,
                                emptyMsg,
                                1234
                            )
                        }
                        "PHONE_NUMBER_COUNTRY" -> {
                            val jsonArray = enrollPageInterface.enrollPageStateHandler.phoneCountryList.toJSONArray()
                            val dataValue = toJsonString(jsonArray)

                            val dialogTitle = AppConfigHolder.getLabel(placeHolderLabel)
                            val searchHint = AppConfigHolder.getLabel("tx_merciapps_loyalty_type_phone_country_name")
                            val emptyTitle = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_title")
                            val emptyMsg = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_desc")

                            showAutoCompleteSelection(
                                dataValue,
                                "ENROLL_PHONE_NUMBER_COUNTRY_SELECTION",
                                dialogTitle,
                                searchHint,
                                emptyTitle,
                                emptyMsg,
                                1238
                            )
                        }
                        "RESIDENCE_STATE" -> {
                            // State and city lists are filled only after a country (loadStateList)
                            // or state (handleCityListCall) is picked, and each pick clears them
                            // first. An empty or null list therefore shows a toast instead of an
                            // empty dialog; this matters because a dimmed field can still be
                            // clicked.
                            if (!enrollPageInterface.enrollPageStateHandler.stateList.isNullOrEmpty()) {
                                val jsonArray = enrollPageInterface.enrollPageStateHandler.stateList.toJSONArray()
                                val dataValue = toJsonString(jsonArray)

                                val dialogTitle = AppConfigHolder.getLabel(placeHolderLabel)
                                val searchHint = AppConfigHolder.getLabel("tx_merciapps_loyalty_type_state_name")
                                val emptyTitle = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_title")
                                val emptyMsg = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_desc")

                                showAutoCompleteSelection(
                                    dataValue,
                                    "ENROLL_STATE_SELECTION",
                                    dialogTitle,
                                    searchHint,
                                    emptyTitle,
                                    emptyMsg,
                                    1236
                                )
                            } else {
                                ToastMaker.makeToast(view.context, "No states available").show()
                            }
                        }
                        "RESIDENCE_CITY" -> {
                            if (!enrollPageInterface.enrollPageStateHandler.cityList.isNullOrEmpty()) {
                                val jsonArray = enrollPageInterface.enrollPageStateHandler.cityList.toJSONArray()
                                val dataValue = toJsonString(jsonArray)

                                val dialogTitle = AppConfigHolder.getLabel(placeHolderLabel)
                                val searchHint = AppConfigHolder.getLabel("tx_merciapps_loyalty_type_city_name")
                                val emptyTitle = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_title")
                                val emptyMsg = AppConfigHolder.getLabel("tx_merciapps_autocomplete_empty_desc")

                                showAutoCompleteSelection(
                                    dataValue,
                                    "ENROLL_CITY_SELECTION",
                                    dialogTitle,
                                    searchHint,
                                    emptyTitle,
                                    emptyMsg,
                                    1237
                                )
                            } else {
                                ToastMaker.makeToast(view.context, "No cities available").show()
                            }
                        }
                    }
                }
            }
            "ACTIONSHEET" -> {
                view.setOnClickListener {
                    when (dataKey.uppercase()) {
                        "TITLE" -> {
                            // The stored position is passed so the dialog opens on the current
                            // choice. Request code 1122 brings the picked index back to
                            // onActivityResult, which writes the name into the selector.
                            showTitleSelector(
                                fragment,
                                enrollPageInterface.enrollPageStateHandler.titleList,
                                enrollPageInterface.enrollPageStateHandler.selectedTitle.position,
                                "TITLE_SELECTION",
                                1122,
                                enrollPageInterface.actionSheetConfig
                            )
                        }
                        "SUFFIX" -> {
                            // With no suffix list loaded from config, the click does nothing.
                            enrollPageInterface.enrollPageStateHandler.suffixList?.let { suffixList ->
                                showSuffixSelector(
                                    fragment,
                                    suffixList,
                                    enrollPageInterface.enrollPageStateHandler.selectedSuffix.position,
                                    "SUFFIX_SELECTION",
                                    1123,
                                    enrollPageInterface.actionSheetConfig
                                )
                            }
                        }
                    }
                }
            }
            "DATEPICKER" -> {
                view.setOnClickListener {
                    // The dialog's starting day, month and year are read from c before c is moved
                    // back. After the two adds, c holds the upper bound that becomes maxDate.
                    val c = Calendar.getInstance()
                    val day = c.get(Calendar.DAY_OF_MONTH)
                    val month = c.get(Calendar.MONTH)
                    val year = c.get(Calendar.YEAR)
                    // Latest selectable birth date is two years and one day ago
                    c.add(Calendar.YEAR, -2)
                    c.add(Calendar.DAY_OF_MONTH, -1)

                    val page = enrollPageInterface
                    // The dialog is kept on the state handler rather than in a local. This
                    // controller is its listener, so the chosen date arrives in onDateSet.
                    page.enrollPageStateHandler.datePicker = DatePickerDialog(
                        view.context,
                        this@EnrollPageController,
                        year,
                        month,
                        day
                    )
                    page.enrollPageStateHandler.datePicker.datePicker.maxDate = c.timeInMillis
                    page.enrollPageStateHandler.datePicker.show()
                }
            }
        }
    }

    /**
     * Writes the picked date into every registered DATE_OF_BIRTH selector in two forms. Example:
     * day 5 and month index 0 give "05" and "01", because DatePicker months start at 0. The
     * selector then shows dd/MM/yyyy and the handler's dateOfBirth gets yyyy-MM-dd.
     * collectFormData and populateFieldData use the displayed form, while mergeEnrollData sends
     * the stored one. The date picker container is emptied only inside this branch, so only when
     * such a field is registered.
     */
    @SuppressLint("SetTextI18n")
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        enrollPageInterface.enrollPageStateHandler.jsonList.forEach {
            val functionType = it.getString("id").uppercase()
            when (functionType) {
                "DATE_OF_BIRTH" -> {
                    val birthDateSelector = it["VIEW"] as FieldSelectorLayout
                    val dayStr = if (day < 10) "0$day" else "$day"
                    val monthNumber = month + 1
                    val monthStr = if (monthNumber < 10) "0$monthNumber" else "$monthNumber"

                    birthDateSelector.selectorView.fieldSelectorText.text = "$dayStr/$monthStr/$year"

                    enrollPageInterface.enrollPageStateHandler.dateOfBirth = "$year-$monthStr-$dayStr"
                    enrollPageInterface.datePickerContainer.removeAllViews()
                }
            }
        }
    }

    /**
     * Sets the autocomplete container's alpha to 0.3 when dimOut is true and to 1.0 otherwise, for
     * every registered field with this id. The id check is exact and case-sensitive, unlike the
     * upper-cased matching elsewhere, so only a dataKey spelled exactly like the argument is
     * affected. Dimming changes appearance only; the click listener stays active.
     */
    private fun updateAutoCompleteAlpha(
        fieldId: String,
        dimOut: Boolean
    ) {
        for (field in enrollPageInterface.enrollPageStateHandler.jsonList) {
            if (fieldId == field.getString("id")) {

                val autoCompleteView = field["VIEW"] as AutoCompleteLayout

                autoCompleteView.autoCompleteSelectorContainer.alpha =
                    if (dimOut) 0.3f else 1.0f
            }
        }
    }

    /**
     * Null text arguments become empty strings before the dialog is created, and the tag is used
     * both as a dialog argument and as its fragment tag. Setting the target fragment with the
     * request code is what lets the selection return to the hosting fragment's onActivityResult,
     * where the branches below handle it.
     */
    private fun showAutoCompleteSelection(
        data: String?,
        tag: String?,
        title: String?,
        hint: String?,
        emptyTitle: String?,
        emptyMessage: String?,
        requestCode: Int
    ) {
        val autoCompleteDialog = AirportDialogFragment.create(
            data ?: "",
            null,
            tag ?: "",
            title ?: "",
            hint ?: "",
            emptyTitle ?: "",
            emptyMessage ?: "",
            false,
            false,
            false,
            false
        )
        autoCompleteDialog.setTargetFragment(fragment, requestCode)
        autoCompleteDialog.show(
            fragment.parentFragmentManager,
            tag
        )
    }

    /**
     * Converts each FormOption into a FormSection carrying its name and code, because the item
     * dialog is given a FormSection list, which the suffix list already is. The dialog is built
     * with the page's config. titleText serves only as the fragment tag.
     */
    private fun showTitleSelector(
        fragment: Fragment,
        data: ArrayList<FormOption>,
        position: Int,
        titleText: String,
        requestCode: Int,
        config: ActionSheetConfig?
    ) {
        val returnItem = ItemDialogFragment.factory.newInstance(ArrayList(data.map { FormSection(it.name, it.code) }), position, enrollPageInterface.config)
        returnItem.setTargetFragment(fragment, requestCode)
        returnItem.show(
            fragment.parentFragmentManager,
            titleText
        )
    }

    /**
     * Same flow as showTitleSelector, but the suffix list is already made of FormSection items and
     * is passed as is.
     */
    private fun showSuffixSelector(
        fragment: Fragment,
        data: ArrayList<FormSection>,
        position: Int,
        titleText: String,
        requestCode: Int,
        config: ActionSheetConfig?
    ) {
        val returnItem = ItemDialogFragment.factory.newInstance(data, position, enrollPageInterface.config)
        returnItem.setTargetFragment(fragment, requestCode)
        returnItem.show(
            fragment.parentFragmentManager,
            titleText
        )
    }

    /**
     * Shared pattern for the three format checks below: on a valid value the field's error is
     * cleared and true is returned; otherwise the labelled message is shown on the field and false
     * is returned. validateField and step 2 of validateMandatoryFields both call them, so a single
     * call both decides and updates the field's error display.
     */
    private fun validateEmail(
        emailField: TextInput,
        emailValue: String
    ): Boolean {
        if (InputErrors.isValidEmail(emailValue)) {
            emailField.clearError()
            return true
        } else {
            InputErrors.showError(
                emailField,
                AppConfigHolder.getLabel("tx_merciapps_loyalty_incorrect_email")
            )
            return false
        }
    }

    /**
     * Phone-number variant of the pattern above, with the phone message.
     */
    private fun validatePhoneNumber(
        phoneField: TextInput,
        phoneValue: String
    ): Boolean {
        if (InputErrors.isValidPhoneNumber(phoneValue)) {
            phoneField.clearError()
            return true
        } else {
            InputErrors.showError(
                phoneField,
                AppConfigHolder.getLabel("tx_merciapps_loyalty_incorrect_phone_number")
            )
            return false
        }
    }

    /**
     * Area-code variant of the pattern above, with the area-code message.
     */
    private fun validateAreaCode(
        areaCodeField: TextInput,
        areaCodeValue: String
    ): Boolean {
        if (InputErrors.isValidAreaCode(areaCodeValue)) {
            areaCodeField.clearError()
            return true
        } else {
            InputErrors.showError(
                areaCodeField,
                AppConfigHolder.getLabel("tx_merciapps_loyalty_incorrect_area_code")
            )
            return false
        }
    }

    /**
     * Registers a built field and places it in formLayout. JSON keys are renamed on the way in:
     * dataKey becomes id and placeHolderLabel becomes placeHolderText, which is what every lookup
     * here reads. When the id is already registered, the earlier view is reused and the new one is
     * dropped, so returning to a step shows what was typed before.
     */
    private fun addFieldToPage(
        fieldObject: JSONObject,
        field: ConstraintLayout
    ) {
        val fieldData = JSONObject().apply {
            put("VIEW", field)
            put("type", fieldObject.getString("type").toString())
            put("placeHolderText", fieldObject.get("placeHolderLabel").toString())
            put("id", fieldObject.get("dataKey").toString())
            // Stored as the raw JSON value. validateMandatoryFields casts it straight to Boolean
            // while other readers use getString().asBoolean(), so the asset must give mandatory as
            // a JSON boolean.
            put("mandatory", fieldObject.get("mandatory"))
        }

        val params = createFieldLayoutParams()
        // A field already registered for this id keeps its view and entered value
        var fieldView = field
        var isTaken = false
        for (field2 in enrollPageInterface.enrollPageStateHandler.jsonList) {
            if (field2.getString("id") == fieldData.getString("id")) {
                fieldView = field2["VIEW"] as ConstraintLayout
                isTaken = true
            }
        }

        if (!isTaken) {
            enrollPageInterface.enrollPageStateHandler.jsonList.add(fieldData)
            // Runs only for new registrations. State and city start dimmed and are undimmed by
            // loadStateList and handleCityListCall once a country or state has items.
            updateAutoCompleteAlpha("RESIDENCE_STATE", true)
            updateAutoCompleteAlpha("RESIDENCE_CITY", true)
        }

        // addPageFields and addPasswordField empty formLayout before adding, which detaches a
        // reused view so it can be added to the layout again.
        enrollPageInterface.formLayout.addView(fieldView, params)
    }

    /**
     * Applies only to mandatory fields. Losing focus validates the field and restores the normal
     * label style and underline colour, while gaining focus switches both to their focused
     * variants. Optional fields get no styling change here.
     */
    private fun updateFieldFocus(
        hasFocus: Boolean,
        fieldObject: JSONObject
    ) {
        val getMandatoryValue = fieldObject.getString("mandatory")

        if (getMandatoryValue.asBoolean()) {
            val specificTextInput = fieldObject["VIEW"] as TextInput
            val fieldId = fieldObject["id"].toString()

            if (!hasFocus) {
                validateField(specificTextInput, fieldId)
                ViewStyler.applyTextStyle(specificTextInput.textInputLabel, "inputTextTitle")
                specificTextInput.underline.setBackgroundColor(StyleUtils.getColor("inputTextLine"))
            } else {
                ViewStyler.applyTextStyle(specificTextInput.textInputLabel, "inputTextTitleFocussed")
                specificTextInput.underline.setBackgroundColor(StyleUtils.getColor("inputTextLineFocussed"))
            }
        }
    }

    /**
     * Decides whether the current step may move on and reports the result once, synchronously,
     * after every field has been visited, so all error messages appear together. Only steps 1 and
     * 2 are checked; on any other step, such as the password step, each field reaches continue and
     * the result stays true.
     */
    private fun validateMandatoryFields(onResult: (Boolean) -> Unit) {
        var result = true
        // Both flags carry over from one field to the next
        var isEmpty = false
        var isFormatValid = true
        for (field in enrollPageInterface.enrollPageStateHandler.jsonList) {
            // jsonList also holds fields from the other step once it has been visited. Their ids
            // fall into the else branches, where only TextInput views are checked for emptiness.
            when (enrollPageInterface.enrollPageStateHandler.currentStep) {
                1 -> {
                    if (!(field["mandatory"] as Boolean)) continue
                    val typeField = field.getString("id").uppercase()
                    val errorFieldId: String

                    when (typeField) {
                        "NATIONALITY" -> {
                            val nationality = field["VIEW"] as AutoCompleteLayout
                            // Autocomplete and selector fields count as empty while their text
                            // still equals their placeholder label, which is the text they are
                            // created with.
                            isEmpty = nationality.autoCompleteValue.text.toString() ==
                                AppConfigHolder.getLabel(field.getString("placeHolderText"))
                            errorFieldId = ""
                        }
                        "SUFFIX", "TITLE", "DATE_OF_BIRTH" -> {
                            val selectorField = field["VIEW"] as FieldSelectorLayout
                            isEmpty = selectorField.selectorView.fieldSelectorText.text.toString() ==
                                AppConfigHolder.getLabel(field.getString("placeHolderText"))
                            errorFieldId = ""
                        }
                        "MIDDLE_NAME", "FIRST_NAME", "LAST_NAME" -> {
                            val nameField = field["VIEW"] as TextInput
                            if (nameField.textInputEditText.text.toString().isEmpty()) {
                                errorFieldId = typeField
                                isEmpty = true
                            } else {
                                errorFieldId = ""
                            }
                        }
                        else -> {
                            // The safe cast makes any view that is not a TextInput, such as the
                            // gender RadioLayout, count as non-empty.
                            isEmpty = (field["VIEW"] as? TextInput)?.textInputEditText?.text?.toString()?.isEmpty() ?: false
                            errorFieldId = ""
                        }
                    }

                    // A filled field goes on to the next one. An empty one reaches result = false,
                    // but only TEXT fields whose id equals errorFieldId also get the
                    // mandatory-fields message, so empty selectors fail without a message here.
                    if (!isEmpty) continue

                    if (field.getString("type").uppercase() == "TEXT") {
                        if (field.getString("id").uppercase() == errorFieldId) {
                            (field["VIEW"] as TextInput).setError(
                                AppConfigHolder.getLabel("tx_merciapps_loyalty_fill_mandatory_fields")
                            )
                        }
                    }
                }
                2 -> {
                    if (!(field["mandatory"] as Boolean)) continue
                    val fieldName = field.getString("id").uppercase()
                    val errorFieldId: String

                    when (fieldName) {
                        "PHONE_NUMBER_COUNTRY", "RESIDENCE_COUNTRY",
                        "RESIDENCE_STATE", "RESIDENCE_CITY" -> {
                            val autoCompleteField = field["VIEW"] as AutoCompleteLayout
                            isEmpty = autoCompleteField.autoCompleteValue.text.toString() ==
                                AppConfigHolder.getLabel(field.getString("placeHolderText"))
                            errorFieldId = ""
                        }
                        "ADDRESS_LINE", "POBOX", "ZIPCODE" -> {
                            val addressField = field["VIEW"] as TextInput
                            if (addressField.textInputEditText.text.toString().isEmpty()) {
                                errorFieldId = fieldName
                                isEmpty = true
                            } else {
                                errorFieldId = ""
                            }
                        }
                        "PHONE_NUMBER_AREA_CODE", "PHONE_NUMBER", "EMAIL" -> {
                            // Example: a mandatory EMAIL containing "abc" is not empty, but
                            // validateEmail shows its error and returns false. errorFieldId
                            // becomes "EMAIL", so the continue below is skipped, setError also
                            // applies the mandatory-fields message, and the step fails. An empty
                            // value is still passed to the format check.
                            isEmpty = (field["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()

                            val phoneInput = field["VIEW"] as TextInput
                            val inputValue = (field["VIEW"] as TextInput).textInputEditText.text.toString()

                            isFormatValid = when (fieldName) {
                                "PHONE_NUMBER" -> validatePhoneNumber(phoneInput, inputValue)
                                "EMAIL" -> validateEmail(phoneInput, inputValue)
                                else -> validateAreaCode(phoneInput, inputValue)
                            }
                            errorFieldId = if (!isEmpty && isFormatValid) "" else fieldName
                        }
                        else -> {
                            isEmpty = (field["VIEW"] as? TextInput)?.textInputEditText?.text?.toString()?.isEmpty() ?: false
                            errorFieldId = ""
                        }
                    }

                    if (!isEmpty && isFormatValid) continue

                    if (field.getString("type").uppercase() == "TEXT") {
                        if (field.getString("id").uppercase() == errorFieldId) {
                            (field["VIEW"] as TextInput).setError(
                                AppConfigHolder.getLabel("tx_merciapps_loyalty_fill_mandatory_fields")
                            )
                        }
                    }
                }
                else -> continue
            }
            result = false
        }
        onResult(result)
    }

    /**
     * Resets the city field to its placeholder and blanks the first address's city, and does the
     * same for the state only when clearState is true. The changes are made on a copy of the
     * stored data, whose enrollData is then handed back to the handler. handleCityListCall uses
     * the default, so a new state clears only the city; loadStateList passes true, so a new
     * country clears both.
     */
    open fun clearStateAndCity(clearState: Boolean = false) {
        val clonedFormData = enrollPageInterface.enrollPageStateHandler.enrollUserData.copy()

        enrollPageInterface.enrollPageStateHandler.jsonList.forEach { field ->
            when (field.getString("id").uppercase()) {
                "RESIDENCE_CITY" -> {
                    val autoCompleteField = field["VIEW"] as AutoCompleteLayout
                    autoCompleteField.autoCompleteValue.text =
                        AppConfigHolder.getLabel(
                            field.getString("placeHolderText")
                        )

                    clonedFormData.enrollData.addresses?.get(0)?.city = ""
                }

                "RESIDENCE_STATE" -> {
                    if (clearState) {
                        val autoCompleteField = field["VIEW"] as AutoCompleteLayout
                        autoCompleteField.autoCompleteValue.text =
                            AppConfigHolder.getLabel(
                                field.getString("placeHolderText")
                            )

                        clonedFormData.enrollData.addresses?.get(0)?.state = ""
                    }
                }
            }
        }

        enrollPageInterface.enrollPageStateHandler.updateEnrollData(clonedFormData.enrollData)
    }

    /**
     * The credentials are put on the stored data before merging so the merged copy sent to the
     * service carries them. The handler's loading indicator is shown before the request starts.
     */
    private fun submitEnrollment(password: String) {
        val userContentObject = UserContentObject()
        userContentObject.password = password

        enrollPageInterface.enrollPageStateHandler.enrollUserData.enrollData.credentials = arrayListOf(userContentObject)
        val stateHandler = enrollPageInterface.enrollPageStateHandler
        stateHandler.showLoading()

        val enrollDataObject = mergeEnrollData(enrollPageInterface.enrollPageStateHandler.enrollUserData.enrollData)

        // The outcome (message, sign-in of the new member, next page) is EnrollSaveCallback's.
        pageHelper.enrollUser(enrollDataObject, EnrollSaveCallback(stateHandler, this, userContentObject))
    }

    // Replaces the displayed labels with the codes expected by the enroll service
    fun mergeEnrollData(enrollData: EnrollUserObject): EnrollUserObject {
        // Works on a deep copy, so the stored data keeps its display names for populateFieldData
        // to put back into views when a step is redrawn. Names are compared with the original
        // enrollData, and in each list the last entry with a matching name wins. Example: a title
        // named "Dr" with code "DR" changes nameTitle from "Dr" to "DR"; a name found in no list
        // is sent as displayed.
        val mergedData = enrollData.deepCopy()
        if (ClientFeatures.isCustomEnrollFlow()) {
            // The enrol source is read from preferences only in the custom flow; otherwise the
            // copy keeps whatever enrollSource it already had.
            mergedData.enrollSource = PreferenceHelper.getString(context, "MC_ENROLL_SOURCE")
        }
        val stateHandler = enrollPageInterface.enrollPageStateHandler
        for (title in stateHandler.titleList) {
            if (title.name == enrollData.nameTitle) {
                mergedData.nameTitle = title.code
            }
        }
        stateHandler.suffixList?.let { suffixes ->
            for (suffix in suffixes) {
                if (suffix.name == enrollData.nameSuffix) {
                    mergedData.nameSuffix = suffix.code
                }
            }
        }
        stateHandler.nationalityList?.let { nationalities ->
            for (nationality in nationalities) {
                if (nationality.name == enrollData.nationality) {
                    mergedData.nationality = nationality.code
                }
            }
        }
        stateHandler.genderList?.let { genders ->
            for (gender in genders) {
                // The handler's gender holds the tab text picked in setUpGenderButtons, or the "U"
                // default set in collectFormData. "U" is converted only if a gender option carries
                // that name.
                if (gender.name == enrollData.gender) {
                    mergedData.gender = gender.code
                }
            }
        }
        stateHandler.countryList?.let { countries ->
            for (country in countries) {
                if (country.name == enrollData.addresses?.get(0)?.country) {
                    mergedData.addresses?.get(0)?.country = country.code
                }
            }
        }
        // Autocomplete fields (and the optional suffix) still showing their placeholder were never filled
        for (field in stateHandler.jsonList) {
            if (field.getString("id").uppercase() == "SUFFIX" && enrollData.nameSuffix == AppConfigHolder.getLabel(field.getString("placeHolderText"))) {
                mergedData.nameSuffix = ""
            }
            if (field.getString("type").uppercase() != "AUTOCOMPLETE") {
                continue
            }
            val value = (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text.toString()
            if (value == AppConfigHolder.getLabel(field.getString("placeHolderText"))) {
                when (field.getString("id").uppercase()) {
                    "NATIONALITY" -> mergedData.nationality = ""
                    "RESIDENCE_COUNTRY" -> mergedData.addresses?.get(0)?.country = ""
                    "RESIDENCE_STATE" -> mergedData.addresses?.get(0)?.state = ""
                    "RESIDENCE_CITY" -> mergedData.addresses?.get(0)?.city = ""
                }
            }
        }
        // Always overwrites the date with the handler's yyyy-MM-dd value from onDateSet, whatever
        // the selector showed.
        mergedData.dateOfBirth = enrollPageInterface.enrollPageStateHandler.dateOfBirth
        return mergedData
    }

    /**
     * Turns a label key into a content description by removing the first matching prefix, checking
     * the longer one first. Note that replace removes that prefix everywhere in the key. Example:
     * "tx_merci_loyalty_enroll_title" becomes "loyalty_enroll_title"; a key with neither prefix is
     * returned unchanged.
     */
    private fun stripLabelPrefix(labelKey: String): String {
        return when {
            labelKey.startsWith("tx_merciapps_") -> {
                labelKey.replace("tx_merciapps_", "")
            }
            labelKey.startsWith("tx_merci_") -> {
                labelKey.replace("tx_merci_", "")
            }
            else -> labelKey
        }
    }

    /**
     * Builds a drawable name from the code. Example: "FR" gives "flag_fr", lowercased with
     * Locale.ENGLISH so the device language cannot change the letters. When no such drawable
     * exists, the "img_question" drawable is returned instead.
     */
    private fun loadFlagDrawable(
        countryCode: String
    ): Drawable {
        val flagName = "flag_${countryCode.lowercase(Locale.ENGLISH)}"
        return flagName.getDrawable(context)
            ?: "img_question".getDrawable(context)!!
    }

    /**
     * Fields fill the form's width, are constrained to its start and end edges, and get 10dp above
     * and below.
     */
    private fun createFieldLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = enrollPageInterface.formLayout.id
            endToEnd = enrollPageInterface.formLayout.id
            topMargin = dpToPx(10).toInt()
            bottomMargin = dpToPx(10).toInt()
        }
    }

    /**
     * Same as the field parameters but with no top margin; addPasswordField uses these.
     */
    private fun createButtonLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = enrollPageInterface.formLayout.id
            endToEnd = enrollPageInterface.formLayout.id
            bottomMargin = dpToPx(10).toInt()
        }
    }

    // ==================== PUBLIC UI ACTIONS ====================

    /** The names the enrolment callbacks use. */
    fun setFieldDimmed(fieldId: String, dimmed: Boolean) = updateAutoCompleteAlpha(fieldId, dimmed)

    /**
     * Loads cities by country alone, with stateCode left null, as loadStateList does when a
     * country has no states.
     */
    fun loadCityList(countryCode: String) = handleCityListCall(countryCode)

    /**
     * Public entry point to the mandatory-field check used by setUpButtonListeners.
     */
    fun checkMandatoryFields(onResult: (Boolean) -> Unit) = validateMandatoryFields(onResult)

    /** The page's state holder follows the store from the page's start. */
    fun onContinueClicked() = enrollPageInterface.enrollPageStateHandler.subscribe()

    /** Nothing is loading when the page comes back. */
    fun onSaveClicked() = enrollPageInterface.enrollPageStateHandler.fetchData()

    /**
     * Hides the page's loader; both remote-list callbacks and the config fetch call this when
     * their results arrive.
     */
    open fun handleHideLoadingDialog() {
        enrollPageInterface.loader.hide()
    }

    /**
     * Handles results from the picker dialogs opened above; any result other than RESULT_OK, such
     * as a cancelled dialog, is ignored. Each branch takes the first registered field with the
     * matching id, so the field must already be in jsonList when the dialog returns.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val stateHandler = enrollPageInterface.enrollPageStateHandler
            when (requestCode) {
                1122 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "TITLE"
                    }
                    // With data present, getIntExtra falls back to 0 when the key is missing, so
                    // getResult is null only when no Intent came back. The label is then redrawn
                    // from the stored position either way.
                    val getResult = data?.getIntExtra("selection_key", 0)

                    if (getResult != null) {
                        EventBus.getStore().dispatch(TitleSelectedEvent(getResult))
                        stateHandler.enrollUserData.titleSelection.position = getResult
                    }

                    val titleField = filteredFields[0]["VIEW"] as FieldSelectorLayout
                    titleField.selectorView.fieldSelectorText.text =
                        stateHandler.enrollUserData.titleSelection.getSelectedItem(stateHandler.titleList)?.name
                }
                1123 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "SUFFIX"
                    }
                    val getResult = data?.getIntExtra("selection_key", 0)

                    if (getResult != null) {
                        EventBus.getStore().dispatch(SuffixSelectedEvent(getResult))
                        stateHandler.enrollUserData.suffixSelection.position = getResult
                    }

                    val suffixField = filteredFields[0]["VIEW"] as FieldSelectorLayout
                    suffixField.selectorView.fieldSelectorText.text = stateHandler.suffixList?.let {
                        stateHandler.enrollUserData.suffixSelection.getSelectedItem(it)?.name
                    }
                }
                1234 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "RESIDENCE_COUNTRY"
                    }
                    // Dialog results arrive as "code#name". Example: "CODE#Name" stores CODE as
                    // countryCode and shows Name in the field, with the flag loaded from the code.
                    val getResult = data?.extras?.get("airport").toString()

                    val resultArray = getResult.split("#")

                    stateHandler.countryCode = resultArray[0]
                    val autoCompleteField = filteredFields[0]["VIEW"] as AutoCompleteLayout
                    autoCompleteField.autoCompleteValue.text = resultArray[1]
                    autoCompleteField.iconFrame1.visibility = View.VISIBLE
                    autoCompleteField.autoCompleteImage.setImageDrawable(
                        loadFlagDrawable(stateHandler.countryCode)
                    )

                    // The pick is collected into stored data first, because loadStateList calls
                    // clearStateAndCity, which copies and writes back the stored data while
                    // blanking state and city.
                    collectFormData()
                    loadStateList(
                        stateHandler.countryCode
                    )
                }
                1235 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "NATIONALITY"
                    }
                    val getResult = data?.extras?.get("airport").toString()

                    val resultArray = getResult.split("#")

                    val nationalityField = filteredFields[0]["VIEW"] as AutoCompleteLayout
                    nationalityField.autoCompleteValue.text = resultArray[1]
                    nationalityField.iconFrame1.visibility = View.VISIBLE
                    // Nationality only shows the name and flag; the code is looked up again by
                    // name in mergeEnrollData, and no dependent list is loaded.
                    nationalityField.autoCompleteImage.setImageDrawable(
                        loadFlagDrawable(resultArray[0])
                    )
                }
                1236 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "RESIDENCE_STATE"
                    }
                    val getResult = data?.extras?.get("airport").toString()

                    val resultArray = getResult.split("#")

                    // stateCode is what collectFormData sends in the custom flow and what the city
                    // lookup uses, while stateName is what populateFieldData shows again after a
                    // redraw.
                    stateHandler.stateCode = resultArray[0]
                    stateHandler.stateName = resultArray[1]

                    val autoCompleteField = filteredFields[0]["VIEW"] as AutoCompleteLayout
                    autoCompleteField.autoCompleteValue.text = resultArray[1]

                    collectFormData()
                    // Fetches the cities for the country and state just picked; this also clears
                    // any city chosen before.
                    handleCityListCall(
                        stateHandler.countryCode,
                        stateHandler.stateCode
                    )
                }
                1237 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "RESIDENCE_CITY"
                    }
                    val getResult = data?.extras?.get("airport").toString()

                    val resultArray = getResult.split("#")

                    // As with states, the code feeds the custom flow in collectFormData and the
                    // name feeds populateFieldData.
                    stateHandler.cityCode = resultArray[0]
                    stateHandler.cityName = resultArray[1]

                    val cityField = filteredFields[0]["VIEW"] as AutoCompleteLayout
                    cityField.autoCompleteValue.text = resultArray[1]
                }
                1238 -> {
                    val filteredFields = stateHandler.jsonList.filter {
                        it.getString("id").uppercase() == "PHONE_NUMBER_COUNTRY"
                    }
                    val getResult = data?.extras?.get("airport").toString()

                    // Only the name is kept. collectFormData resolves the code from
                    // phoneCountryList by this name, and populateFieldData requires both to match
                    // when restoring.
                    val phoneCountryName = getResult.split("#")[1]

                    stateHandler.phoneCountryName = phoneCountryName

                    val phoneCountryField = filteredFields[0]["VIEW"] as AutoCompleteLayout
                    phoneCountryField.autoCompleteValue.text = phoneCountryName
                }
            }
        }
    }

    /**
     * Returns the form to a fresh first step: the page is marked uninitialised, user data is
     * replaced by an empty object, and the state and city lists are emptied. Registered fields in
     * jsonList and the stored codes and names are left as they are.
     */
    open fun resetEnrollState() {
        with(enrollPageInterface.enrollPageStateHandler) {
            isPageInitialized = false
            updateEnrollData(EnrollUserObject())
            stateList = ArrayList()
            cityList = ArrayList()
            currentStep = 1
        }
    }

    /**
     * Moves the handler back one step; redrawing is up to the handler's callbacks bound in
     * bindStateCallbacks.
     */
    open fun onBackClicked() {
        enrollPageInterface.enrollPageStateHandler.goToPreviousPage()
    }

    /**
     * Shows the page's loader with the localised loading label; the handler reaches it through
     * onShowLoadingDialog.
     */
    open fun handleShowLoadingDialog() {
        enrollPageInterface.loader.show(AppConfigHolder.getLabel("tx_merciapps_loading"))
    }

    // ==================== STATE / CITY LOADERS ====================

    open fun loadStateList(countryCode: String) {
        // Order matters: the loader is shown, both lists are emptied, and state and city are
        // cleared before the request, so nothing from the old country can be picked while it runs.
        // A null result counts as empty. With no states the cities are fetched by country alone,
        // which keeps the state field dimmed; otherwise the state field is undimmed.
        val stateHandler = enrollPageInterface.enrollPageStateHandler
        stateHandler.showLoading()
        stateHandler.stateList = ArrayList()
        stateHandler.cityList = ArrayList()
        clearStateAndCity(true)

        pageHelper.fetchStates(countryCode) { _, result ->
            val states = result ?: ArrayList()
            handleHideLoadingDialog()
            stateHandler.stateList = states
            if (states.isEmpty()) {
                handleCityListCall(countryCode)
            } else {
                updateAutoCompleteAlpha("RESIDENCE_STATE", false)
            }
        }
    }

    /**
     * Clears only the city (clearState stays false), so a state just picked survives. A null
     * result counts as empty, and the city field is dimmed when the list is empty and undimmed
     * otherwise.
     */
    open fun handleCityListCall(countryCode: String, stateCode: String? = null) {
        val stateHandler = enrollPageInterface.enrollPageStateHandler
        stateHandler.showLoading()
        stateHandler.cityList = ArrayList()
        clearStateAndCity()

        pageHelper.fetchCities(stateCode, countryCode) { _, result ->
            val cities = result ?: ArrayList()
            handleHideLoadingDialog()
            stateHandler.cityList = cities
            updateAutoCompleteAlpha("RESIDENCE_CITY", cities.isEmpty())
        }
    }

    // ==================== CALLBACK BINDINGS ====================

    open fun bindStateCallbacks() {
        // Hands the handler function references for redrawing, config, data restore, gender
        // buttons and the loader. They must be bound before the handler fires them, which is why
        // refreshEnrollPage calls this first.
        val stateHandler = enrollPageInterface.enrollPageStateHandler
        stateHandler.onSetUpDynamicUI = ::setUpDynamicUI
        stateHandler.onSetUpConfigData = ::setUpConfigData
        stateHandler.onPopulateFieldData = ::populateFieldData
        stateHandler.onSetUpGenderButtons = ::setUpGenderButtons
        stateHandler.onShowLoadingDialog = ::handleShowLoadingDialog
        stateHandler.onHideLoadingDialog = ::handleHideLoadingDialog
    }

    // ==================== BUTTON HANDLERS ====================

    open fun setUpButtonListeners() {
        // cancelButton is the forward action: it validates, collects, then registers on the last
        // step or advances otherwise. On the password step the mandatory check always passes, so
        // handleRegisterClick alone decides through password validation. For ATALMS profiles,
        // where step 2 is the last step, step 2 is validated and then submitted with the fixed
        // password. submitButton moves back without validating.
        val page = enrollPageInterface
        page.cancelButton.setOnClickListener {
            validateMandatoryFields { isValid ->
                if (isValid) {
                    collectFormData()
                    if (page.enrollPageStateHandler.currentStep == page.enrollPageStateHandler.totalSteps) {
                        handleRegisterClick()
                    } else {
                        page.enrollPageStateHandler.goToNextPage()
                    }
                }
            }
        }

        page.submitButton.setOnClickListener {
            page.enrollPageStateHandler.goToPreviousPage()
        }
    }

    // ==================== HEADER SETUP ====================

    open fun setUpHeader(showHeader: Boolean) {
        // With showHeader false the header is left as it is. Otherwise it gets the enrol title,
        // the themed header style and a back arrow that calls the activity's onBackPressed.
        if (showHeader) {
            val currentContext = context

            val header = enrollPageInterface.header
            header.pageHeaderText.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_title")
            ViewStyler.applyThemedTextStyle(header.pageHeaderText, "headerText", currentContext)

            val pageHeaderIcon = header.pageHeaderIcon
            pageHeaderIcon.visibility = View.VISIBLE
            pageHeaderIcon.setImageDrawable(getDrawableCompat(currentContext, R.drawable.ic_icon_arrow_back))
            pageHeaderIcon.setOnClickListener {
                activity.onBackPressed()
            }
        }
    }

    // ==================== BUTTON STYLES ====================

    open fun setUpButtonStyles() {
        // Applies the theme's text styles to the heading and both buttons. submitButton also gets
        // a drawn background built from the secondary border and fill style keys and the shared
        // corner radius.
        val page = enrollPageInterface
        ViewStyler.applyThemedTextStyle(
            page.messageText,
            "registerFlowHeading",
            context
        )
        ViewStyler.applyThemedTextStyle(
            page.cancelButton,
            "btnPrimaryText",
            context
        )
        page.submitButton.background =
            ButtonBackground(
                "btnSecondaryBorder",
                4,
                "btnSecondaryBg",
                cornerRadius = getButtonCornerRadius(context)
            )

        ViewStyler.applyThemedTextStyle(
            page.submitButton,
            "btnSecondaryText",
            context
        )
    }

    // ==================== FIELD VALIDATION ====================

    fun validateField(
        view: TextInput,
        fieldType: String
    ): Boolean {
        // The value is trimmed first, so whitespace-only input counts as empty and the format
        // checks see the trimmed text. Ids without a format rule only need to be non-empty and
        // have their error cleared.
        val inputValue = view.textInputEditText.text.trim().toString()

        if (InputErrors.isEmptyInput(inputValue)) {
            InputErrors.showError(
                view,
                AppConfigHolder.getLabel("tx_merciapps_loyalty_fill_mandatory_fields")
            )
            return false
        }

        return when (fieldType.uppercase()) {
            "EMAIL" -> validateEmail(view, inputValue)
            "PHONE_NUMBER" -> validatePhoneNumber(view, inputValue)
            "PHONE_NUMBER_AREA_CODE" -> validateAreaCode(view, inputValue)
            else -> {
                view.clearError()
                true
            }
        }
    }

    // ==================== DATA POPULATION ====================

    open fun populateFieldData(enrollUserData: EnrollUserData) {
        // Puts stored values back into the views after a redraw, skipping empty values so
        // untouched fields keep their placeholders. The stored data is in display form, because
        // collectFormData stores view text and mergeEnrollData works on a copy. Contact data is
        // read from index 0 of each list.
        val userData = enrollUserData.enrollData
        for (field in enrollPageInterface.enrollPageStateHandler.jsonList) {
            val typeField = field.getString("id").uppercase()
            when (typeField) {
                "NATIONALITY" -> {
                    if (userData.nationality.isNotEmpty()) {
                        (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text = userData.nationality
                    }
                }
                "SUFFIX" -> {
                    if (userData.nameSuffix.isNotEmpty()) {
                        (field["VIEW"] as FieldSelectorLayout).selectorView.fieldSelectorText.text = userData.nameSuffix
                    }
                }
                "PHONE_NUMBER_COUNTRY" -> {
                    userData.phones?.let { phones ->
                        val phoneCountryName = enrollPageInterface.enrollPageStateHandler.phoneCountryName
                        if (phones.size > 0 && phones.isNotEmpty()) {
                            enrollPageInterface.enrollPageStateHandler.phoneCountryList?.let { countries ->
                                for (i in 0 until countries.size) {
                                    if (!countries[i].code.isNullOrEmpty()) {
                                        // The phone country is shown only when one list entry
                                        // matches both the stored code and the last name picked in
                                        // the dialog; otherwise the field keeps its placeholder.
                                        if (!phones[0].countryCode.isNullOrEmpty() &&
                                            !phoneCountryName.isNullOrEmpty() &&
                                            countries[i].code == phones[0].countryCode &&
                                            countries[i].name == phoneCountryName
                                        ) {
                                            (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text = countries[i].name
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "MIDDLE_NAME" -> {
                    if (userData.middleName.isNotEmpty()) {
                        (field["VIEW"] as TextInput).textInputEditText.setText(userData.middleName)
                    }
                }
                "ADDRESS_LINE" -> {
                    userData.addresses?.let { addresses ->
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (addresses[0].addressLine.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(addresses[0].addressLine)
                            }
                        }
                    }
                }
                "PHONE_NUMBER_AREA_CODE" -> {
                    userData.phones?.let { phones ->
                        if (phones.size > 0 && phones.isNotEmpty()) {
                            if (phones[0].areaCode.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(phones[0].areaCode)
                            }
                        }
                    }
                }
                "RESIDENCE_COUNTRY" -> {
                    userData.addresses?.let { addresses ->
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (addresses[0].country.isNotEmpty()) {
                                (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text = addresses[0].country
                            }
                        }
                    }
                }
                "RESIDENCE_STATE" -> {
                    // State and city are restored from the names saved in onActivityResult, not
                    // from the address, because in the custom flow the address holds codes.
                    userData.addresses?.let { addresses ->
                        val stateName = enrollPageInterface.enrollPageStateHandler.stateName
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (stateName.isNotEmpty()) {
                                (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text = stateName
                            }
                        }
                    }
                }
                "PHONE_NUMBER" -> {
                    userData.phones?.let { phones ->
                        if (phones.size > 0 && phones.isNotEmpty()) {
                            if (phones[0].number.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(phones[0].number)
                            }
                        }
                    }
                }
                "EMAIL" -> {
                    userData.emails?.let { emails ->
                        if (emails.size > 0 && emails.isNotEmpty()) {
                            if (emails[0].email.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(emails[0].email)
                            }
                        }
                    }
                }
                "POBOX" -> {
                    userData.addresses?.let { addresses ->
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (addresses[0].poBox.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(addresses[0].poBox)
                            }
                        }
                    }
                }
                "TITLE" -> {
                    if (userData.nameTitle.isNotEmpty()) {
                        (field["VIEW"] as FieldSelectorLayout).selectorView.fieldSelectorText.text = userData.nameTitle
                    }
                }
                "FIRST_NAME" -> {
                    if (userData.firstName.isNotEmpty()) {
                        (field["VIEW"] as TextInput).textInputEditText.setText(userData.firstName)
                    }
                }
                "ZIPCODE" -> {
                    userData.addresses?.let { addresses ->
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (addresses[0].zipCode.isNotEmpty()) {
                                (field["VIEW"] as TextInput).textInputEditText.setText(addresses[0].zipCode)
                            }
                        }
                    }
                }
                "LAST_NAME" -> {
                    if (userData.lastName.isNotEmpty()) {
                        (field["VIEW"] as TextInput).textInputEditText.setText(userData.lastName)
                    }
                }
                "DATE_OF_BIRTH" -> {
                    if (userData.dateOfBirth.isNotEmpty()) {
                        (field["VIEW"] as FieldSelectorLayout).selectorView.fieldSelectorText.text = userData.dateOfBirth
                    }
                }
                "RESIDENCE_CITY" -> {
                    userData.addresses?.let { addresses ->
                        val cityName = enrollPageInterface.enrollPageStateHandler.cityName
                        if (addresses.size > 0 && addresses.isNotEmpty()) {
                            if (cityName.isNotEmpty()) {
                                (field["VIEW"] as AutoCompleteLayout).autoCompleteValue.text = cityName
                            }
                        }
                    }
                }
                "GENDER" -> {
                    // Sets only the preselected index; the radio view itself is built by
                    // setUpGenderButtons.
                    if (userData.gender.isNotEmpty()) {
                        enrollPageInterface.enrollPageStateHandler.genderList?.let {
                            for (i in 0 until it.size) {
                                if (it[i].name == userData.gender) {
                                    selectedGenderIndex = i
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The store's enrolment state calls this on every change, with no config until one was stored.
    private fun setUpConfigData(configData: ConfigDataObject?) {
        // Copies each list that is present onto the handler; a list missing from the config leaves
        // the previous one in place.
        if (configData == null) return
        val stateHandler = enrollPageInterface.enrollPageStateHandler

        configData.titles?.run {
            stateHandler.titleList = this
        }

        configData.suffixes?.run {
            stateHandler.suffixList = this
        }

        configData.countries?.run {
            stateHandler.countryList = this
        }

        configData.phoneCountries?.run {
            stateHandler.phoneCountryList = this
        }

        configData.genders?.run {
            stateHandler.genderList = this
        }

        configData.nationalities?.run {
            stateHandler.nationalityList = this
        }
    }

    // ==================== DYNAMIC UI SETUP ====================

    open fun refreshEnrollPage(
        showHeader: Boolean
    ) {
        // loadUserDataIfMissing may start a request whose result goes through setUpConfigData, so
        // the callbacks are bound first.
        bindStateCallbacks()
        loadUserDataIfMissing()
        setUpHeader(showHeader)
        setUpButtonListeners()
        setUpButtonStyles()
    }

    /**
     * Reads the asset on every call and draws only the step matching currentStep. Any exception,
     * such as a missing key or malformed JSON, is logged and isPageInitialized is not set; a null
     * file read does nothing.
     */
    open fun setUpDynamicUI() {
        val page = enrollPageInterface

        try {
            readFileFromAssets(context, "www/registerPageFields.json")?.let { registerPageFields ->
                val uiViews = registerPageFields.toJSON().getJSONArray("pages")

                val pageNumber: Int = uiViews.length()

                // One extra step for the password page, except for ATALMS profiles
                val totalSteps = if (AppConfigHolder.getConfigValue("profileType") == "ATALMS") uiViews.length() else uiViews.length() + 1

                page.enrollPageStateHandler.totalSteps = totalSteps

                for (pageIndex in 1..pageNumber) {
                    if (pageIndex == page.enrollPageStateHandler.currentStep) {
                        // APPLY PAGINATION PROGRESS
                        if (pageIndex == 1) {
                            // The pagination bar is set up only while step 1 is drawn, with a
                            // zero-based index.
                            page.pagination.setup(
                                page.enrollPageStateHandler.totalSteps,
                                page.enrollPageStateHandler.currentStep - 1
                            )
                        }

                        val pageJsonArray: JSONObject = uiViews.getJSONObject(pageIndex - 1)
                        val headerText: String = pageJsonArray.getString("headerLabel")

                        // PAGE HEADER
                        page.messageText.text = AppConfigHolder.getLabel(headerText.toString())

                        // PAGE ELEMENTS
                        val getPageFormFields: JSONArray = pageJsonArray.getJSONArray("fields")

                        addPageFields(getPageFormFields)
                    }
                }

                // Branches are tried in order, so with ATALMS and two pages step 2 takes the "2"
                // branch and shows register and back there. Steps 1 and 2 also overwrite the
                // heading already set in the loop with the same asset labels.
                when (page.enrollPageStateHandler.currentStep) {
                    1 -> {
                        page.submitButton.visibility = View.GONE

                        page.messageText.text = AppConfigHolder.getLabel(uiViews.getJSONObject(0)?.getString("headerLabel") ?: "")
                        page.cancelButton.text = AppConfigHolder.getLabel("tx_merciapps_next")
                        page.cancelButton.contentDescription = "next"
                    }
                    2 -> {
                        page.submitButton.visibility = View.VISIBLE

                        page.messageText.text = AppConfigHolder.getLabel(uiViews.getJSONObject(1)?.getString("headerLabel") ?: "")

                        if (AppConfigHolder.getConfigValue("profileType") == "ATALMS") {
                            page.cancelButton.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_register")
                            page.cancelButton.contentDescription = "loyalty_enroll_register"

                            page.submitButton.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_backbtn")
                            page.submitButton.contentDescription = "loyalty_enroll_backbtn"
                        } else {
                            page.cancelButton.text = AppConfigHolder.getLabel("tx_merciapps_next")
                            page.cancelButton.contentDescription = "next"

                            page.submitButton.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_backbtn")
                            page.submitButton.contentDescription = "loyalty_enroll_backbtn"
                        }
                    }
                    page.enrollPageStateHandler.totalSteps -> {
                        page.submitButton.visibility = View.VISIBLE

                        page.cancelButton.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_register")
                        page.cancelButton.contentDescription = "loyalty_enroll_register"

                        page.messageText.text = AppConfigHolder.getLabel("tx_merciapps_password_creation")

                        page.submitButton.text = AppConfigHolder.getLabel("tx_merci_loyalty_enroll_backbtn")
                        page.submitButton.contentDescription = "loyalty_enroll_backbtn"
                        addPasswordField()
                    }
                }

                page.enrollPageStateHandler.isPageInitialized = true
            }
        } catch (e: Exception) {
            AppLog.log("unable to load the json")
        }
    }

    /**
     * Fetches config only when the store has none. Otherwise the store's config is expected to
     * reach setUpConfigData through the onSetUpConfigData callback. A null fetch result changes
     * nothing, though the loader is still hidden.
     */
    open fun loadUserDataIfMissing() {
        if (EventBus.getStore().state.enrollState?.configData == null) {
            val stateHandler = enrollPageInterface.enrollPageStateHandler
            stateHandler.showLoading()
            pageHelper.fetchConfigData { _, configData ->
                handleHideLoadingDialog()
                configData?.let { setUpConfigData(it) }
            }
        }
    }

    open fun setUpGenderButtons() {
        // Gives each registered GENDER radio view the gender names and the preselected index. The
        // tab callback stores the picked name on the handler, and mergeEnrollData maps that name
        // to its code.
        val iterator = enrollPageInterface.enrollPageStateHandler.jsonList.iterator()
        while (iterator.hasNext()) {
            val field = iterator.next()
            val functionType = field.getString("id").uppercase()
            when (functionType) {
                "GENDER" -> {
                    val radioPage = field["VIEW"] as RadioLayout
                    radioPage.radioView.setTabTexts(
                        getGenderNames(enrollPageInterface.enrollPageStateHandler.genderList),
                        selectedGenderIndex
                    ) { genderData: String, _: Int ->
                        enrollPageInterface.enrollPageStateHandler.gender = genderData
                    }
                }
            }
        }
    }

    /**
     * Returns the names in list order, so tab positions line up with genderList indexes; a null
     * list gives no tabs.
     */
    fun getGenderNames(list: ArrayList<GenderOption>?): ArrayList<String> {
        val genderNames = ArrayList<String>()
        if (list != null) {
            for (gender in list) {
                genderNames.add(gender.name)
            }
        }
        return genderNames
    }

    /**
     * Draws the password step on an empty form. The entry is registered under the lower-case id
     * "password", which the upper-casing scans in handleRegisterClick and the text listeners still
     * match. If it was registered before, that earlier view is reused so typed passwords survive
     * moving back and forth between steps.
     */
    open fun addPasswordField() {
        // CLEAR EXISTING ELEMENTS IF EXIST
        if (enrollPageInterface.formLayout.childCount > 0) {
            enrollPageInterface.formLayout.removeAllViews()
        }

        // INITIALIZE THE LOCAL VARIABLES
        var passwordView: ConstraintLayout = PasswordPageLayout(context)

        // INITIALIZE THE JSON OBJECT
        val jsonObjValue = JSONObject().apply {
            put("VIEW", passwordView)
            put("type", "text")
            put("id", "password")
            put("mandatory", true)
        }

        var isAvailable = false

        val params = createButtonLayoutParams()
        val list: ArrayList<JSONObject> = enrollPageInterface.enrollPageStateHandler.jsonList

        for (existingField in list) {
            if (existingField.getString("id") == jsonObjValue.getString("id")) {
                passwordView = existingField["VIEW"] as ConstraintLayout
                isAvailable = true
            }
        }

        if (!isAvailable) {
            list.add(jsonObjValue)
        }

        // ADD THE VIEW INTO THE PAGE
        enrollPageInterface.formLayout.addView(
            passwordView,
            params
        )
    }

    /**
     * Builds the gender-style radio view with a label, marked as mandatory when the asset says so,
     * and a content description from the label key. Its tab texts are filled later by
     * setUpGenderButtons.
     */
    open fun createRadioField(
        fieldObject: JSONObject
    ): ConstraintLayout {
        val radioView = RadioLayout(context).apply {
            id = View.generateViewId()

            val text = AppConfigHolder.getLabel(fieldObject.getString("labelText"))

            // VERIFY MANDATORY
            val mandatoryText = if (fieldObject.getString("mandatory").asBoolean()) {
                "$text${context.getString(R.string.mandatory_field_indicator)}"
            } else {
                text
            }

            radioTitle.text = mandatoryText
            radioView.tabListView.contentDescription = stripLabelPrefix(fieldObject.getString("labelText"))

            lastViewId = id
        }
        return radioView
    }

    /**
     * Empties the form and rebuilds it from the step's field list in asset order. Types are
     * matched case-insensitively, and an unknown type is skipped. Autocomplete, date picker and
     * action sheet fields get click listeners; text and select fields get none.
     */
    open fun addPageFields(pageFields: JSONArray) {
        // CLEAR THE PAGE
        if (enrollPageInterface.formLayout.childCount > 0) {
            enrollPageInterface.formLayout.removeAllViews()
        }

        lastViewId = enrollPageInterface.formLayout.id

        for (page in 0 until pageFields.length()) {
            val pageJsonArray = pageFields.getJSONObject(page)
            val functionType = pageJsonArray.get("type").toString().uppercase()

            when (functionType) {
                "TEXT" -> {
                    addFieldToPage(
                        fieldObject = pageJsonArray,
                        field = createTextField(pageJsonArray)
                    )
                }
                "AUTOCOMPLETE" -> {
                    val field = createAutoCompleteField(pageJsonArray)
                    addFieldToPage(
                        fieldObject = pageJsonArray,
                        field = field
                    )
                    setUpClickListeners(
                        view = field,
                        propertyType = pageJsonArray.get("type").toString(),
                        dataKey = pageJsonArray.getString("dataKey"),
                        placeHolderLabel = pageJsonArray.getString("placeHolderLabel")
                    )
                }
                "DATEPICKER" -> {
                    val field = createDatePickerField(pageJsonArray)
                    addFieldToPage(
                        fieldObject = pageJsonArray,
                        field = field
                    )
                    setUpClickListeners(
                        view = field,
                        propertyType = pageJsonArray.get("type").toString(),
                        dataKey = pageJsonArray.getString("dataKey")
                    )
                }
                "ACTIONSHEET" -> {
                    val field = createFieldSelector(pageJsonArray)
                    addFieldToPage(
                        fieldObject = pageJsonArray,
                        field = field
                    )
                    setUpClickListeners(
                        view = field,
                        propertyType = pageJsonArray.get("type").toString(),
                        dataKey = pageJsonArray.getString("dataKey")
                    )
                }
                "SELECT" -> {
                    addFieldToPage(
                        fieldObject = pageJsonArray,
                        field = createRadioField(pageJsonArray)
                    )
                }
            }
        }
    }

    open fun createAutoCompleteField(
        fieldObject: JSONObject
    ): ConstraintLayout {
        // The value starts as the placeholder label, which is how validateMandatoryFields and
        // mergeEnrollData recognise an autocomplete that was never filled.
        return AutoCompleteLayout(context).apply {
            id = View.generateViewId()
            lastViewId = id

            val textLabel = AppConfigHolder.getLabel(fieldObject.getString("labelText"))
            val mandatory = fieldObject.getString("mandatory")

            val isMandatory = mandatory.asBoolean()

            val text = if (isMandatory) {
                "$textLabel${context.getString(R.string.mandatory_field_indicator)}"
            } else {
                textLabel
            }

            this.autoCompleteLabel.text = text
            this.autoCompleteValue.contentDescription = stripLabelPrefix(fieldObject.getString("labelText"))
            this.autoCompleteValue.text = AppConfigHolder.getLabel(fieldObject.getString("placeHolderLabel"))
        }
    }

    open fun createTextField(
        fieldObject: JSONObject
    ): ConstraintLayout {
        // Each text field gets its own focus listener and text watcher, and both find the field's
        // jsonList entry by comparing the edit text view itself.
        return TextInput(context).apply {
            this.id = View.generateViewId()
            val text = AppConfigHolder.getLabel(fieldObject.getString("labelText"))
            val getMandatoryValue = fieldObject.getString("mandatory").asBoolean()

            val mandatoryText = if (getMandatoryValue) {
                "$text${context.getString(R.string.mandatory_field_indicator)}"
            } else {
                text
            }

            this.textInputLabel.text = mandatoryText
            this.textInputEditText.contentDescription = stripLabelPrefix(fieldObject.getString("labelText"))
            this.textInputEditText.hint = AppConfigHolder.getLabel(fieldObject.getString("placeHolderLabel"))
            this.textInputEditText.onFocusChangeListener =
                FieldFocusListener()
            this.textInputEditText.addTextChangedListener(FieldTextWatcher(textInputEditText))

            lastViewId = this.id
        }
    }

    // Inner class implementations

    inner class FieldFocusListener : View.OnFocusChangeListener {
        /**
         * Finds the TEXT entry whose edit text is the view that changed focus and applies
         * updateFieldFocus to it. Every TEXT entry except PASSWORD is cast to TextInput during the
         * scan.
         */
        override fun onFocusChange(
            view: View?,
            hasFocus: Boolean
        ) {
            if (view == null) return

            enrollPageInterface.enrollPageStateHandler.jsonList.forEach { field ->
                val getTypeValue = field.getString("type").uppercase()
                when (getTypeValue) {
                    "TEXT" -> {
                        val typeField = field["id"].toString().uppercase()
                        if (typeField != "PASSWORD") {
                            if (view == (field["VIEW"] as TextInput).textInputEditText) {
                                updateFieldFocus(
                                    hasFocus = hasFocus,
                                    fieldObject = field
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Revalidates mandatory text fields as the user types, finding the entry by its edit text
     * view.
     */
    inner class FieldTextWatcher(
        private val view: View
    ) : TextWatcher {

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Not needed
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Not needed
        }

        override fun afterTextChanged(s: Editable) {
            // Blank text returns at once, so clearing a field shows no error until it loses focus,
            // when updateFieldFocus validates it.
            if (s.isBlank()) return

            enrollPageInterface.enrollPageStateHandler.jsonList.forEach { field ->
                val getTypeValue = field.getString("type").uppercase()
                when (getTypeValue) {
                    "TEXT" -> {
                        val getFieldId = field["id"].toString().uppercase()

                        if (getFieldId != "PASSWORD") {
                            if (view == (field["VIEW"] as TextInput).textInputEditText) {
                                if (field.getString("mandatory").asBoolean()) {
                                    validateField(
                                        view = field["VIEW"] as TextInput,
                                        fieldType = field["id"].toString()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the title and suffix selector: a label, marked as mandatory when the asset says so,
     * and the placeholder as its starting text, which validation and merging treat as unfilled.
     */
    open fun createFieldSelector(
        fieldObject: JSONObject
    ): ConstraintLayout {
        val selectorView = FieldSelectorLayout(context).apply {
            this.id = View.generateViewId()

            val text = AppConfigHolder.getLabel(fieldObject.getString("labelText"))

            val mandatoryText = if (fieldObject.getString("mandatory").asBoolean()) {
                "$text${context.getString(R.string.mandatory_field_indicator)}"
            } else {
                text
            }

            this.selectorTitle.text = mandatoryText

            lastViewId = this.id

            this.selectorView.fieldSelectorText.contentDescription = stripLabelPrefix(fieldObject.getString("labelText"))
            this.selectorView.fieldSelectorText.text = AppConfigHolder.getLabel(
                fieldObject.getString("placeHolderLabel")
            )
        }

        return selectorView
    }

    // Helper functions for UI creation

    open fun createDatePickerField(
        fieldObject: JSONObject
    ): ConstraintLayout {
        // Same view as createFieldSelector but with the selector's icon frame hidden. Its text is
        // replaced in onDateSet by the picked date.
        val selectorView = FieldSelectorLayout(context).apply {
            this.id = View.generateViewId()
            lastViewId = this.id
            this.selectorView.fieldSelectorIconFrame.visibility = View.GONE

            val text = AppConfigHolder.getLabel(fieldObject.getString("labelText"))

            val mandatoryText = if (fieldObject.getString("mandatory").asBoolean()) {
                "$text${context.getString(R.string.mandatory_field_indicator)}"
            } else {
                text
            }

            this.selectorTitle.text = mandatoryText

            this.selectorView.fieldSelectorText.contentDescription = stripLabelPrefix(fieldObject.getString("labelText"))
            this.selectorView.fieldSelectorText.text = AppConfigHolder.getLabel(
                fieldObject.getString("placeHolderLabel")
            )
        }

        return selectorView
    }

    /**
     * Wraps the list in an object under the key "array" and returns its JSON text, which the
     * autocomplete dialogs receive as their data.
     */
    fun toJsonString(arrayList: JSONArray): String {
        val tempObject = JSONObject()
        tempObject.put("array", arrayList)
        return tempObject.toString()
    }
}
