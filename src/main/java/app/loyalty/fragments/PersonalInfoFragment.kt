/*
 * Displays a read-only page of profile details taken from a ProfileData parcelable in the fragment
 * arguments, with each label text read from AppConfigHolder and each label and value styled
 * through ViewStyler. onCreateView first captures the context, collects field keys from the
 * registration form asset and inflates the binding. onViewCreated then fills the views and shows
 * the middle name and suffix rows only when those keys appear in that form config. Null or empty
 * values appear as "-". After the page is filled, it reports its name to the listener passed to
 * newInstance.
 */
package app.loyalty.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.shared.base.callbacks.FragmentCallbacks
import shared.platform.core.data.model.profile.ProfileData
import app.config.AppConfigHolder
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.core.style.ViewStyler
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.readAsset
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSON
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.FragmentPersonalInfoBinding
import org.json.JSONObject

class PersonalInfoFragment : Fragment() {
    private lateinit var localContext: Context
    /**
     * Set only through newInstance and never written to the arguments, so a fragment the system
     * rebuilds with the no-argument constructor has a null listener and skips the onPageDisplayed
     * report.
     */
    private var listener: FragmentCallbacks? = null
    private var profileData: ProfileData? = null
    /**
     * Appended to on every onCreateView and never cleared, so a recreated view can hold duplicate
     * keys; the contains checks give the same answer either way.
     */
    private var requiredFields = arrayListOf<String>()
    private var binding: FragmentPersonalInfoBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns binding.
     */
    private val getBinding get() = binding!!
    companion object {

        /**
         * No arguments are set here, so the caller must add a "PROFILE_DATA" parcelable
         * separately; without it profileData stays null and every value row shows "-".
         */
        fun newInstance(listener: FragmentCallbacks) = PersonalInfoFragment().apply { attachListener(listener) }

        /**
         * Declared inside the companion so it can write the private listener field of the new
         * instance.
         */
        private fun PersonalInfoFragment.attachListener(loyaltyListener: FragmentCallbacks) {
            this.listener = loyaltyListener
        }
    }

