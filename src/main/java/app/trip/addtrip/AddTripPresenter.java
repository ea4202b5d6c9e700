/*
 * Drives an add-trip dialog where the user enters a last name plus either a booking reference or
 * an e-ticket number. initViews wires the header, the two-tab reference chooser, the last-name
 * field, the done button and live validation watchers. Choosing a tab reconfigures the shared
 * reference field through setupBookingRefInput or setupTicketInput. Those setup methods also set
 * maxLength, allowedLengths and searchType, which validateBookingRef and SubmitClickListener read
 * later, so validation follows the most recently configured mode. The dialog and context are held
 * weakly, and actions that need the dialog do nothing once it is gone.
 */
package app.trip.addtrip;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.model.config.RecLocConfig;
import app.checkin.session.SessionStore;
import app.config.AppConfigHolder;
import app.config.error.ErrorMessage;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;
import app.trip.addtrip.validation.RefValidator;
import c.a.b.c0.addtrip.view.AddTripView;
import app.util.text.StringParser;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import timber.log.Timber;

public class AddTripPresenter {
    /**
     * Held weakly so the presenter does not keep a dismissed dialog alive. Every caller must
     * handle get() returning null.
     */
    private final WeakReference<DialogFragment> dialogRef;

    /**
     * Search type sent with the submit request. It starts as the booking-reference type and is
     * switched by the two input setup methods.
     */
    private String searchType;
    private final AddTripView addTripView;
    /**
     * Longest accepted reference, 6 until applyPnrLength or setupTicketInput replaces it. Only
     * setupBookingRefInput reads it, to build its length filter.
     */
    private int maxLength = 6;
    private WeakReference<Context> contextRef;
    /**
     * Exact trimmed lengths that validateBookingRef accepts; defaults to a single length of 6.
     */
    private ArrayList<Integer> allowedLengths = CollectionsKt.arrayListOf(new Integer[]{6});


