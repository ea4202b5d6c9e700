package app.trip.addtrip;

import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.d_2;

import app.callbacks.prefs.PreferencesProvider;
import c.a.b.c0.addtrip.ui.AddTripFragment;
import c.a.b.c0.addtrip.view.AddTripView;

import g.g0.b.q;
import g.g0.c.k_2;
import g.m0.g_2;
import g.y;

final class SubmitClickListener implements View.OnClickListener {
    final AddTripView addTripView;
    final AddTripPresenter presenter;

    @Override
    public final void onClick(View v) {
        // Nothing is saved or sent unless both fields are valid.
        if (AddTripPresenter.isValid(presenter)) {
            SharedPreferences.Editor editor = PreferencesProvider.AppPreferences.getPreferences().edit();
            k_2.b(editor, "editor");
            // Saved before the dialog check, so the name is kept even when the dialog reference
            // has been cleared.
            editor.putString("ADD_TRIP_LAST_NAME", addTripView.getLastNameInput().getTextInputEditText().getText().toString());
            // apply() writes in the background and reports no failure.
            editor.apply();
            d_2 dialog = (d_2) AddTripPresenter.getDialogRef(presenter).get();
            if (dialog != null) {
                // Assumes the presenter was given an AddTripFragment. Any other d_2 throws
                // ClassCastException.
                AddTripFragment fragment = (AddTripFragment) dialog;
                q<String, String, String, y> requestParams = fragment.getRequestParams();
                // Comes from the presenter, so it reflects the input type the user last chose.
                String searchType = AddTripPresenter.getSearchType(presenter);
                Editable bookingRefText = fragment.getTripRefInput().getTextInputEditText().getText();
                k_2.d(bookingRefText, "addTripRefInput.textInputEditText.text");
                String bookingRef = g_2.E0(bookingRefText).toString();
                Editable lastNameText = fragment.getLastNameInput().getTextInputEditText().getText();
                k_2.d(lastNameText, "addTripLastNameInput.textInputEditText.text");
                requestParams.h(searchType, bookingRef, g_2.E0(lastNameText).toString());
                fragment.s6();
            }

        }

    }

    SubmitClickListener(AddTripView addTripView, AddTripPresenter presenter) {
        this.addTripView = addTripView;
        this.presenter = presenter;
    }
}