    // Collects the dataKey of every field on every page of the registration form config.
    private fun loadRequiredFields() {
        // A null result or a config without "pages" leaves requiredFields empty, which hides the
        // middle name and suffix rows.
        val fieldJson = readAsset(localContext, "www/registerPageFields.json")
        if (fieldJson != null) {
            if (fieldJson.toJSON().has("pages")) {
                val pageArray = fieldJson.toJSON().getJSONArray("pages")
                // The one-based range is shifted back by one, so 3 pages read indexes 0, 1 and 2;
                // with 0 pages the range 1..0 is empty and nothing is read.
                for (number in 1..pageArray.length()) {
                    val dataArray =
                        pageArray.getJSONObject(number - 1).getJSONArray("fields")
                    for (index in 0 until dataArray.length()) {
                        // Every field's dataKey is added, whatever else the field declares; an
                        // entry that is not an object or has no dataKey throws and stops the read.
                        requiredFields.add(
                            (dataArray.get(index) as JSONObject).get("dataKey").toString()
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // If context is null here, localContext stays uninitialised and the first later read
        // throws UninitializedPropertyAccessException.
        context?.let {
            localContext = it
        }
        // Must run before onViewCreated, whose visibility checks for the optional rows read
        // requiredFields.
        loadRequiredFields()
        profileData = arguments?.getParcelable("PROFILE_DATA")

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding =  FragmentPersonalInfoBinding.inflate(inflater,container,false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewStyler.applyBackgroundStyle(getBinding.mainLayout, "pageBg")
        getBinding.pageHeader.pageHeaderText.text =
            AppConfigHolder.getString("tx_merciapps_personal_information")
        ViewStyler.applyTextStyle(
            getBinding.pageHeader.pageHeaderText, "headerText", getBinding.pageHeader.pageHeaderText.context
        )
        getBinding.pageHeader.pageHeaderIcon.setImageDrawable(
            getCompatDrawable(
                localContext, R.drawable.ic_back_caret
            )
        )
        // Clearing the tint list lets the caret show its own colours instead of any tint applied
        // to it.
        getBinding.pageHeader.pageHeaderIcon.drawable.setTintList(null)
        getBinding.pageHeader.pageHeaderIcon.setOnClickListener {
            activity?.onBackPressed()
        }

        getBinding.titleLabel.text = AppConfigHolder.getString("tx_merciapps_txt_title")
        ViewStyler.applyTextStyle(getBinding.titleLabel, "inputTextTitle", localContext)
        // The test is true only for a non-null, non-empty string: a null title gives
        // null?.isNullOrEmpty() = null, which is not false, and "" gives true, so both show "-".
        getBinding.titleValue.text =
            if (profileData?.title?.isNullOrEmpty() == false) profileData?.title else "-"
        ViewStyler.applyTextStyle(getBinding.titleValue, "inputText", localContext)

        getBinding.firstNameLabel.text = AppConfigHolder.getString("tx_ssci_first_name")
        ViewStyler.applyTextStyle(getBinding.firstNameLabel, "inputTextTitle", localContext)
        getBinding.firstNameValue.text =
            if (profileData?.firstName?.isNullOrEmpty() == false) profileData?.firstName else "-"
        ViewStyler.applyTextStyle(getBinding.firstNameValue, "inputText", localContext)

        // Matches the dataKey exactly and is case-sensitive.
        if (requiredFields.contains("MIDDLE_NAME")) {
            getBinding.middleNameValue.visibility = View.VISIBLE
            getBinding.middleNameLabel.visibility = View.VISIBLE
            getBinding.middleNameLabel.text = AppConfigHolder.getString("tx_merciapps_middle_name")
            ViewStyler.applyTextStyle(getBinding.middleNameLabel, "inputTextTitle", localContext)
            getBinding.middleNameValue.text =
                if (profileData?.middleName?.isNullOrEmpty() == false) profileData?.middleName else "-"
            ViewStyler.applyTextStyle(getBinding.middleNameValue, "inputText", localContext)
        } else {
            // GONE removes both views from layout so they take no space.
            getBinding.middleNameValue.visibility = View.GONE
            getBinding.middleNameLabel.visibility = View.GONE

        }

        // trim drops surrounding whitespace from the configured label text.
        getBinding.lastNameLabel.text =
            AppConfigHolder.getString("tx_merci_text_home_lastname").trim()
        ViewStyler.applyTextStyle(getBinding.lastNameLabel, "inputTextTitle", localContext)
        getBinding.lastNameValue.text =
            if (profileData?.lastName?.isNullOrEmpty() == false) profileData?.lastName else "-"
        ViewStyler.applyTextStyle(getBinding.lastNameValue, "inputText", localContext)

        if (requiredFields.contains("SUFFIX")) {
            getBinding.suffixValue.visibility = View.VISIBLE
            getBinding.suffixLabel.visibility = View.VISIBLE
            getBinding.suffixLabel.text =
                AppConfigHolder.getString("tx_merciapps_lbl_suffix").trim()
            ViewStyler.applyTextStyle(getBinding.suffixLabel, "inputTextTitle", localContext)
            getBinding.suffixValue.text =
                if (profileData?.suffix?.isNullOrEmpty() == false) profileData?.suffix else "-"
            ViewStyler.applyTextStyle(getBinding.suffixValue, "inputText", localContext)
        } else {
            getBinding.suffixValue.visibility = View.GONE
            getBinding.suffixLabel.visibility = View.GONE
        }

        getBinding.dateOfBirthLabel.text = AppConfigHolder.getString("tx_merciapps_lbl_dob")
        ViewStyler.applyTextStyle(getBinding.dateOfBirthLabel, "inputTextTitle", localContext)
        // Unlike the other rows, a null date passes "-" into DateFormatter.format, and an empty
        // date is passed through as is, so the shown text depends on how the formatter handles
        // those inputs.
        getBinding.dateOfBirthValue.text =
            DateFormatter.format(profileData?.dateOfBirth ?: "-")
        ViewStyler.applyTextStyle(getBinding.dateOfBirthValue, "inputText", localContext)

        getBinding.genderLabel.text = AppConfigHolder.getString("tx_merciapps_gender")
        ViewStyler.applyTextStyle(getBinding.genderLabel, "inputTextTitle", localContext)
        getBinding.genderValue.text =
            if (profileData?.gender?.isNullOrEmpty() == false) profileData?.gender else "-"
        ViewStyler.applyTextStyle(getBinding.genderValue, "inputText", localContext)

        getBinding.nationalityLabel.text = AppConfigHolder.getString("tx_merci_text_Nationality")
        ViewStyler.applyTextStyle(getBinding.nationalityLabel, "inputTextTitle", localContext)
        getBinding.nationalityValue.text =
            if (profileData?.nationality?.isNullOrEmpty() == false) profileData?.nationality else "-"
        ViewStyler.applyTextStyle(getBinding.nationalityValue, "inputText", localContext)

        getBinding.emailLabel.text = AppConfigHolder.getString("tx_merci_text_booking_email")
        ViewStyler.applyTextStyle(getBinding.emailLabel, "inputTextTitle", localContext)
        getBinding.emailValue.text = if (profileData?.email?.isNullOrEmpty() == false) profileData?.email
        else "-"
        ViewStyler.applyTextStyle(getBinding.emailValue, "inputText", localContext)

        getBinding.frequentFlyerProgrammeLabel.text = AppConfigHolder.getString("tx_merciapps_txt_ff_programme")
        ViewStyler.applyTextStyle(getBinding.frequentFlyerProgrammeLabel, "inputTextTitle", localContext)
        getBinding.frequentFlyerProgrammeValue.text =
            if (profileData?.frequentFlyerProgramme?.isNullOrEmpty() == false) profileData?.frequentFlyerProgramme
            else "-"
        ViewStyler.applyTextStyle(getBinding.frequentFlyerProgrammeValue, "inputText", localContext)

        getBinding.frequentFlyerNumberLabel.text = AppConfigHolder.getString("tx_merciapps_ff_number")
        ViewStyler.applyTextStyle(getBinding.frequentFlyerNumberLabel, "inputTextTitle", localContext)
        getBinding.frequentFlyerNumberValue.text =
            if (profileData?.frequentFlyerNumber?.isNullOrEmpty() == false) profileData?.frequentFlyerNumber
            else "-"
        ViewStyler.applyTextStyle(getBinding.frequentFlyerNumberValue, "inputText", localContext)

        // Sent only after every view is filled, and skipped when no listener was attached.
        listener?.onPageDisplayed("PERSONAL_INFORMATION")


    }
}
