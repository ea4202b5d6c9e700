/*
 * Builds a claim-miles form from JSON field descriptions, checks what the user enters, and sends
 * the claim. When the presenter calls back, setUpDynamicUI creates a view for each field entry.
 * addFieldView then registers each view in presenter.jsonItems as a JSONObject that holds the
 * view, type, id, mandatory flag and placeholder key, and the other methods find fields by
 * scanning that list for an id. The company, date and airport pickers report back through
 * onDateSet and handleActivityResult. These keep the codes to send (claimId, claimCode,
 * claimDescription) on the presenter, while the views show readable labels. On submit,
 * checkMandatoryFields gates collectFieldValues, fillClaimRequest merges in the stored codes, and
 * ClaimMilesLoader sends the request with the stored credentials.
 */
package app.dalnozo.miles

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.config.AppConfigHolder
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import app.browser.DimenUtils
import app.browser.asBoolean
import app.browser.getCompatDrawable
import app.browser.toIntOrZero
import app.events.EventBus
import app.enroll.input.InputErrors
import app.mobile.core.loyalty.CredentialsHelper
import app.mobile.core.ui.dialog.LoadingDialog
import app.shared.base.callbacks.FragmentCallbacks
import app.loyalty.common.model.ClaimMilesObject
import app.loyalty.common.model.Company
import app.loyalty.rewards.ClaimMilesLoader
import app.loyalty.fragments.AutoCompleteSelectorView
import app.loyalty.fragments.CompanySelectionDialog
import app.loyalty.fragments.DynamicFieldSelectorView
import app.voucher.view.ScreenView
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.loadAssetFile
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import com.dalrotia.mdp.uikit.autocomplete.AirportDialogFragment
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Builds the claim-miles form from the asset "www/dalnoZoMilesField.json" into
 * dalnoZoMilesInterface.contentLayout. It implements OnDateSetListener so it can serve as the
 * listener of the flight-date picker.
 */