    public AddTripPresenter(Context context, DialogFragment dialog, AddTripView addTripInterface) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(addTripInterface, "addTripInterface");
        this.addTripView = addTripInterface;
        this.searchType = SessionStore.getBookingRefSearchType();
        this.contextRef = new WeakReference(context);
        this.dialogRef = new WeakReference(dialog);
    }

    /**
     * These static accessors let the same-package SubmitClickListener read private state and run
     * validation.
     */
    public static final AddTripView getAddTripView(AddTripPresenter presenter) {
        return presenter.addTripView;
    }

    public static final String getSearchType(AddTripPresenter presenter) {
        return presenter.searchType;
    }

    public static final WeakReference getDialogRef(AddTripPresenter presenter) {
        return presenter.dialogRef;
    }

    public static final boolean isValid(AddTripPresenter presenter) {
        return presenter.validate();
    }

    private final InputFilter createInputFilter() {
        return RefInputFilter.INSTANCE;
    }

    /**
     * Tab labels in display order. When defaultTripSearch is TICKET, the ticket label is inserted
     * at index 0 and becomes tab 0; otherwise the booking-reference tab comes first.
     */
    private final ArrayList<String> buildHints() {
        ArrayList<String> hints = new ArrayList<>();
        hints.add(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merci_checkin_bookingref"));
        if (Intrinsics.areEqual(AppConfigHolder.LocalizedStrings.getConfigValue("defaultTripSearch"), "TICKET")) {
            hints.add(0, AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merci_text_ticketnumber"));
        } else {
            hints.add(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merci_text_ticketnumber"));
        }
        return hints;
    }

    private final void applyPnrLength() {
        // Length rules come from the pnrCharLength config value, parsed by RefValidator.
        RecLocConfig recLocConfig = RefValidator.parseLengthConfig(AppConfigHolder.LocalizedStrings.getConfigValue("pnrCharLength"));
        // A non-positive configured length restores the 6-character defaults.
        if (recLocConfig.getMaxLength() > 0) {
            this.maxLength = recLocConfig.getMaxLength();
            this.allowedLengths = recLocConfig.getAllowedLengths();
        } else {
            this.maxLength = 6;
            this.allowedLengths = CollectionsKt.arrayListOf(new Integer[]{6});
        }

    }

    /**
     * Both validators run before their results are combined, so each field shows its error in one
     * pass instead of stopping at the first failure.
     */
    private final boolean validate() {
        boolean bookingRefValid = validateBookingRef();
        return !validateLastName() ? false : bookingRefValid;
    }

    public void start() {
        this.initViews();
    }

    public void setupDoneButton() {
        final AddTripView addTripView = this.addTripView;
        addTripView.getDoneButton().setText(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_done"));
        // On click, the listener validates, stores the last name and hands the values to the
        // fragment.
        addTripView.getDoneButton().setOnClickListener(new SubmitClickListener(addTripView, this));
    }

    public void setupHeader() {
        AddTripView addTripView = this.addTripView;
        addTripView.getHeader().getPageHeaderText().setText(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_add_trip"));
        addTripView.getHeader().getPageHeaderIcon().setImageDrawable(androidx.core.content.ContextCompat.getDrawable(addTripView.getHeader().getContext(), Strings.closeIcon));
        // The close icon dismisses the dialog only if it is still reachable.
        addTripView.getHeader().getPageHeaderIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogFragment dialog = (DialogFragment) dialogRef.get();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    public void setupLastNameInput() {
        TextInput lastNameInput = this.addTripView.getLastNameInput();
        TextView label = lastNameInput.getTextInputLabel();
        AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
        label.setText(config.getLocalizedText("tx_merci_text_home_lastname"));
        EditText editText = lastNameInput.getTextInputEditText();
        editText.setHint(config.getLocalizedText("tx_merciapps_placeholder_lastname"));
        // Replaces any existing filters with upper-casing only, so this field has no length
        // filter; validateLastName enforces the length instead.
        editText.setFilters((InputFilter[])(new InputFilter.AllCaps[]{new InputFilter.AllCaps()}));
        editText.setMaxLines(1);
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editText.setContentDescription("text_home_lastname");
        lastNameInput.getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
    }

    public void setupBookingRefInput() {
        // Must run before the filters are built, because the length filter uses maxLength.
        this.applyPnrLength();
        AddTripView addTripView = this.addTripView;
        TextInput refInput = addTripView.getTripRefInput();
        TextView label = refInput.getTextInputLabel();
        AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
        label.setText(config.getLocalizedText("tx_merci_checkin_bookingref"));
        refInput.clearError();
        EditText editText = addTripView.getTripRefInput().getTextInputEditText();
        // Both modes share this field, so text typed in the other mode is cleared. Clearing fires
        // the watcher with blank text, which skips validation.
        editText.getText().clear();
        editText.setHint(config.getLocalizedText("tx_merci_checkin_reclocph"));
        editText.setMaxLines(1);
        // The action moves on to the next field.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Filters apply in array order: truncate to maxLength, then RefInputFilter, then
        // upper-case.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(this.maxLength), this.createInputFilter(), new InputFilter.AllCaps()};
        editText.setFilters(filters);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        ViewStyler.applyInputStyle(editText, "inputText", editText.getContext());
        addTripView.getTripRefInput().getTextInputEditText().setContentDescription("checkin_bookingref");
        addTripView.getTripRefInput().getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
        // Marks this as a booking-reference search, which selects the validation error message and
        // is sent with the submit request.
        this.searchType = SessionStore.getBookingRefSearchType();
    }

    public void setupTripTypeChoice() {
        // Tab 0 starts selected. The callback maps a tab position back to a mode using the same
        // defaultTripSearch check as buildHints, so labels and modes stay aligned.
        this.addTripView.getTripRefSelector().setTabTexts(this.buildHints(), 0, new Function2() {
            public final void onChoice(String label, int position) {
                Intrinsics.checkNotNullParameter(label, "<anonymous parameter 0>");
                switch(position) {
                    case 0:
                        if (Intrinsics.areEqual(AppConfigHolder.LocalizedStrings.getConfigValue("defaultTripSearch"), "TICKET")) {
                            setupTicketInput();
                        } else {
                            setupBookingRefInput();
                        }
                        break;
                    case 1:
                        if (Intrinsics.areEqual(AppConfigHolder.LocalizedStrings.getConfigValue("defaultTripSearch"), "TICKET")) {
                            setupBookingRefInput();
                        } else {
                            setupTicketInput();
                        }
                }

            }

            // Bridges to the Kotlin Function2 contract: it unboxes the position and returns Unit.
            @Override
            public Object invoke(Object o, Object o1) {
                onChoice((String) o, ((Number) o1).intValue());
                return Unit.INSTANCE;
            }
        });
    }

    public void setupTicketInput() {
        AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
        // The configured eTicketLength is raised to at least 13: a value of 10 becomes 13, while
        // 14 stays 14.
        int ticketLength = kotlin.ranges.RangesKt.coerceAtLeast(StringParser.toInt(config.getConfigValue("eTicketLength")), 13);
        TextInput ticketInput = this.addTripView.getTripRefInput();
        TextView label = ticketInput.getTextInputLabel();
        label.setText(config.getLocalizedText("tx_merci_text_ticketnumber"));
        ticketInput.clearError();
        EditText editText = ticketInput.getTextInputEditText();
        editText.getText().clear();
        editText.setHint(config.getLocalizedText("tx_merciapps_trips_etkt_placeholder"));
        // Unlike booking-reference mode, no upper-case filter is added here.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(ticketLength), this.createInputFilter()};
        editText.setFilters(filters);
        editText.setInputType(12434);
        ViewStyler.applyInputStyle(editText, "inputText", editText.getContext());
        ticketInput.getUnderline().setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
        // Ticket mode accepts exactly one length, equal to the field limit.
        this.maxLength = ticketLength;
        this.allowedLengths = CollectionsKt.arrayListOf(new Integer[]{ticketLength});
        this.searchType = SessionStore.getTicketSearchType();
    }

    /**
     * Runs header, tabs, last name, then done button. Watchers are attached last, once per field,
     * and stay attached when the tabs reconfigure the reference field.
     */
    public void initViews() {
        this.setupHeader();
        this.setupTripTypeChoice();
        this.setupLastNameInput();
        this.setupDoneButton();
        AddTripView addTripView = this.addTripView;
        EditText editText = addTripView.getTripRefInput().getTextInputEditText();
        editText.addTextChangedListener(new InputWatcher(editText));
        editText = addTripView.getLastNameInput().getTextInputEditText();
        editText.addTextChangedListener(new InputWatcher(editText));
    }

    /**
     * Checks run in order and stop at the first failure: empty, fewer than 2 characters, more than
     * 40, then any character other than letters, space, apostrophe, period, comma and hyphen. For
     * example, O'NEIL passes, while SMITH2 fails on the digit.
     */
    public boolean validateLastName() {
        Pattern invalidChars = Pattern.compile("[^a-zA-Z'\\.\\,\\'\\- ]");
        TextInput lastNameInput = this.addTripView.getLastNameInput();
        Editable lastName = lastNameInput.getTextInputEditText().getText();
        if (TextUtils.isEmpty(lastName)) {
            try {
                // Keeps the checked JSONException handler below legal.
                if (false) {
                    throw (JSONException) null;
                }
                // An empty name uses a configured error message. If none is configured, setError
                // is not called, but validation still fails.
                ErrorMessage error = AppConfigHolder.LocalizedStrings.getErrorMessage("2130018");
                if (error != null) {
                    lastNameInput.setError(error.getMessage());
                }
            } catch (JSONException e) {
                Timber.e(e);
            }

            return false;
        } else if (lastName.length() < 2) {
            lastNameInput.setError(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_ssci_idc_name_more_than_two_char"));
            return false;
        } else if (lastName.length() > 40) {
            lastNameInput.setError(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_ssci_idc_name_less_forty_char"));
            return false;
        } else if (invalidChars.matcher((CharSequence)lastName).find()) {
            lastNameInput.setError(AppConfigHolder.LocalizedStrings.getLocalizedText("tx_ssci_idc_name_no_spl"));
            return false;
        } else {
            lastNameInput.clearError();
            return true;
        }
    }

    public boolean validateBookingRef() {
        TextInput refInput = this.addTripView.getTripRefInput();
        Editable refText = refInput.getTextInputEditText().getText();
        Intrinsics.checkNotNullExpressionValue(refText, "textInputEditText.text");
        boolean valid = false;
        String value;
        // The trimmed text must have one of the allowed lengths. For example, with allowed lengths
        // [6], " ABC123 " passes after trimming, while "ABC12" fails.
        if (RefValidator.hasAllowedLength(StringsKt.trim(refText), this.allowedLengths)) {
            refInput.clearError();
            valid = true;
        } else {
            // The error message depends on the current search type. A type that matches neither
            // known type sets no error but still returns false.
            value = this.searchType;
            AppConfigHolder.RemoteConfig config = AppConfigHolder.LocalizedStrings;
            ErrorMessage error;
            if (Intrinsics.areEqual(value, SessionStore.getBookingRefSearchType())) {
                error = config.getErrorMessage("2130017");
                if (error != null) {
                    value = error.getMessage();
                } else {
                    value = null;
                }

                if (value != null) {
                    refInput.setError(value);
                }
            } else {
                if (Intrinsics.areEqual(value, SessionStore.getTicketSearchType())) {
                    error = config.getErrorMessage("2130405");
                    if (error != null) {
                        value = error.getMessage();
                    } else {
                        value = null;
                    }

                    if (value != null) {
                        refInput.setError(value);
                    }
                }

            }
        }

        return valid;
    }

    /**
     * Revalidates the matching field after each edit, so errors appear and clear while the user
     * types.
     */
    public final class InputWatcher implements TextWatcher {
        private final View view;

        public InputWatcher(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            // Blank text is skipped, so clearing a field never raises a new error.
            if (!StringsKt.isBlank(s)) {
                AddTripView addTripView = AddTripPresenter.this.addTripView;
                View watchedView = this.view;
                // The watched view is compared with each field's edit text to choose which
                // validator to run.
                if (Intrinsics.areEqual(watchedView, addTripView.getTripRefInput().getTextInputEditText())) {
                    validateBookingRef();
                } else if (Intrinsics.areEqual(watchedView, addTripView.getLastNameInput().getTextInputEditText())) {
                    validateLastName();
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
        }
    }
}
