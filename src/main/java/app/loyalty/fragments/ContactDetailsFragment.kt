/*
 * Shows a read-only screen of a user's contact details, built from a profile object passed in the
 * fragment's arguments. onCreateView reads the Context and the profile and inflates the view
 * binding. onViewCreated then fills the page header, email and mobile number, and either fills or
 * hides the main address and billing address blocks, depending on two config flags. Each fill step
 * sets a localized label, a value with a dash fallback and a named text style, and can add a
 * country flag image. Once the view exists, it reports the shown section to the optional callback.
 */
package app.loyalty.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.browser.DimenUtils
import app.browser.asBooleanWithDefault
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.browser.getDrawable
import app.config.AppConfigHolder
import app.shared.base.callbacks.FragmentCallbacks
import shared.platform.core.data.model.profile.ProfileData
import app.core.style.ViewStyler
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.ContactDetailsBinding
import java.util.Locale

class ContactDetailsFragment : Fragment() {
    /**
     * Assigned in onCreateView and read by every fill method and by loadCountryFlag, so none of
     * them may run before onCreateView.
     */
    private lateinit var localContext: Context
    /**
     * Set only through newInstance; when it is null, onViewCreated reports nothing.
     */
    private var callback: FragmentCallbacks? = null
    /**
     * Stays null when the arguments carry no profile, and every value then shows its fallback
     * dash.
     */
    private var profileData: ProfileData? = null
    /**
     * Holds the binding only between onCreateView and onDestroyView, so the fragment keeps no
     * views after its view is destroyed.
     */
    private var binding: ContactDetailsBinding? = null
    private val billingAddressKey = "MC_PROFILE_BILL_ADRS"

    /**
     * Precondition: call only while the view exists, because the !! throws NullPointerException
     * once onDestroyView has cleared the binding.
     */
    private fun getBinding(): ContactDetailsBinding {
        return binding!!
    }