open class DalnoZoMilesForm(private val context: Context,
                          private val fragment: Fragment,
                          private val activity: AppCompatActivity,
                          private val dalnoZoMilesInterface: ScreenView) : DatePickerDialog.OnDateSetListener {
    private var lastViewId = 0
    /**
     * Sends the finished request in setUpClaimButton; the completion callback reports success as a
     * Boolean.
     */
    private val loyaltyHelper: ClaimMilesLoader = ClaimMilesLoader(context)
    /**
     * Stays 0 until initialize reads the configured length. Both validateTicketNumber and the
     * input length filter in createTextField read it, so it must be set before any field is built.
     */
    private var ticketNumberLength = 0
    /**
     * Maximum number of characters the flight number input accepts, applied through maxLengthFor.
     */
    private val flightNumberLength: Int = 4
    /**
     * Used only to style the header text in setUpHeader.
     */
    private val weakContext = WeakReference(context)
    private val airlineName = "Example Air"
    private val airlineCode = "XA"

    /**
     * initialize the field creator.
     */
    open fun initialize(isAlreadyLoaded: Boolean) {
        // A configured value below 13 is raised to 13, so a ticket number always needs at least 13
        // characters. This line runs first because the text fields built later read
        // ticketNumberLength for their length filter.
        ticketNumberLength = AppConfigHolder.LocalizedStrings.getConfig("eTicketLength").toIntOrZero().coerceAtLeast(13)
        dalnoZoMilesInterface.setLoadingDialog(LoadingDialog(context))

        // Registers setUpDynamicUI with the presenter; the fields are built when the presenter
        // invokes it, not directly here.
        this.setUpDynamicUI2()
        this.loadAirportList()
        this.setUpHeader(isAlreadyLoaded)
        this.setUpClaimButton()
    }

    /**
     * fill the member id field with the given id and lock it.
     */
    private fun prefillMemberId(memberId: String) {

        // Matches the id without regard to case. The matching item's view is cast to TextInput, so
        // MEMBER_ID must be declared as a TEXT field.
        for (i in dalnoZoMilesInterface.presenter.jsonItems) {
            if (i.getString("id").uppercase(Locale.getDefault()) == "MEMBER_ID") {
                (i["VIEW"] as TextInput).apply {
                    this.textInputEditText.setText(memberId)
                    // Hiding the clear icon and disabling the edit text keeps the prefilled id
                    // from being changed. The text stays in the view, so collectFieldValues still
                    // picks it up.
                    this.clearIcon.visibility = View.GONE
                    this.textInputEditText.isEnabled = false
                }
            }
        }
    }

    /**
     * load airport list from presenter
     */
    private fun loadAirportList() {
        // The cached list, or the empty ArrayList given as default, is passed to setDepartureList.
        dalnoZoMilesInterface.presenter.claimState.cache.read("airportList", ::setDepartureList, ArrayList())
    }

    /**
     * call back listener for airport list.
     */
    private fun setDepartureList(map : ArrayList<Any?>){
        // Index 0 is read directly, so this callback expects a non-empty list. A null first
        // element leaves both presenter fields as they were.
        map[0]?.let {
            // The same string goes into both fields. The origin search reads extraData2 and the
            // destination search reads extraData, and each passes it as the first argument of
            // AirportDialogFragment.create.
            dalnoZoMilesInterface.presenter.extraData2 = it.toString()
            dalnoZoMilesInterface.presenter.extraData = it.toString()
        }
    }

    /**
     * set click listener for specific field.
     */
    private fun setUpClickListeners(view: View, fieldType: String, fieldKey: String, autoCompleteKey: String = "") {
        // The type is compared in upper case, so "datepicker" and "DatePicker" behave alike. Types
        // with no branch here get no click listener.
        when (fieldType.uppercase(Locale.getDefault())) {
            "ACTIONSHEET" -> {
                view.setOnClickListener {
                    val companiesList: ArrayList<Company> = arrayListOf()
                    // The config holds "code:label" pairs joined by "|". Only the labels (index 1)
                    // are offered in the dialog, and fillClaimRequest later maps the chosen label
                    // back to its code.
                    val localizedCompanyList = AppConfigHolder.LocalizedStrings.getConfig("loyaltyRetroCompany")
                    val data: List<String> = localizedCompanyList.split("|")
                    for (i in data) {
                        val tempData: List<String> = i.split(":")
                        companiesList.add(Company(tempData[1]))
                    }
                    // The profile data must be loaded before the field is tapped, because of the
                    // non-null assertion. The choice comes back through handleActivityResult under
                    // COMPANY_SELECTION.
                    showCompanyDialog(
                        fragment,
                        companiesList,
                        "company_dialog",
                        COMPANY_SELECTION,
                        dalnoZoMilesInterface.profileData!!
                    )
                }
            }
            "DATEPICKER" -> {
                view.setOnClickListener {
                    // The dialog opens on today's date, and onDateSet, supplied here as `this`,
                    // receives the picked date.
                    val calendar: Calendar = Calendar.getInstance()
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    val month = calendar.get(Calendar.MONTH)
                    val year = calendar.get(Calendar.YEAR)
                    // latest selectable date is six days before now
                    val dateTime = System.currentTimeMillis() - 518400000
                    // The dialog is stored on the presenter rather than in a local, so it stays
                    // reachable after this listener returns.
                    dalnoZoMilesInterface.presenter.datePicker = DatePickerDialog(
                        view.context,
                        this,
                        year,
                        month,
                        day
                    )
                    dalnoZoMilesInterface.presenter.datePicker.datePicker.maxDate = dateTime
                    dalnoZoMilesInterface.presenter.datePicker.show()
                }
            }
            "AUTOCOMPLETE" -> {
                view.setOnClickListener {
                    // Only ORIGIN and DESTINATION keys open a search. Any other AUTOCOMPLETE key
                    // makes a click do nothing.
                    when (fieldKey.uppercase(Locale.getDefault())) {
                        "ORIGIN" -> {
                            // autoCompleteKey is the field's placeHolderLabel key (see
                            // addPageFields), so the dialog title matches the text shown in the
                            // empty field.
                            showAutoCompleteSearch(dalnoZoMilesInterface.presenter.extraData2.toString(), "ORIGIN_SELECTION",
                                AppConfigHolder.LocalizedStrings.localize(autoCompleteKey),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_airport_hint"),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_empty_title"),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_empty_desc"),
                                ORIGIN_SELECTION )
                        }
                        "DESTINATION" -> {
                            showAutoCompleteSearch(dalnoZoMilesInterface.presenter.extraData.toString(), "DESTINATION_SELECTION",
                                AppConfigHolder.LocalizedStrings.localize(autoCompleteKey),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_airport_hint"),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_empty_title"),
                                AppConfigHolder.LocalizedStrings.localize("tx_merciapps_autocomplete_empty_desc"),
                                DESTINATION_SELECTION )
                        }
                    }

                }
            }
        }
    }

    /**
     * show the airport search dialog.
     *
     */
    private fun showAutoCompleteSearch( hint: String, code: String,
                                        title: String, searchHint:String, emptyTitle:String, emptyDescription:String, requestCode: Int) {
        // The hint parameter carries the airport list string from setDepartureList, not display
        // text.
        AirportDialogFragment.create(hint, null, code, title, searchHint, emptyTitle, emptyDescription,
            false, false, false, false).apply {
            // Setting the target fragment with requestCode is what routes the picked airport to
            // the fragment's result handling. handleActivityResult then tells origin from
            // destination by that code.
            this.setTargetFragment(fragment, requestCode)
            this.show( fragment.parentFragmentManager, code)
        }
    }

    /**
     * show the company selection dialog.
     *
     */
    private fun showCompanyDialog(fragment: Fragment,
                                  companies: ArrayList<Company>,
                                  dialogTag: String,
                                  requestCode: Int,
                                  callbackListener: FragmentCallbacks) {
        // The dialog receives callbackListener directly as well as the target fragment and request
        // code; handleActivityResult reads the result under COMPANY_SELECTION.
        CompanySelectionDialog.factory.newInstance(companies, callbackListener).apply {
            this.setTargetFragment(fragment, requestCode)
            this.show( fragment.parentFragmentManager, dialogTag)
        }
    }

    /**
     * Each validate helper works the same way: on success it clears the field's error and returns
     * true, and on failure it shows a localized message on the field and returns false.
     */
    private fun validateEmail(input: TextInput, data: String): Boolean {
        if (InputErrors.isValidEmail(data)) {
            input.clearError()
            return true
        }
        InputErrors.showFieldError(input, AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_incorrect_email"))
        return false
    }

    private fun validatePhone(input: TextInput, data: String): Boolean {
        if (InputErrors.isValidPhoneNumber(data)) {
            input.clearError()
            return true
        }
        InputErrors.showFieldError(input, AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_incorrect_phone_number"))
        return false
    }

    private fun validateAreaCode(input: TextInput, data: String): Boolean {
        if (InputErrors.isValidAreaCode(data)) {
            input.clearError()
            return true
        }
        InputErrors.showFieldError(input, AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_incorrect_area_code"))
        return false
    }

    /**
     * Only the exact length is checked, not the characters. With ticketNumberLength 13, a 12 or 14
     * character input fails and a 13 character input passes.
     */
    private fun validateTicketNumber(input: TextInput, data: String): Boolean {
        if (data.length == ticketNumberLength) {
            input.clearError()
            return true
        }

        val key = AppConfigHolder.LocalizedStrings.getMessage(ERROR_TICKET_NUMBER)
        InputErrors.showFieldError(input, (key?.value).toString())
        return false
    }

    /**
     * add field view to the content layout.
     */
    private fun addFieldView(jsonItem: JSONObject, fieldView: ConstraintLayout) {
        // The stored item is the record the rest of the class reads. "id" holds the dataKey and
        // "placeHolderText" holds the unlocalized placeholder key that checkMandatoryFields
        // compares against.
        val item = JSONObject().apply {
            this.put("VIEW", fieldView)
            this.put("type" , jsonItem.getString("type").toString())
            this.put("placeHolderText" , jsonItem.get("placeHolderLabel").toString())
            this.put("id" , jsonItem.get("dataKey").toString())
            this.put("mandatory" , jsonItem.get("mandatory"))
        }
        // The freshly built view is added only if no item with the same id exists yet. Otherwise
        // the earlier view, with whatever the user typed, is reused and the new one is discarded.
        val layoutParams = createFieldLayoutParams()
        var mFieldView = fieldView
        var isNeedToAdd = true
        dalnoZoMilesInterface.presenter.jsonItems.forEach {
            // Example: on a second build of the page, the PNR entry finds the PNR item from the
            // first build, so its old view is put back into the layout and jsonItems keeps one
            // item per id.
            if (it.getString("id") == item.getString("id")){
                mFieldView = it["VIEW"] as ConstraintLayout
                isNeedToAdd = false
            }
        }
        if (isNeedToAdd){
            dalnoZoMilesInterface.presenter.jsonItems.add(item)
        }
        // The layout is cleared by addPageFields beforehand, so re-adding a reused view does not
        // give it two parents.
        dalnoZoMilesInterface.contentLayout.addView(mFieldView, layoutParams)
    }

    /**
     * handle focus changes, by listening views focus if its mandatory.
     */
    private fun setFieldFocus(hasFocus: Boolean, jsonItem: JSONObject){
        // getString turns a JSON boolean into "true" or "false", so asBoolean works whether the
        // asset stores a boolean or a string. Optional fields get neither focus styling nor
        // validation on blur.
        val isMandatory = jsonItem.getString("mandatory")
        if (isMandatory.asBoolean()){
            val fieldView: TextInput = jsonItem["VIEW"] as TextInput
            val fieldType = jsonItem["id"].toString()
            // Leaving the field validates it and restores the normal label and underline styles;
            // entering it switches to the focussed styles.
            if (!hasFocus){
                validateField(fieldView, fieldType)
                ViewStyler.applyTextStyle(fieldView.textInputLabel, "inputTextTitle")
                fieldView.underline.setBackgroundColor(StyleUtils.parseColor("inputTextLine"))
            } else {
                ViewStyler.applyTextStyle(fieldView.textInputLabel, "inputTextTitleFocussed")
                fieldView.underline.setBackgroundColor(StyleUtils.parseColor("inputTextLineFocussed"))
            }
        }
    }

    /**
     * validates the mandatory field from the json objects.
     *
     * passes to [complete] if all mandatory fields are filled or not.
     */
    private fun checkMandatoryFields(complete: (Boolean) -> Unit) {
        var isMandatoryFilled = true
        var isEmpty = false
        var isValidTicket = true
        for(jsonItem in dalnoZoMilesInterface.presenter.jsonItems) {
            // Unlike the other readers of "mandatory", this cast requires a real JSON boolean in
            // the asset. A quoted "true" would throw here.
            val isMandatory = jsonItem["mandatory"] as Boolean
            if (isMandatory){
                when (jsonItem.getString("id").uppercase(Locale.getDefault())) {
                    "MEMBER_ID" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "COMPANY" -> {
                        // Selector and autocomplete fields show their localized placeholder as
                        // their actual text, so "still equals the placeholder" is how an unpicked
                        // value is detected.
                        isEmpty = (jsonItem["VIEW"] as DynamicFieldSelectorView).selectorView.fieldSelectorText.text.toString() == AppConfigHolder.LocalizedStrings.localize(jsonItem.getString("placeHolderText"))
                    }
                    "FLIGHT_DATE" -> {
                        isEmpty = (jsonItem["VIEW"] as DynamicFieldSelectorView).selectorView.fieldSelectorText.text.toString() == AppConfigHolder.LocalizedStrings.localize(jsonItem.getString("placeHolderText"))
                    }
                    "NAME" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "LAST_NAME" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "TICKET_NUMBER" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                        // Runs even when the field is empty, so an empty ticket fails both checks
                        // and both set the same error text.
                        isValidTicket = validateTicketNumber(jsonItem["VIEW"] as TextInput, (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString())
                    }
                    "BOOKING_CLASS" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "FLIGHT_NUMBER" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "PNR" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "CABIN_CLASS" -> {
                        isEmpty = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString().isEmpty()
                    }
                    "ORIGIN" -> {
                        isEmpty = (jsonItem["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text.toString() == AppConfigHolder.LocalizedStrings.localize(jsonItem.getString("placeHolderText"))
                    }
                    "DESTINATION" -> {
                        isEmpty = (jsonItem["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text.toString() == AppConfigHolder.LocalizedStrings.localize(jsonItem.getString("placeHolderText"))
                    }
                    else -> {
                        // Unlisted ids count as empty only if they are a TextInput with no text.
                        // Any other view type counts as filled.
                        isEmpty = (jsonItem["VIEW"] as? TextInput)?.textInputEditText?.text?.toString()?.isEmpty() ?: false
                    }
                }
                if (isEmpty){
                    // Only TEXT fields get an inline error. Empty selector or autocomplete fields
                    // only make the overall result false, and the claim button then shows a toast.
                    if (jsonItem.getString("type").uppercase(Locale.getDefault()) == "TEXT") {
                        (jsonItem["VIEW"] as TextInput).setError(
                            AppConfigHolder.LocalizedStrings.localize(
                                "tx_merciapps_loyalty_fill_mandatory_fields"
                            )
                        )
                    }
                    isMandatoryFilled = false
                }

                if (jsonItem.getString("id").uppercase(Locale.getDefault()) == "TICKET_NUMBER"){
                    if (!isValidTicket && jsonItem.getString("type").uppercase(Locale.getDefault()) == "TEXT") {
                        (jsonItem["VIEW"] as TextInput).setError(
                            AppConfigHolder.LocalizedStrings.localize(
                                "tx_merciapps_loyalty_fill_mandatory_fields"
                            )
                        )
                    }
                    // A ticket number of the wrong length keeps the claim from being sent.
                    if (!isValidTicket) isMandatoryFilled = false
                }
            }
        }
        // The callback runs synchronously, once, after every item has been checked, so every empty
        // field is marked, not just the first one.
        complete(isMandatoryFilled)
    }

    /**
     * copy the claim miles object and fill it with the data held by the presenter.
     */
    private fun fillClaimRequest(req: ClaimMilesObject): ClaimMilesObject {
        // The request starts from the values collectFieldValues read from the views. The date,
        // origin and destination are then replaced with the codes the pickers stored on the
        // presenter, instead of the labels the views display.
        val request: ClaimMilesObject = req.copy().apply {
            // Joins the two name fields as "lastName/name"; for example, lastName "DOE" and name
            // "JANE" give "DOE/JANE".
            this.lastName = req.lastName + "/" + req.name
            // claimId holds the compact date built in onDateSet (year, month, day, then "0000"),
            // not the dd/mm/yyyy text in the view.
            this.flightDate = dalnoZoMilesInterface.presenter.claimId
            this.origin = dalnoZoMilesInterface.presenter.claimCode
            this.destination = dalnoZoMilesInterface.presenter.claimDescription
        }

        // "loyaltyRetroCompany" holds "code:label" entries joined by "|". The label chosen in the
        // dialog is mapped back to its code, which is written to company.
        // Every entry needs a ":" or tempData[1] throws. Example: "AA:Alpha|BB:Beta" with company
        // "Beta" gives company "BB".
        val localizedCompanyList = AppConfigHolder.LocalizedStrings.getConfig("loyaltyRetroCompany")
        // A label that matches no entry leaves company unchanged.
        val data: List<String> = localizedCompanyList.split("|")
        for (i in data){
            val tempData: List<String> = i.split(":")
            if (request.company == tempData[1]){
                request.company = tempData[0]
            }
        }
        return request
    }



    /**
     * Each field fills the layout's width and is constrained to its start and end, with 10 dp
     * above and below.
     */
    private fun createFieldLayoutParams(): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.startToStart = dalnoZoMilesInterface.contentLayout.id
            this.endToEnd = dalnoZoMilesInterface.contentLayout.id
            this.bottomMargin = DimenUtils.dpToPx(10).toInt()
            this.topMargin = DimenUtils.dpToPx(10).toInt()
        }

    /**
     * Replaces each inserted piece of text with its upper-case form in the default locale, before
     * the later filters in the array see it.
     */
    private fun createCapsFilter() = InputFilter { source, _, _, _, _, _ ->
        source.toString().uppercase(Locale.getDefault())
    }
    /**
     * Keys other than TICKET_NUMBER and FLIGHT_NUMBER give 0; createTextField only calls this for
     * those two keys.
     */
    private fun maxLengthFor(type: String): Int {
        return when (type) {
            "TICKET_NUMBER" -> ticketNumberLength
            "FLIGHT_NUMBER" -> flightNumberLength
            else -> 0
        }
    }

    open fun setUpClaimButton() {
        dalnoZoMilesInterface.actionButton.setText(AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_claim_miles"))
        dalnoZoMilesInterface.actionButton.setOnClickListener {
            // Validation must pass before anything else happens. A failed check only shows a
            // toast, with no loading indicator and no request.
            checkMandatoryFields { isAllMandatoryFilled ->
                if (isAllMandatoryFilled) {
                    // Must run before fillClaimRequest, because it replaces
                    // presenter.claimMilesObject with the current field values that
                    // fillClaimRequest copies.
                    collectFieldValues()
                    showLoading()
                    val request = fillClaimRequest(dalnoZoMilesInterface.presenter.claimMilesObject)
                    // The claim is sent with the stored user name and password; the third
                    // credential value is not used.
                    CredentialsHelper.withCredentials(context) { userName, password, _ ->
                        loyaltyHelper.claimMiles(userName, password, request) { isSuccess ->
                            hideLoading()
                            if (isSuccess) {
                                EventBus.getBus().dispatch(ClaimMilesSubmittedEvent)
                                activity.onBackPressed()
                            }
                        }
                    }
                } else {
                    es.dmoral.toasty.Toasty.normal(context, AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_fill_mandatory_fields")).show()
                }
            }
        }
    }

    open fun setUpHeader(isAlreadyLoaded: Boolean) {
        // When isAlreadyLoaded is false the header is left exactly as it is.
        if (isAlreadyLoaded) {
            // This local copy is the context the drawable is loaded from inside the apply block
            // below.
            val context = this.context
            dalnoZoMilesInterface.pageHeader.apply {
                pageHeaderText.setText(AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_retro_claim_miles"))
                ViewStyler.applyStyle(pageHeaderText, "headerText", weakContext.get())
                pageHeaderIcon.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(context.getCompatDrawable(R.drawable.page_header_icon))
                    // Clearing the tint list shows the icon in its own colours instead of an
                    // inherited tint.
                    drawable.setTintList(null)
                    setOnClickListener { activity.onBackPressed() }
                }
            }
        }
    }

    fun validateField(view: TextInput, fieldType: String): Boolean {
        // Leading and trailing spaces are trimmed first, so a field holding only spaces counts as
        // empty, and the ticket length is measured without them.
        val data = view.textInputEditText.text.trim().toString()
        if (InputErrors.isEmptyField(data)) {
            InputErrors.showFieldError(view, AppConfigHolder.LocalizedStrings.localize("tx_merciapps_loyalty_fill_mandatory_fields"))
            return false
        }
        // Only these four ids get a format check. Any other non-empty field passes and has its
        // error cleared.
        when (fieldType.uppercase(Locale.getDefault())) {
            "TICKET_NUMBER" -> return validateTicketNumber(view, data)
            "EMAIL" -> return validateEmail(view, data)
            "PHONE_NUMBER" -> return validatePhone(view, data)
            "PHONE_NUMBER_AREA_CODE" -> return validateAreaCode(view, data)
        }
        view.clearError()
        return true
    }

    //! collect all the field values on the time of submitting.
    open fun collectFieldValues() {
        // A fresh object is built on each call, so values stored earlier, such as the company set
        // in handleActivityResult, are replaced by what the views show now.
        val claimMilesObject = ClaimMilesObject()
        for(jsonItem in dalnoZoMilesInterface.presenter.jsonItems) {
            // Every item is read, mandatory or not. Selector and autocomplete fields give their
            // displayed text, which is still the placeholder if nothing was picked.
            when (jsonItem.getString("id").uppercase(Locale.getDefault())) {
                "MEMBER_ID" -> {
                    claimMilesObject.memberId = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "NAME" -> {
                    claimMilesObject.name = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "LAST_NAME" -> {
                    claimMilesObject.lastName = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "COMPANY" -> {
                    claimMilesObject.company = (jsonItem["VIEW"] as DynamicFieldSelectorView).selectorView.fieldSelectorText.text.toString()
                }
                "CABIN_CLASS" -> {
                    claimMilesObject.cabinClass = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "BOOKING_CLASS" -> {
                    claimMilesObject.bookingClass = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "FLIGHT_NUMBER" -> {
                    claimMilesObject.flightNumber = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "FLIGHT_DATE" -> {
                    // The displayed dd/mm/yyyy date is stored here, but fillClaimRequest replaces
                    // it with presenter.claimId before sending.
                    claimMilesObject.flightDate = (jsonItem["VIEW"] as DynamicFieldSelectorView).selectorView.fieldSelectorText.text.toString()
                }
                "PNR" -> {
                    claimMilesObject.pnr = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "TICKET_NUMBER" -> {
                    claimMilesObject.ticketNumber = (jsonItem["VIEW"] as TextInput).textInputEditText.text.toString()
                }
                "DESTINATION" -> {
                    claimMilesObject.destination = (jsonItem["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text.toString()
                }
                "ORIGIN" -> {
                    claimMilesObject.origin = (jsonItem["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text.toString()
                }
            }
        }
        dalnoZoMilesInterface.presenter.submitClaim(claimMilesObject)
        // The object is stored after submitClaim; setUpClaimButton reads it right after this call
        // returns.
        dalnoZoMilesInterface.presenter.claimMilesObject = claimMilesObject
    }

    /**
     * creates an ACTIONSHEET field.
     *
     * @param fieldObject, JSON object for creation the field view.
     * @return return the typeof ConstraintLayout as field config.
     */
    open fun createSelectorField(fieldObject: JSONObject):ConstraintLayout{
        // The placeholder is written as the selector's actual text rather than a hint, which is
        // how checkMandatoryFields tells an unpicked value.
        return DynamicFieldSelectorView(context).apply {
            this.setId(View.generateViewId())
            var labelText = AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("labelText"))
            val isMandatory = fieldObject.getString("mandatory")
            if (isMandatory.asBoolean()) {
                // Mandatory fields get the marker string appended to their localized label.
                labelText += this@DalnoZoMilesForm.context.getString(R.string.mandatory_field_marker)
            }
            selectorTitle.setText(labelText)
            ViewStyler.applyStyle(selectorTitle, "searchHeading2"  , context)
            lastViewId = this.id
            selectorView.fieldSelectorText.setText(AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("placeHolderLabel")))
            ViewStyler.applyStyle(selectorView.fieldSelectorText, "searchContent2", context)
        }
    }

    /**
     * creates an DATEPICKER field.
     *
     * @param fieldObject, JSON object for creation the field view.
     * @return return the typeof ConstraintLayout as field config.
     */
    open fun createDateSelectorField(fieldObject: JSONObject):ConstraintLayout{
        return DynamicFieldSelectorView(context).apply {
            this.setId(View.generateViewId())
            lastViewId = this.id
            // Differs from createSelectorField only in hiding the selector icon; the shown text is
            // replaced by onDateSet.
            this.selectorView.fieldSelectorIconFrame.visibility = View.GONE
            var labelText = AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("labelText"))
            val isMandatory = fieldObject.getString("mandatory")
            if (isMandatory.asBoolean()) {
                labelText += this@DalnoZoMilesForm.context.getString(R.string.mandatory_field_marker)
            }
            selectorTitle.setText(labelText)
            ViewStyler.applyStyle(selectorTitle, "searchHeading2"  , context)
            ViewStyler.applyStyle(selectorView.fieldSelectorText, "searchContent2", context)
            selectorView.fieldSelectorText.setText(AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("placeHolderLabel")))
        }
    }

    /**
     * update field and pages from the json file.
     *
     */
    open fun setUpDynamicUI(memberId: String?) {
        try {
            // A missing asset makes loadAssetFile give null, and nothing is built. Any exception
            // while parsing or building is only logged at debug level, leaving whatever was added
            // so far.
            context.loadAssetFile("www/dalnoZoMilesField.json")?.let {
                it.toJSON().getJSONArray("pages").apply {
                    // Each page calls addPageFields, which clears the layout first. With several
                    // pages, the layout ends up showing the last page and the header shows its
                    // label, while jsonItems keeps the items of every page.
                    for (i in 1..this.length()) {
                        val subResponse = this.getJSONObject(i - 1)
                        dalnoZoMilesInterface.pageHeader.pageHeaderText.text = AppConfigHolder.LocalizedStrings.localize(subResponse.getString("headerLabel").toString())
                        addPageFields(subResponse.getJSONArray("fields"))

                        // The member id is filled again after each page, because a page without a
                        // MEMBER_ID item leaves the earlier one in jsonItems.
                        if (memberId != null) {
                            prefillMemberId(memberId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.d("unable to load the json")
        }
    }

    /**
     * get page fields from json response and add into page.
     *
     */
    open fun addPageFields(pageFields: JSONArray) {
        // Remove previous field views
        if(dalnoZoMilesInterface.contentLayout.childCount > 0){
            // Views in jsonItems survive this removal and are put back by addFieldView when their
            // id appears again.
            dalnoZoMilesInterface.contentLayout.removeAllViews()
        }
        lastViewId = dalnoZoMilesInterface.contentLayout.id
        for (i in (0 until pageFields.length())){
            val fieldObject = pageFields.getJSONObject(i)
            // The type is matched in upper case. Entries of any other type are skipped and never
            // reach jsonItems.
            when (fieldObject.get("type").toString().uppercase(Locale.getDefault())) {
                "ACTIONSHEET" -> {
                    val fieldView = createSelectorField(fieldObject)
                    addFieldView(fieldObject, fieldView)
                    setUpClickListeners(fieldView, fieldObject.get("type").toString(), fieldObject.getString("dataKey"))
                }
                "TEXT" -> {
                    // TEXT fields need no click listener; they report through the focus listener
                    // and text watcher attached in createTextField.
                    val fieldView = createTextField(fieldObject)
                    addFieldView(fieldObject, fieldView)
                }
                "DATEPICKER" -> {
                    val fieldView = createDateSelectorField(fieldObject)
                    addFieldView(fieldObject, fieldView)
                    setUpClickListeners(fieldView, fieldObject.get("type").toString(), fieldObject.getString("dataKey"))
                }
                "AUTOCOMPLETE" -> {
                    val fieldView = createAutoCompleteField(fieldObject)
                    addFieldView(fieldObject, fieldView)
                    setUpClickListeners(
                        fieldView,
                        fieldObject.get("type").toString(),
                        fieldObject.getString("dataKey"),
                        fieldObject.getString("placeHolderLabel")
                    )
                }
            }
        }
    }

    /**
     * creates an AUTOCOMPLETE field.
     *
     * @param fieldObject, JSON object for creation the field view.
     * @return return the typeof ConstraintLayout as field config.
     */
    open fun createAutoCompleteField(fieldObject: JSONObject):ConstraintLayout{
        return AutoCompleteSelectorView(context).apply {
            this.setId(View.generateViewId())
            lastViewId = this.id
            var labelText = AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("labelText"))
            val isMandatory = fieldObject.getString("mandatory")
            if (isMandatory.asBoolean()) {
                // Uses the view's own context for the marker string, whereas the other builders
                // use the form's context.
                labelText += this.context.getString(R.string.mandatory_field_marker)
            }
            autoCompleteLabel.setText(labelText)
            ViewStyler.applyStyle(autoCompleteLabel, "searchHeading2"  , context)
            ViewStyler.applyStyle(autoCompleteValue, "searchContent2", context)

            // The placeholder is set as the value text, not a hint, so an unpicked airport shows
            // it and checkMandatoryFields treats it as empty.
            autoCompleteValue.setText(AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("placeHolderLabel")))
        }
    }

    /**
     * creates an TEXT field.
     *
     * @param fieldObject, JSON object for creation the field view.
     * @return return the typeof ConstraintLayout as field config.
     */
    open fun createTextField(fieldObject: JSONObject):ConstraintLayout{
        return TextInput(context).apply {
            this.setId(View.generateViewId())
            var labelText = AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("labelText"))
            val isMandatory = fieldObject.getString("mandatory")
            if (isMandatory.asBoolean()) {
                labelText += this@DalnoZoMilesForm.context.getString(R.string.mandatory_field_marker)
            }
            textInputLabel.setText(labelText)
            ViewStyler.applyStyle(textInputLabel, "searchHeading2"  , context)
            textInputEditText.let {
                ViewStyler.applyStyle(textInputEditText, "searchContent2", context)
                // Typed letters are upper-cased by the filter, and the caps-characters input type
                // asks the keyboard for capitals too.
                it.filters = arrayOf(InputFilter.AllCaps())
                it.maxLines = 1
                it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                // Text fields use a real hint, so their empty check looks at the text alone.
                it.setHint(AppConfigHolder.LocalizedStrings.localize(fieldObject.getString("placeHolderLabel")))
                // Both listeners find this field's item by comparing views in jsonItems, so they
                // only react after addFieldView has registered it.
                it.onFocusChangeListener = FieldFocusListener()
                it.addTextChangedListener(FieldTextWatcher(textInputEditText))
            }

            val dataKey = fieldObject.getString("dataKey").uppercase(Locale.getDefault())
            if (dataKey == "TICKET_NUMBER" || dataKey == "FLIGHT_NUMBER") {
                textInputEditText.let {
                    ViewStyler.applyStyle(textInputEditText, "searchContent2", context)
                    // Assigning a new array replaces the filters set above. Example: with
                    // ticketNumberLength 13, LengthFilter stops input at 13 characters, and a
                    // flight number stops at 4.
                    it.filters = arrayOf(createCapsFilter(), InputFilter.AllCaps(), InputFilter.LengthFilter(maxLengthFor(dataKey)))
                    it.maxLines = 1
                    // Switches these two fields to a numeric keyboard; the caps filters stay in
                    // place.
                    it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
            }
        }.also { lastViewId = it.id }
    }

    /**
     * Validates a mandatory TEXT field while the user types, so its error clears as soon as the
     * input becomes valid.
     */
    inner class FieldTextWatcher(private val view: View): TextWatcher{
        override fun afterTextChanged(s: Editable) {
            // Blank text skips validation, so clearing a field shows no error until it loses focus
            // or the claim button is pressed.
            if (s.isNotBlank()) {
                dalnoZoMilesInterface.presenter.jsonItems.forEach { items ->
                    when (items.getString("type").uppercase(Locale.getDefault())) {
                        "TEXT" ->{
                            // Each change scans jsonItems for the item whose edit text is the one
                            // this watcher was created for.
                            if (view == (items["VIEW"] as TextInput).textInputEditText) {
                                val isMandatory = items.getString("mandatory")
                                if (isMandatory.asBoolean()) {
                                    val fieldType = items["id"].toString()
                                    validateField(items["VIEW"] as TextInput, fieldType)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    inner class FieldFocusListener(): View.OnFocusChangeListener{
        /**
         * Finds the TEXT item that owns the focused edit text and hands it to setFieldFocus; other
         * field types are never matched.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (v != null) {
                dalnoZoMilesInterface.presenter.jsonItems.forEach { items ->
                    when (items.getString("type").uppercase(Locale.getDefault())) {
                        "TEXT" ->{
                            if (v == (items["VIEW"] as TextInput).textInputEditText) {
                                setFieldFocus(hasFocus, items)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both go through the screen's navigator, not the LoadingDialog handed over in initialize.
     */
    open fun hideLoading() : Unit = dalnoZoMilesInterface.navigator.hide()
    open fun showLoading() : Unit = dalnoZoMilesInterface.navigator.show(AppConfigHolder.LocalizedStrings.localize("tx_merci_loading"))

    /**
     * Once subscribed, the presenter hands the stored profile's member id to setUpDynamicUI.
     */
    open fun setUpDynamicUI2() : Unit = dalnoZoMilesInterface.presenter.setOnInitialize(::setUpDynamicUI)

    @SuppressLint("SetTextI18n")
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        dalnoZoMilesInterface.presenter.jsonItems.forEach { items ->
            when (items.getString("id").uppercase(Locale.getDefault())) {
                "FLIGHT_DATE" -> {
                    val fieldView = items["VIEW"] as DynamicFieldSelectorView
                    val d = if (dayOfMonth <  10) "0${dayOfMonth}" else dayOfMonth.toString()
                    // month is zero-based, so 1 is added. Example: day 5 with month index 2 shows
                    // "05/03/" plus the year, and claimId becomes the year followed by "0305" and
                    // "0000".
                    val m = if (month + 1 <  10) "0${month + 1}" else (month + 1).toString()
                    fieldView.selectorView.fieldSelectorText.setText("$d/$m/$year")
                    dalnoZoMilesInterface.presenter.claimId = year.toString() + m + d + "0000"
                }
            }
        }
    }

    /**
     * The request codes match those given to setTargetFragment in showAutoCompleteSearch and
     * showCompanyDialog. Results other than RESULT_OK are ignored.
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ORIGIN_SELECTION -> {
                if (resultCode == RESULT_OK) {
                    val originField = dalnoZoMilesInterface.presenter.jsonItems.filter { it.getString("id").uppercase(Locale.getDefault()) == "ORIGIN" }.toList()
                    // The airport result is a "code#label" string: the code is kept on the
                    // presenter for fillClaimRequest, and the label is shown in the field. It must
                    // contain a "#", and an ORIGIN item must exist.
                    val selectedData = data?.extras?.get("airport").toString().split("#")
                    dalnoZoMilesInterface.presenter.claimCode = selectedData[0]
                    val my = selectedData[1]
                    (originField[0]["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text = my
                }
            }
            DESTINATION_SELECTION -> {
                if (resultCode == RESULT_OK) {
                    val destinationField = dalnoZoMilesInterface.presenter.jsonItems.filter { it.getString("id").uppercase(Locale.getDefault()) == "DESTINATION" }.toList()
                    val textData = data?.extras?.get("airport").toString().split("#")
                    // Same split as for the origin, with the code stored in claimDescription,
                    // which fillClaimRequest sends as the destination.
                    dalnoZoMilesInterface.presenter.claimDescription = textData[0]
                    (destinationField[0]["VIEW"] as AutoCompleteSelectorView).autoCompleteValue.text = textData[1]
                    // Only a destination pick collects the current field values at once, which
                    // also calls presenter.submitClaim.
                    collectFieldValues()
                }
            }
            COMPANY_SELECTION -> {
                if (resultCode == RESULT_OK) {
                    val companyField = dalnoZoMilesInterface.presenter.jsonItems.filter { it.getString("id").uppercase(Locale.getDefault()) == "COMPANY" }.toList()
                    // The label chosen in the dialog is both stored and shown. fillClaimRequest
                    // converts it to its code at submit time.
                    val selectedResult = data?.extras?.get("selection_key").toString()
                    dalnoZoMilesInterface.presenter.claimMilesObject.company = selectedResult
                    (companyField[0]["VIEW"] as DynamicFieldSelectorView).selectorView.fieldSelectorText.text = selectedResult
                }
            }
        }
    }

    open fun clearRequest() {
        // Drops the stored request; the next submit builds a new one in collectFieldValues.
        dalnoZoMilesInterface.presenter.claimMilesObject = ClaimMilesObject()
    }
    /**
     * subscribe and unsubscribe on the presenter start and stop the session that setUpDynamicUI2
     * relies on for its callback.
     */
    open fun initializeSession() = dalnoZoMilesInterface.presenter.subscribe()
    open fun clearSession() = dalnoZoMilesInterface.presenter.unsubscribe()

    companion object {
        // A message key passed to getMessage when a ticket number has the wrong length.
        private const val ERROR_TICKET_NUMBER = "2130405"
        // The three request codes are distinct, so handleActivityResult can tell the origin,
        // destination and company results apart.
        const val DESTINATION_SELECTION = 3456
        const val ORIGIN_SELECTION = 3455
        private const val COMPANY_SELECTION = 3457
    }
}
