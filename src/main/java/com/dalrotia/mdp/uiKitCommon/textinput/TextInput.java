/*
 * Builds a labelled text field from the text_input layout and keeps its label, edit text, clear
 * icon and underline as fields found once in the constructor. The constructor inflates the layout,
 * looks the four views up and then styles them through applyStyles, so the lookups must come
 * before that call. The owner must call initialize to wire the clear icon and its text watcher;
 * until then the icon keeps whatever visibility the layout gives it. setError and clearError pass
 * straight through to the EditText's own error display.
 */
package com.dalrotia.mdp.uiKitCommon.textinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Text field with a label above, an underline below and a clear icon. An error is shown on the
 * field itself until clearError.
 */
public final class TextInput extends ConstraintLayout {
    private final TextView textInputLabel;
    private final EditText textInputEditText;
    private final ImageView clearIcon;
    private final View underline;

    public TextInput(Context context) {
        // Delegates with no attributes, so the same inflation, lookups and styling run as for a
        // view built from XML.
        this(context, null);
    }

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true adds the layout's views under this ConstraintLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.text_input, this, true);
        this.textInputLabel = findViewById(R.id.textInputLabel);
        this.textInputEditText = findViewById(R.id.textInputEditText);
        this.clearIcon = findViewById(R.id.clearIcon);
        this.underline = findViewById(R.id.underline);
        applyStyles();
    }

    public final void applyStyles() {
        ViewStyler.applyStyle(this.textInputLabel, "inputTextTitle", getContext());
        ViewStyler.applyStyle(this.textInputEditText, "inputText", getContext());
        // The underline is a plain View, so its colour is set as a background from the parsed
        // style colour rather than through a text style.
        this.underline.setBackgroundColor(StyleUtils.parseColor("inputTextLine"));
    }

    /**
     * Shows the clear icon while the field holds text and is enabled; tapping it empties the field.
     */
    public final void initialize() {
        // Clearing the Editable in place fires the watcher below, which then hides the icon
        // because the length has dropped to zero.
        this.clearIcon.setOnClickListener(v -> this.textInputEditText.getText().clear());
        // Each call to initialize adds another watcher, while the click listener is replaced.
        this.textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only after an edit. For example, typing "a" into an enabled field
                // shows the icon. Clearing the field leaves a length of 0 and sets the icon to
                // GONE, which also frees its space in the layout.
                clearIcon.setVisibility(s.length() > 0 && textInputEditText.isEnabled() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void setError(String message) {
        this.textInputEditText.setError(message);
    }

    public final void clearError() {
        // Passing null to EditText.setError removes both the message and the error icon.
        this.textInputEditText.setError(null);
    }

    public final TextView getTextInputLabel() {
        return this.textInputLabel;
    }

    public final EditText getTextInputEditText() {
        return this.textInputEditText;
    }

    public final ImageView getClearIcon() {
        return this.clearIcon;
    }

    public final View getUnderline() {
        return this.underline;
    }
}
