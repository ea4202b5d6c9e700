/*
 * Shows a read-only loyalty preferences screen built from the ProfileData parcel passed as the
 * PROFILE_DATA argument. onCreateView keeps the context and the profile and inflates the binding.
 * onViewCreated styles the page, sets up a header with a back icon, and fills five title/value
 * pairs: seat, meal, marital status, e-mail consent and e-statement consent. Titles come from
 * AppConfigHolder's localized strings and values from the profile's preferences, styled with
 * inputTextTitle and inputText respectively. Finally, the navigator callbacks set through the
 * Factory are told that the PREFERENCES screen is shown.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.config.AppConfigHolder;
import app.browser.BrowserUtilsKt;
import app.core.style.ViewStyler;
import app.shared.base.callbacks.FragmentCallbacks;
import shared.platform.core.data.model.profile.ProfileData;
import app.shared.base.profile.ProfilePreferences;
import com.dalrotia.mdp.androidLibs.Drawables;
import com.dalrotia.mdp.androidLibs.binding.PreferencesBinding;

import kotlin.text.StringsKt;

public final class PreferencesFragment extends Fragment {
    /**
     * Factory instance that builds the fragment with its navigator callbacks attached.
     */
    public static final Factory FACTORY = new Factory();
    private Context context;
    private PreferencesBinding binding;
    private ProfileData profileData;
    private FragmentCallbacks navigator;

    private final PreferencesBinding getBinding() {
        PreferencesBinding preferencesBinding = this.binding;
        return preferencesBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment is not attached, the context stays null and the later styling and
        // drawable calls receive null.
        Context context = getContext();
        if (context != null) {
            this.context = context;
        }

        Bundle inputArguments = getArguments();
        // A missing argument leaves profileData null, and every value row then shows "-".
        profileData = inputArguments != null ? (ProfileData) inputArguments.getParcelable("PROFILE_DATA") : null;

        binding = PreferencesBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferencesBinding binding = getBinding();
        ConstraintLayout preferencesMainLayout = binding.preferencesMainLayout;
        // The page background comes from the pageBg style key.
        ViewStyler.setBackgroundStyle(preferencesMainLayout, "pageBg");

        TextView pageHeaderText = binding.pageHeader.getPageHeaderText();
        pageHeaderText.setText(AppConfigHolder.localizedStrings.getString("tx_merci_loyalty_profile_preferences"));
        ViewStyler.setTextStyle(pageHeaderText, "headerText", this.context);

        ImageView pageHeaderIcon = binding.pageHeader.getPageHeaderIcon();
        // The back icon is loaded through the compat helper, and its tint list is then cleared so
        // the drawable draws in its own colours.
        pageHeaderIcon.setImageDrawable(BrowserUtilsKt.getCompatDrawable(this.context, Drawables.backIcon));
        Drawable drawable = pageHeaderIcon.getDrawable();
        drawable.setTintList(null);
        pageHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                // Back is delegated to the activity's own back handling, and a click does nothing
                // once the fragment is detached.
                ComponentActivity componentActivity = PreferencesFragment.this.getActivity();
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                }
            }
        });

        TextView seatTitle = binding.seatTitle;
        seatTitle.setText(AppConfigHolder.localizedStrings.getString("tx_merci_loyalty_preferences_seat"));
        Context context = this.context;
        ViewStyler.setTextStyle(seatTitle, "inputTextTitle", context);

        // Missing or blank preferences are shown as "-"
        TextView seatText = binding.seatText;
        // profilePreferences is reused as a scratch variable by every row below.
        ProfilePreferences profilePreferences;
        ProfileData profileData = this.profileData;
        String preferenceSeat = null;
        if (profileData != null && (profilePreferences = profileData.getPreferences()) != null) {
            preferenceSeat = profilePreferences.getSeat();
        }

        // When the seat is non-blank, the profile is read again and that value is shown; for
        // example, a seat of " " shows "-" and a seat of "12A" shows "12A".
        seatText.setText(preferenceSeat == null || StringsKt.isBlank(preferenceSeat) ? "-" : this.profileData != null && (profilePreferences = this.profileData.getPreferences()) != null ? profilePreferences.getSeat() : null);
        Context context2 = this.context;
        ViewStyler.setTextStyle(seatText, "inputText", context2);

        TextView mealTitle = binding.mealTitle;
        mealTitle.setText(AppConfigHolder.localizedStrings.getString("tx_merci_loyalty_preferences_meal"));
        Context context3 = this.context;
        ViewStyler.setTextStyle(mealTitle, "inputTextTitle", context3);

        TextView mealText = binding.mealText;
        ProfileData profileData2 = this.profileData;
        String preferenceMeal = null;
        if (profileData2 != null && (profilePreferences = profileData2.getPreferences()) != null) {
            preferenceMeal = profilePreferences.getMeal();
        }

        // Same rule as the seat row: a null or whitespace-only meal shows "-", and any other value
        // is shown as read.
        mealText.setText(preferenceMeal == null || StringsKt.isBlank(preferenceMeal) ? "-" : this.profileData != null && (profilePreferences = this.profileData.getPreferences()) != null ? profilePreferences.getMeal() : null);
        Context context4 = this.context;
        ViewStyler.setTextStyle(mealText, "inputText", context4);

        TextView maritalTitle = binding.maritalTitle;
        maritalTitle.setText(AppConfigHolder.localizedStrings.getString("tx_merciapps_loyalty_marital_status"));
        Context context5 = this.context;
        ViewStyler.setTextStyle(maritalTitle, "inputTextTitle", context5);

        TextView maritalText = binding.maritalText;
        ProfileData profileData3 = this.profileData;
        String preferenceMarital = null;
        if (profileData3 != null && (profilePreferences = profileData3.getPreferences()) != null) {
            preferenceMarital = profilePreferences.getMaritalStatus();
        }

        // Same null-or-blank rule applied to the marital status.
        maritalText.setText(preferenceMarital == null || StringsKt.isBlank(preferenceMarital) ? "-" : this.profileData != null && (profilePreferences = this.profileData.getPreferences()) != null ? profilePreferences.getMaritalStatus() : null);
        Context context6 = this.context;
        ViewStyler.setTextStyle(maritalText, "inputText", context6);

        TextView consentEmailTitle = binding.consentEmailTitle;
        consentEmailTitle.setText(AppConfigHolder.localizedStrings.getString("tx_merciapps_loyalty_consent_email"));
        Context context7 = this.context;
        ViewStyler.setTextStyle(consentEmailTitle, "inputTextTitle", context7);

        TextView consentEmailText = binding.consentEmailText;
        ProfileData profileData4 = this.profileData;
        // The consent rows test only for null, so an empty or blank consent string is shown as it
        // is rather than as "-"; preferenceSeat is reused here to hold the value.
        consentEmailText.setText((profileData4 == null || (profilePreferences = profileData4.getPreferences()) == null || (preferenceSeat = profilePreferences.getConsentEmail()) == null) ? "-" : preferenceSeat);
        Context context8 = this.context;
        ViewStyler.setTextStyle(consentEmailText, "inputText", context8);

        TextView consentEstatementTitle = binding.eStatementTitle;
        consentEstatementTitle.setText(AppConfigHolder.localizedStrings.getString("tx_merciapps_loyalty_consent_estatement"));
        Context context9 = this.context;
        ViewStyler.setTextStyle(consentEstatementTitle, "inputTextTitle", context9);

        TextView consentEstatementText = binding.eStatementText;
        ProfileData profileData5 = this.profileData;
        // Same null-only rule as the e-mail consent row, again reusing preferenceSeat.
        consentEstatementText.setText((profileData5 == null || (profilePreferences = profileData5.getPreferences()) == null || (preferenceSeat = profilePreferences.getConsentEstatement()) == null) ? "-" : preferenceSeat);
        Context context10 = this.context;
        ViewStyler.setTextStyle(consentEstatementText, "inputText", context10);

        FragmentCallbacks fragmentCallbacks = this.navigator;
        // Without the Factory's callbacks, as after the framework recreates the fragment, no
        // screen event is sent.
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onScreenDisplayed("PREFERENCES");
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public final PreferencesFragment create(FragmentCallbacks navigator) {
            PreferencesFragment fragment = new PreferencesFragment();
            PreferencesFragment.setNavigator(fragment, navigator);
            return fragment;
        }
    }

    /**
     * Static so the Factory can set the private field; it replaces any callbacks set earlier.
     */
    public static final void setNavigator(PreferencesFragment fragment, FragmentCallbacks parentNavigator) {
        fragment.navigator = parentNavigator;
    }
}
