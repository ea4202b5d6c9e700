/*
 * Handles the done button. When both fields validate, it stores the raw last-name text in app
 * preferences, passes the search type, trimmed reference and trimmed last name to the fragment's
 * request callback, and dismisses the fragment. Invalid input does nothing. If the dialog
 * reference has been cleared, only the preference write takes place.
 */
package app.trip.addtrip;

import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.callbacks.prefs.PreferencesProvider;
import c.a.b.c0.addtrip.ui.AddTripFragment;
import c.a.b.c0.addtrip.view.AddTripView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

final class SubmitClickListener implements View.OnClickListener {
    final AddTripView addTripView;
    final AddTripPresenter presenter;

    @Override
    public final void onClick(View v) {
        if (AddTripPresenter.isValid(presenter)) {
            SharedPreferences.Editor editor = PreferencesProvider.AppPreferences.getPreferences().edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
            editor.putString("ADD_TRIP_LAST_NAME", addTripView.getLastNameInput().getTextInputEditText().getText().toString());
            // apply writes asynchronously. The stored name is untrimmed, unlike the value sent
            // with the request.
            editor.apply();
            DialogFragment dialog = (DialogFragment) AddTripPresenter.getDialogRef(presenter).get();
            if (dialog != null) {
                // The dialog must be an AddTripFragment; any other DialogFragment type fails this
                // cast.
                AddTripFragment fragment = (AddTripFragment) dialog;
                Function3<String, String, String, Unit> requestParams = fragment.getRequestParams();
                String searchType = AddTripPresenter.getSearchType(presenter);
                Editable bookingRefText = fragment.getTripRefInput().getTextInputEditText().getText();
                Intrinsics.checkNotNullExpressionValue(bookingRefText, "addTripRefInput.textInputEditText.text");
                String bookingRef = StringsKt.trim(bookingRefText).toString();
                Editable lastNameText = fragment.getLastNameInput().getTextInputEditText().getText();
                Intrinsics.checkNotNullExpressionValue(lastNameText, "addTripLastNameInput.textInputEditText.text");
                // Arguments go in the order search type, reference, last name.
                requestParams.invoke(searchType, bookingRef, StringsKt.trim(lastNameText).toString());
                fragment.dismiss();
            }

        }

    }

    SubmitClickListener(AddTripView addTripView, AddTripPresenter presenter) {
        this.addTripView = addTripView;
        this.presenter = presenter;
    }
}