    private fun fillBillingCity() {
        getBinding().baCityLabel.apply {
            // Billing views are made visible each time they are filled, while the main-address
            // fill methods leave visibility as the layout sets it.
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_label_city")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().baCityValue.apply {
            visibility = View.VISIBLE
            // Missing values show "-", empty values show "_"
            text = (profileData
                ?.billingAddress
                ?.city
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun fillBillingCountry() {
        getBinding().baCountryLabel.apply {
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_country")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().baCountryValue.apply {
            visibility = View.VISIBLE
            // Example: a missing billingAddress or country shows "-", and a country whose name is
            // "" shows "_".
            text = (profileData
                ?.billingAddress
                ?.country
                ?.name
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }

        // The flag depends on the displayed text, so the "_" case still shows a flag; a code with
        // no matching drawable gets the fallback image.
        if (getBinding().baCountryValue.text != "-") {
            getBinding().baAddressCountryFlag.apply {
                iconFrame.visibility = View.VISIBLE
                image.setImageDrawable(
                    loadCountryFlag(
                        profileData
                            ?.billingAddress
                            ?.country
                            ?.code ?: ""
                    )
                )
                iconFrame.background = ButtonBackground("countrySelectionBg", 5)
            }
        } else {
            getBinding().baAddressCountryFlag.iconFrame.visibility = View.GONE
        }
    }

    private fun setupBillingHeader() {
        getBinding().billingAddressHeader.apply {
            ViewStyler.styleBackground(this, "list2TitleBg")
            visibility = View.VISIBLE
            icon.visibility = View.GONE
            title.apply {
                // Converts dp to pixels and applies start 16 dp, top and bottom 15 dp and end 0.
                // Relative padding mirrors start and end in right-to-left layouts.
                setPaddingRelative(DimenUtils.dpToPx(16).toInt(), DimenUtils.dpToPx(15).toInt(), 0, DimenUtils.dpToPx(15).toInt())
                text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_localpl_emerbladdr")
                isAllCaps = true
                ViewStyler.styleText(this, "list2TitleText", context)
            }
        }
    }

    private fun fillBillingPostcode() {
        getBinding().postCodeLabel.apply {
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_address_postcode")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().postCodeValue.apply {
            visibility = View.VISIBLE
            text = (profileData
                ?.billingAddress
                ?.postCode
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun fillBillingState() {
        getBinding().baStateLabel.apply {
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_state")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().baStateValue.apply {
            visibility = View.VISIBLE
            text = (profileData
                ?.billingAddress
                ?.state
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun fillEmail() {
        getBinding().emailLabel.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merci_text_booking_email")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().emailValue.apply {
            // Unlike the address values, an empty email is shown as blank rather than "_", and the
            // email row is never hidden.
            text = profileData?.email ?: "-"
            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun fillBillingAddressLines() {
        getBinding().addressLine1Label.apply {
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_address_line1")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().addressLine1Value.apply {
            visibility = View.VISIBLE
            text = (profileData
                ?.billingAddress
                ?.line1
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }

        getBinding().addressLine2Label.apply {
            visibility = View.VISIBLE
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_address_line2")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().addressLine2Value.apply {
            visibility = View.VISIBLE
            text = (profileData
                ?.billingAddress
                ?.line2
                ?: "-").ifEmpty { "_" }

            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun setupHeader() {
        ViewStyler.styleBackground(getBinding().mainLayout, "pageBg")

        getBinding().pageHeader.pageHeaderText.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_contact_details")
            ViewStyler.styleText(this, "headerText", context)
        }

        getBinding().pageHeader.pageHeaderIcon.apply {
            setImageDrawable(getCompatDrawable(localContext, R.drawable.ic_back))
            // Removing the tint makes the back icon draw in its own colors instead of a theme
            // tint.
            drawable.setTintList(null)
            // Back navigation is left to the host activity, and the click does nothing if the
            // fragment is detached.
            setOnClickListener { activity?.onBackPressed() }
        }
    }

    private fun fillMobileNumber() {
        getBinding().mobileNumberLabel.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_lbl_mob_number")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().mobileNumberValue.apply {
            text = profileData?.mobileNumber?.number ?: "-"
            ViewStyler.styleText(this, "inputText", localContext)
        }

        // Only the number decides whether a flag is shown; a number with no country code still
        // gets the fallback image.
        if (getBinding().mobileNumberValue.text != "-") {
            getBinding().mobileNumberFlag.apply {
                // Example: country code "IN" is lowercased to "in", and loadCountryFlag looks up
                // "flag_in".
                image.setImageDrawable(loadCountryFlag(profileData?.mobileNumber?.countryCode?.lowercase() ?: ""))
                iconFrame.background = ButtonBackground("countrySelectionBg", 5)
            }
        } else {
            getBinding().mobileNumberFlag.iconFrame.visibility = View.GONE
        }
    }

    // Falls back to a question-mark image when no flag exists for the country code
    private fun loadCountryFlag(flagName: String): Drawable {
        // Lowercasing with Locale.ENGLISH keeps the resource name the same under every device
        // locale. Example: "TR" becomes "flag_tr" even on a Turkish locale, where the default
        // rules would turn "I" into a dotless ı.
        val flag = flagName.lowercase(Locale.ENGLISH).let { "flag_$it" }
        // Precondition: the "img_question" drawable must exist, or the !! throws.
        return getDrawable(flag, localContext) ?: getDrawable("img_question", localContext)!!
    }

    /**
     * Used in place of the fill methods when the config turns the main address off, and hides the
     * header, labels, values and flag frame together.
     */
    private fun hideMainAddress() {
        getBinding().apply {
            addressHeader.visibility = View.GONE
            cityLabel.visibility = View.GONE
            cityValue.visibility = View.GONE
            stateLabel.visibility = View.GONE
            stateValue.visibility = View.GONE
            countryLabel.visibility = View.GONE
            countryValue.visibility = View.GONE
            addressCountryFlag.iconFrame.visibility = View.GONE
        }
    }

    private fun hideBillingAddress() {
        getBinding().apply {
            billingAddressHeader.visibility = View.GONE
            addressLine1Label.visibility = View.GONE
            addressLine1Value.visibility = View.GONE
            addressLine2Label.visibility = View.GONE
            addressLine2Value.visibility = View.GONE
            baCityLabel.visibility = View.GONE
            baCityValue.visibility = View.GONE
            baCountryLabel.visibility = View.GONE
            baCountryValue.visibility = View.GONE
            baStateLabel.visibility = View.GONE
            baStateValue.visibility = View.GONE
            postCodeLabel.visibility = View.GONE
            postCodeValue.visibility = View.GONE
            baAddressCountryFlag.iconFrame.visibility = View.GONE
        }
    }

    /**
     * The header and each field are filled in a fixed order, and hiding happens only on the
     * disabled path, so an enabled block relies on the layout's visibility.
     */
    private fun setupMainAddress(showMainAddress: Boolean) {
        if (showMainAddress) {
            setupMainHeader()
            fillMainCity()
            fillMainState()
            fillMainCountry()
        } else {
            hideMainAddress()
        }
    }

    private fun fillMainCity() {
        getBinding().cityLabel.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_label_city")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().cityValue.apply {
            // Main-address values have no empty-string check, so an empty city shows as blank, not
            // "_".
            text = profileData
                ?.address
                ?.city ?: "-"
            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    private fun fillMainCountry() {
        getBinding().countryLabel.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_country")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().countryValue.apply {
            text = profileData
                ?.address
                ?.countryName ?: "-"
            ViewStyler.styleText(this, "inputText", localContext)
        }

        // The check uses countryName, but the image comes from country.code, so a name with no
        // code shows the fallback flag.
        if (getBinding().countryValue.text != "-") {
            getBinding().addressCountryFlag.apply {
                iconFrame.visibility = View.VISIBLE
                image.setImageDrawable(
                    loadCountryFlag(
                        profileData
                            ?.address
                            ?.country
                            ?.code ?: ""
                    )
                )
                iconFrame.background = ButtonBackground("countrySelectionBg", 5)
            }
        } else {
            getBinding().addressCountryFlag.iconFrame.visibility = View.GONE
        }
    }

    private fun setupMainHeader() {
        getBinding().addressHeader.apply {
            ViewStyler.styleBackground(this, "list2TitleBg")
            icon.visibility = View.GONE
            title.apply {
                setPaddingRelative(DimenUtils.dpToPx(16).toInt(), DimenUtils.dpToPx(15).toInt(), 0, DimenUtils.dpToPx(15).toInt())
                text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_addr")
                isAllCaps = true
                ViewStyler.styleText(this, "list2TitleText", context)
            }
        }
    }

    private fun fillMainState() {
        getBinding().stateLabel.apply {
            text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_state")
            ViewStyler.styleText(this, "inputTextTitle", localContext)
        }

        getBinding().stateValue.apply {
            text = profileData
                ?.address
                ?.state ?: "-"
            ViewStyler.styleText(this, "inputText", localContext)
        }
    }

    /**
     * Fields are filled top to bottom. The country is filled last, and its flag is decided from
     * the country text it has just set.
     */
    private fun setupBillingAddress(showBillingAddress: Boolean) {
        if (showBillingAddress) {
            setupBillingHeader()
            fillBillingAddressLines()
            fillBillingCity()
            fillBillingState()
            fillBillingPostcode()
            fillBillingCountry()
        } else {
            hideBillingAddress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Context is stored only when it is non-null, so localContext stays uninitialized, and
        // a later read throws, if the fragment has none here.
        context?.let { localContext = it }
        // Reads the profile from the "PROFILE_DATA" argument; newInstance does not set arguments,
        // so the caller must add it separately.
        profileData = arguments?.getParcelable("PROFILE_DATA")
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ContactDetailsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each flag is read from config with a default of true, so both address blocks appear
        // unless the config turns them off.
        val showMainAddress = AppConfigHolder.LocalizedStrings.getConfigValue("enableProfileMainAddress").asBooleanWithDefault(true)
        val showBillingAddress = AppConfigHolder.LocalizedStrings.getConfigValue("enableProfileBillingAddress").asBooleanWithDefault(true)

        // The views must be filled here rather than in onCreateView, because the fill methods
        // style views of the binding created there.
        setupHeader()
        fillEmail()
        fillMobileNumber()
        setupMainAddress(showMainAddress)
        setupBillingAddress(showBillingAddress)

        // Fires only after every section has been filled or hidden, so the callback sees a
        // complete screen.
        callback?.onSectionShown("CONTACT_DETAILS")
    }

    companion object {
        /**
         * Only attaches the callback. Because the callback is a plain field and not part of the
         * arguments, a fragment the system recreates from its arguments has a null callback.
         */
        fun newInstance(callback: FragmentCallbacks?): ContactDetailsFragment {
            val fragment = ContactDetailsFragment()
            fragment.callback = callback
            return fragment
        }
    }
}
