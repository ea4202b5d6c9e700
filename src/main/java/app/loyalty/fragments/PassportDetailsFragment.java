/*
 * Shows a read-only passport details page from the ProfileData stored under PROFILE_DATA in the
 * fragment arguments. onCreateView captures the context and profile and inflates
 * PassportDetailsBinding. onViewCreated styles the page, wires a back icon to the activity's
 * onBackPressed, and fills five title and value pairs from configured text keys, with issue and
 * expiry dates passed through DateFormatter. Once the fields are filled, the listener given to
 * newInstance receives PASSPORT_DETAILS, and onDestroyView drops the binding.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.shared.base.callbacks.FragmentCallbacks;
import app.common.base.profile.PassportInfo;
import shared.platform.core.data.model.profile.ProfileData;
import app.browser.BrowserUtilsKt;
import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.PassportDetailsBinding;

public final class PassportDetailsFragment extends Fragment {
    public static final Companion Companion = new Companion();

    /** Companion.newInstance for Kotlin callers (FlowNavigator), to whom Companion names the nested class, not this field. */
    public static PassportDetailsFragment newInstance(FragmentCallbacks callbacks) {
        return Companion.newInstance(callbacks);
    }
    /**
     * Holds the last non-null getContext from onCreateView; it is used for the back drawable and
     * the field text styles, and it is never cleared.
     */
    private Context localContext;
    /**
     * Assigned only by Companion.newInstance; a framework-recreated fragment has it null, and
     * onViewCreated then skips onPageDisplayed.
     */
    private FragmentCallbacks listener;
    private ProfileData profileData;
    private PassportDetailsBinding binding;

    // The binding only exists while the fragment's view is alive.
    private final PassportDetailsBinding getBinding() {
        PassportDetailsBinding detailsBinding = this.binding;
        // Throws NullPointerException outside the window between inflation and onDestroyView.
        Objects.requireNonNull(detailsBinding);
        return detailsBinding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = getContext();
        if (context != null) {
            this.localContext = context;
        }
        Bundle arguments = getArguments();
        // Missing arguments or a missing key leave profileData null, which turns every value below
        // into "-".
        this.profileData = arguments != null ? (ProfileData) arguments.getParcelable("PROFILE_DATA") : null;
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container.
        this.binding = PassportDetailsBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        PassportDetailsBinding binding = getBinding();
        ConstraintLayout constraintLayout = binding.mainLayout;
        // pageBg, headerText, inputTextTitle and inputText are style keys handed to ViewStyler;
        // the header text takes its own view's context while the fields use localContext.
        ViewStyler.applyBackground(constraintLayout, "pageBg");
        TextView pageHeaderText = binding.pageHeader.getPageHeaderText();
        pageHeaderText.setText(AppConfigHolder.Companion.getString("tx_merciapps_passport_details"));
        ViewStyler.applyTextStyle(pageHeaderText, "headerText", pageHeaderText.getContext());
        ImageView pageHeaderIcon = binding.pageHeader.getPageHeaderIcon();
        pageHeaderIcon.setImageDrawable(BrowserUtilsKt.getCompatDrawable(this.localContext, R.drawable.ic_back));
        // Clearing the tint list removes any tint from the back drawable so it draws in its own
        // colours.
        pageHeaderIcon.getDrawable().setTintList(null);
        pageHeaderIcon.setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            // When getActivity() returns null the click does nothing.
            if (activity != null) {
                activity.onBackPressed();
            }
        });

        // Every passport field falls back to "-" when it is missing.
        TextView textView = binding.nationalityTitle;
        textView.setText(AppConfigHolder.Companion.getString("tx_merci_text_Nationality"));
        ViewStyler.applyTextStyle(textView, "inputTextTitle", this.localContext);
        TextView textView2 = binding.nationalityValue;
        ProfileData profileData = this.profileData;
        PassportInfo passport;
        String nationality;
        // The chain stops at the first null, so a profile with no passport and a passport with no
        // nationality both give "-".
        if (profileData == null || (passport = profileData.getPassport()) == null || (nationality = passport.getNationality()) == null) {
            nationality = "-";
        }
        textView2.setText(nationality);
        ViewStyler.applyTextStyle(textView2, "inputText", this.localContext);

        TextView textView3 = binding.passportNumberTitle;
        textView3.setText(AppConfigHolder.Companion.getString("tx_merciapps_number"));
        ViewStyler.applyTextStyle(textView3, "inputTextTitle", this.localContext);
        TextView textView4 = binding.passportNumberValue;
        ProfileData profileData2 = this.profileData;
        PassportInfo passport2;
        String number;
        if (profileData2 == null || (passport2 = profileData2.getPassport()) == null || (number = passport2.getNumber()) == null) {
            number = "-";
        }
        textView4.setText(number);
        ViewStyler.applyTextStyle(textView4, "inputText", this.localContext);

        TextView textView5 = binding.issueDateTitle;
        textView5.setText(AppConfigHolder.Companion.getString("tx_merciapps_issue_date"));
        ViewStyler.applyTextStyle(textView5, "inputTextTitle", this.localContext);
        TextView textView6 = binding.issueDateValue;
        ProfileData profileData3 = this.profileData;
        PassportInfo passport3;
        String issueDate;
        if (profileData3 == null || (passport3 = profileData3.getPassport()) == null || (issueDate = passport3.getIssueDate()) == null) {
            issueDate = "-";
        }
        // The "-" fallback goes through DateFormatter.format like a real date, unlike the
        // nationality, number and country values, which are set directly.
        textView6.setText(DateFormatter.format(issueDate));
        ViewStyler.applyTextStyle(textView6, "inputText", this.localContext);

        TextView textView7 = binding.expiryDateTitle;
        textView7.setText(AppConfigHolder.Companion.getString("tx_merciapps_expiry_date"));
        ViewStyler.applyTextStyle(textView7, "inputTextTitle", this.localContext);
        TextView textView8 = binding.expiryDateValue;
        ProfileData profileData4 = this.profileData;
        PassportInfo passport4;
        String expiryDate;
        if (profileData4 == null || (passport4 = profileData4.getPassport()) == null || (expiryDate = passport4.getExpiryDate()) == null) {
            expiryDate = "-";
        }
        textView8.setText(DateFormatter.format(expiryDate));
        ViewStyler.applyTextStyle(textView8, "inputText", this.localContext);

        TextView textView9 = binding.countryOfIssueTitle;
        textView9.setText(AppConfigHolder.Companion.getString("tx_merciapps_country_issue"));
        ViewStyler.applyTextStyle(textView9, "inputTextTitle", this.localContext);
        TextView textView10 = binding.countryOfIssueValue;
        ProfileData profileData5 = this.profileData;
        // Same fallback in nested form: issuingCountry starts as "-" and is replaced only when the
        // profile, the passport and the country are all non-null.
        String issuingCountry = "-";
        if (profileData5 != null) {
            PassportInfo passport5 = profileData5.getPassport();
            if (passport5 != null) {
                String country = passport5.getIssuingCountry();
                if (country != null) {
                    issuingCountry = country;
                }
            }
        }
        textView10.setText(issuingCountry);
        ViewStyler.applyTextStyle(textView10, "inputText", this.localContext);

        FragmentCallbacks fragmentCallbacks = this.listener;
        if (fragmentCallbacks != null) {
            // Sent after every field is filled and styled; a null listener skips it.
            fragmentCallbacks.onPageDisplayed("PASSPORT_DETAILS");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the listener is set; PROFILE_DATA must come from the caller through setArguments,
         * or every value shows "-".
         */
        public final PassportDetailsFragment newInstance(FragmentCallbacks callbacks) {
            PassportDetailsFragment passportDetailsFragment = new PassportDetailsFragment();
            passportDetailsFragment.listener = callbacks;
            return passportDetailsFragment;
        }
    }
}
